package com.nordazo.android.commons.core.ui.gesture;

/**
 * Receives the horizontal swipes that {@link GestureDetectorListener} detects.
 */
public interface OnFlingListener {

	void swypeRightToLeft();

	void swypeLeftToRight();
}
