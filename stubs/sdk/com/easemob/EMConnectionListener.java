/*
 * Stand-in for the easemob chat SDK's EMConnectionListener. The stand-in chat manager calls
 * onConnected when a login succeeds; it has no server link that could drop, so onDisconnected is
 * never called by it.
 */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
