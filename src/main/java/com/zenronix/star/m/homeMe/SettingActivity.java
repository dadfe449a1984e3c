/*
 * Settings screen where a user toggles two server-side switches (notification and message
 * receiving), checks for an app update, clears the internal cache, opens the about page and logs
 * out. Each task started here carries an op code (29 logout, 30 load settings, 31 save settings,
 * 175 version check), and every reply comes back through the single dataResult callback, which
 * branches on that code. The two switch values live in mOpenNotification and mOpenReciver. They
 * are seeded from preferences, replaced by the op 30 reply and flipped after a successful op 31
 * reply. Drawing a switch also writes its value back to preferences.
 */
package com.zenronix.star.m.homeMe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.SettingParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SettingData;
import com.ixvodex.star.results.VersionUpData;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SettingActionTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.DataCleanManager;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.view.diaglog.UpdateDialog;

import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private TextView mainTitleTextView;
	private TextView mTitleRightTextView;
	private RelativeLayout switchNotificationLayout;
	private RelativeLayout switchReciverMessageLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout clearCacherLayout;
	private RelativeLayout aboutUsLayout;
	private Button logoutButton;
	private ImageView switchOpenNotification; // 设置接受通知开启
	private ImageView switchCloseNotification; // 设置接受通知关闭
	private RelativeLayout feedbackLayout;
	private SettingActionTask settingActionTask;
	/**
	 * 1 means on and any other value means off, both when drawing in setNotification and when
	 * flipping in editSetting; the same rule holds for mOpenReciver.
	 */
	private int mOpenNotification = 0;
	private int mOpenReciver = 0;
	/**
	 * Records which switch the pending op 31 request targets; the op 31 reply reads it, so it must
	 * not change before that reply arrives, which the isEditing guard in onClick keeps.
	 */
	private boolean isSetNotification;
	/**
	 * True from the moment editSetting sends op 31 until its reply reaches dataResult, whether
	 * that reply succeeds or fails.
	 */
	private boolean isEditing;
	protected static final int NO_UPDATE = 0;
	protected static final int SHOW_UPDATE_DIALOG = 1;
	protected static final int URL_ERROR = 2;
	protected static final int NETWORK_ERROR = 3;
	protected static final int JSON_ERROR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		backLayout = (LinearLayout) findViewById(R.id.btnBack);
		mTitleRightTextView = (TextView) findViewById(R.id.main_right_title);
		mainTitleTextView = (TextView) findViewById(R.id.main_title);
		initView();
	}

	/**
	 * Revokes third-party authorization only for users whose cached type is the umeng login; the
	 * stored platform string picks QQ, Sina or WeChat, and any other value does nothing. It is
	 * called from the successful op 29 reply, ahead of clearLocalData.
	 */
	protected void clearThirdLogin() {
		// 如果使用的是分享,则清除第三方
		if ("com.umeng.login".equals(PreferenceCacheHelper
				.getUserType(this))) {
			UMShareAPI mShareAPI = UMShareAPI.get(this);
			String platform = PreferenceCacheHelper.getUser(this).getPlatform();
			if ("qq".equals(platform)) {
				mShareAPI.deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
			} else if ("sina".equals(platform)) {
				mShareAPI.deleteOauth(this, SHARE_MEDIA.SINA, umAuthListener);
			} else if ("wx".equals(platform)) {
				mShareAPI
						.deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
			}

		}
	}

	private void initView() {
		mTitleRightTextView.setVisibility(View.GONE);
		mainTitleTextView.setText(getString(R.string.txt_setting));
		backLayout.setOnClickListener(this);
		switchNotificationLayout = (RelativeLayout) findViewById(R.id.rl_switch_notification);
		switchNotificationLayout.setOnClickListener(this);
		switchReciverMessageLayout = (RelativeLayout) findViewById(R.id.rl_switch_recivermessage);
		switchReciverMessageLayout.setOnClickListener(this);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.rl_checkupdate);
		checkUpdateLayout.setOnClickListener(this);
		clearCacherLayout = (RelativeLayout) findViewById(R.id.rl_clearCacher);
		clearCacherLayout.setOnClickListener(this);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_aboutUs);
		aboutUsLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);

		// These cached values are only a starting point; a signed-in user's op 30 reply overwrites
		// both, while a signed-out user gets no query and no logout button.
		mOpenNotification = PreferenceCacheHelper.getNotification(this);
		mOpenReciver = PreferenceCacheHelper.getOpenReciver(this);
		// 登录状态
		if (StarApp.getInstance().isLogin()) {

			// 查询个人设置
			settingActionTask = new SettingActionTask(dataResult,
					30, new Object());
			settingActionTask.executeN();
		} else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			// Kept in a field because the op 31 reply reads it later to choose which switch to
			// redraw. A second tap is ignored until that reply arrives.
			if (isEditing) {
				break;
			}
			isSetNotification = true;
			editSetting(isSetNotification);

			break;
		case R.id.rl_switch_recivermessage:
			if (isEditing) {
				break;
			}
			isSetNotification = false;
			editSetting(isSetNotification);
			break;
		case R.id.rl_checkupdate:
			// The op 175 reply either opens UpdateDialog or reports that the app is current.
			checkVersionFromServer();
			break;
		case R.id.rl_clearCacher:
			DataCleanManager.cleanInternalCache(abApplication);
			ToastUtils.showToastShort(this, "清除成功！");
			break;
		case R.id.rl_aboutUs:
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_logout:
			showDialog(getString(R.string.logout),
					getString(R.string.logout_Prompt),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The upload queue is shut down and the login flag dropped before the
							// logout request is even sent; the op 29 reply then completes the
							// sign-out or shows a failure toast.
							ResuambleUploadQueue.getInstance().shutDown();

							StarApp.getInstance().setLogin(false);
							UserActionTask actionTask = new UserActionTask(
									dataResult, 29);
							actionTask.executeN();
							showProgressDialog(getString(R.string.logouting));

						}
					});
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	private void checkVersionFromServer() {
		// Unlike the other tasks here this one is started with execute() rather than executeN(),
		// and it passes no parameter.
		new SettingActionTask(dataResult, 175, null)
				.execute();
	}

	/**
	 * Both switch values are sent in one op 31 request, the tapped one flipped. Which switch gets
	 * flipped and redrawn afterwards depends on isSetNotification.
	 */
	private void editSetting(boolean isSetNotification) {

		SettingParam param = new SettingParam();

		if (isSetNotification) {
			// Example: with mOpenNotification 1 and mOpenReciver 0, tapping the notification row
			// sends voice 0 and recStrange 0; the fields themselves stay unchanged until the reply
			// confirms.
			param.setVoice(mOpenNotification == 1 ? 0 : 1);
			param.setRecStrange(mOpenReciver);
		} else {
			param.setVoice(mOpenNotification);
			param.setRecStrange(mOpenReciver == 1 ? 0 : 1);
		}

		isEditing = true;
		settingActionTask = new SettingActionTask(dataResult,
				31, param);
		settingActionTask.executeN();
	}

	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// Logout reply: only error code 0 completes the local sign-out and closes the screen;
			// -1000 with a description shows that text, and every other outcome, including a null
			// reply or -1000 without text, falls through to the generic failure toast.
			if (op == 29) {
				removeProgressDialog();
				Base base = (Base) result;
				if (base != null && base.getErrCode() != null) {
					if (base.getErrCode() == 0) {
						clearThirdLogin();
						StarApp.getInstance().clearLocalData();
						StarApp.getInstance().setLogin(false);
						StarApp.getInstance().setUserId(null, true);
						abApplication.hxLogout();
						finish();
						showToast(R.string.logout_success);
						return;
					} else if (base.getErrCode() == -1000) {
						if (base.getDesc() != null) {
							showToast(base.getDesc());
							return;
						}
					}
				}
				showToast(R.string.logout_fail);
			} else if (op == 30) {
				// Settings query reply: on success both fields are overwritten and both switches
				// redrawn, which also stores them in preferences; failures other than -1000 with
				// text show nothing.
				Pair<Base, SettingData> pair = (Pair<Base, SettingData>) result;
				Base base = pair.first;

				if (base != null && base.getErrCode() != null) {
					if (base.getErrCode() == 0) {
						SettingData data = pair.second;
						if (data != null) {
							mOpenNotification = data.getVoice();
							setNotification();
							mOpenReciver = data.getRecStrange();
							setReciverMessage();
						}

					} else if (base.getErrCode() == -1000) {
						if (base.getDesc() != null) {
							showToast(base.getDesc());
						}
					}
				}
			} else if (op == 31) {
				// Cleared before the result is checked so the rows accept taps again whatever the
				// outcome.
				isEditing = false;
				Base base = (Base) result;
				if (base != null && base.getErrCode() != null) {
					if (base.getErrCode() == 0) {
						if (isSetNotification) {
							// Flips the same field that editSetting flipped in the request, so the
							// local value now matches what the server accepted: 1 becomes 0, and 0
							// or any other value becomes 1.
							mOpenNotification = mOpenNotification == 1 ? 0 : 1;
							setNotification();
						} else {
							mOpenReciver = mOpenReciver == 1 ? 0 : 1;
							setReciverMessage();
						}
						return;

					} else if (base.getErrCode() == -1000) {
						if (base.getDesc() != null) {
							showToast(base.getDesc());
							return;
						}
					}
				}
				showToast(R.string.setting_fail);
			} else if (op == 175) {
				// A missing update record or flag -1 counts as up to date; any other flag opens
				// UpdateDialog with that record. Error codes other than 0 and -1000 are ignored.
				Pair<Base, VersionUpData> vPair = (Pair<Base, VersionUpData>) result;
				Base vBase = vPair.first; 
				switch (vBase.getErrCode()) {
				case 0:
					VersionUpData versionUpData = vPair.second;

					if ((null != versionUpData)
							&& (versionUpData.getFlag() != -1)) {
						UpdateDialog updateDialog = new UpdateDialog(
								SettingActivity.this, versionUpData);
						updateDialog.show();

					}else{
						
						ToastUtils.showToastShort(SettingActivity.this, "已是最新版本!");
					}
					break;

				case -1000:
					ToastUtils.showToastShort(SettingActivity.this,vBase.getDesc());
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Shows exactly one of the on/off images for the current value and then persists it, so every
	 * successful load or change is also cached for the next visit.
	 */
	public void setNotification() {
		switchOpenNotification = (ImageView) findViewById(R.id.iv_switch_open_notification);
		switchCloseNotification = (ImageView) findViewById(R.id.iv_switch_close_notification);
		if (mOpenNotification == 1) {
			switchOpenNotification.setVisibility(View.VISIBLE);
			switchCloseNotification.setVisibility(View.GONE);
		} else {
			switchOpenNotification.setVisibility(View.GONE);
			switchCloseNotification.setVisibility(View.VISIBLE);
		}
		PreferenceCacheHelper.setNotification(this, mOpenNotification);
	}

	/**
	 * Same as setNotification, for the message-receiving switch and its preference.
	 */
	public void setReciverMessage() {
		ImageView OpenRecivermessage = (ImageView) findViewById(R.id.iv_switch_open_recivermessage);
		ImageView closeReciverMessage = (ImageView) findViewById(R.id.iv_switch_close_recivermessage);

		if (mOpenReciver == 1) {
			OpenRecivermessage.setVisibility(View.VISIBLE);
			closeReciverMessage.setVisibility(View.GONE);
		} else {
			OpenRecivermessage.setVisibility(View.GONE);
			closeReciverMessage.setVisibility(View.VISIBLE);
		}
		PreferenceCacheHelper.setOpenReciver(this, mOpenReciver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A completed revocation is announced with a toast; errors and cancellation are ignored and do
	 * not affect the logout that triggered them.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			showToast("清除授权成功");

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};
}
