/*
 * Scales the photo in MainActivity.bp to fit the screen and shows it in a CropingView for tracing
 * an outline. The menu toggles feathering, clears the outline, or cuts. A cut is stored in
 * Utils.mCutting_Bitmap before EarserActivity starts, and that is the order the handoff needs.
 */
package com.midevex.cutpastephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Shows MainActivity.bp in a CropingView to trace around the part to cut out.
 */
public class CuttingActivity extends AppCompatActivity {
	CropingView cropingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cutting);
		Toolbar toolbar = (Toolbar) findViewById(R.id.cuttingToolbar);
		toolbar.setTitle("Cut");
		toolbar.setTitleTextColor(Color.BLACK);
		setSupportActionBar(toolbar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// CropingView places its lens within the screen width and three fifths of its height.
		Bitmap bp = MainActivity.bp;
		// Takes the smaller of the two fit ratios so the whole photo fits both limits. For
		// example, a 200x300 photo on a 1080x1920 screen gives min(5.4, 1152/300 = 3.84) = 3.84,
		// so the photo is shown at 768x1152.
		float scale = Math.min(dm.widthPixels * 1f / bp.getWidth(), dm.heightPixels * 3f / 5 / bp.getHeight());
		cropingView = (CropingView) findViewById(R.id.cropingView);
		// Math.max(1, ...) keeps each side at least one pixel, because createScaledBitmap throws
		// on a zero width or height when the scale is tiny.
		cropingView.setBitmap(Bitmap.createScaledBitmap(bp, Math.max(1, (int) (bp.getWidth() * scale)),
				Math.max(1, (int) (bp.getHeight() * scale)), true));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cutting_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.feather:
			// Flips the view's flag, then reads it back so the menu check mark shows the view's
			// actual state.
			cropingView.setFeater(!cropingView.isFeater());
			item.setChecked(cropingView.isFeater());
			return true;
		case R.id.resetcut:
			cropingView.resetBitmap();
			return true;
		case R.id.cut:
			// Stored before the next screen starts, so the eraser finds this cut when it is
			// created.
			Utils.mCutting_Bitmap = cropingView.cropBitmap();
			startActivity(new Intent(this, EarserActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
