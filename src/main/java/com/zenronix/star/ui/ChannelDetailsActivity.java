/*
 * Shows one channel, passed in the intent as channelData, with a subscribe toggle, a share action
 * and a ChannelDetailsFragment holding its content. The toggle sends a subscribe or unsubscribe
 * request through ApiRequestTask, whose answer reaches ChannelSubscribeCallback.
 * onSubscribeChanged keeps the channel's flag and the button label in step. On back, unless
 * currentMode equals defaultMode, the channel and its list position are returned to the caller.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.ChannelData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.ChannelDetailsFragment;
import com.zenronix.star.task.ApiRequestTask;
import com.zenronix.star.task.ProfileUpdateListener;
import com.zenronix.star.util.ShareHelper;
import com.zenronix.star.util.ToastUtil;

public class ChannelDetailsActivity extends BaseActivity implements View.OnClickListener,
    ChannelDetailsFragment.ChannelSubscribeListener{

	private LinearLayout backLayout;
	private LinearLayout chatLayout;
	private TextView titleText;
	TextView subscribeText;
	private ImageView shareIcon;
	private ChannelDetailsFragment contentFragment;
	ChannelData channel = null;
	
	/**
	 * currentMode starts at 3, which matches neither mode constant, and becomes subscribeMode when
	 * the channel arrives subscribed; the back handler compares it with defaultMode to decide
	 * whether to report a result.
	 */
	int subscribeMode = 1;
	int chatMode = 2;
	private int defaultMode = chatMode;
    int currentMode = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_personal);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		Intent intent = getIntent();
		// The intent must carry a ChannelData under channelData; without it channel is null and
		// the next line throws.
		channel = (ChannelData) intent.getSerializableExtra("channelData");
		if (channel.isSubscribe()) {
			currentMode = subscribeMode;
		}
		backLayout = (LinearLayout) findViewById(R.id.btnBack);
		subscribeText = (TextView) findViewById(R.id.main_right_title);
		subscribeText.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.action_bar_title);
		
		chatLayout = (LinearLayout) findViewById(R.id.ll_attention_chat);
		chatLayout.setVisibility(View.GONE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    shareIcon = (ImageView) findViewById(R.id.actionshart);
		shareIcon.setVisibility(View.VISIBLE);
		titleText.setText(channel.getName());
		
		// The label names the action the next tap performs: add when not subscribed, cancel when
		// subscribed.
		if (!channel.isSubscribe()) {
			subscribeText.setText(getResources().getString(R.string.add_subscription));
		} else {
			subscribeText.setText(getResources().getString(R.string.cancel_subscription));
		}

		backLayout.setOnClickListener(this);
		subscribeText.setOnClickListener(this);
		shareIcon.setOnClickListener(this);

		contentFragment = new ChannelDetailsFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Using replace leaves a single content fragment in layout_content, even if one was
		// already there.
		fragmentTransaction.replace(R.id.layout_content, contentFragment);
		fragmentTransaction.commit();
		
		StarApp.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		int color = getResources().getColor(R.color.color_ff6600);
		findViewById(R.id.relativeLayoutHeader).setBackgroundColor(color);
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			// Example: a channel opened subscribed has currentMode 1, which differs from
			// defaultMode 2, so the channel goes back marked subscribed with RESULT_FIRST_USER and
			// pos, or -1 when the caller gave none; with currentMode 3 it goes back marked
			// unsubscribed.
			if(currentMode != defaultMode){
				//关注成功或取消关注成功后，finish之前返回当前ChannelData
				Intent data = new Intent();
				channel.setSubscribe(currentMode == subscribeMode ? true : false);
				data.putExtra("channelData", channel);
				data.putExtra("pos",getIntent().getIntExtra("pos", -1));
				setResult(Activity.RESULT_FIRST_USER, data);
			}
			finish();
			break;
		case R.id.main_right_title:
			StarApp app = StarApp.getInstance();
			boolean nonEan = app.isLoggedIn();
			// Request code 57 subscribes and 58 unsubscribes, chosen by the channel's current
			// flag, and both reply to subscribeCallback. A user who is not logged in is sent to
			// the login screen and nothing is requested.
			if(nonEan){
			    if(!channel.isSubscribe()){
				    SubscribeParam param = new SubscribeParam();
				    param.setId(channel.getId());
				    new ApiRequestTask(subscribeCallback, 57, param).executeTask();
			    }else{
				    SubscribeParam param = new SubscribeParam();
				    param.setId(channel.getId());
				    new ApiRequestTask(subscribeCallback, 58, param).executeTask();
			    }
			}else{
				startActivity(new Intent(this, LoginAcitvity.class));
			}
			break;
		case R.id.actionshart:
			ChannelArtData artNode = contentFragment.getCurrentArt();
			// Sharing needs the article the fragment is currently showing; with none nothing
			// happens, and an empty share URL only shows a toast.
			if(artNode != null){
				String url = artNode.getShareUrl();
				if(TextUtils.isEmpty(url)){
					ToastUtil.show(StarApp.getInstance(), "暂时无法分享");
				}else{
					ShareHelper shareHelper = ShareHelper.getInstance(this);
					shareHelper.setShareContent(url, artNode.getNotes(), 3, channel.getName());
					shareHelper.show(contentFragment.getShareView());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
    public final void onSubscribeChanged(boolean subscribe) {
        if(subscribe){
        	channel.setSubscribe(true);
      	    subscribeText.setText(getResources().getString(R.string.cancel_subscription));
        }else{
        	channel.setSubscribe(false);
      	    subscribeText.setText(getResources().getString(R.string.add_subscription));
        }
    }
	
	/**
	 * Built when the activity is constructed, so it exists before onCreate and any click can start
	 * a request.
	 */
	public ProfileUpdateListener  subscribeCallback  = new ChannelSubscribeCallback(this); //关注

}
