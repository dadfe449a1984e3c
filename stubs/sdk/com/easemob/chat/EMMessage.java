/*
 * Stand-in for the easemob chat SDK's EMMessage: one chat message held in memory, with its sender,
 * receiver, time, text body and key/value attributes (the app reads sender name/photo/vip and the
 * command fields from them). Messages are made with createSendMessage and sent through
 * EMChatManager.sendMessage.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Type {
		TXT
	}

	private final String from;
	private String to;
	private final long msgTime;
	private TextMessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(String from) {
		this.from = from;
		this.msgTime = System.currentTimeMillis();
	}

	/** A new outgoing one-to-one message from the user now logged in (TXT, the only type). */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(EMChatManager.getInstance().currentUser());
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, Boolean.valueOf(value));
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attribute(key);
		return String.valueOf(value);
	}

	public boolean getBooleanAttribute(String key) throws EaseMobException {
		Object value = attribute(key);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		return Boolean.parseBoolean(String.valueOf(value));
	}

	public int getIntAttribute(String key) throws EaseMobException {
		Object value = attribute(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			throw new EaseMobException("attribute " + key + " is not a number: " + value);
		}
	}

	public int getIntAttribute(String key, int defaultValue) {
		try {
			return getIntAttribute(key);
		} catch (EaseMobException e) {
			return defaultValue;
		}
	}

	private Object attribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return value;
	}
}
