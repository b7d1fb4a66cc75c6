/*
 * Builds one-colour bitmaps, writes them as PNG files, and fakes touches by dispatching motion
 * events straight to a view, so screen tests get pictures of known size and drags or taps at given
 * points.
 */
package com.midevex.cutpastephoto;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures and touches for the screen tests.
 */
class TestSupport {

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static File writePng(File file, Bitmap bitmap) throws Exception {
		// Creates missing parent folders so a file under a new folder can be written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event times are both now; the event is recycled only after the view has handled
		// it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drawn through the given x, y pairs. */
	static void stroke(View view, float... points) {
		// Points come in x, y pairs, at least one. For 0,0, 10,10, 20,5 the view gets DOWN at 0,0,
		// MOVE at 10,10 and 20,5, then UP at 20,5.
		touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of the given row of a laid-out list. */
	static void tapRow(android.view.ViewGroup list, int child) {
		// Measuring and laying out creates the rows; child counts among laid-out rows. A row
		// spanning 0 to 1080 is tapped at x 540.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		View row = list.getChildAt(child);
		tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
	}
}
