/*
 * Runs the app's main four-tab screen, with home, message, contacts and profile fragments in a
 * view pager that the bottom tabs switch between. The contacts tab, the profile tab and the avatar
 * send logged-out users to the login activity instead. onCreate registers receivers for new and
 * acknowledged chat messages and a connection listener, and onDestroy removes them. A conflict or
 * account-removed intent, at launch or through onNewIntent, logs the session out through StarApp
 * and shows a dialog that cannot be cancelled, and a handled flag stops it repeating. Opening the
 * profile tab or the avatar calls checkOssAccess, which starts one OSS credential task through
 * OssLoader when no access id is stored.
 */
package com.zenronix.star;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.zenronix.star.base.BaseActivity2;
import com.zenronix.star.chat.ContactsFragment;
import com.zenronix.star.chat.helper.MessageFormatter;
import com.zenronix.star.fragment.HomeFragment;
import com.zenronix.star.fragment.MessageFragment;
import com.zenronix.star.fragment.ProfileFragment;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.FriendStore;
import com.zenronix.star.util.OssConfigStore;
import com.zenronix.star.util.PopupHelper;
import com.zenronix.star.util.SessionHelper;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.widget.CustomViewPager;
import com.zenronix.star.widget.MainPagerAdapter;

import java.util.ArrayList;

public class StarHomeActivity extends BaseActivity2 implements View.OnClickListener {
	private StarApp app = null;
	/**
	 * Set to true when checkOssAccess launches the credential task, and tested there so a second
	 * task is not started while this flag is set.
	 */
	boolean ossTaskRunning = false;
	// pop
	PopupWindow popupWindow;
	// UI components
	private CustomViewPager viewPager;
	private MainPagerAdapter pagerAdapter;

	// Fragments
	private HomeFragment homeFragment;
	private MessageFragment messageFragment;
	ContactsFragment contactsFragment;
	private ProfileFragment profileFragment;

	// Tab buttons (FrameLayout style for Icon + Text)
	private FrameLayout tabHome, tabMessage, tabContacts, tabProfile;
	private ImageView homeIcon, messageIcon, contactsIcon, profileIcon;

	// Header avatar in Profile
	private ImageView avatarView;

	// Unread badge
	private TextView unreadBadge;

	private NewMessageReceiver newMessageReceiver;

	protected NotificationManager notificationManager;

	// Helpers
	PopupHelper popupHelper;
	FriendStore preferenceHelper;
	SessionHelper sessionHelper;

	// Conflict handling
	private boolean conflictHandled = false;
	AlertDialog.Builder conflictDialogBuilder;
	/**
	 * Read by onResume together with removedDialogShown to decide whether unread counts and chat
	 * resume run.
	 */
	public boolean conflictDialogShown = false;

	// Removed handling
	private boolean removedHandled = false;
	private boolean removedDialogShown = false;
	AlertDialog.Builder removedDialogBuilder;

	// OSS & Profile
	private UserData currentUser;
	private Context activityContext;
	/**
	 * Set by the avatar click and consumed in onPause, which always clears it again.
	 */
	private boolean pendingProfileCheck = false;

	// Event callback for background API tasks
	public ApiCallback eventListener = new HomeApiCallback(this);

	// Ack message receiver
	private BroadcastReceiver ackMessageReceiver = new AckMessageReceiver(this);

	private BroadcastReceiver removedReceiver = new RemovedReceiver(this);

	/**
	 * Created in onCreate and holds the running ApiTask, so checkOssAccess must not run before
	 * onCreate has finished.
	 */
	private OssLoader ossLoader;

	private ConnectionListener connectionListener;

	// Tab navigation methods
	final void showHomeTab() {
		// Page index must match the fragment order built in onCreate: 0 home, 1 message, 2
		// contacts, 3 profile. Each tab method selects exactly one frame and its icon and clears
		// the other three.
		viewPager.setCurrentItem(0);
		tabHome.setSelected(true);
		homeIcon.setSelected(true);
		tabMessage.setSelected(false);
		messageIcon.setSelected(false);
		tabContacts.setSelected(false);
		contactsIcon.setSelected(false);
		tabProfile.setSelected(false);
		profileIcon.setSelected(false);
	}

	final void showMessageTab() {
		viewPager.setCurrentItem(1);
		tabHome.setSelected(false);
		homeIcon.setSelected(false);
		tabMessage.setSelected(true);
		messageIcon.setSelected(true);
		tabContacts.setSelected(false);
		contactsIcon.setSelected(false);
		tabProfile.setSelected(false);
		profileIcon.setSelected(false);
	}

	final void showContactsTab() {
		viewPager.setCurrentItem(2);
		tabHome.setSelected(false);
		homeIcon.setSelected(false);
		tabMessage.setSelected(false);
		messageIcon.setSelected(false);
		tabContacts.setSelected(true);
		contactsIcon.setSelected(true);
		tabProfile.setSelected(false);
		profileIcon.setSelected(false);
	}

