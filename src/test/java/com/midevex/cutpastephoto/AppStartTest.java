/*
 * Starts the splash screen, lets its delayed step run, and follows the intent it sends. It checks
 * that MainActivity is next, that the splash is finishing, and that MainActivity started from that
 * intent shows the app name as its title.
 */
package com.midevex.cutpastephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as its launcher does: SplashScreen, which opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainActivity() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// Two seconds of main-looper time passes the splash's 1500 ms delay, so the posted start
		// has run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// Built with the splash's own intent so MainActivity starts as it would after a real
		// launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
	}
}
