/*
 * Covers both steps of making a cut. In CuttingActivity a 100 px square is traced on a gradient
 * photo and cut, plain or feathered; a stroke that starts off the photo must leave the outline
 * empty, and reset clears it. In EarserActivity a solid red 100x100 cut is brushed across its
 * middle row to test erase, undo, redo, repair, reset and save, and that the banner is not
 * duplicated. The results are read from Utils.mCutting_Bitmap and from the eraser view's mBitmap.
 */
package com.midevex.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Tracing and cutting the photo, then erasing and repairing the cut's edges.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutAndEraseTest {

	private CuttingActivity cut(boolean feather) {
		// Each pixel's colour tells where it was taken from.
		MainActivity.bp = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 300; y++) {
				// The green channel wraps with y % 256 because rows run to 299 and a channel only
				// reaches 255.
				MainActivity.bp.setPixel(x, y, Color.rgb(x, y % 256, 0));
			}
		}
		CuttingActivity activity = Robolectric.buildActivity(CuttingActivity.class).setup().get();
		if (feather) {
			// Feathering is switched on before tracing so the cut is made with soft edges.
			shadowOf(activity).clickMenuItem(R.id.feather);
		}
		// Traces the corners of the square from (20,20) to (120,120) in view coordinates.
		TestSupport.stroke(activity.findViewById(R.id.cropingView), 20, 20, 120, 20, 120, 120, 20, 120);
		shadowOf(activity).clickMenuItem(R.id.cut);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EarserActivity.class.getName(), next.getComponent().getClassName());
		return activity;
	}

	@Test
	public void traceAndCutReachesTheEraserWithTheOutlinedPart() {
		CuttingActivity activity = cut(false);
		// The cut's 100x100 size matches the traced square's bounds.
		assertEquals(100, Utils.mCutting_Bitmap.getWidth());
		assertEquals(100, Utils.mCutting_Bitmap.getHeight());
		Bitmap shown = ((CropingView) activity.findViewById(R.id.cropingView)).getBitmap();
		// Pixel (70,70) of the shown bitmap is cut pixel (50,50) moved by the square's 20 px
		// corner, which shows the cut comes from the scaled bitmap on screen, not from the
		// original photo.
		assertEquals(shown.getPixel(70, 70), Utils.mCutting_Bitmap.getPixel(50, 50));
		// A cut also leaves a file in the hidden cuts folder on external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), ".cutpastecutimages").listFiles();
		assertTrue(saved.length > 0);
	}

	@Test
	public void featheredCutIsLargerWithSoftEdges() {
		cut(true);
		Bitmap cut = Utils.mCutting_Bitmap;
		// Feathering grows the cut from 100 to 130 on each side.
		assertEquals(130, cut.getWidth());
		assertEquals(130, cut.getHeight());
		// The middle-row pixel at x = 20 must be partly transparent, strictly between 0 and 255.
		int edge = Color.alpha(cut.getPixel(20, 70));
		assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
	}

	@Test
	public void touchesOffThePhotoAddNothingAndResetForgetsTheOutline() {
		MainActivity.bp = TestSupport.solid(200, 300, Color.RED);
		CuttingActivity activity = Robolectric.buildActivity(CuttingActivity.class).setup().get();
		CropingView view = (CropingView) activity.findViewById(R.id.cropingView);
		// Five pixels below the shown bitmap's bottom edge, so the stroke starts off the photo.
		int below = view.getBitmap().getHeight() + 5;
		TestSupport.stroke(view, 20, below, 120, below, 0, 50);
		assertTrue(view.getP().isEmpty());
		TestSupport.stroke(view, 20, 20, 120, 20, 120, 120);
		assertFalse(view.getP().isEmpty());
		shadowOf(activity).clickMenuItem(R.id.resetcut);
		assertTrue(view.getP().isEmpty());
	}

	private EarserActivity eraser() {
		// Starts the eraser on a fully opaque red 100x100 cut.
		Utils.mCutting_Bitmap = TestSupport.solid(100, 100, Color.RED);
		return Robolectric.buildActivity(EarserActivity.class).setup().get();
	}

	/** Brushes across the cut's middle row, with a frame drawn as the screen would. */
	private void brush(EarserActivity activity) {
		EarserActivity.EraserView view = activity.view;
		float[] left = {30, 50}, right = {70, 50};
		// Maps the cut-space points (30,50) and (70,50) through the view's matrix into screen
		// coordinates, so the stroke works at any display scale.
		view.matrix.mapPoints(left);
		view.matrix.mapPoints(right);
		// Each touch is moved down by eSpase to match the vertical gap the view keeps between
		// finger and brush, so the brush lands on row 50.
		float offset = view.eSpase;
		TestSupport.touch(view, MotionEvent.ACTION_DOWN, left[0], left[1] + offset);
		TestSupport.touch(view, MotionEvent.ACTION_MOVE, (left[0] + right[0]) / 2, left[1] + offset);
		TestSupport.touch(view, MotionEvent.ACTION_MOVE, right[0], right[1] + offset);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		TestSupport.touch(view, MotionEvent.ACTION_UP, right[0], right[1] + offset);
	}

	private int middleAlpha(EarserActivity activity) {
		return Color.alpha(activity.view.mBitmap.getPixel(50, 50));
	}

	@Test
	public void eraseUndoRedoRepairThenSaveOpensTheEditor() {
		EarserActivity activity = eraser();
		// Selects erase mode before brushing.
		activity.findViewById(R.id.earserlinear).performClick();
		brush(activity);
		assertEquals(0, middleAlpha(activity));
		// Row 10 stays opaque, so the brush only clears near the stroke.
		assertEquals(255, Color.alpha(activity.view.mBitmap.getPixel(50, 10)));

		activity.findViewById(R.id.undolinear).performClick();
		assertEquals(255, middleAlpha(activity));
		activity.findViewById(R.id.redolinear).performClick();
		assertEquals(0, middleAlpha(activity));

		// Repair mode brushing over the erased row must bring back the cut's original red exactly,
		// not just its alpha.
		activity.findViewById(R.id.repairlinear).performClick();
		brush(activity);
		assertEquals(Color.RED, activity.view.mBitmap.getPixel(50, 50));

		shadowOf(activity).clickMenuItem(R.id.savebutton);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditingActivity.class.getName(), next.getComponent().getClassName());
		// The editor receives the saved cut's file path in the "crop" extra, and the eraser closes
		// itself.
		assertTrue(new File(next.getStringExtra("crop")).isFile());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eraserKeepsOneBannerAcrossResumes() {
		Utils.mCutting_Bitmap = TestSupport.solid(100, 100, Color.RED);
		ActivityController<EarserActivity> eraser = Robolectric.buildActivity(EarserActivity.class).setup();
		// Two pause and resume cycles must leave one banner child, so resuming must not add
		// another ad view.
		eraser.pause().resume().pause().resume();
		assertEquals(1, ((ViewGroup) eraser.get().findViewById(R.id.eraserbanner)).getChildCount());
	}

	@Test
	public void resetAsksThenRestoresTheCut() {
		EarserActivity activity = eraser();
		activity.findViewById(R.id.earserlinear).performClick();
		brush(activity);
		shadowOf(activity).clickMenuItem(R.id.reset1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs work posted by the button click before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancelling the reset dialog keeps the erased pixel at alpha 0.
		assertEquals(0, middleAlpha(activity));

		shadowOf(activity).clickMenuItem(R.id.reset1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the reset brings the middle pixel back to full opacity.
		assertEquals(255, middleAlpha(activity));
	}
}
