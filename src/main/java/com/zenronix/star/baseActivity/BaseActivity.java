package com.zenronix.star.baseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.yixia.camera.model.MediaObject;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.util.StrUtil;

/**
 * Base of the app's activities: toasts, the progress dialog (a managed dialog with id 0, so a
 * fragment may also close it with removeDialog(0)), question dialogs, and a frame of a title bar
 * over a fragment for the simple screens.
 */
public abstract class BaseActivity extends CubeFragmentActivity {

	private static final int DIALOG_PROGRESS = 0;

	protected StarApp abApplication;
	/** Screen width and height in pixels. */
	protected int diaplayWidth;
	protected int diaplayHeight;

	/** The progress dialog last made by showProgressDialog. */
	protected ProgressDialog mProgressDialog;
	private String mProgressMessage;
	private int mDialogPadding = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		abApplication = (StarApp) getApplication();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		diaplayWidth = dm.widthPixels;
		diaplayHeight = dm.heightPixels;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("请稍候...");
	}

	public void showProgressDialog(String message) {
		mProgressMessage = message;
		showDialog(DIALOG_PROGRESS);
	}

	public void removeProgressDialog() {
		removeDialog(DIALOG_PROGRESS);
	}

	public void hideProgress() {
		removeProgressDialog();
	}

	/**
	 * Left and right padding, in pixels, of the dialogs shown from now on.
	 */
	public void setDialogPadding(int padding) {
		mDialogPadding = padding;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_PROGRESS) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			mProgressDialog = dialog;
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DIALOG_PROGRESS) {
			((ProgressDialog) dialog).setMessage(mProgressMessage);
			applyPadding(dialog);
		}
	}

	/**
	 * A question with "确定" (runs okListener) and "取消".
	 */
	public void showDialog(String title, String message, DialogInterface.OnClickListener okListener) {
		showDialog(title, message, "确定", "取消", okListener, null);
	}

	public void showDialog(String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener)
				.create();
		dialog.show();
		applyPadding(dialog);
	}

	private void applyPadding(Dialog dialog) {
		if (dialog.getWindow() != null) {
			dialog.getWindow().getDecorView().setPadding(mDialogPadding, 0, mDialogPadding, 0);
		}
	}

	/**
	 * The media object kept in text form, e.g. the "obj" extra of the recorder; null when it
	 * cannot be read.
	 */
	public MediaObject restoneMediaObject(String obj) {
		return StrUtil.restoneMediaObject(obj);
	}

	/**
	 * Shows the fragment as the content of this activity, under the title bar place that
	 * creatThreeButtonTitle2 fills.
	 */
	public void setAbContentViewFragment(Fragment fragment) {
		ensureAbFrame();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ab_content_container, fragment)
				.commit();
	}

	/**
	 * Puts the title bar with a back button (btnBack), a title (main_title) and a right text
	 * (main_right_title) at the top of the content.
	 */
	public void creatThreeButtonTitle2() {
		showThreeButtonTitle();
	}
}
