/*
 * Tests the catalogue screens against CatalogServer. setUp starts it on a free loopback port
 * serving stubs/catalog and points the JVM's HTTP proxy at it, so the app's feed and icon requests
 * land there. It also clears the shared static lists and the poll counter, which outlive each
 * test. Each test builds a screen and lets waitFor run the main looper while background loads
 * finish. It then checks grid counts, tile names, and the market URI an item click starts.
 * tearDown waits out queued loads before stopping the server and clearing the proxy settings.
 */
package com.midevex.cutpastephoto.navidrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.catalog.CatalogServer;
import com.midevex.cutpastephoto.AppUtils;
import com.midevex.cutpastephoto.MainActivity;
import com.midevex.cutpastephoto.R;
import com.midevex.cutpastephoto.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The app catalogues, read through the JVM's proxy settings from the stand-in catalogue server.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	CatalogServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 makes the server take a free port, read back with getPort; the folder path is
		// relative to the working directory.
		server = new CatalogServer(new File("stubs/catalog"), 0).start();
		// These JVM properties route plain http connections through the proxy, so the app's fixed
		// feed URLs reach the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Utils.updatedAppsList.clear();
		MainActivity.appsList_Mian.clear();
		AppUtils.toolsList1.clear();
		AppUtils.toolsList2.clear();
		AppUtils.moreList.clear();
		// The poll counter is static; without this reset, the polling tests would start from
		// another test's count.
		UpdatedApps_Activity.count = 0;
	}

	@After
	public void tearDown() throws Exception {
		// Loads run one after another: this one ends after every load the test started.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute().get(10, TimeUnit.SECONDS);
		server.stop();
		// Cleared so later test classes connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper, a fifth of a second at a time, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds, each moving the main looper clock on by 200 ms and running what
		// falls due, then sleeping 20 ms of real time for background threads. That allows about 40
		// s of looper time and 4 s of real waiting before the final check fails.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void moreAppsListsTheUpdateFeedLessInstalledApps() throws Exception {
		// An installed app whose icon is no bitmap.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.adaptive";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// The shadow package manager returns this adaptive icon for the package, so the list must
		// still build with an icon that is not a bitmap drawable.
		packages.setApplicationIcon(info.packageName, new AdaptiveIconDrawable(new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE)));
		MainActivity main = home();
		main.findViewById(R.id.moreappsimage).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The screen is built from the very intent the home screen started, extras included.
		final UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return more.grid.getVisibility() == View.VISIBLE;
			}
		});
		// Eight entries are expected; the first row's install button opens the store page of its
		// own app.
		assertEquals(8, more.grid.getAdapter().getCount());
		View row = more.grid.getAdapter().getView(0, null, more.grid);
		assertEquals("Update 1", ((TextView) row.findViewById(R.id.tv_cache_name)).getText().toString());
		row.findViewById(R.id.installtext).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.update1"), shadowOf(more).getNextStartedActivity().getData());
	}

	@Test
	public void leavingMoreAppsKeepsOneBannerAndEndsThePolling() throws Exception {
		// With the server down no feed arrives; two pause and resume cycles must still leave
		// exactly one banner view.
		server.stop();
		ActivityController<UpdatedApps_Activity> more = Robolectric.buildActivity(UpdatedApps_Activity.class).setup();
		more.pause().resume().pause().resume();
		assertEquals(1, ((ViewGroup) more.get().findViewById(R.id.mainbanner)).getChildCount());
		// Three seconds of looper time let some polls run; after destroy, five more seconds must
		// add none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int polls = UpdatedApps_Activity.count;
		more.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(polls, UpdatedApps_Activity.count);
	}

	@Test
	public void everyAppInTheBottomGridOpens() throws Exception {
		// Five tools go straight into toolsList2, and select 1 makes Load_apps read that list;
		// position 4 is the fifth tool, so tool5's URL opens.
		for (int i = 1; i <= 5; i++) {
			App app = new App();
			app.setAppName("Tool " + i);
			app.setImgUrl("http://apps.example/icon.png");
			app.setAppUrl("market://details?id=com.example.tool" + i);
			AppUtils.toolsList2.add(app);
		}
		AppUtils.select = 1;
		Load_apps apps = Robolectric.buildActivity(Load_apps.class).setup().get();
		apps.gridBottom.performItemClick(null, 4, 4);
		assertEquals(Uri.parse("market://details?id=com.example.tool5"), shadowOf(apps).getNextStartedActivity().getData());
	}

	/**
	 * Clicks the drawer category at position on a new home screen and builds Load_apps from the
	 * intent it started. It then waits until the bottom grid has an adapter, taken as the sign
	 * that the feeds have loaded.
	 */
	private Load_apps category(int position) throws Exception {
		MainActivity main = home();
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
		final Load_apps apps = Robolectric.buildActivity(Load_apps.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apps.gridBottom.getAdapter() != null;
			}
		});
		return apps;
	}

	private static String name(GridView grid, int position) {
		// A null convertView makes the adapter inflate a fresh tile.
		View tile = grid.getAdapter().getView(position, null, grid);
		return ((TextView) tile.findViewById(R.id.appname)).getText().toString();
	}

	@Test
	public void toolsCategoryFillsBothGridsFromItsTwoFeeds() throws Exception {
		Load_apps apps = category(1);
		assertEquals("Tools", apps.categiryName.getText().toString());
		// Four tiles in each grid; tapping the top grid's third tile opens that tile's store page.
		assertEquals(4, apps.gridTop.getAdapter().getCount());
		assertEquals(4, apps.gridBottom.getAdapter().getCount());
		assertEquals("Handy Tool 1", name(apps.gridTop, 0));
		assertEquals("Tool Kit 4", name(apps.gridBottom, 3));
		apps.gridTop.performItemClick(null, 2, 2);
		assertEquals(Uri.parse("market://details?id=com.example.tools23"), shadowOf(apps).getNextStartedActivity().getData());
	}

	@Test
	public void moreAppsCategorySplitsItsFeedAfterTheFirstFour() throws Exception {
		// One feed is split in two: items 1 to 4 fill the top grid and 5 onwards the bottom. So
		// More App 4 ends the top grid and More App 5 starts the bottom one.
		Load_apps apps = category(5);
		assertEquals(4, apps.gridTop.getAdapter().getCount());
		assertEquals(4, apps.gridBottom.getAdapter().getCount());
		assertEquals("More App 4", name(apps.gridTop, 3));
		assertEquals("More App 5", name(apps.gridBottom, 0));
	}

	@Test
	public void exitDialogShowsTheFirstFourFeedAppsAndExitFinishes() throws Exception {
		final MainActivity main = home();
		// Waits for at least four feed apps, since the exit dialog shows the first four.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.appsList_Mian.size() >= 4;
			}
		});
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Frame Studio 1", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
		assertEquals("Frame Studio 4", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
		dialog.findViewById(R.id.exitImage).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void withTheServerDownMoreAppsOffersRetryAfterFifteenPolls() throws Exception {
		// With the server stopped, every poll fails. After 14 one-second ticks retry is still
		// hidden; the fifteenth shows retry and the network error and hides the grid.
		server.stop();
		UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class).setup().get();
		for (int poll = 1; poll < 15; poll++) {
			// The real sleep gives the failing background request time to end before the looper
			// advances.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(View.GONE, more.retry.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, more.retry.getVisibility());
		assertEquals(View.VISIBLE, more.net_error.getVisibility());
		assertEquals(View.GONE, more.grid.getVisibility());
	}
}
