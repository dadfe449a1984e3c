/*
 * Contract for fragments that handle back presses and enter, leave and return events.
 */
package com.zenronix.star.fragment;

public interface ICubeFragment 
{
	boolean processBackPressed();
	void onEnter(Object data);
	void onBack();
	void onLeave();
	void onBackWithData(Object data);

	

}
