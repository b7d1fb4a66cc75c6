/*
 * Builds a dialog with a preview strip and three 0–255 sliders for red, green and blue, all seeded
 * from the current colour. Any slider change rebuilds the colour from all three bars and repaints
 * the preview. OK passes the mixed colour to the one-argument listener callback, and Cancel just
 * dismisses. The colour field keeps the last mix, so a second show() starts from it.
 */
package com.midevex.cutpastephoto.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user mix any colour from red, green and blue sliders over a preview, and hands it to
 * the listener on OK.
 */
public class ColorPickerDialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);

		void onColorSelected(int color, Boolean save_color);
	}

	Context context;
	int color;
	OnColorSelectedListener listener;
	/**
	 * Shared by the listener and show(). Index order 0, 1, 2 is red, green, blue.
	 */
	SeekBar[] bars = new SeekBar[3];

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
		this.context = context;
		this.color = initialColor;
		this.listener = listener;
	}

	public void show() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View preview = new View(context);
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
		SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Rebuilds the colour from all three bars no matter which one moved. For example,
				// bars at 10, 20 and 30 give Color.rgb(10, 20, 30).
				color = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
				preview.setBackgroundColor(color);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			// Progress is set before any listener is attached. Otherwise setting bars[0] would
			// fire the update while bars[1] and bars[2] are still null.
			bars[i].setProgress(channels[i]);
			layout.addView(bars[i]);
		}
		for (SeekBar bar : bars) {
			bar.setOnSeekBarChangeListener(update);
		}
		// One manual call paints the preview with the starting colour, since setting progress
		// earlier fired no listener.
		update.onProgressChanged(bars[0], channels[0], false);
		new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onColorSelected(color);
					}
				})
				.setNegativeButton("Cancel", null).show();
	}
}
