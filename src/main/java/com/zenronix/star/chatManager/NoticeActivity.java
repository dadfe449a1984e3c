/*
 * initView fetches the conversation named by the "userId" extra, copies and reverses its messages,
 * clears the unread count, and returns a list with an empty view as the screen's content.
 * NoticeAdapter draws each message as a time line above its text; it builds a row the first time
 * and refills it when the row is reused.
 */
package com.zenronix.star.chatManager;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The system notices: the messages of the chat with the "userId" extra, newest first, each with
 * its time. Opening the screen marks them read.
 */
public class NoticeActivity extends TitleBaseActivity {

	@Override
	protected View initView() {
		setHeaderTitle("系统通知");
		Context context = this;
		EMConversation conversation = EMChatManager.getInstance().getConversation(
				getIntent().getStringExtra("userId"));
		// Copied before reversing so the conversation's own list keeps its order; reversing puts
		// the last stored message at the top.
		List<EMMessage> messages = new ArrayList<EMMessage>(conversation.getAllMessages());
		Collections.reverse(messages);
		// Counted as read as soon as the screen is built, before the user scrolls.
		conversation.resetUnreadMsgCount();

		FrameLayout root = new FrameLayout(context);
		ListView listView = new ListView(context);
		listView.setAdapter(new NoticeAdapter(context, messages));
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView emptyView = new TextView(context);
		emptyView.setText("暂无通知");
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The empty view shows only while the adapter has no messages.
		listView.setEmptyView(emptyView);
		return root;
	}

	private static class NoticeAdapter extends ArrayAdapter<EMMessage> {

		NoticeAdapter(Context context, List<EMMessage> messages) {
			super(context, 0, messages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			// A reused row is taken as it is. A new row gets child 0 for the time and child 1 for
			// the text, the order the lines below read them in.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				int padding = ViewUtil.dip2px(context, 15);
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				// Vertical padding is half the side padding, using integer division.
				row.setPadding(padding, padding / 2, padding, padding / 2);
				TextView time = new TextView(context);
				time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				time.setTextColor(Color.GRAY);
				row.addView(time);
				TextView text = new TextView(context);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				text.setTextColor(0xff333333);
				row.addView(text);
			}
			EMMessage message = getItem(position);
			((TextView) row.getChildAt(0)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			((TextView) row.getChildAt(1)).setText(message.getBody() != null ? message.getBody().getMessage() : "");
			return row;
		}
	}
}
