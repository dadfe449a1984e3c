/*
 * Shows the settings screen and routes every row, the logout button and the back button through
 * one onClick switch on the view id. On creation it reads two int flags from the default shared
 * preferences and starts an ApiTask with code 30. Each switch row starts an ApiTask with code 31
 * that carries both flags in a SettingParam. Both tasks report to the same SettingCallback.
 * enableNotification and disableReceiverMessage update the switch icons and write the flags back
 * under the same preference keys that onCreate reads.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.SettingParam;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zenronix.star.R;
import com.zenronix.star.activity.BaseActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {	
	/**
	 * These rows are found in onCreate, and each one uses this activity as its click listener.
	 */
	private RelativeLayout feedbackItem,notificationSwitch,receiverSwitch,updateSwitch,clearCacheItem,aboutUsItem;
	
	/**
	 * A value of 1 means on and anything else means off. Both flags default to 0 when the
	 * preference key is missing, and saveSettings sends both of them.
	 */
	int notificationOn = 0;
	int receiverOn  = 0;
	private ImageView openNotificationIcon,closeNotificationIcon;
	/**
	 * Set to true by the notification row and to false by the receiver row, just before
	 * saveSettings runs.
	 */
	boolean notifyEnabled;
	private ApiTask settingTask;
	private Button logoutButton;
	
	/**
	 * One callback instance, built with this activity, handles both the code 30 load task and the
	 * code 31 save task.
	 */
	ApiCallback taskCallback = new SettingCallback(this);
	
    private TextView titleView, rightTitleView;

    private LinearLayout  backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        rightTitleView = (TextView) findViewById(R.id.main_right_title);
        titleView = (TextView) findViewById(R.id.main_title);
        rightTitleView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.txt_setting));
        
        backButton.setOnClickListener(this);
        notificationSwitch = (RelativeLayout) findViewById(R.id.rl_switch_notification);
    	notificationSwitch.setOnClickListener(this);
    	receiverSwitch = (RelativeLayout) findViewById(R.id.rl_switch_recivermessage);
    	receiverSwitch.setOnClickListener(this);
    	
    	updateSwitch = (RelativeLayout) findViewById(R.id.rl_checkupdate);
    	updateSwitch.setOnClickListener(this);
    	
    	clearCacheItem = (RelativeLayout) findViewById(R.id.rl_clearCacher);
    	clearCacheItem.setOnClickListener(this);
    	feedbackItem = (RelativeLayout) findViewById(R.id.rl_feedback);
    	feedbackItem.setOnClickListener(this);
    	
    	aboutUsItem = (RelativeLayout) findViewById(R.id.rl_aboutUs);
    	aboutUsItem.setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        
    	// These keys must match the ones written in enableNotification and disableReceiverMessage,
    	// or the flags loaded here will not reflect what was last stored.
    	notificationOn = PreferenceManager.getDefaultSharedPreferences(this)
    			.getInt("com.ixvodex.star.util.PreferenceCacheHelperopenNotification", 0);
    	receiverOn = PreferenceManager.getDefaultSharedPreferences(this)
    			.getInt("com.ixvodex.star.util.PreferenceCacheHelperopenReciver", 0);
    	
    	
        // Code 30 is sent with a plain Object as its parameter. The task is started through
        // executeTask with an empty Void array.
        settingTask = new ApiTask(taskCallback,30,new Object());
        settingTask.executeTask(new Void[0]);
	}
	
    /**
     * Chooses SHARE_MEDIA.QQ, SINA or WEIXIN from the provider strings "qq", "sina" and "wx", and
     * passes it with a new AuthorizeListener to the service from LoginAcitvity. Any other provider
     * makes no call.
     */
    protected final void authorizePlatform() {
        int loginType=UserUtils.getLoginType(this);
        UMSocialService mController=LoginAcitvity.getSocialService();
        AuthorizeListener mAuthListener = new AuthorizeListener();
        if ("com.umeng.login".equals(loginType)) {
        	String provider= UserUtils.getLoginUser(this).getPlatform();
        	if ("qq".equals(provider)) {
        		mController.a(this,SHARE_MEDIA.QQ,mAuthListener);
        	} else if("sina".equals(provider)){
        		mController.a(this,SHARE_MEDIA.SINA,mAuthListener);
        	} else if("wx".equals(provider)){
        		mController.a(this,SHARE_MEDIA.WEIXIN,mAuthListener);
        	} 
        }
    }
	/**
	 * onStart does nothing. onComplete shows the same toast whatever status code v holds.
	 */
	private final class  AuthorizeListener implements SocializeListeners.SocializeClientListener {

		@Override
		public final void onStart() {}
		@Override
		public final void onComplete(int v, SocializeEntity arg1) {
	        showToast("清除授权成功");
		}

	}
	@Override
	public void onClick(View v) {
    	Intent intent;
    	switch (v.getId()) {
		case R.id.rl_feedback:
	    	intent = new Intent(this, FeedbackActivity.class);
	    	startActivity(intent);
			break;
		// Both switch rows send the flag values currently held; neither case changes
		// notificationOn or receiverOn here.
		case R.id.rl_switch_notification:
			notifyEnabled = true;
            saveSettings();
			break;
		case R.id.rl_switch_recivermessage:
			notifyEnabled = false;
            saveSettings();
			break;
		case R.id.rl_checkupdate:
            // Three calls run in this order, and the last one receives an UpdateListener bound to
            // this activity.
            com.umeng.update.c_2.a();
            com.umeng.update.c_2.b(this);
            com.umeng.update.c_2.a(new UpdateListener(this));
			break;
		case R.id.rl_clearCacher:
			// Only direct children of the cache directory are deleted. File.delete fails on a
			// non-empty subdirectory, so nested content stays. The success toast is shown whether
			// or not any deletion worked.
			File file = context.getCacheDir();
			if(file != null && file.exists() && file.isDirectory()){
				for(File item : file.listFiles()){
					item.delete(); 
				}
			}
			Toast.makeText(context, "清除成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_aboutUs: 
	    	intent = new Intent(this, AboutUsActivity.class);
	    	startActivity(intent);
			break;
		case R.id.btn_logout:
			// The upload queue is cleared as soon as logout is tapped, before the user answers the
			// confirm dialog.
			UploadManager.getInstance().clear();
	        this.showConfirmDialog(this.getString(R.string.logout),this.getString(R.string.logout_Prompt),new LogoutListener(this));				
			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new request from the current flags. For example, notificationOn 1 and receiverOn 0
	 * give voice 1 and recStrange 0 under code 31. settingTask is replaced by the new task each
	 * time.
	 */
	private void saveSettings() {
		SettingParam param = new SettingParam();
		param.setVoice(notificationOn);
		param.setRecStrange(receiverOn);
        settingTask = new ApiTask(taskCallback,31,param);
        settingTask.executeTask(new Void[0]);
	}
	
	/**
	 * The icons are chosen from the flag value before this call. Afterwards the flag is set to 1
	 * and committed. For example, a stored 0 shows the closed icon, yet the preference then holds
	 * 1.
	 */
	public final void enableNotification(){
		openNotificationIcon = (ImageView) findViewById(R.id.iv_switch_open_notification);
		closeNotificationIcon = (ImageView) findViewById(R.id.iv_switch_close_notification);
        if(notificationOn == 1){
        	openNotificationIcon.setVisibility(View.VISIBLE);
        	closeNotificationIcon.setVisibility(View.GONE);
        } else {
        	openNotificationIcon.setVisibility(View.GONE);
        	closeNotificationIcon.setVisibility(View.VISIBLE);
        }
        notificationOn = 1;
        // commit() writes synchronously, so the next onCreate reads this value.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
        		.putInt("com.ixvodex.star.util.PreferenceCacheHelperopenNotification", notificationOn).commit();
	}
	
	/**
	 * Works like enableNotification for the receiver switch: the icons follow the old value, then
	 * the flag is set to 0 and committed.
	 */
	public final void disableReceiverMessage(){
		ImageView iv_switch_open_rec = (ImageView) findViewById(R.id.iv_switch_open_recivermessage);
		ImageView iv_switch_close_rec = (ImageView) findViewById(R.id.iv_switch_close_recivermessage);
        if(receiverOn == 1){
        	iv_switch_open_rec.setVisibility(View.VISIBLE);
        	iv_switch_close_rec.setVisibility(View.GONE);
        } else {
        	iv_switch_open_rec.setVisibility(View.GONE);
        	iv_switch_close_rec.setVisibility(View.VISIBLE);
        }
        receiverOn = 0;
        PreferenceManager.getDefaultSharedPreferences(this).edit()
        		.putInt("com.ixvodex.star.util.PreferenceCacheHelperopenReciver", receiverOn).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
