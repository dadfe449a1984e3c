/*
 * Stand-in for the easemob chat SDK's EMChat. The app tells it once its UI is up (setAppInited);
 * the in-memory chat needs nothing else to start.
 */
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	/** Nothing waits for it: the in-memory chat is ready from the start. */
	public void setAppInited() {
	}
}
