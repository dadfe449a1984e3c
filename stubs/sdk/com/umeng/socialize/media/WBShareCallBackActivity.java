/*
 * Stand-in for the umeng social SDK's WBShareCallBackActivity, the screen Weibo returns to after a
 * share. No Weibo share is ever started, so it has nothing to report and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
