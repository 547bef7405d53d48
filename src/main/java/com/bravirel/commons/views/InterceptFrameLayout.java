/*
 * While dragView is visible, the layout intercepts every touch so its children get none, and sends
 * the gesture to dragView; while dragView is not visible it acts as a plain FrameLayout.
 * setDragView must be called before any touch arrives, because both handlers read dragView.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravirel.commons.util.Logger;

public class InterceptFrameLayout extends FrameLayout{
	private Logger logger=Logger.getInstance(this.getClass());
	private View dragView;

	public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public InterceptFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InterceptFrameLayout(Context context) {
		super(context);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		boolean ret=false;
		if(dragView.getVisibility()==View.VISIBLE){
			switch (event.getAction()){
			// An intercepted up, cancel or outside event is passed to dragView directly so that
			// the gesture still finishes there.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				dragView.dispatchTouchEvent(event);
				break;
			}
			return true;
		}
		else{
			ret=super.onInterceptTouchEvent(event);
		}

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean touch=false;
		if(dragView.getVisibility()==View.VISIBLE){
			// dragView's return value decides whether this layout keeps getting the rest of the
			// gesture.
			touch=dragView.dispatchTouchEvent(event);
		}
		else{
			touch=super.onTouchEvent(event);
		}
		return touch;

	}

	public void setDragView(View dragView){
		this.dragView=dragView;
	}

}
