package com.zenronix.star.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yixia.camera.a.a_2;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.CubeFragmentActivity;

import java.io.File;

/**
 * Base of the older activities (ui/*): the screen size, toasts, a progress dialog and the
 * recorder's record data.
 */
public abstract class BaseActivity extends CubeFragmentActivity {

	/** Screen width and height in pixels. */
	protected int displayWidth;
	protected int displayHeight;
	protected int screenWidth;
	protected int screenHeight;
	protected LayoutInflater layoutInflater;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		screenWidth = displayWidth;
		screenHeight = displayHeight;
		layoutInflater = LayoutInflater.from(this);
	}

	/**
	 * A full screen window without a title; call it before the content is set.
	 */
	protected void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * As initWindow, for the screens that call it by this name.
	 */
	protected void prepareWindow() {
		initWindow();
	}

	protected void setLayout(int layoutResId) {
		setContentView(layoutResId);
	}

	protected void setContentLayout(int layoutResId) {
		setContentView(layoutResId);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String title, String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		if (!isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** The progress dialog with only a message. */
	public void showLoading(String message) {
		showProgressDialog(null, message);
	}

	/**
	 * Whether a video may be imported into the recording: there must be a recording to add it to.
	 */
	protected boolean canImport(a_2 recordData) {
		return recordData != null;
	}

	/**
	 * The record data of the recording kept in the folder; the folder's name is its key.
	 */
	protected a_2 reloadRecordData(String folder) {
		return new a_2(new File(folder).getName(), folder);
	}

	/**
	 * Shows the fragment as this screen's content, below the title bar place that initTitleBar
	 * fills.
	 */
	protected void addFragment(Fragment fragment) {
		ensureAbFrame();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.ab_content_container, fragment)
				.commit();
	}

	protected void addContentFragment(Fragment fragment) {
		addFragment(fragment);
	}

	/**
	 * Puts the title bar with a back button (btnBack), a title (main_title) and a right text
	 * (main_right_title) at the top of the screen.
	 */
	protected void initTitleBar() {
		showThreeButtonTitle();
	}

	/**
	 * The title bar place at the top of the screen (empty until initTitleBar fills it).
	 */
	protected View getHeaderView() {
		ensureAbFrame();
		return findViewById(R.id.ab_title_container);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}
}