	final void showProfileTab() {
		viewPager.setCurrentItem(3);
		tabHome.setSelected(false);
		homeIcon.setSelected(false);
		tabMessage.setSelected(false);
		messageIcon.setSelected(false);
		tabContacts.setSelected(false);
		contactsIcon.setSelected(false);
		tabProfile.setSelected(true);
		profileIcon.setSelected(true);
	}

	/** 检查 OSS 访问凭证，若无凭证则获取 */
	private void checkOssAccess() {
		// A fetch starts only when no credentials are stored, or the access id is empty, and no
		// task is flagged as running. TaskUtils.isIdle is a second guard on the loader's own task.
		// For example, stored data with an empty access id and an idle loader starts request code
		// 25, with results going to eventListener.
		OssData ossData = OssConfigStore.getOssData(this);
		if ((ossData == null || TextUtils.isEmpty(ossData.getAccessId())) && !ossTaskRunning) {
			OssLoader loader = ossLoader;
			if (TaskUtils.isIdle(loader.task)) {
				loader.task = new ApiTask(loader.activity.eventListener, 25, null);
				loader.task.launch(new Void[0]);
				loader.activity.ossTaskRunning = true;
			}
		}
	}

	/** 用户冲突对话框 */
	final void showConflictDialog() {
		// The flag is set and the session is torn down before the dialog is built, so the user is
		// logged out even if the activity is finishing or the dialog throws. The builder is reused
		// across calls.
		conflictHandled = true;
		StarApp.getInstance().stopServices();
		StarApp.getInstance().setLoggedIn(false);
		StarApp.getInstance().clearUser(null, true);
		StarApp.getInstance().clearCache();
		String st = getResources().getString(R.string.Logoff_notification);
		if (!StarHomeActivity.this.isFinishing()) {
			try {
				if (conflictDialogBuilder == null)
					conflictDialogBuilder = new AlertDialog.Builder(StarHomeActivity.this);
				conflictDialogBuilder.setTitle(st);
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.good_btn,
						new ConflictClickListener(this));
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				conflictDialogShown = true;
			} catch (Exception e) {
				// On a failure the dialog-shown flag stays false, which affects the check in
				// onResume.
				EMLog.e("StarHomeActivity", "---------color conflictBuilder error" + e.getMessage());
			}
		}
	}

	/** 用户被移除对话框 */
	final void showRemovedDialog() {
		// Mirrors the conflict flow with the removal strings and listener, and sets removedHandled
		// first so a repeated intent does not run it twice.
		removedHandled = true;
		StarApp.getInstance().stopServices();
		StarApp.getInstance().setLoggedIn(false);
		StarApp.getInstance().clearUser(null, true);
		StarApp.getInstance().clearCache();
		String st = getResources().getString(R.string.Remove_notification);
		if (!StarHomeActivity.this.isFinishing()) {
			try {
				if (removedDialogBuilder == null)
					removedDialogBuilder = new AlertDialog.Builder(StarHomeActivity.this);
				removedDialogBuilder.setTitle(st);
				removedDialogBuilder.setMessage(R.string.connect_removed);
				removedDialogBuilder.setPositiveButton(R.string.good_btn,
						new RemovedClickListener(this));
				removedDialogBuilder.setCancelable(false);
				removedDialogBuilder.create().show();
				removedDialogShown = true;
			} catch (Exception e) {
				EMLog.e("StarHomeActivity", "---------color userRemovedBuilder error" + e.getMessage());
			}
		}
	}

	protected final void showNotification(EMMessage message) {
		// Nothing is posted while the app is not in the foreground.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);

			String notificationText = MessageFormatter.format(message, this);
			String imgText = getResources().getString(R.string.message_picture);
			if (message.getType() == EMMessage.Type.TXT) {
				// For text messages, bracketed tokens of two or three characters are replaced by
				// the picture string. For example, "hi [ab]" becomes "hi " followed by
				// message_picture.
				notificationText = notificationText.replaceAll("\\[.{2,3}\\]", imgText);
			}
			CharSequence contentText = notificationText;
			builder.setTicker(message.getFrom() + ": " + contentText);

			Intent notificationIntent = new Intent(this, StarHomeActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 11 with FLAG_ONE_SHOT means the pending intent can be used only once.
			builder.setContentIntent(PendingIntent.getActivity(this, 11, notificationIntent,
					PendingIntent.FLAG_ONE_SHOT));

			Notification notification = builder.build();
			// Posts notification id 11 and then cancels the same id at once, so the entry does not
			// remain in the notification shade.
			notificationManager.notify(11, notification);
			notificationManager.cancel(11);
		}
	}

	public final boolean isRemovedDialogShown() {
		return removedDialogShown;
	}

	@Override
	protected final boolean shouldShowBackButton() {
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setLayout(R.layout.activity_star);
	}

	public final void updateUnreadCount() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		// A count of 3 shows "3". A count of zero or less hides the badge with INVISIBLE, which
		// keeps its layout space.
		if (count > 0) {
			unreadBadge.setText(String.valueOf(count));
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			showHomeTab();
			break;
		case R.id.tab_message:
			showMessageTab();
			break;
		case R.id.tab_contacts:
			// The contacts tab, the profile tab and the avatar all need a logged-in user;
			// otherwise the login activity is opened instead.
			if (app.isLoggedIn()) {
				showContactsTab();
			} else {
				startActivity(new Intent(this, LoginAcitvity.class));
			}
			break;
		case R.id.tab_profile:
			if (app.isLoggedIn()) {
				showProfileTab();
				checkOssAccess();
			} else {
				startActivity(new Intent(this, LoginAcitvity.class));
			}
			break;
		case R.id.iv_avatar:
			if (app.isLoggedIn()) {
				// The user is reread from the store on each click. The popup opens only when both
				// name and sex are non-empty; otherwise a toast asks the user to complete their
				// details.
				currentUser = OssConfigStore.getUserData(activityContext);
				if (StringUtils.isEmpty(currentUser.getName()) || StringUtils.isEmpty(currentUser.getSex())) {
					Toast.makeText(activityContext, "请完善个人信息", 100).show();
					return;
				}
				// Set before the popup opens, so that the next onPause schedules
				// ResetFlagRunnable.
				pendingProfileCheck = true;
				app.prepareProfileEdit();
				checkOssAccess();
				popupHelper = new PopupHelper(this);
				popupWindow = popupHelper.popupWindow;
				popupHelper.show(avatarView);
			} else {
				startActivity(new Intent(this, LoginAcitvity.class));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A saved "account_removed" or "isConflict" state finishes the activity and opens login
		// before any views are bound or receivers registered. onDestroy has to cope with that
		// early return.
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			StarApp.getInstance().clearCache();
			finish();
			startActivity(new Intent(this, LoginAcitvity.class));
			return;
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, LoginAcitvity.class));
			return;
		}

		viewPager = (CustomViewPager) findViewById(R.id.viewpager);

		tabHome = (FrameLayout) findViewById(R.id.tab_home);
		tabMessage = (FrameLayout) findViewById(R.id.tab_message);
		tabContacts = (FrameLayout) findViewById(R.id.tab_contacts);
		tabProfile = (FrameLayout) findViewById(R.id.tab_profile);

		homeIcon = (ImageView) findViewById(R.id.tab_home_icon);
		messageIcon = (ImageView) findViewById(R.id.tab_message_icon);
		contactsIcon = (ImageView) findViewById(R.id.tab_contacts_icon);
		profileIcon = (ImageView) findViewById(R.id.tab_profile_icon);

		unreadBadge = (TextView) findViewById(R.id.unread_msg_number);

		tabHome.setOnClickListener(this);
		tabMessage.setOnClickListener(this);
		tabContacts.setOnClickListener(this);
		tabProfile.setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);

		Intent intent = getIntent();
		// Conflict is checked before removal, so if both extras are set only the conflict dialog
		// appears.
		if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !removedHandled) {
			showRemovedDialog();
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		homeFragment = new HomeFragment();
		messageFragment = new MessageFragment();
		contactsFragment = new ContactsFragment();
		profileFragment = new ProfileFragment();

		// The order of this list fixes the page indexes used by the tab methods.
		ArrayList<Fragment> fragment_list = new ArrayList<Fragment>();
		fragment_list.add(homeFragment);
		fragment_list.add(messageFragment);
		fragment_list.add(contactsFragment);
		fragment_list.add(profileFragment);
		pagerAdapter.setFragments(fragment_list);

		// The extra "PersonalCenterActivity" equal to 1 opens the profile tab; any other value,
		// including a missing extra, opens home.
		int fromCenter = intent.getIntExtra("PersonalCenterActivity", 0);
		if (fromCenter == 1) {
			showProfileTab();
		} else {
			showHomeTab();
		}

		// Assigned here, before any click can arrive, because onClick reads app.isLoggedIn().
		app = StarApp.getInstance();
		preferenceHelper = FriendStore.getInstance(app);
		ossLoader = new OssLoader(this);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		newMessageReceiver = new NewMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Both chat receivers are registered with priority 3 on the chat manager's broadcast
		// actions.
		intentFilter.setPriority(3);
		registerReceiver(newMessageReceiver, intentFilter);

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		connectionListener = new ConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMChat.getInstance().setAppInited();
		// Set last; the avatar click uses it for the store lookup and the toast.
		activityContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped in try blocks because the early return in onCreate skips
		// registration, and unregistering a receiver that was never registered throws.
		// connectionListener stays null in that case, hence the null check.
		try {
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the popup is showing only dismisses it and posts ResetBackRunnable after 300
		// ms. With no popup, or a hidden one, back finishes the activity. The method returns false
		// for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupHelper.dismiss();
					new Handler().postDelayed(new ResetBackRunnable(this), 300);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !removedHandled) {
			showRemovedDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The reset is posted 100 ms later only after an avatar click, and the flag is cleared
		// whether or not it was posted.
		if (pendingProfileCheck) {
			new Handler().postDelayed(new ResetFlagRunnable(this), 100);
		}
		pendingProfileCheck = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The condition is true unless both dialog-shown flags are set.
		if (!conflictDialogShown || !removedDialogShown) {
			updateUnreadCount();
			EMChatManager.getInstance().activityResumed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}
}
