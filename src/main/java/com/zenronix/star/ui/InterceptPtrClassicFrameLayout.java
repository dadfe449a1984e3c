/*
 * Pull-to-refresh frame that lets mostly horizontal drags skip the refresh handling. It records
 * where each gesture goes down and, on each move, compares the horizontal and vertical distance
 * from that point. Mostly horizontal moves go through dispatchTouchEventSupper, and all other
 * events go through the parent's dispatchTouchEvent. setDisable(true) sends every event through
 * dispatchTouchEventSupper.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenronix.star.widget.ptr.PtrClassicFrameLayout;

/**
 * 横向滑动时不交给下拉刷新处理
 */
public class InterceptPtrClassicFrameLayout extends PtrClassicFrameLayout
{

	/**
	 * Down position, compared with every later move in the same gesture.
	 */
	private float downX;

	private float downY;

	private boolean isDisable =false;

	public InterceptPtrClassicFrameLayout(Context context)
	{
		super(context);
	}

	public InterceptPtrClassicFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InterceptPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(isDisable){
			return dispatchTouchEventSupper(event);
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float newX = event.getX();
				float newY = event.getY();
				float deltaX = newX - downX;
				float deltaY = newY - downY;
				// Example: a down at (0,0) and a move to (30,10) takes the bypass, because 30 >
				// 10. Equal distances go to refresh handling.
				if (Math.abs(deltaX) > Math.abs(deltaY))
				{
					return dispatchTouchEventSupper(event);
				}
				else
					return super.dispatchTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * @param isDisable true 表示不刷新 false 表示刷新
	 */
	public void setDisable(boolean isDisable){
		this.isDisable = isDisable;
	}
	
	/**
	 * @return true 表示不刷新 false 表示刷新
	 */
	public boolean getDisable(){
		return isDisable;
	}
	

}
