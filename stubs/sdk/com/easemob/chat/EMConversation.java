/*
 * Stand-in for the easemob chat SDK's EMConversation: the in-memory messages exchanged with one
 * other user, and how many of the received ones are still unread. The stand-in holds one-to-one
 * chats only.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** Marks every received message as read. */
	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	public boolean isGroup() {
		return false;
	}

	synchronized void addMessage(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadMsgCount++;
		}
	}
}
