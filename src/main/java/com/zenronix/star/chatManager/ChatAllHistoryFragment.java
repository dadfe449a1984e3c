/*
 * Builds its list and empty view in code, and refresh() rebuilds mConversations from the chat
 * manager each time the fragment resumes. The list, the adapter and the tap handler all read the
 * same mConversations list, so an adapter position is an index into it. refresh() drops group
 * chats, empty conversations and the notice conversation, then sorts by each conversation's last
 * message time and notifies the adapter. When the host is UserMessageActivity, refresh() also
 * passes the notice conversation's unread count to that activity.
 */
package com.zenronix.star.chatManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.zenronix.star.m.homeMe.UserMessageActivity;
import com.zenronix.star.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The current user's one-to-one conversations, newest first: the other user's name, the last
 * message, its time and the unread count. A tap opens the chat. The system notice conversation
 * (NOTICE_USER_ID) has its own row in UserMessageActivity, so it is left out here and its unread
 * count goes to that row.
 */
public class ChatAllHistoryFragment extends Fragment {
	/**
	 * Compared with EMConversation.getUserName(); a conversation with this name is never listed,
	 * and only its unread count is read.
	 */
	static final String NOTICE_USER_ID = "200000";

	/**
	 * Filled only by refresh(), and every entry has at least one message, which lastMessage relies
	 * on.
	 */
	private final List<EMConversation> mConversations = new ArrayList<EMConversation>();
	/**
	 * Null until onCreateView runs, which is why refresh() checks it before notifying.
	 */
	private ConversationAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		FrameLayout root = new FrameLayout(context);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		mAdapter = new ConversationAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mConversations directly because the adapter reports that
				// list's size and items in the same order.
				EMConversation conversation = mConversations.get(position);
				// The unread count is cleared before the chat opens, so the badge is gone when
				// onResume refreshes the list on the way back.
				conversation.resetUnreadMsgCount();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", conversation.getUserName());
				// The nickname passed is the one the row shows, worked out by getNickName.
				intent.putExtra("userNickName", getNickName(conversation));
				startActivity(intent);
			}
		});
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mEmptyView = new TextView(context);
		mEmptyView.setText("暂无聊天记录");
		mEmptyView.setTextColor(Color.GRAY);
		mEmptyView.setGravity(Gravity.CENTER);
		root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both views fill the FrameLayout, and ListView shows mEmptyView only while the adapter
		// count is zero.
		listView.setEmptyView(mEmptyView);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Reloads the conversations from the chat manager. Safe to call before the view exists.
	 */
	public void refresh() {
		// Cleared first so conversations that are gone or now empty drop out instead of piling up
		// across resumes.
		mConversations.clear();
		int noticeUnread = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// The notice conversation is tested before the group and empty checks, so its unread
			// count is taken whatever it holds.
			if (NOTICE_USER_ID.equals(conversation.getUserName())) {
				noticeUnread = conversation.getUnreadMsgCount();
			} else if (!conversation.isGroup() && !conversation.getAllMessages().isEmpty()) {
				mConversations.add(conversation);
			}
		}
		Collections.sort(mConversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long timeA = lastMessage(a).getMsgTime();
				long timeB = lastMessage(b).getMsgTime();
				// Newest first: for times 200 and 100, compare(200, 100) gives -1, so the later
				// message sorts earlier. The longs are compared rather than subtracted, since
				// their difference could not be returned as an int.
				return timeA == timeB ? 0 : (timeA > timeB ? -1 : 1);
			}
		});
		// refresh() can run before onCreateView; the list is still rebuilt, and the adapter reads
		// it once it is created.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// With no notice conversation, noticeUnread stays 0, which clears that row's count. Other
		// hosts get nothing.
		if (getActivity() instanceof UserMessageActivity) {
			((UserMessageActivity) getActivity()).setSysNewsNo(noticeUnread);
		}
	}

	/**
	 * The last entry of getAllMessages is used as the latest message. An empty conversation would
	 * throw IndexOutOfBoundsException, so only conversations kept by refresh() are passed here.
	 */
	private static EMMessage lastMessage(EMConversation conversation) {
		List<EMMessage> messages = conversation.getAllMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * The name the other user sent with their latest message, or their user name when they have
	 * sent none.
	 */
	private static String getNickName(EMConversation conversation) {
		List<EMMessage> messages = conversation.getAllMessages();
		// Walks back from the newest message and looks only at messages from the other user, so
		// the current user's own messages never supply the name. A message whose attribute is
		// missing or empty is passed over, and the search goes on.
		for (int i = messages.size() - 1; i >= 0; i--) {
			EMMessage message = messages.get(i);
			if (conversation.getUserName().equals(message.getFrom())) {
				try {
					String name = message.getStringAttribute(MessageManager.KEY_USERNAME);
					if (!TextUtils.isEmpty(name)) {
						return name;
					}
				} catch (EaseMobException e) {
					// no name sent with this message
				}
			}
		}
		return conversation.getUserName();
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mConversations.size();
		}

		@Override
		public Object getItem(int position) {
			return mConversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowViews row;
			// Rows are built once and then reused; the RowViews holder kept in the tag saves
			// finding the child views again.
			if (convertView == null) {
				row = new RowViews(parent.getContext());
				convertView = row.root;
				convertView.setTag(row);
			} else {
				row = (RowViews) convertView.getTag();
			}
			EMConversation conversation = mConversations.get(position);
			EMMessage last = lastMessage(conversation);
			row.name.setText(getNickName(conversation));
			// A message with no body shows empty text.
			row.message.setText(last.getBody() != null ? last.getBody().getMessage() : "");
			row.time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				row.unread.setVisibility(View.VISIBLE);
				// The badge is capped, so 150 shows "99+" and 7 shows "7".
				row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			} else {
				// GONE rather than INVISIBLE, so the message text, with its weight, takes the
				// whole row width.
				row.unread.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * One row: name and time on the first line, last message and unread count on the second.
	 */
	private static class RowViews {
		final LinearLayout root;
		final TextView name;
		final TextView time;
		final TextView message;
		final TextView unread;

		RowViews(Context context) {
			int padding = ViewUtil.dip2px(context, 15);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(padding, ViewUtil.dip2px(context, 10), padding, ViewUtil.dip2px(context, 10));

			LinearLayout top = new LinearLayout(context);
			name = text(context, 16, 0xff333333);
			time = text(context, 12, Color.GRAY);
			// Width 0 with weight 1 gives the name whatever the time leaves, so a long single-line
			// name is cut instead of pushing the time off the row.
			top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			top.addView(time);
			root.addView(top);

			LinearLayout bottom = new LinearLayout(context);
			bottom.setGravity(Gravity.CENTER_VERTICAL);
			bottom.setPadding(0, ViewUtil.dip2px(context, 4), 0, 0);
			message = text(context, 14, Color.GRAY);
			unread = text(context, 11, Color.WHITE);
			unread.setBackgroundColor(0xffff3b30);
			unread.setGravity(Gravity.CENTER);
			unread.setMinWidth(ViewUtil.dip2px(context, 18));
			unread.setPadding(ViewUtil.dip2px(context, 4), 0, ViewUtil.dip2px(context, 4), 0);
			bottom.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			bottom.addView(unread);
			root.addView(bottom);
		}

		private static TextView text(Context context, int sp, int color) {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			textView.setTextColor(color);
			// Single line on every row text keeps long names and messages from making rows of
			// uneven height.
			textView.setSingleLine(true);
			return textView;
		}
	}
}
