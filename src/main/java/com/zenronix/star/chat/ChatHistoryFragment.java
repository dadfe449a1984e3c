package com.zenronix.star.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zenronix.star.chatManager.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat conversations of the logged-in user, one row each: the other user and the last message
 * (with the unread count). A tap opens the chat; clearAllChats removes them all.
 */
public class ChatHistoryFragment extends ListFragment {

	private static final String KEY_USER = "user";
	private static final String KEY_LAST = "last";

	private final List<EMConversation> mConversations = new ArrayList<EMConversation>();

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		EMConversation conversation = mConversations.get(position);
		conversation.resetUnreadMsgCount();
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", conversation.getUserName());
		startActivity(intent);
	}

	/**
	 * Deletes every conversation and empties the list.
	 */
	public void clearAllChats() {
		EMChatManager.getInstance().getAllConversations().clear();
		refresh();
	}

	private void refresh() {
		mConversations.clear();
		mConversations.addAll(EMChatManager.getInstance().getAllConversations().values());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (EMConversation conversation : mConversations) {
			Map<String, String> row = new HashMap<String, String>();
			row.put(KEY_USER, conversation.getUserName());
			row.put(KEY_LAST, lastMessageText(conversation));
			rows.add(row);
		}
		setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { KEY_USER, KEY_LAST }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private static String lastMessageText(EMConversation conversation) {
		List<EMMessage> messages = conversation.getAllMessages();
		String text = "";
		if (!messages.isEmpty()) {
			EMMessage last = messages.get(messages.size() - 1);
			if (last.getBody() != null) {
				text = last.getBody().getMessage();
			}
		}
		int unread = conversation.getUnreadMsgCount();
		return unread > 0 ? "(" + unread + ") " + text : text;
	}
}
