/*
 * Shows the list of friend activity (trends) passed in by intent. Unread items are shown first,
 * and tapping the footer appends the read ones. When online, it also starts a RequestTask with
 * code 67. The header's right button clears the list, dispatches an ActionCallback and sets
 * AppConfig.trendsCleared. Between onResume and onStop the activity listens for chat events.
 * Command messages of type comment, praise or vip are turned into FriendActData and passed to an
 * EventRunnable on the UI thread.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.FriendActData;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.activity.BaseActivity;
import com.zenronix.star.adapter.TrendsAdapter;
import com.zenronix.star.chat.ChatEventHub;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.RequestTask;
import com.zenronix.star.util.ActionDispatcher;
import com.zenronix.star.util.AppConfig;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UserUtils;
import com.zenronix.star.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TrendsActivity extends BaseActivity implements View.OnClickListener,EMEventListener{
	
	private PullToRefreshView refreshView;
	private ListView listView;
	private View footerRow;
	View footerView;
	private TextView footerText;
	TrendsAdapter adapter;
    /**
     * unreadTrends and readTrends come straight from the intent and may be null. displayedTrends
     * is the list given to the adapter.
     */
    List<FriendActData> unreadTrends;
    List<FriendActData> readTrends;
    List<FriendActData> displayedTrends;
	
	private ApiCallback trendsCallback = new TrendsCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refresh_list3);
		Intent intent = getIntent();
		// These are unchecked casts of serializable extras; a missing extra leaves the field null.
		unreadTrends = (List<FriendActData>) intent.getSerializableExtra("unreadTrendsDataList");
		readTrends = (List<FriendActData>) intent.getSerializableExtra("readTrendsDataList");
        if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
	    	LimitParam limitParams = new LimitParam();
	        // Sent only when a network is available, using code 67 and an empty LimitParam. This
	        // task is started with execute rather than executeTask.
	        RequestTask task = new RequestTask(trendsCallback, 67, limitParams);
	        task.execute(new Void[0]);
        }
		findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText(this.getResources().getString(R.string.trends));
        final TextView rightTitle=(TextView) findViewById(R.id.main_right_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(getResources().getString(R.string.clear));
        rightTitle.setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		// Pulling is disabled in both directions, so the rows come only from the intent lists and
		// the footer.
		refreshView.setLoadMoreEnable(false);
		refreshView.setPullRefreshEnable(false);
		
		displayedTrends = new ArrayList<FriendActData>();
		if (unreadTrends!=null) {
		 displayedTrends.addAll(unreadTrends);
		}
		listView = (ListView) findViewById(R.id.mListView);
		adapter = new TrendsAdapter(this,displayedTrends,trendsCallback);
        footerView=View.inflate(this, R.layout.listview_footer_text, null);
        footerRow=footerView.findViewById(R.id.rl_footer);
        footerText=(TextView) footerRow.findViewById(R.id.tv_text);
        // The "no new trends" text is set only when both lists are present and empty. If either
        // list is null, the footer keeps its layout text.
        if (unreadTrends!=null &&unreadTrends.size()==0&&readTrends!=null&&readTrends.size()==0) {
			footerText.setText(StarApp.getInstance().getBaseContext().getResources().getString(R.string.no_new_trends));
		}
		footerRow.setOnClickListener(this);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// Opening this screen clears the new-trends mark.
		UserUtils.setHasNewTrends(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		ChatEventHub.getInstance().pushActivity(this);
		// Only two event types are registered, and onEvent acts only on new command messages.
		EMChatManager.getInstance().registerEventListener(this,new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewCMDMessage,EMNotifierEvent.Event.EventConversationListChanged});
		EMChat.getInstance().setAppInited();
	}
	@Override
	protected void onStop() {
		// This mirrors the registrations in onResume, so no chat events are delivered between
		// onStop and the next onResume.
		EMChatManager.getInstance().unregisterEventListener(this);
		ChatEventHub.getInstance().popActivity(this);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_footer:
			// The read items are appended once and the footer is then hidden. When readTrends is
			// null or empty, tapping the footer does nothing.
			if (readTrends!=null && readTrends.size()!=0) {
			  displayedTrends.addAll(readTrends);
			  adapter.notifyDataSetChanged();
			  footerView.setVisibility(View.GONE);
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.main_right_title:
		    // The visible list is emptied at once; the ActionCallback is run through
		    // ActionDispatcher and the global cleared flag is set.
		    displayedTrends.clear();
		    adapter.notifyDataSetChanged();
			ActionDispatcher.getInstance().execute(new ActionCallback(this));
			AppConfig.trendsCleared = true;
	        break;
	
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Lazily built table that maps each event enum ordinal to a fixed case number.
	 */
	private static int[] eventIndexMap;
	
	/**
	 * Each constant is mapped inside its own try block, so a constant missing from the linked
	 * library leaves its slot at 0 instead of failing. For example, EventNewCMDMessage maps to 2,
	 * while any unmapped event maps to 0 and matches no case.
	 */
	static private int[] buildEventIndexMap () {
		int indexMap[]=eventIndexMap;
		if (indexMap == null) {
			indexMap = new int[EMNotifierEvent.Event.values().length];
			try {
				indexMap[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
			} catch (NoSuchFieldError ex) {}
			try {
				indexMap[EMNotifierEvent.Event.EventNewCMDMessage.ordinal()] = 2;
			} catch (NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventReadAck.ordinal()] = 3;
			} catch (NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventDeliveryAck.ordinal()] = 4;
			}catch (NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 5;
			} catch (NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventConversationListChanged.ordinal()] = 6;
			} catch(NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventMessageChanged.ordinal()] = 7;
			} catch (NoSuchFieldError ex) {}

			try {
				indexMap[EMNotifierEvent.Event.EventLogout.ordinal()] = 8;
			} catch(NoSuchFieldError ex) {}
			eventIndexMap=indexMap;
		}
		return indexMap;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only case 2, a new command message, is handled; every other event is ignored.
		switch (buildEventIndexMap()[event.getEvent().ordinal()]) {
		case 2: 
			EMMessage message = (EMMessage)event.getData();
			FriendActData f=new FriendActData();
			try {
				// For comment and praise messages, the art, user, name, photo, time and cover
				// fields are copied, and content is added only for comments. A vip message sets
				// only the vip flag. Any other type, or an attribute lookup that throws, still
				// posts the object built so far.
				if (message.getStringAttribute("msgType").equals("comment")
						|| message.getStringAttribute("msgType").equals("praise")) {
					f.setArtId(message.getIntAttribute("artId"));
					f.setArtType(message.getIntAttribute("artType"));
					f.setMsgType(message.getStringAttribute("msgType"));
					if (message.getStringAttribute("msgType").equals("comment")) {
				    	f.setContent(message.getStringAttribute("content"));
					}
					f.setId(message.getIntAttribute("userId"));
					f.setName(message.getStringAttribute("name"));
					f.setPhoto(message.getStringAttribute("photo"));
					f.setTime(message.getMsgTime());
					f.setCover(message.getStringAttribute("cover"));

				} else if (message.getStringAttribute("msgType").equals("vip")) {
					f.setVip(true);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
	       // The result is handed to the main thread through runOnUiThread, whatever thread
	       // delivered the event.
	       runOnUiThread(new EventRunnable(this, f));
	       break;
		}
	}
}
