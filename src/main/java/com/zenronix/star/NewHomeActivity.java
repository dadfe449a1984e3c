/*
 * Runs the main tabbed home screen: four fragments share one container, bottom buttons switch them
 * by showing one and hiding the rest, and the selected tab index survives recreation through the
 * saved state. At startup, when the network is up, it starts async tasks for the version check,
 * the storage config and the dictionary version; every result returns to dataResult, which
 * branches on the op code. While resumed it receives chat message events and refreshes the unread
 * badge on the "me" tab. A connection listener and the launching intents can force logout dialogs,
 * and a broadcast receiver handles location results and finished APK downloads.
 */
package com.zenronix.star;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.DictVersionData;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ProvCityData;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.VersionUpData;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.umeng.analytics.MobclickAgent;
import com.zenronix.star.baseActivity.HomeBaseActivity;
import com.zenronix.star.chatManager.GetUserSimpleUtli;
import com.zenronix.star.chatManager.MessageManager;
import com.zenronix.star.chatManager.StarHXSDKHelper;
import com.zenronix.star.dao.TrendsDao;
import com.zenronix.star.m.activities.HomeTabDiscoverFragment;
import com.zenronix.star.m.dateArtist.HomeFirstPageFragment;
import com.zenronix.star.m.homeMe.HomeMeFragment;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.m.workshow.CommunitiesFragment;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SettingActionTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.DownloadManagerPro;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ScreenUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.SystemStatusManager;
import com.zenronix.star.util.ThreadManager;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.view.diaglog.UpdateDialog;

import java.util.List;

public class NewHomeActivity extends HomeBaseActivity implements  EMEventListener {
	public static final String ACTION_LOCATE_RESULT = "Action_Locate_Result";

	protected String TAG = "NewHomeActivity";

	protected NotificationManager notificationManager;

	private boolean isGetOSS = false;

	private Context mContext;
	
	private UserActionTask actionTask;

	// button
	private Button btn_discover, btn_tribe, btn_recommend, btn_me;

	private Button[] mTabs;

	private Fragment[] fragments;

	private int index;

	private int currentTabIndex = 0;
  private   GetUserSimpleUtli mUserSimpleUtli;
  private DataUpdateBroadcast mDataUpdateBroadcast;
  private ProvCityData mCurrentCity;
  private boolean mIsFeedbackRequestOk=true;

  Handler handler=new Handler();
  
  /**
   * Reposts itself every 1000*60*30 = 1,800,000 ms (30 minutes), so the isvalidate flag is set
   * again each half hour until onDestroy removes the callback.
   */
  private Runnable runable=new Runnable() {
    
    @Override
    public void run() {
      MyDataModule.getInstance().isvalidate=true;
      handler.postDelayed(runable, 1000*60*30);

    }
  };
  
