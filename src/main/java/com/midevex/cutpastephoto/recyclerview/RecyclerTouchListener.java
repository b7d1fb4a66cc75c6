/*
 * Turns taps on RecyclerView rows into clicks with the row's adapter position. A gesture detector
 * whose single-tap callback returns true signals the event that completes a tap. Interception
 * always returns false, so scrolling and the rows' own touch handling carry on.
 */
package com.midevex.cutpastephoto.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of the RecyclerView with that row's position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	public interface ClickListener {
		void onClick(View view, int position);
	}

	private GestureDetector gestureDetector;
	private ClickListener clickListener;

	public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
		this.clickListener = clickListener;
		// Only the single-tap-up event makes onTouchEvent return true here, so drags and flings
		// report no click.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		// The detector sees only events that land on a row, and a click fires on the event that
		// completes the tap.
		if (child != null && gestureDetector.onTouchEvent(e)) {
			// getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row being
			// removed, so listeners receive that value as is.
			clickListener.onClick(child, rv.getChildAdapterPosition(child));
		}
		return false;
	}

	/**
	 * Empty because interception never returns true, so events are not routed here.
	 */
	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
