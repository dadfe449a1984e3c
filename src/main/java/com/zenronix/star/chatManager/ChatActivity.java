/*
 * The one-to-one chat screen: initView builds the message list, input and send button, and
 * onResume registers the screen with ChatEventHub and the chat manager, then loads the
 * conversation. onPause undoes both registrations. Incoming messages from the other user and
 * successful sends both call refresh, which swaps in the conversation's messages, clears its
 * unread count and scrolls to the end. refresh needs mConversation, which only onResume sets, so
 * it must not run before the first onResume.
 */
package com.zenronix.star.chatManager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.chat.ChatEventHub;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one chat with the user whose id is passed as the "userId" extra (a String), titled
 * with "userNickName". Shows the messages of the conversation and sends text messages; messages
 * that arrive while the screen is showing are added at once.
 */
public class ChatActivity extends TitleBaseActivity implements EMEventListener {

	/**
	 * The other user's id: the conversation key, and the test that tells their messages from the
	 * user's own.
	 */
	private String mToUserId;
	private EMConversation mConversation;
	/**
	 * Starts empty, so the adapter reports zero rows until the first refresh.
	 */
	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;
	private ListView mListView;
	private EditText mInput;

	@Override
	protected View initView() {
		mToUserId = getIntent().getStringExtra("userId");
		String nickName = getIntent().getStringExtra("userNickName");
		// Falls back to the id when the nickname is null or empty.
		setHeaderTitle(TextUtils.isEmpty(nickName) ? mToUserId : nickName);

		View view = View.inflate(this, R.layout.activity_chat, null);
		mListView = (ListView) view.findViewById(R.id.chat_message_list);
		mInput = (EditText) view.findViewById(R.id.chat_input);
		Button send = (Button) view.findViewById(R.id.chat_send);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(mInput.getText().toString().trim());
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatEventHub.getInstance().pushActivity(this);
		// Only new-message events are delivered, and only between onResume and the matching
		// unregister in onPause.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		// Loaded here, not in initView: onResume always follows, and the conversation may have
		// been started (after a chat login) since the screen was last shown.
		mConversation = EMChatManager.getInstance().getConversation(mToUserId);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		ChatEventHub.getInstance().popActivity(this);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		Object data = event.getData();
		// Only messages from this chat's other user trigger a reload; the list work is posted to
		// the UI thread because the event is handled outside the view code.
		if (data instanceof EMMessage && TextUtils.equals(((EMMessage) data).getFrom(), mToUserId)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	/**
	 * Sends the text to the other user, with the sender's name, photo and vip flag as attributes.
	 */
	private void sendText(String text) {
		// Text that is empty after trimming, or a missing user id, sends nothing.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mToUserId)) {
			return;
		}
		UserData me = PreferenceCacheHelper.getUser(this);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(mToUserId);
		// These MessageManager keys carry the sender's name, photo and vip flag with the message
		// itself.
		message.setAttribute(MessageManager.KEY_USERNAME, me.getName());
		message.setAttribute(MessageManager.KEY_USERPHOTO, me.getPhoto());
		message.setAttribute(MessageManager.KEY_USERISVIP, me.isVip());
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The input is cleared only on success, so the text stays in the box after
						// a failed send.
						mInput.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("发送失败：" + message);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Reloads the messages and marks them read.
	 */
	private void refresh() {
		// The field is replaced, not filled, and the adapter reads it on every call, so
		// notifyDataSetChanged sees the new list.
		mMessages = mConversation.getAllMessages();
		mConversation.resetUnreadMsgCount();
		mAdapter.notifyDataSetChanged();
		if (!mMessages.isEmpty()) {
			// Scrolls to the newest message, e.g. with 5 messages the selection is 4.
			mListView.setSelection(mMessages.size() - 1);
		}
	}

	/**
	 * Converts dp to pixels with the screen density, e.g. at density 2 dp(10) gives 20.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * One bubble per message: the user's own on the right, the other user's on the left.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a FrameLayout whose single child is the bubble, so a reused row gets its
			// bubble back with getChildAt(0).
			FrameLayout row = (FrameLayout) convertView;
			TextView bubble;
			if (row == null) {
				row = new FrameLayout(ChatActivity.this);
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				bubble = new TextView(ChatActivity.this);
				bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
				// A bubble is at most two thirds of the screen width, e.g. 720 pixels on a
				// 1080-pixel-wide screen.
				bubble.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 2 / 3);
				row.addView(bubble);
			} else {
				bubble = (TextView) row.getChildAt(0);
			}
			EMMessage message = mMessages.get(position);
			// Any message not from the other user counts as the user's own; it goes on the right
			// in green, while the other user's go on the left in white.
			boolean mine = !TextUtils.equals(message.getFrom(), mToUserId);
			bubble.setText(message.getBody() != null ? message.getBody().getMessage() : "");
			// A new background is made on every bind because a reused row may change sides.
			GradientDrawable background = new GradientDrawable();
			background.setCornerRadius(dp(6));
			background.setColor(mine ? 0xFF9FE658 : Color.WHITE);
			bubble.setBackgroundDrawable(background);
			bubble.setTextColor(Color.BLACK);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					mine ? Gravity.RIGHT : Gravity.LEFT);
			bubble.setLayoutParams(params);
			return row;
		}
	}
}
