/*
 * Stand-in for the easemob chat SDK's EMEventListener: told by EMChatManager about the events it
 * was registered for.
 */
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
