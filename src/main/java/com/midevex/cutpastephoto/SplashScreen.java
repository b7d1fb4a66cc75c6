package com.midevex.cutpastephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: loads the interstitial that EditingActivity shows after a save, then opens
 * MainActivity.
 */
public class SplashScreen extends AppCompatActivity {
	/**
	 * Static, so the ad object can still be reached after this splash activity has finished.
	 */
	public static InterstitialAd interstitialAd_entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		interstitialAd_entry = new InterstitialAd(this);
		interstitialAd_entry.setAdUnitId(getString(R.string.banner_id));
		interstitialAd_entry.loadAd(new AdRequest.Builder().build());
		// Posts to the main thread and opens MainActivity 1500 ms later, while the ad request
		// keeps loading in the background.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashScreen.this, MainActivity.class));
				// Finishing removes the splash from the back stack, so pressing back from
				// MainActivity does not return here.
				finish();
			}
		}, 1500);
	}
}
