/*
 * Drives EditingActivity started with a 40x40 blue cut saved as Cut-1.png in the hidden cuts
 * folder and passed in the "crop" extra, as the eraser does. It checks the cut arriving as a
 * picture clip, background tiles and a gallery pick, pasting earlier cuts, adding text with a
 * swatch or mixed colour, and saving. A save must write to the app's external folder and lead to
 * FinalScreenActivity, whose image and ViewFilesActivity's grid both find the file; a save that
 * cannot write must stay on the editor. Clips are found by walking EditingActivity.bglayout.
 */
package com.midevex.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: the cut as a clip, backgrounds, pasting earlier cuts, text and its colour, and saving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingActivityTest {

	private File cutsFolder() {
		return new File(Environment.getExternalStorageDirectory(), ".cutpastecutimages");
	}

	/**
	 * The cut file is written first so the editor can load it from the path in its intent.
	 */
	private EditingActivity editor() throws Exception {
		File crop = TestSupport.writePng(new File(cutsFolder(), "Cut-1.png"), TestSupport.solid(40, 40, Color.BLUE));
		Intent intent = new Intent().putExtra("crop", crop.getAbsolutePath());
		return Robolectric.buildActivity(EditingActivity.class, intent).setup().get();
	}

	/**
	 * Depth-first search of the view tree that collects views of the given type in child order. It
	 * does not look inside a view that already matched.
	 */
	private static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof ViewGroup) {
				found.addAll(children((ViewGroup) child, type));
			}
		}
		return found;
	}

	/**
	 * The top-left pixel of the background image is compared to tell frames apart.
	 */
	private int backgroundPixel(EditingActivity activity) {
		return ((BitmapDrawable) activity.bgimageview.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void theCutArrivesAsAClipOnTheFirstFrame() throws Exception {
		EditingActivity activity = editor();
		List<ClipArt1> clips = children(EditingActivity.bglayout, ClipArt1.class);
		assertEquals(1, clips.size());
		// Pixel (20,20) is the centre of the 40x40 blue cut.
		assertEquals(Color.BLUE, ((BitmapDrawable) clips.get(0).getImageView().getDrawable()).getBitmap().getPixel(20, 20));
		activity.bgimage.performClick();
		assertEquals(View.VISIBLE, activity.backgroundsrecycler.getVisibility());
		// The background strip is expected to offer 15 tiles.
		assertEquals(15, activity.backgroundsrecycler.getAdapter().getItemCount());
	}

	@Test
	public void backgroundTileSetsThatFrame() throws Exception {
		EditingActivity activity = editor();
		int first = backgroundPixel(activity);
		activity.bgimage.performClick();
		TestSupport.tapRow(activity.backgroundsrecycler, 2);
		assertEquals(View.GONE, activity.backgroundsrecycler.getVisibility());
		int frame2 = android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame2).getPixel(0, 0);
		assertEquals(frame2, backgroundPixel(activity));
		// Proves the first frame differed, so a match with frame2 is really caused by the tap.
		assertTrue(first != frame2);
	}

	@Test
	public void galleryTileSetsThePickedBackground() throws Exception {
		EditingActivity activity = editor();
		activity.bgimage.performClick();
		TestSupport.tapRow(activity.backgroundsrecycler, 0);
		// Drains the plain started-activity record first, then reads the for-result intent that
		// must be a pick.
		shadowOf(activity).getNextStartedActivity();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = TestSupport.writePng(new File(activity.getCacheDir(), "bg.png"), TestSupport.solid(30, 30, Color.YELLOW));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// assertSame requires the shown bitmap to be the very object held in bgbmp, not just one
		// with the same pixels.
		assertSame(activity.bgbmp, ((BitmapDrawable) activity.bgimageview.getDrawable()).getBitmap());
	}

	@Test
	public void pasteAddsAnEarlierCut() throws Exception {
		EditingActivity activity = editor();
		activity.pasteimage.performClick();
		assertEquals(View.VISIBLE, activity.pasterecycler.getVisibility());
		// The paste strip must list as many rows as there are files in the cuts folder.
		assertEquals(cutsFolder().listFiles().length, activity.pasterecycler.getAdapter().getItemCount());
		TestSupport.tapRow(activity.pasterecycler, 0);
		assertEquals(View.GONE, activity.pasterecycler.getVisibility());
		// Pasting adds a second picture clip next to the original cut.
		assertEquals(2, children(EditingActivity.bglayout, ClipArt1.class).size());
	}

	/**
	 * Requires exactly one text clip, so each check below also proves no extra clip was added.
	 */
	private ClipArt2 textClip() {
		List<ClipArt2> clips = children(EditingActivity.bglayout, ClipArt2.class);
		assertEquals(1, clips.size());
		return clips.get(0);
	}

	@Test
	public void textOkAddsOneTextClipAndCancelAddsNone() throws Exception {
		EditingActivity activity = editor();
		activity.textimage.performClick();
		assertEquals(View.VISIBLE, activity.textstylemainlayout.getVisibility());
		activity.textCancel.performClick();
		assertEquals(View.GONE, activity.textstylemainlayout.getVisibility());
		assertEquals(0, children(EditingActivity.bglayout, ClipArt2.class).size());

		activity.textimage.performClick();
		activity.userText.setText("Hello");
		activity.textOk.performClick();
		// OK hides the option layout.
		assertEquals(View.GONE, EditingActivity.optionlayout.getVisibility());
		Bitmap helloText = ((BitmapDrawable) textClip().image.getDrawable()).getBitmap();
		boolean black = false;
		for (int x = 0; x < helloText.getWidth(); x++) {
			for (int y = 0; y < helloText.getHeight(); y++) {
				black |= helloText.getPixel(x, y) == Color.BLACK;
			}
		}
		// Text coloured before any swatch or dialog choice must contain pure black pixels.
		assertTrue("text with no colour picked is black", black);
		int hello = helloText.getWidth();

		activity.textimage.performClick();
		// Empty text must be drawn as the R.string.textstyltext fallback. Its width must equal
		// textAsBitmap's width for that fallback and differ from the "Hello" width, and after this
		// second OK textClip() still finds just one text clip.
		activity.userText.setText("");
		activity.textOk.performClick();
		int empty = ((BitmapDrawable) textClip().image.getDrawable()).getBitmap().getWidth();
		String fallback = activity.getString(R.string.textstyltext);
		assertEquals(activity.textAsBitmap(fallback, Color.BLACK, activity.userText.getTypeface()).getWidth(), empty);
		assertTrue(hello != empty);
	}

	@Test
	public void colourSwatchAndColourDialogColourTheText() throws Exception {
		EditingActivity activity = editor();
		activity.textimage.performClick();
		RecyclerView colours = (RecyclerView) activity.findViewById(R.id.colorrecyclerview);
		// Swatch row 3 must set the text colour #489ebf.
		TestSupport.tapRow(colours, 3);
		assertEquals(Color.parseColor("#489ebf"), activity.userText.getCurrentTextColor());

		// Row 0 opens the colour dialog instead of applying a swatch.
		TestSupport.tapRow(colours, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The three SeekBars are found in the order they were added, red, green, blue.
		List<SeekBar> bars = children((ViewGroup) dialog.getWindow().getDecorView(), SeekBar.class);
		bars.get(0).setProgress(10);
		bars.get(1).setProgress(20);
		bars.get(2).setProgress(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.rgb(10, 20, 30), activity.userText.getCurrentTextColor());
	}

	@Test
	public void saveWritesTheImageThatTheFinalAndFilesScreensShow() throws Exception {
		EditingActivity activity = editor();
		// Offline is set through a first editor, then a fresh editor is built to perform the save.
		MainActivityTest.setOffline(activity);
		activity = editor();
		activity.saveimage.performClick();
		File saved = new File(Utils.finalimagepath);
		// The saved image must sit directly in the external-storage folder named after the app.
		assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)),
				saved.getParentFile());
		assertTrue(saved.length() > 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());

		FinalScreenActivity last = Robolectric.buildActivity(FinalScreenActivity.class, next).setup().get();
		assertNotNull(((ImageView) last.findViewById(R.id.finalimage)).getDrawable());
		ViewFilesActivity files = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
		RecyclerView grid = (RecyclerView) files.findViewById(R.id.files_recycler_view);
		// The files grid, which lists that same folder, must show exactly the one saved image.
		assertEquals(1, grid.getAdapter().getItemCount());
	}

	@Test
	public void saveThatCannotWriteStaysOnTheEditor() throws Exception {
		EditingActivity activity = editor();
		// A file where the save folder should be.
		assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
		activity.saveimage.performClick();
		// A failed write must start no activity, so the user stays on the editor.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
