/*
 * Shows the chat history list inside a ChatHistoryFragment, under a title bar whose right-hand
 * action clears it. Tapping clear opens the AlertDialog activity for confirmation with request
 * code 0. onActivityResult clears all chats in the fragment only when that request returns
 * RESULT_OK.
 */
package com.zenronix.star.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;

/**
 * 聊天记录列表
 *
 */
public class ChatAllHistoryActivity extends BaseActivity implements View.OnClickListener {
	// 账号在别处登录
	public boolean isConflict = false;

	private boolean isConflictDialogShow;
	private ChatHistoryFragment chatHistoryFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		chatHistoryFragment = new ChatHistoryFragment();
		addFragment(chatHistoryFragment);

		initTitleBar();
		
		TextView rightTitle = (TextView) findViewById(R.id.main_right_title);
		rightTitle.setText(R.string.clear);
		rightTitle.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.main_title);
		titleText.setText(getResources().getString(R.string.txt_news));
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		// A recreated instance whose saved state records an account conflict closes at once
		// instead of showing the list again.
		if (arg0 != null && arg0.getBoolean("isConflict", false))
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chat manager is told of the resume unless both isConflict and isConflictDialogShow
		// are set.
		if (!isConflict || !isConflictDialogShow)
			EMChatManager.getInstance().activityResumed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.main_right_title:
			// Confirmation is asked only while the fragment is attached, because the confirmed
			// result calls back into it.
			if(chatHistoryFragment.isAdded()){
				String st2 = getResources().getString(R.string.Whether_to_empty_all_chats);
				startActivityForResult(new Intent(this, AlertDialog.class)
				    .putExtra("titleIsCancel", true)
				    .putExtra("msg", st2).putExtra("cancel", true),
				    0);
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0)
			chatHistoryFragment.clearAllChats();
	}

}
