/*
 * Abstract callback that receives the face entry for an item touch.
 */
package com.zenronix.star.widget;

import com.zenronix.star.adapter.ChatFaceAdapter;

public abstract class MyFaceTouchListen {
	public abstract void onItemTouch(ChatFaceAdapter.FaceNameAPostion entity);
}
