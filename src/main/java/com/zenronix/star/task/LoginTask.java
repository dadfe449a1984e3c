package com.zenronix.star.task;

import android.app.Activity;
import android.widget.Toast;

import com.zenronix.star.tasks.HxLoginTask;

/**
 * The chat login of the older screens: it logs in to chat with the stored chat account (as
 * HxLoginTask does) and, when that fails, tells the user on the screen that started it.
 */
public class LoginTask extends HxLoginTask {

	private final Activity mActivity;

	public LoginTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (!Boolean.TRUE.equals(success) && !mActivity.isFinishing()) {
			Toast.makeText(mActivity, "聊天登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
