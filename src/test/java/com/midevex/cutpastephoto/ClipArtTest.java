/*
 * Exercises picture clips (ClipArt1) and text clips (ClipArt2) inside a 1000x1000 RelativeLayout
 * installed as EditingActivity.bglayout. Each test places a clip, lays it out, drives touches on
 * the clip or its handles, and reads back its layout params, rotation or handle visibility. setUp
 * installs fresh layouts and a width in EditingActivity's static fields before each test, so no
 * test sees another's clips.
 */
package com.midevex.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Moving, sizing, turning and removing the clips laid on the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipArtTest {
	RelativeLayout background;

	@Before
	public void setUp() {
		background = new RelativeLayout(RuntimeEnvironment.getApplication());
		EditingActivity.bglayout = background;
		EditingActivity.optionlayout = new RelativeLayout(RuntimeEnvironment.getApplication());
		EditingActivity.width = 1080;
	}

	/**
	 * Exact 1000x1000 measuring gives every clip a real size and margins before any touch.
	 */
	private void layOut() {
		background.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		background.layout(0, 0, 1000, 1000);
	}

	/**
	 * Writes a 20x20 blue PNG to the cache folder and builds a picture clip from its path, already
	 * laid out in the background.
	 */
	private ClipArt1 picture() throws Exception {
		File file = TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.png"),
				TestSupport.solid(20, 20, Color.BLUE));
		ClipArt1 clip = new ClipArt1(RuntimeEnvironment.getApplication(), file.getAbsolutePath());
		background.addView(clip);
		layOut();
		return clip;
	}

	private static RelativeLayout.LayoutParams params(View clip) {
		return (RelativeLayout.LayoutParams) clip.getLayoutParams();
	}

	@Test
	public void dragFollowsTheFingerAndDeleteRemovesTheClip() throws Exception {
		ClipArt1 clip = picture();
		// A drag from (100,100) to (300,250) must move both margins by the finger's offset, 200
		// and 150, and show the delete button.
		TestSupport.stroke(clip, 100, 100, 300, 250);
		assertEquals(200, params(clip).leftMargin);
		assertEquals(150, params(clip).topMargin);
		assertEquals(View.VISIBLE, clip.btndel.getVisibility());

		clip.btndel.performClick();
		assertEquals(0, background.getChildCount());
	}

	@Test
	public void dragStopsWithAThirdOfTheClipStillInside() throws Exception {
		ClipArt1 clip = picture();
		// The move right by 950 would push the clip past the edge, so the left margin is expected
		// to stay 0, while the vertical part of the move still sets the top margin to 200.
		TestSupport.stroke(clip, 100, 100, 1050, 300);
		assertEquals(0, params(clip).leftMargin);
		assertEquals(200, params(clip).topMargin);
	}

	@Test
	public void frozenClipNeitherMovesNorGoes() throws Exception {
		ClipArt1 clip = picture();
		// Once frozen, neither a drag nor the delete button may change the clip: the margin stays
		// 0 and the clip keeps its parent.
		clip.setFreeze(true);
		TestSupport.stroke(clip, 100, 100, 300, 250);
		clip.btndel.performClick();
		assertEquals(0, params(clip).leftMargin);
		assertSame(background, clip.getParent());
	}

	@Test
	public void scaleHandleGrowsTheClipAboutItsCentre() throws Exception {
		ClipArt1 clip = picture();
		TestSupport.touch(clip.btnscl, MotionEvent.ACTION_DOWN, 250, 250);
		TestSupport.touch(clip.btnscl, MotionEvent.ACTION_MOVE, 300, 250);
		// Dragging the scale handle 50 px right is expected to widen the clip from 250 to 350. The
		// left margin goes to -50, so half the growth falls on each side and the centre stays put,
		// while the height stays 250.
		assertEquals(350, params(clip).width);
		assertEquals(-50, params(clip).leftMargin);
		assertEquals(250, params(clip).height);

		// A move back left of the down point must leave the width at 350.
		TestSupport.touch(clip.btnscl, MotionEvent.ACTION_MOVE, 100, 250);
		assertEquals(350, params(clip).width);
	}

	@Test
	public void scaleHandleOnATurnedClipGrowsItAlongItsOwnAxes() throws Exception {
		ClipArt1 clip = picture();
		// Turned 90 degrees, the same kind of handle drag is expected to change the height (to
		// 450, with top margin -100 keeping the centre) instead of the width.
		clip.setRotation(90);
		TestSupport.touch(clip.btnscl, MotionEvent.ACTION_DOWN, 250, 250);
		TestSupport.touch(clip.btnscl, MotionEvent.ACTION_MOVE, 150, 250);
		assertEquals(250, params(clip).width);
		assertEquals(450, params(clip).height);
		assertEquals(-100, params(clip).topMargin);

		// A text clip built from a 50x20 bitmap and turned the same way has its own expected sizes
		// after the same drag, 720 by 632.
		ClipArt2 text = new ClipArt2(RuntimeEnvironment.getApplication(), TestSupport.solid(50, 20, Color.BLACK));
		background.addView(text);
		layOut();
		text.setRotation(90);
		TestSupport.touch(text.btnscl, MotionEvent.ACTION_DOWN, 250, 250);
		TestSupport.touch(text.btnscl, MotionEvent.ACTION_MOVE, 150, 250);
		assertEquals(720, params(text).width);
		assertEquals(632, params(text).height);
	}

	@Test
	public void eachTextClipShowsAndHidesItsOwnRing() {
		ClipArt2 first = new ClipArt2(RuntimeEnvironment.getApplication(), TestSupport.solid(50, 20, Color.BLACK));
		ClipArt2 second = new ClipArt2(RuntimeEnvironment.getApplication(), TestSupport.solid(50, 20, Color.BLACK));
		// Hiding one text clip's ring must not touch another's, which guards against the clips
		// sharing a view or static state.
		first.disableAll();
		assertEquals(View.INVISIBLE, first.findViewById(R.id.image).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void rotateHandleTurnsTheTextClip() {
		ClipArt2 text = new ClipArt2(RuntimeEnvironment.getApplication(), TestSupport.solid(50, 20, Color.BLACK));
		background.addView(text);
		layOut();
		// The pivot is the clip's centre, so a handle moved from 100 px right of centre to 100 px
		// below it sweeps 90 degrees clockwise on screen, where y grows downward.
		int pivotX = text.getWidth() / 2, pivotY = text.getHeight() / 2;
		TestSupport.touch(text.btnrot, MotionEvent.ACTION_DOWN, pivotX + 100, pivotY);
		TestSupport.touch(text.btnrot, MotionEvent.ACTION_MOVE, pivotX, pivotY + 100);
		assertEquals(90f, text.getRotation(), 0.01f);
		// Lifting the finger from the rotate handle is expected to hide the delete button.
		TestSupport.touch(text.btnrot, MotionEvent.ACTION_UP, pivotX, pivotY + 100);
		assertEquals(View.INVISIBLE, text.btndel.getVisibility());
	}
}
