/*
 * Drives MainActivity under Robolectric with taps, simulated activity results, drawer and menu
 * clicks and back presses. Each test then checks the next started intent, the latest dialog, or
 * whether the activity is finishing. Photo inputs are real PNG files written with TestSupport. A
 * gallery pick is answered by GalleryProvider, which returns whatever path the test stored in its
 * static field. MainActivity.bp is static, so setUp clears it before building a fully set-up
 * activity, and setOffline empties the shadowed network state so the activity's connectivity
 * checks find no connection.
 */
package com.midevex.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.midevex.cutpastephoto.navidrawer.Load_apps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The home screen: taking or picking a photo, the drawer, the options menu and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** The media store as a gallery app answers a pick: the picked image's file path. */
	public static class GalleryProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets the path
		 * before registering the provider.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor uses the caller's projection as its columns and gets a single row whose
			// only value is the path, so it fits a query for one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	MainActivity activity;

	@Before
	public void setUp() {
		// Without this, a bitmap left by an earlier test would let the non-null check pass even if
		// this test's result never arrived.
		MainActivity.bp = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * With no active network info, getActiveNetworkInfo returns null. This must run before the
	 * code that checks it, which in several tests means before the activity under test is built.
	 */
	static void setOffline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The intent the last tap started for a result. */
	private Intent startedForResult() {
		// Robolectric also records a start for result in the plain started queue. Popping it here
		// makes the next plain read return the activity started afterwards, such as
		// CuttingActivity.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private void assertCuttingStarted() {
		// Pops the next plain start; if nothing was started this fails with a NullPointerException
		// rather than an assertion.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CuttingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cameraPhotoReachesCutting() throws Exception {
		activity.findViewById(R.id.cameraimage).performClick();
		Intent capture = startedForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Uri.fromFile(MainActivity.sdImageMainDirectory), output);
		// The test plays the camera by writing a 60 by 40 blue PNG to the very file the capture
		// intent named.
		TestSupport.writePng(new File(output.getPath()), TestSupport.solid(60, 40, Color.BLUE));

		// Delivers the result as if the camera app had returned, matched to the capture intent's
		// request code.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertNotNull(MainActivity.bp);
		assertCuttingStarted();
	}

	@Test
	public void galleryPickReachesCuttingAtAThirdOfTheSize() throws Exception {
		// A 90 by 60 picture is expected back at 30 by 20, each side divided by three.
		File picked = TestSupport.writePng(new File(activity.getCacheDir(), "picked.png"),
				TestSupport.solid(90, 60, Color.GREEN));
		GalleryProvider.path = picked.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "media");

		activity.findViewById(R.id.galleryimage).performClick();
		Intent pick = startedForResult();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(30, MainActivity.bp.getWidth());
		assertEquals(20, MainActivity.bp.getHeight());
		assertCuttingStarted();
	}

	@Test
	public void cancelledPickOpensNothing() {
		activity.findViewById(R.id.galleryimage).performClick();
		Intent pick = startedForResult();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// startedForResult already took both records of the pick, so null here means nothing else
		// was launched.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void viewFilesAndMoreAppsOpenTheirScreens() {
		activity.findViewById(R.id.viewfilesimage).performClick();
		assertEquals(ViewFilesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.moreappsimage).performClick();
		assertEquals("com.midevex.cutpastephoto.navidrawer.UpdatedApps_Activity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerCategoryOpensLoadAppsAndRateUsOpensTheStore() {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Seven entries: position 1 must set AppUtils.select to 1 and open Load_apps, and position
		// 6 opens this app's store page.
		assertEquals(7, drawer.getAdapter().getCount());
		drawer.performItemClick(null, 1, 1);
		assertEquals(1, AppUtils.select);
		assertEquals(Load_apps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		drawer.performItemClick(null, 6, 6);
		assertEquals(Uri.parse("market://details?id=com.midevex.cutpastephoto"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void drawerWithoutInternetShowsTheNoInternetDialog() {
		// Network state is cleared before the drawer tap, so the already built activity finds no
		// connection at click time.
		setOffline(activity);
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry No Internet Connection please try again later", shadowOf(dialog).getMessage());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void optionsMenuOpensTheStoreOrSaysOffline() {
		shadowOf(activity).clickMenuItem(R.id.more);
		assertEquals(Uri.parse("market://search?q=pub:Sample+Studio"), shadowOf(activity).getNextStartedActivity().getData());
		shadowOf(activity).clickMenuItem(R.id.like);
		assertEquals(Uri.parse("market://details?id=com.midevex.cutpastephoto"),
				shadowOf(activity).getNextStartedActivity().getData());

		// This activity is never set up and only supplies a context for setOffline. The test
		// relies on the offline state reaching the second activity built below, whose menu click
		// must then show a dialog instead of opening the store.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).get();
		setOffline(offline);
		offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(offline).clickMenuItem(R.id.like);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void backShowsTheExitDialogWhoseExitFinishes() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel dismisses the dialog without finishing; a second back press shows a new dialog,
		// whose exit button finishes the activity.
		dialog.findViewById(R.id.cancelImage).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithoutInternetFinishesAtOnce() {
		setOffline(activity);
		// Offline is set through the first activity, then a new one is built; its back press must
		// finish at once, with no dialog.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		offline.onBackPressed();
		assertTrue(offline.isFinishing());
		// Also checks that the drawer header still shows the app name when offline.
		assertEquals(activity.getString(R.string.app_name),
				((TextView) offline.findViewById(R.id.appNameNav)).getText().toString());
	}
}
