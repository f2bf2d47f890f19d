package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that keeps its vertical scrolling ancestors from taking over a horizontal
 * drag.
 */
public class InterceptingHorizontalScrollView extends HorizontalScrollView {
	
	private float downX, downY;

	public InterceptingHorizontalScrollView(Context context) {
		super(context);
	}

	public InterceptingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptingHorizontalScrollView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Horizontal ScrollView contained within a Vertical ScrollView
	 * has a problem - no matter how much you move your finger the drag event
	 * is intercepted by the parent - for this to work we need to disallow
	 * the parent from "stealing" or "intercepting" the event
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if (getParent() != null) {            
	        switch( event.getAction() )  {            
	            case MotionEvent.ACTION_DOWN: {
	                downX = event.getX();
	                downY = event.getY();
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {                
	                // Once a drag moves more across than down, ancestors stop intercepting for the
	                // rest of that gesture. A mostly vertical drag is left to the vertical parent.
	                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY))
	                    getParent().requestDisallowInterceptTouchEvent( true );            
	                break;            
	            }            
	            case MotionEvent.ACTION_CANCEL:            
	            case MotionEvent.ACTION_UP: {                
	                // Clears the request when the gesture ends. Without this, the vertical parent
	                // would stay unable to scroll on later gestures.
	                getParent().requestDisallowInterceptTouchEvent( false );            
	                break;            
	            }
	        }
		}
		// Returns the normal decision, so this view still starts its own horizontal scroll.
		return super.onInterceptTouchEvent(event);
	}
}
