/*
 * Pans an ImageView's image with one finger. On down it saves the view's current image matrix and
 * the touch point. On each move it rebuilds the matrix from that saved copy plus the total offset,
 * so errors do not build up across moves.
 */
package com.midevex.cutpastephoto;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags the image of a full-size ImageView by its matrix.
 */
public class Touch implements View.OnTouchListener {
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(view.getImageMatrix());
			start.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			view.setImageMatrix(matrix);
			break;
		}
		// Returning true claims the gesture, so the move events that follow are delivered here.
		return true;
	}
}
