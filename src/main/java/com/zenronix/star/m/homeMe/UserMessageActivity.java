package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.FriendActData;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.chatManager.ChatAllHistoryFragment;
import com.zenronix.star.chatManager.GetUserSimpleUtli;
import com.zenronix.star.chatManager.MessageManager;
import com.zenronix.star.chatManager.NoticeActivity;
import com.zenronix.star.chatManager.StarHXSDKHelper;
import com.zenronix.star.dao.TrendsDao;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ThreadManager;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心
 */
@SuppressLint("InflateParams")
public class UserMessageActivity extends BaseActivity implements EMEventListener{

	@BindView(R.id.updateSysNum) TextView tv_SysUnreadNum;
	@BindView(R.id.updateWorksNum) TextView tv_friendUnreadNum;
    @BindView(R.id.main_title)TextView tv_title;

	public boolean isConflict = false;
	private ChatAllHistoryFragment chatHistoryFragment;
	private List<FriendActData> unreadTrendsDataList;
	private List<FriendActData> readTrendsDataList;
	private GetUserSimpleUtli mUserSimpleUtli;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView=LayoutInflater.from(this).inflate(R.layout.activity_user_message, null);
		this.setContentView(rootView);
		ButterKnife.bind(this, rootView);
		tv_title.setText("消息");
		mContext = this;
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		chatHistoryFragment = new ChatAllHistoryFragment();
		transaction.add(R.id.myFrameLayout, chatHistoryFragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUnreadNum(tv_friendUnreadNum, PreferenceCacheHelper.getThreadsUnreadNum());
		getTrendsDataForTrendsUI();

		EMChatManager.getInstance().activityResumed();
		HXSDKHelper.getInstance().getNotifier().reset();
		StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventNewCMDMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		EMChat.getInstance().setAppInited();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		
		StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
	}

	public boolean getCurrentAccountRemoved(){
		return false;
	}

    @OnClick({R.id.homeAsUpIndicator,R.id.sysNews,R.id.myWorksNews})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.sysNews:
            Intent intent = new Intent(this, NoticeActivity.class);
            intent.putExtra("userId", "200000");
            intent.putExtra("chatType", 1);
            startActivity(intent);
            break;
        case R.id.myWorksNews:
            Intent trendsIntent = new Intent(mContext, UserTrendsActivity.class);
            if (unreadTrendsDataList != null) {
                trendsIntent.putExtra("unreadTrendsDataList", (Serializable) unreadTrendsDataList);
            }
            if (readTrendsDataList != null) {
                trendsIntent.putExtra("readTrendsDataList", (Serializable) readTrendsDataList);
            }
            startActivityForResult(trendsIntent, 3);
            
            updateTreandsRecordState();
            if (tv_friendUnreadNum != null) {
                tv_friendUnreadNum.setVisibility(View.GONE);
                PreferenceCacheHelper.setTrendsUnreadNum(0);
            }
            break;
        case R.id.homeAsUpIndicator:
            finish();
            break;
        default:
            break;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			if (tv_friendUnreadNum != null) {
				if (!PreferenceCacheHelper.getIsHasUnreadTrends()) {
					tv_friendUnreadNum.setVisibility(View.GONE);
				}
			}
			
			if (Constants.isClearTrendsRecord) {
				unreadTrendsDataList.clear();
				readTrendsDataList.clear();
				Constants.isClearTrendsRecord = false;
			}
		}
	}

	private void getTrendsDataForTrendsUI() {
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				unreadTrendsDataList = TrendsDao.queryUnreadTrends();
			}
		});
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				readTrendsDataList = TrendsDao.queryReadTrends();
			}
		});
	}

	/**更改动态表中数据的阅读状态*/
	private void updateTreandsRecordState() {
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				TrendsDao.update();
			}
		});
	}

	/**未读消息*/
	public void setSysNewsNo(int sysNewsNo) {
		showUnreadNum(tv_SysUnreadNum, sysNewsNo);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {

		switch (event.getEvent()) {
		case EventNewMessage:

			final EMMessage message = (EMMessage) event.getData();
			if (MessageManager.checkMessageType(message)) {
				final String username = (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) ? message
						.getTo() : message.getFrom();

				if (!MessageManager.checkMessageUserInfo(message)) {
					if (mUserSimpleUtli == null) {
						mUserSimpleUtli = GetUserSimpleUtli.getIstance();
						mUserSimpleUtli.setServerDataBackListener(new GetUserSimpleUtli.ServerDataBackListener() {
							
							@Override
							public void onServerDataBack() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (chatHistoryFragment != null) {
											chatHistoryFragment.refresh();
										}
									}
								});
							}
						});
					}
					mUserSimpleUtli.checkUser(username);
				}
				// 提示新消息
				HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (chatHistoryFragment != null) {
							chatHistoryFragment.refresh();
						}
					}
				});
			}

			break;
		case EventOfflineMessage:
			final EMMessage offMessage = (EMMessage) event.getData();
			if (MessageManager.checkMessageType(offMessage)) {
				final String offUsername = (offMessage.getChatType() == EMMessage.ChatType.GroupChat || offMessage.getChatType() == EMMessage.ChatType.ChatRoom) ? offMessage
						.getTo() : offMessage.getFrom();
				if (!MessageManager.checkMessageUserInfo(offMessage)) {
					if (mUserSimpleUtli == null) {
						mUserSimpleUtli = GetUserSimpleUtli.getIstance();
						mUserSimpleUtli.setServerDataBackListener(new GetUserSimpleUtli.ServerDataBackListener() {
							
							@Override
							public void onServerDataBack() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (chatHistoryFragment != null) {
											chatHistoryFragment.refresh();
										}
									}
								});
							}
						});
					}
					mUserSimpleUtli.checkUser(offUsername);
				}
				// 提示新消息
				HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(offMessage);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (chatHistoryFragment != null) {
							chatHistoryFragment.refresh();
						}
					}
				});
			}

			break;

		case EventNewCMDMessage:
			final EMMessage cmdMessage = (EMMessage) event.getData();
			final FriendActData friendActData = MessageManager.parseCMDMessage(cmdMessage);
			if (!"vip".equals(friendActData.getMsgType())) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int num = PreferenceCacheHelper.getThreadsUnreadNum();
						Constants.threadsUnreadNum = ++num;
						PreferenceCacheHelper.setTrendsUnreadNum(num);
						PreferenceCacheHelper.setNewestTrendsPortraint(friendActData.getPhoto());
						PreferenceCacheHelper.setIsHasUnreadTrends(true);
						ThreadManager.getShortPool().execute(new Runnable() {

							@Override
							public void run() {
								TrendsDao.add(friendActData);
							}
						});
						showUnreadNum(tv_friendUnreadNum, PreferenceCacheHelper.getThreadsUnreadNum());
						if (unreadTrendsDataList != null) {
							unreadTrendsDataList.add(friendActData);
						}
					}
				});
			}
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(cmdMessage);
			break;

		default:
			break;
		}

	}
	
	private void showUnreadNum(TextView textView, int num) {
		if (textView != null) {
			if (num <= 0) {
				if (textView.getVisibility() != View.GONE) {
					textView.setVisibility(View.GONE);
				}
			} else {
				if (num <= 99) {
					if (textView.getVisibility() != View.VISIBLE) {
						textView.setVisibility(View.VISIBLE);
					}
					textView.setText(String.valueOf(num));
				} else {
					if (textView.getVisibility() != View.VISIBLE) {
						textView.setVisibility(View.VISIBLE);
					}
					textView.setText(R.string.more_num_messges);
				}
			}
		}
	}
}
