/*
 * Shows a feedback conversation as a chat-style list with a text input, a send button and
 * pull-to-refresh. onCreate builds a com.umeng.fb.f.m whose map holds the app's user id and hands
 * it to the feedback agent. It then takes the conversation from the agent and binds
 * FeedbackAdapter to the list. The adapter reads every row straight from conversation.a() on each
 * call, so the list mirrors that collection whenever it is notified. Sending, text watching,
 * refreshing and syncing are delegated to helper classes that receive this activity.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity implements OnClickListener {
	Button sendButton;
	EditText contentInput;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Shared by the adapter and loadReplies; it must be assigned before the adapter is attached,
	 * because every adapter method reads it.
	 */
	com.umeng.fb.f.a_2 conversation;
	FeedbackAdapter adapter;
	Handler handler = new FeedbackHandler(this);
	/**
	 * ListView requires getItemViewType to return values from 0 up to this count minus one, which
	 * the two constants below satisfy.
	 */
	private final int viewTypeCount = 2;
	private final int typeUserReply = 0; //用户反馈
	private final int typeDevReply = 1;  //开发者回复
	private String userId = null;
	private Context context;

	final class FeedbackAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			// The count comes straight from the conversation's collection, so the list changes
			// only after notifyDataSetChanged runs.
			return conversation.a().size();
		}

		@Override
		public final Object getItem(int position) {
			return conversation.a().get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final int getViewTypeCount() {
			return viewTypeCount;
		}
		//获取展示item是用户反馈还是开发者回复
		@Override
		public final int getItemViewType(int p) {
			com.umeng.fb.f.k reply = (com.umeng.fb.f.k) conversation.a().get(p);
			// Rows whose c equals "dev_reply" get type 1 and all others type 0, so a recycled
			// convertView passed to getView always comes from a row of the same type.
			return "dev_reply".equals(reply.c) ? typeDevReply : typeUserReply;
		}

		public final void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			final com.umeng.fb.f.k reply = (com.umeng.fb.f.k) conversation.a().get(position);
			View v = convertView;
			ReplyViewHolder holder;
			// A row is inflated only when there is nothing to recycle; the holder stored as the
			// tag spares later calls the findViewById lookups.
			if (v == null) {
				if ("dev_reply".equals(reply.c))
					v = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply,null);
				else
					v = LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply,null);

				holder = new ReplyViewHolder();
				//反馈列表数据
				holder.contentText = ((TextView) v.findViewById(R.id.fb_reply_content));
				holder.progressBar = ((ProgressBar) v.findViewById(R.id.fb_reply_progressBar));
				holder.failedIcon = ((ImageView) v.findViewById(R.id.fb_reply_state_failed));
				holder.dateText = ((TextView) v.findViewById(R.id.fb_reply_date));
				holder.portraitImage  = (ImageView) v.findViewById(R.id.user_portrait); // 用户头像
				v.setTag(holder);
			}else {
				holder = (ReplyViewHolder)v.getTag();
			}

			holder.contentText.setText(reply.a);
			// The progress and failed icons are only set on rows whose c is not "dev_reply". On
			// other rows they keep whatever visibility the view already had.
			if(!"dev_reply".equals(reply.c)){
				if ("not_sent".equals(reply.g))
					holder.failedIcon.setVisibility(View.VISIBLE);
				else
					holder.failedIcon.setVisibility(View.GONE);
				if ("sending".equals(reply.g))
					holder.progressBar.setVisibility(View.VISIBLE);
				else
					holder.progressBar.setVisibility(View.GONE);
			}
			//设置聊天时间
			if(position==0){
				// The first row always shows its time. Each later row shows it only when
				// DateUtils.isCloseEnough reports that its f value is not close to the previous
				// row's, so a run of close replies gets a single header.
				holder.dateText.setText(DateUtils.getTimestampString(new Date(reply.f)));
				holder.dateText.setVisibility(View.VISIBLE);
			}else{
				com.umeng.fb.f.k preReply = (com.umeng.fb.f.k) conversation.a().get(position - 1);
				if(DateUtils.isCloseEnough(reply.f, preReply.f)){
					// Both branches set visibility explicitly, because a recycled view may still
					// carry another row's state.
					holder.dateText.setVisibility(View.GONE);
				}else{
					holder.dateText.setText(DateUtils.getTimestampString(new Date(reply.f)));
					holder.dateText.setVisibility(View.VISIBLE);
				}
			}
			return v;
		}

		final class ReplyViewHolder {
			TextView contentText;
			TextView dateText;
			ImageView portraitImage;
			ProgressBar progressBar;
			ImageView failedIcon;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.feedback2);
		context = this;
		findViewById(R.id.main_right_title).setVisibility(View.GONE);
		((TextView)findViewById(R.id.main_title)).setText(getResources().getString(R.string.feedback_message));
		findViewById(R.id.btnBack).setOnClickListener(this);
		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		contentInput = (EditText) findViewById(R.id.fb_send_content);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		contentInput.setOnClickListener(this);
		contentInput.addTextChangedListener(new FeedbackTextWatcher(this));
		sendButton.setOnClickListener(new FeedbackSendClickListener(this));
		refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));

		// The agent is set up and the conversation taken before the adapter is created, and the
		// adapter is attached before loadReplies, which notifies it.
		feedbackAgent = new com.umeng.fb.a_2(this);
		com.umeng.fb.f.m info = new com.umeng.fb.f.m();

		info.c();
		// Concatenating with an empty string turns the id into text for the contact map's single
		// "用户id" entry.
		userId = StarApp.getInstance().getUserId()+"";
		Map<String, String> contact = new HashMap<String, String>();
		contact.put("用户id", userId);
		info.a(contact);
		feedbackAgent.a(info);
		conversation = feedbackAgent.a();
		adapter = new FeedbackAdapter();
		replyList.setAdapter(adapter);
		loadReplies();
	}


	final void loadReplies() {
		// Hands the sync listener to the conversation, then redraws from the current contents and
		// scrolls down.
		conversation.a(new FeedbackSyncListener(this));
		adapter.notifyDataSetChanged();
		scrollToLast();
	}

	final void scrollToLast() {
		// Selecting count - 1 shows the last row, so 5 rows select index 4; the count check avoids
		// passing -1 when the list is empty.
		int count = replyList.getCount();
		if (count > 0)
			replyList.setSelection(count - 1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Tapping the input field scrolls the list to its last row.
		case R.id.fb_send_content:
			scrollToLast();
			break;

		case R.id.btnBack:
			finish();
			break;
		}
	}

	private ListView replyList;
	private com.umeng.fb.a_2 feedbackAgent;
}
