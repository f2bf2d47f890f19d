/*
 * Turns horizontal fling gestures into OnFlingListener callbacks and ignores flings that drift too
 * far vertically.
 */
package com.nordazo.android.commons.core.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private OnFlingListener listener;
	
	public GestureDetectorListener(OnFlingListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: a fling from x=300 to x=200 with a vertical drift of 40 and velocityX -500
		// moves 100 left (more than 50) at speed 500 (more than 200), so swypeRightToLeft runs. A
		// vertical drift over 250 returns false.
		if (Math.abs(e1.getY()-e2.getY()) > SWIPE_MAX_OFF_PATH) {
			return false;
        } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE 
        		&&  Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	   listener.swypeRightToLeft();
        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE 
        		&&  Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	   listener.swypeLeftToRight();
        } 
		// True is returned for any fling within the vertical limit, even when neither direction
		// matches.
		return true;
	}
}
