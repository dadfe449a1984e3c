/*
 * Hosts UploadWorksFragment in the id_fragment container. The header's right button reads every
 * stored upload and asks for confirmation before passing that list to ConfirmListener; if nothing
 * is stored, it shows a toast instead.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.View;

import com.zenronix.star.R;
import com.zenronix.star.activity.BaseActivity3;
import com.zenronix.star.fragment.UploadWorksFragment;
import com.zenronix.star.fragment.WorksHelper;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.util.DialogUtils;
import com.zenronix.star.util.UploadManager;

import java.util.List;

public class UpLoadManagerActivity extends BaseActivity3 implements View.OnClickListener {

	WorksHelper  worksHelper;
 	/**
 	 * This is the same singleton that SettingActivity clears on logout.
 	 */
 	UploadManager uploadManager = UploadManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f);
		
		showFragment(UploadWorksFragment.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.main_right_title:
			UploadManager uploadManager=this.uploadManager;
			
			// The store is opened, read in full and closed again, so the list given to the dialog
			// listener is a snapshot taken at the time of the click.
			uploadManager.uploadStore.open();
			List<UploadParam> list = uploadManager.uploadStore.queryAll();
			uploadManager.uploadStore.close();
			if (list.size() > 0) {

				DialogUtils.showDialog(this, "提示", "您发布的作品是否全部放弃？", "取消",
						            "确定",
						            new ConfirmListener(this,list));

			} else {
				
				showToast("您现在还未上传作品，不能删除!");
			}

			break;
		

		}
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
		super.onResume();
	}

	/**
	 * No tag is supplied for the fragment.
	 */
	@Override
	protected final String getFragmentTag() {
		return null;
	}

	@Override
	protected final int getFragmentContainerId() {
		return R.id.id_fragment;
	}

}