  private HomeFirstPageFragment mHomeFragment;
  private CommunitiesFragment mCommunitiesFragment;
  private HomeTabDiscoverFragment mHomeTabDiscoverFragment;
  private HomeMeFragment mHomePersonCenterFragment;
  /**
   * Shared callback for every async task started here. The op code passed to the task's
   * constructor picks the branch: 25 storage config, 89 dictionary versions, 90 art labels, 175
   * version check. An error, a null result or a non-Pair result shows a generic network toast
   * whatever the op is.
   */
  public DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception error) throws Exception {
			// Clears the in-flight flag for op 25 before anything else, so a failed config request
			// does not stop doGetOSS from trying again later.
			if (op == 25) isGetOSS = false;
			if (error == null && result != null && result instanceof Pair) {
				switch (op) {
					case 25: // get OSS config
						Pair<Base, OssData> pResult = (Pair<Base, OssData>) result;
						// The config is cached only when the server's error code is exactly 0. A
						// null code or a null Base leaves the cache unchanged.
						if (pResult.first != null && pResult.first.getErrCode() != null && pResult.first.getErrCode() == 0) {
							isGetOSS = false;
							if (pResult.second != null) {
								OssData sResult = pResult.second;
								PreferenceCacheHelper.setUserOSS(NewHomeActivity.this, sResult);
							}
						}
						break;
						
					case 89://get ArtistCategory version
					  Pair<Base, List<DictVersionData>>  dPair =  (Pair<Base, List<DictVersionData>>)result;
					  Base base = dPair.first;
					  switch (base.getErrCode()) {
              case 0:
                List<DictVersionData> datas = dPair.second;
                DictVersionData dictVersionData = null;
                // Only entries whose dictId is 1 count. Example: the cached version is 3 and the
                // server reports 5, so 5 is stored and getArtLabels requests the labels (op 90).
                // If the server reports 3 again, nothing is fetched.
                for (DictVersionData data : datas) {
                  if(data.getdictId().intValue() == 1){
                    dictVersionData = data;
                    int dictId = PreferenceCacheHelper.getdictId(NewHomeActivity.this);
                    if( dictId < dictVersionData.getVersion() ){
                      PreferenceCacheHelper.setdictId(NewHomeActivity.this, dictVersionData.getVersion());
                      getArtLabels();
                    }
                  }
                }
                break;
              // An error code of -1000 shows the server's own description as a toast. Any other
              // non-zero code is ignored without a message.
              case -1000:
                ToastUtils.showToastShort(mContext, base.getDesc());
                break;
              default:
                break;
              }
					  break;
					  
					case 90: //get ArtLabels
					  Pair<Base, List<ArtLabelData>> aPair =  (Pair<Base, List<ArtLabelData>>)result;
					  Base abase = aPair.first;
					  switch (abase.getErrCode()) {
		          case 0:
		            List<ArtLabelData> labels = aPair.second;
		            // The label list replaces the cached array only on error code 0.
		            PreferenceCacheHelper.saveArtLabelDataArray(labels, NewHomeActivity.this);
		            break;
		          case -1000:
		            ToastUtils.showToastShort(mContext, abase.getDesc());
		            break;
		          default:
		            break;
		            }
		          break;
		          
					case 175: // check version from server
						Pair<Base, VersionUpData> vPair = (Pair<Base, VersionUpData>) result;
						Base vBase = vPair.first;
						switch (vBase.getErrCode()) {
							case 0:
							  VersionUpData versionUpData = vPair.second;
							  // The update dialog appears only when the server sends version data
							  // and its flag is not -1.
							  if(versionUpData != null && versionUpData.getFlag() != -1)
	                new UpdateDialog(mContext, versionUpData).show();
								break;
							case -1000:
							  ToastUtils.showToastShort(mContext, vBase.getDesc());
							  break;
							default:
								break;
						}
						break;
						
					default:
						break;
				}

			} else {
				ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
			}

		}

	
		
	};


	private boolean isConflictDialogShow;
	private MyConnectionListener mConnectionListener;
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;
	/**
	 * 检测是否有网络
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The refresh timer is posted before the saved-state checks below, so it is scheduled even
		// when the activity finishes at once; onDestroy removes it.
		super.onCreate(savedInstanceState);
    handler.postDelayed(runable, 1000*60*30);
		mContext = this;

		// If the restored state carries either logout flag, the activity finishes without building
		// any UI.
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			finish();
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			finish();
		} else {
			// The receiver is registered before the views exist. Its handler checks the fragment
			// fields for null, so an early broadcast is harmless.
			registerDataBroadcast();
			setContentView(R.layout.activity_home);
			// The order matters here. initFragment restores currentTabIndex, initButtomBar looks
			// up the buttons, and setupView then puts those buttons into mTabs and selects
			// currentTabIndex; if the order changes, setupView stores null buttons.
			initFragment(savedInstanceState);
			initButtomBar();
			setupView();
			// Intent flags set by whatever launched the screen decide whether a logout dialog
			// opens at startup. The show flags stop a second dialog of the same kind.
			if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
				showConflictDialog();
			} else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
				showAccountRemovedDialog();
			}

			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			mConnectionListener = new MyConnectionListener();
			// The connection listener stays registered for the activity's whole life and is
			// removed in onDestroy, unlike the event listener, which follows onResume and onPause.
			EMChatManager.getInstance().addConnectionListener(mConnectionListener);

			// The helper checks the network and, judging by its name, tells the user when it is
			// down. All three startup requests are skipped when there is no network.
			if(NetworkUtils.isNetWorkAvaliableWithMsg(this)){//检测网络正常可用
				checkVersionFromServer();
				doGetOSS();
        getDictVersions();
			}
		}

	}
  /**
   * 通过网络检查更新
   */
	private void checkVersionFromServer() {
		// Op 175 sends the response to the version-check branch of dataResult.
		SettingActionTask settingActionTask = new SettingActionTask(dataResult, 175, null);
		settingActionTask.execute();
	}
  /**
   * 初始化Fragment
   * @param savedInstanceState
   */
  private void initFragment(Bundle savedInstanceState) {
    // On recreation only the tab index is read back; the fragment manager has kept the fragments
    // themselves.
    if (savedInstanceState != null) {
			//判断activity因为内存不足被系统销毁以后的重建，不需要重新创建fragment
			currentTabIndex = savedInstanceState.getInt("currentTabIndex");
		}
		fragments = new Fragment[4];
		// Restored fragments are matched to slots by their tag, which must parse as the integers 0
		// to 3. A tag that is missing or not a number is logged and skipped.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		if (fragmentList != null && !fragmentList.isEmpty()) {
			for (int i = 0; i < fragmentList.size(); i++) {
				Fragment fragment = fragmentList.get(i);
				if(fragment == null)
					continue;
				String tag = fragment.getTag();
				try {
					int index = Integer.parseInt(tag);
					fragments[index] = fragment;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			mCommunitiesFragment = (CommunitiesFragment) fragments[0];
			mHomeFragment = (HomeFirstPageFragment) fragments[1];
			mHomeTabDiscoverFragment = (HomeTabDiscoverFragment) fragments[2];
			mHomePersonCenterFragment = (HomeMeFragment) fragments[3];
			
			// Every restored fragment is hidden first, so only the saved tab is visible after the
			// commit.
			FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				trasaction.hide(fragment);
			}
			trasaction.show(fragments[currentTabIndex]).commit();
			
		} else {
			// First launch: the fragments are created and added with tags "0" to "3" that match
			// their array slots, which is what lets the restore branch above find them again.
			mHomeFragment = new HomeFirstPageFragment();
			mCommunitiesFragment  =  new CommunitiesFragment();
			mHomeTabDiscoverFragment = new HomeTabDiscoverFragment();
			mHomePersonCenterFragment = new HomeMeFragment();

			fragments[0] =mCommunitiesFragment;// 作品秀 //0
			fragments[1] = mHomeFragment;//1 作品约
			fragments[2] = mHomeTabDiscoverFragment; // 2
			fragments[3] = mHomePersonCenterFragment; //3 个人中心
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, mHomeFragment,"1")
					.add(R.id.fragment_container, mCommunitiesFragment,"0")
					.add(R.id.fragment_container, mHomeTabDiscoverFragment,"2")
					.add(R.id.fragment_container, mHomePersonCenterFragment,"3")
					.hide(mHomePersonCenterFragment)
					.hide(mHomeTabDiscoverFragment)
					.hide(mCommunitiesFragment)
					.hide(mHomeFragment);
			transaction.show(fragments[currentTabIndex]).commit();
		}
  }
  /**
   * 初始化视图，设置tabs
   */
	private void setupView() {
		// mTabs uses the same index order as fragments: 0 works, 1 dates, 2 discover, 3 me.
		// onTabClicked relies on the same index meaning for both arrays.
		mTabs = new Button[4];
		mTabs[0] = btn_tribe;
		mTabs[1] = btn_recommend;
		mTabs[2] = btn_discover;
		mTabs[3] = btn_me;
		// 把当前tab设为选中状态
		mTabs[currentTabIndex].setSelected(true);
		// 右键菜单注册到第一个tab上
		registerForContextMenu(mTabs[0]);
	}
  /**
   * 底部tab的切换事件
   * @param view
   */
	public void onTabClicked(View view) {
		// index is a field. If the clicked view matches no case, it keeps its previous value, and
		// the code below then simply re-selects that tab.
		switch (view.getId()) {
			case R.id.btn_tribe:
				//作品
			  MobclickAgentUtil.clickStatistic("st_home_tab_click_artistShow");
				index = 0;
				break;
			case R.id.btn_recommend:
				//约会
			  MobclickAgentUtil.clickStatistic("st_home_tab_click_artistDate");
				index = 1;
				break;
			case R.id.btn_discover:
			  //发现
			  MobclickAgentUtil.clickStatistic("st_home_tab_click_discover");
				index = 2;
				break;
			case R.id.btn_me:
				//我的
			  MobclickAgentUtil.clickStatistic("st_home_tab_click_me");
			  // Opening the "me" tab also retries loading the storage config if it is not cached
			  // yet.
			  doGetOSS();//get OSS config, save to local
				index = 3;
				break;
			// The publish button opens a flow instead of a tab, so it returns before any tab
			// switching happens.
			case R.id.btn_talent:
			  //发布作品
			  MobclickAgentUtil.clickStatistic("st_home_tab_click_mediaRecord");
				uploadWorks();
				return;
		}
		
		// Example: the works tab (0) is showing and "me" is clicked, so index is 3. Fragment 0 is
		// hidden, fragment 3 is shown, the selection moves from button 0 to button 3, and
		// currentTabIndex becomes 3.
		if (currentTabIndex != index) {
			FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
			trasaction.hide(fragments[currentTabIndex]);
				trasaction.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}
  
  //点击‘加号发布’按钮时
	private void uploadWorks() {
	  // The publish checks run in order: network first, then login, then a profile with both name
	  // and sex, then no pending compression. Only when all pass does the recorder open.
	  if(!NetworkUtils.isNetWorkAvaliableWithMsg(mContext))//检测网络是否正常可用
	    return;
		if (!StarApp.getInstance().isLogin()){
			Intent mIntent = new Intent(mContext, LoginAcitvity.class);
			startActivity(mIntent);
		}else{
		  UserData userData = PreferenceCacheHelper.getUser(mContext);
		  if(!StrUtil.isEmpty(userData.getName()) && !StrUtil.isEmpty(userData.getSex())){
		    if(ResuambleUploadQueue.getInstance().hasCompress()){
	        ToastUtils.showToastShort(mContext, getString(R.string.tips_please_upload_after_compress));
	      }else{
	        UpLoadtable table = new UpLoadtable();
	        // The recorder receives a fresh upload record whose talent type is 2.
	        table.setTanlentType(2);
	        Intent mIntent = new Intent(mContext, MediaRecorderActivity.class);//视频拍摄界面
	        mIntent.putExtra("UpLoadtable", table);
	        startActivity(mIntent);
	      }
		  }else{
		    ToastUtils.showToastShort(mContext, getString(R.string.tips_please_complete_your_information));
		  }
		}
		 
	}
  /**
   * 获取OSS云存储配置对象
   */
	private void doGetOSS() {
		// A request is made only when the cached config is missing or has an empty access id and
		// no request is already in flight (isGetOSS). The dataResult branch for op 25 clears that
		// flag again.
		OssData  mOssData = PreferenceCacheHelper.getUserOSS(this);
		if ((mOssData == null || TextUtils.isEmpty(mOssData.getAccessId())) && !isGetOSS) {
			// A new task starts only when CommonUtil.cancelTask returns true for the previous
			// task.
			if (CommonUtil.cancelTask(actionTask)) {
				actionTask = new UserActionTask(dataResult, 25, null);
				actionTask.executeN();
				isGetOSS = true;
			}
		}
	}
  
	@Override
	protected void onStart() {
		super.onStart();
		MobclickAgent.onPause(NewHomeActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
		
		// Resuming tells the chat SDK the activity is in front and resets the notifier before
		// events are subscribed.
		EMChatManager.getInstance().activityResumed();
		
		HXSDKHelper.getInstance().getNotifier().reset();
		
    // Only these four event types reach onEvent. The subscription is dropped in onPause, so events
    // arrive only while this screen is in the foreground.
    EMChatManager.getInstance().registerEventListener(
        this,
        new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
            EMNotifierEvent.Event.EventOfflineMessage,
            EMNotifierEvent.Event.EventNewCMDMessage,
            EMNotifierEvent.Event.EventConversationListChanged });
    
    EMChat.getInstance().setAppInited();
    
    // Once a logout dialog has been shown, badge refreshes and feedback requests stop.
    if (!isConflict && !isCurrentAccountRemoved) {
		  updateViewState();
	    //获取未读的意见反馈消息，并在意见反馈图标上显示
      if (mIsFeedbackRequestOk) {
        FeedbackAPI.getFeedbackUnreadCount(mFeedBackUnreadCountCallback);
        mIsFeedbackRequestOk = false;
      }
    }
  }


	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		StarHXSDKHelper sdkHelper = (StarHXSDKHelper) StarHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
	}
  
  /**
   * The badge count adds up three sources. Example: 2 unread feedback, 1 chat message and 0 trends
   * give 3, so the red person icon is used; a total of 0 restores the normal icon. The view work
   * is posted to the UI thread because this is also called from chat events and the feedback
   * callback.
   */
  private void updateViewState() {
    int feedbackUnreadCount = mHomePersonCenterFragment.getFeedbackUnreadCount();
      int messCount = MessageManager.getUnReadMessageCount();
      int threadsCount = PreferenceCacheHelper.getThreadsUnreadNum();
        int tempCount = threadsCount + messCount+feedbackUnreadCount;
  final    int unreadMesCount =  tempCount;
    runOnUiThread(new Runnable() {

		
      @Override
      public void run() {
        
        mHomePersonCenterFragment.updateUnreadLabel();
				if (unreadMesCount > 0) {
					Drawable drawable = getResources().getDrawable(R.drawable.tab_btn_person_red);
					// Both icons are sized to 3/4 of their intrinsic width on each side. For
					// example, a 48 px icon becomes 36 by 36.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 4, drawable.getIntrinsicWidth() * 3 / 4);// 设置边界
					btn_me.setCompoundDrawables(null, drawable, null, null);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.tab_btn_person);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 4, drawable.getIntrinsicWidth() * 3 / 4);// 设置边界
					btn_me.setCompoundDrawables(null, drawable, null, null);
				}
			}
		});
  }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic validity refresh and removes the connection listener and the receiver
		// that onCreate registered.
		handler.removeCallbacks(runable);
		if (mConnectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
		}
		unregisterReceiver(mDataUpdateBroadcast);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {
			// Back does not finish the activity. It opens the launcher, so this screen stays alive
			// in the background. All other keys go to the default handling.
			case KeyEvent.KEYCODE_BACK:
				// 按返回键时不finish()当前实例，而是回到桌面
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}

		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back by initFragment when the activity is recreated.
		outState.putInt("currentTabIndex", currentTabIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * isConflict and isCurrentAccountRemoved are set once a dialog has actually been shown, and
	 * onResume then skips badge updates.
	 */
	private boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	private boolean isAccountRemovedDialogShow;

  /**
   * 用户账号已经登陆到其他远程设备dialog
   */
	private void showConflictDialog() {
	  //创建者接受到冒认消息时，将创建者状态改变
	  PreferenceCacheHelper.setUserCoverData(mContext, -1);
		StarApp app = StarApp.getInstance();
		isConflictDialogShow = true;
		app.clearLocalData();
		app.setLogin(false);
		app.setUserId(null, true);
		app.hxLogout();

		String st = getResources().getString(R.string.Logoff_notification);
		if (!isFinishing()) {
			try {
				// The builder is kept between calls and set to null again when OK is pressed, so
				// the next conflict builds a new one.
				if (conflictBuilder == null) {
          conflictBuilder = new AlertDialog.Builder(this);
        }
				conflictBuilder.setTitle(st);
				// The message includes the current time, formatted as HH:mm:ss.
				conflictBuilder.setMessage(getString(R.string.connect_conflict, DateUtil.getCurrentDate("HH:mm:ss")));
				conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;
						// For a conflict, the login screen opens without finishing this activity,
						// unlike the account-removed dialog.
						Intent intent = new Intent(NewHomeActivity.this, LoginAcitvity.class);
						startActivity(intent);
					}
				});
				// Not cancelable, so only the OK button closes the dialog and moves on to login.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
			}

		}

	}
  /**
   * 用户账号被移除dialog
   */
	private void showAccountRemovedDialog() {
		// Follows the same logout sequence as the conflict dialog, but OK finishes this activity
		// before opening the login screen.
		isAccountRemovedDialogShow = true;
		StarApp app = StarApp.getInstance();
		app.clearLocalData();
		app.setLogin(false);
		app.setUserId(null, true);
    app.hxLogout();

		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!isFinishing()) {
			try {
				if (accountRemovedBuilder == null) {
          accountRemovedBuilder = new AlertDialog.Builder(this);
        }
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
						finish();
						startActivity(new Intent(NewHomeActivity.this, LoginAcitvity.class));
					}
				});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {
				EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
			}

		}

	}

	/**
	 * 连接监听listener
	 * 
	 */
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		  // Connection callbacks are posted to the UI thread because the dialogs below touch
		  // views.
		  runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
		    }
		  });
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Error -1023 leads to the account-removed dialog and -1014 to the conflict
					// dialog; every other disconnect code is ignored.
					if (error == -1023) {
						showAccountRemovedDialog();
					} else if (error == -1014) {
						showConflictDialog();
					}
				}

			});
		}

	}

	@Override
	protected String getCloseWarning() {
		return "CloseWarning";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Covers the case where the activity already exists and gets a new intent, using the same
		// flags and guards as onCreate.
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.fragment_container;
	}

	private void initButtomBar() {
		btn_discover = (Button) findViewById(R.id.btn_discover);
		btn_tribe = (Button) findViewById(R.id.btn_tribe);
		btn_recommend = (Button) findViewById(R.id.btn_recommend);
		btn_me = (Button) findViewById(R.id.btn_me);

		// 设置"作品"
		Drawable btnSquare = getResources().getDrawable(R.drawable.tab_btn_square);
		// Each tab icon is drawn at 3/4 of its intrinsic height on each side and placed above the
		// button text.
		btnSquare.setBounds(0, 0, btnSquare.getIntrinsicHeight() * 3 / 4, btnSquare.getIntrinsicHeight() * 3 / 4);// 设置边界
		btn_tribe.setCompoundDrawables(null, btnSquare, null, null);
		
		// 设置"发现"
		Drawable btnPerformance = getResources().getDrawable(R.drawable.tab_btn_performance);
		btnPerformance.setBounds(0, 0, btnPerformance.getIntrinsicHeight() * 3 / 4, btnPerformance.getIntrinsicHeight() * 3 / 4);// 设置边界
		btn_discover.setCompoundDrawables(null, btnPerformance, null, null);
		
		// 设置"约会"
		Drawable btnNews = getResources().getDrawable(R.drawable.tab_btn_news);
		btnNews.setBounds(0, 0, btnNews.getIntrinsicHeight() * 3 / 4, btnNews.getIntrinsicHeight() * 3 / 4);// 设置边界
		btn_recommend.setCompoundDrawables(null, btnNews, null, null);
		
		// 设置"个人"
		Drawable btnPerson = getResources().getDrawable(R.drawable.tab_btn_person);
		btnPerson.setBounds(0, 0, btnPerson.getIntrinsicHeight() * 3 / 4, btnPerson.getIntrinsicHeight() * 3 / 4);// 设置边界
		btn_me.setCompoundDrawables(null, btnPerson, null, null);
	}
 
	private void getDictVersions() {//get Artist categories  versions
	  // Op 89 goes to the dictionary branch of dataResult, which may in turn call getArtLabels.
	  SettingActionTask task = new SettingActionTask(dataResult, 89, null);
    task.execute();
  }
  
  private void getArtLabels() {
    UserActionTask task = new UserActionTask(dataResult, 90);
    task.execute();
  }
  
	/**
	 * Only stored and returned here; nothing in this class reads the city itself.
	 */
	public ProvCityData getmCurrentCity() {
		return mCurrentCity;
	}

	public void setmCurrentCity(ProvCityData mCurrentCity) {
		this.mCurrentCity = mCurrentCity;
	}
  
  @Override
  public void onEvent(EMNotifierEvent event) {
    switch (event.getEvent()) {
    case EventNewMessage:
    case EventOfflineMessage: {
      // 有消息到达
      final EMMessage message = (EMMessage) event.getData();
      // Messages that fail checkMessageType cause no badge update and no sound.
      if (MessageManager.checkMessageType(message)) {
        String msgUserName = "";
        // Group and chat-room messages are keyed by the recipient (the group), and one-to-one
        // messages by the sender.
        if (message.getChatType() == EMMessage.ChatType.GroupChat
            || message.getChatType() == EMMessage.ChatType.ChatRoom) {
          msgUserName = message.getTo();
        } else {
          msgUserName = message.getFrom();
        }
        // When the sender's profile is not known locally, the helper is fetched once, lazily, and
        // asked to look the user up.
        if (!MessageManager.checkMessageUserInfo(message)) {
          if (null == mUserSimpleUtli) {
            mUserSimpleUtli = GetUserSimpleUtli.getIstance();
          }
          mUserSimpleUtli.checkUser(msgUserName);
        }
        updateViewState();
     // 提示新消息
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
      }
      break;

    }
    case EventNewCMDMessage: {
      final EMMessage message = (EMMessage) event.getData();
      // A command message is parsed into friend-activity data. A VIP notice refreshes the VIP
      // state; anything else counts as a new trend.
      final FriendActData friendActData = MessageManager.parseCMDMessage(message);
      
      
      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          if (friendActData.isVip()) {
            mHomePersonCenterFragment.initIsVip();
          } else {
            // Adds one to the cached unread-trends count and writes it to the static field and to
            // preferences, so both hold the same number.
            int unredTrendsNum  = PreferenceCacheHelper.getThreadsUnreadNum() + 1;
            Constants.threadsUnreadNum=unredTrendsNum;
            PreferenceCacheHelper.setTrendsUnreadNum(unredTrendsNum);
            PreferenceCacheHelper.setNewestTrendsPortraint(friendActData
                .getPhoto());
            // The fragment is refreshed only if it is attached; otherwise the saved flag and count
            // are picked up later.
            if (mHomePersonCenterFragment.isAdded()) {
              mHomePersonCenterFragment.updateFriendCircleNewTrends();
            }
            PreferenceCacheHelper.setIsHasUnreadTrends(true);

            // The trend is written to the database on a background pool so the UI thread does not
            // wait for storage.
            ThreadManager.getShortPool().execute(new Runnable() {

              @Override
              public void run() {
                TrendsDao.add(friendActData);
              }
            });
          }

        }
      });
      updateViewState();
      break;

    }
    default:
      break;
    }
    
  }
  private IUnreadCountCallback mFeedBackUnreadCountCallback = new IUnreadCountCallback() {

    @Override
    public void onSuccess(int count) {
      // The in-flight flag is cleared on success and on failure, so the next onResume can ask
      // again.
      mIsFeedbackRequestOk = true;
      mHomePersonCenterFragment.setFeedbackUnreadCount(count);
      updateViewState();
    }

    @Override
    public void onError(int code, String message) {
      mIsFeedbackRequestOk = true;
    }
  };

  private void registerDataBroadcast() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_LOCATE_RESULT);
    // One receiver handles two actions: location results sent inside the app and system
    // download-complete broadcasts.
    intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    mDataUpdateBroadcast = new DataUpdateBroadcast();
    mContext.registerReceiver(mDataUpdateBroadcast, intentFilter);
  }
  private class DataUpdateBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        if (ACTION_LOCATE_RESULT.equals(intent.getAction())) {
          if (mHomeFragment != null) {
            // The discover tab refreshes its location only when the home fragment reports that its
            // own update happened.
            boolean isUpdateLoc = mHomeFragment.updateLoc();
            if (mHomeTabDiscoverFragment != null && isUpdateLoc) {
              mHomeTabDiscoverFragment.updateLoc();
            }
          }
        }else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
          // A missing id defaults to -1. Only the download whose id matches the stored APK
          // download is acted on.
          long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
          long downloadApkId = PreferenceCacheHelper.getDownloadApkId(mContext);
          if (downloadApkId == downId) {
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManagerPro downloadManagerPro = new DownloadManagerPro(downloadManager);
            int downloadStatus = downloadManagerPro.getStatusById(downloadApkId);
            // The installer starts only for a successful download, using the file path saved when
            // the download was set up.
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
              String filePath = PreferenceCacheHelper.getDownLoadApkFilePath(mContext);
              DownloadManagerPro.install(context, filePath);
            }
          }
        }
      }
    }
  }
  
  @TargetApi(11)
  private void setTranslucentStatus() {
    // Only on KitKat (API 19) and later: the status bar is made translucent and tinted, and the
    // main layout gets top padding equal to the status bar height so content does not sit under
    // it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window win = getWindow();
      WindowManager.LayoutParams winParams = win.getAttributes();
      final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      winParams.flags |= bits;
      win.setAttributes(winParams);
      
      SystemStatusManager tintManager = new SystemStatusManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setStatusBarTintColor(getResources().getColor(R.color.system_status_bar_color));
      View layoutAll = findViewById(R.id.mainLayout);
      layoutAll.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
    }
  }
}
