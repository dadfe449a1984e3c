/*
 * Stand-in for the easemob chat SDK's EMChatManager: an in-memory chat. Login with any non-empty
 * user name and password succeeds at once and makes that user the current one. Each user's
 * conversations are kept in memory, keyed by the other user's name: sending a message adds it to
 * the sender's conversation with the receiver and, as an unread message, to the receiver's
 * conversation with the sender. Registered event listeners are told when a message arrives for
 * the current user. Unread counts and mark-read work from that state.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** Error code given to onError when the user name or password is empty. */
	private static final int ERROR_INVALID_ACCOUNT = -1;

	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
			new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners =
			new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_ACCOUNT, "user name or password is empty");
			return;
		}
		List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = userName;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/** Makes the current user's conversations available; they are all in memory already. */
	public synchronized void loadAllConversations() {
		if (currentUser != null) {
			conversationsOf(currentUser);
		}
	}

	/** The current user's conversations, keyed by the other user's name (empty when logged out). */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		if (currentUser == null) {
			return new Hashtable<String, EMConversation>();
		}
		return conversationsOf(currentUser);
	}

	/** The current user's conversation with the given user, started empty if there was none. */
	public synchronized EMConversation getConversation(String userName) {
		if (currentUser == null) {
			return new EMConversation(userName);
		}
		return conversationOf(currentUser, userName);
	}

	/**
	 * Sends a message from the current user to its receipt: it goes into the sender's conversation
	 * with the receiver and, unread, into the receiver's conversation with the sender.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String from = message.getFrom();
		String to = message.getTo();
		if (from == null || to == null) {
			callback.onError(ERROR_INVALID_ACCOUNT, from == null ? "not logged in" : "no receipt");
			return;
		}
		boolean forCurrentUser;
		synchronized (this) {
			if (!from.equals(to)) {
				conversationOf(from, to).addMessage(message, false);
			}
			conversationOf(to, from).addMessage(message, true);
			forCurrentUser = to.equals(currentUser);
		}
		callback.onSuccess();
		if (forCurrentUser) {
			notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** The SDK clears its notifications here; the in-memory chat posts none. */
	public void activityResumed() {
	}

	synchronized String currentUser() {
		return currentUser;
	}

	private void notifyListeners(EMNotifierEvent event) {
		List<EMEventListener> listeners = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(event.getEvent())) {
					listeners.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> conversations = conversationsByUser.get(user);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			conversationsByUser.put(user, conversations);
		}
		return conversations;
	}

	private EMConversation conversationOf(String user, String otherUser) {
		Hashtable<String, EMConversation> conversations = conversationsOf(user);
		EMConversation conversation = conversations.get(otherUser);
		if (conversation == null) {
			conversation = new EMConversation(otherUser);
			conversations.put(otherUser, conversation);
		}
		return conversation;
	}
}
