/*
 * Static helpers that build an AlertDialog, show it at once and pass clicks to a caller's
 * listener. The two list dialogs first check CommonUtil.isSdCardMounted and show a long toast
 * instead when it reports false. Each tip dialog uses one click handler for all its buttons. That
 * handler sends the positive button to onButton1Clicked and the negative one to onButton2Clicked,
 * then dismisses. In every builder an icon of -1 means no icon is set.
 */
package com.zenronix.star.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

public class DialogRemind {

	/**
	 * 弹出选择头像窗口（从本地相册选择，拍照，取消）
	 * 
	 * @param activity
	 * @param title
	 * @param dpl
	 */
	public static void showPhotoMenu(final Activity activity, String title, int icon,
			final DialogPhotoListener dpl) {
		// When storage is reported missing, no dialog is built and the listener is never called.
		if (CommonUtil.isSdCardMounted() == false) {
			Toast.makeText(activity, "存储卡已拔出，暂时无法使用图片功能",
					Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(
					activity);
			if (icon != -1) {
				altDlgBuilder.setIcon(icon);
			}
			altDlgBuilder.setTitle(title);
			// Item order fixes the indices the switch below tests: 0 picks from the album, 1 takes
			// a photo, 2 cancels.
			final String userIconOptions[] = { "本地相册", "相机拍摄", "取消" };
			altDlgBuilder.setItems(userIconOptions,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// A null listener is allowed and only skips the callback.
								if (dpl != null) {
									dpl.onSelectPhoto();
								}
								break;
							case 1:
								if (dpl != null) {
									dpl.onTakePhoto();
								}
								break;
							case 2:
								// Only the cancel item dismisses the dialog itself before calling
								// onCancel.
								dialog.dismiss();
								if (dpl != null) {
									dpl.onCancel();
								}
								break;
							}
						}
					});
			AlertDialog alert = altDlgBuilder.create();
			alert.show();
		}
	}
	
	
	/**
	 * 弹出自定义选项的选择窗口
	 * 
	 * @param activity
	 * @param title
	 * @param dpl
	 */
	public static void showPhotoMenuChange(final Activity activity, String title, int icon,final String[] test,
			final DialogPhotoChangeListener dpl) {
		if (CommonUtil.isSdCardMounted() == false) {
			Toast.makeText(activity, "存储卡已拔出，暂时无法使用图片功能",
					Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(
					activity);
			if (icon != -1) {
				altDlgBuilder.setIcon(icon);
			}
			altDlgBuilder.setTitle(title);
			// The listener gets both the chosen text and its index; for example, tapping the
			// second of {"a","b"} calls doSomeThing("b", 1). dpl must be non-null.
			altDlgBuilder.setItems(test,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dpl.doSomeThing(test[which], which);
				}
			});
			AlertDialog alert = altDlgBuilder.create();
			alert.show();
		}
	}

	/**
	 * Java picks this overload over the Activity one whenever the argument's static type is
	 * FragmentActivity; it behaves the same but returns nothing.
	 */
	public static void showTipsDialog(FragmentActivity activity, String title, String message, int icon,
			String button1Text,String button2Text, final TipDialogButtonOnClickListener listener) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if(listener != null)
						listener.onButton2Clicked();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					if(listener != null)
						listener.onButton1Clicked();
					break;
				}
				// Runs after either button, whether or not a listener was given.
				dialog.dismiss();
			}
		};
		AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(activity);
		if (icon != -1) {
			altDlgBuilder.setIcon(icon);
		}
		altDlgBuilder.setTitle(title).setMessage(message);
		altDlgBuilder.setPositiveButton(button1Text, onClickListener)
				.setNegativeButton(button2Text, onClickListener);
		AlertDialog alert = altDlgBuilder.create();
		alert.show();
	}

	/**
	 * Returns the shown dialog so the caller can keep it and dismiss it later.
	 */
	public static AlertDialog showTipsDialog(Activity activity, String title, String message, int icon,
			String button1Text,String button2Text, final TipDialogButtonOnClickListener listener) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if(listener != null)
						listener.onButton2Clicked();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					if(listener != null)
						listener.onButton1Clicked();
					break;
				}
				dialog.dismiss();
			}
		};
		AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(activity);
		if (icon != -1) {
			altDlgBuilder.setIcon(icon);
		}
		altDlgBuilder.setTitle(title).setMessage(message);
		altDlgBuilder.setPositiveButton(button1Text, onClickListener)
				.setNegativeButton(button2Text, onClickListener);
		AlertDialog alert = altDlgBuilder.create();
		alert.show();
		return alert;
	}

	/**
	 * Takes a SpannableStringBuilder so styled spans in the message are shown.
	 */
	public static void showTipsDialog(Activity activity, String title, SpannableStringBuilder message, int icon,
			String button1Text,String button2Text, final TipDialogButtonOnClickListener listener) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if(listener != null)
						listener.onButton2Clicked();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					if(listener != null)
						listener.onButton1Clicked();
					break;
				}
				dialog.dismiss();
			}
		};
		AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(activity);
		if (icon != -1) {
			altDlgBuilder.setIcon(icon);
		}
		altDlgBuilder.setTitle(title).setMessage(message);
		altDlgBuilder.setPositiveButton(button1Text, onClickListener)
				.setNegativeButton(button2Text, onClickListener);
		AlertDialog alert = altDlgBuilder.create();
		alert.show();
	}
	

	/**
	 * Sets only a positive button, so a click reaches onButton1Clicked alone.
	 */
	public static void showSingbuttonTipsDialog(Activity activity, String title, String message, int icon,
			String button1Text, final TipDialogButtonOnClickListener listener) {
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if(listener != null)
						listener.onButton2Clicked();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					if(listener != null)
						listener.onButton1Clicked();
					break;
				}
				dialog.dismiss();
			}
		};
		AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(activity);
		if (icon != -1) {
			altDlgBuilder.setIcon(icon);
		}
		altDlgBuilder.setTitle(title).setMessage(message);
		altDlgBuilder.setPositiveButton(button1Text, onClickListener);
		AlertDialog alert = altDlgBuilder.create();
		alert.show();
	}
	
	/**
	 * Callbacks for the two tip-dialog buttons: button 1 is the positive button, button 2 the
	 * negative one.
	 */
	public interface TipDialogButtonOnClickListener {
		public void onButton1Clicked();

		public void onButton2Clicked();
	}

	/**
	 * Callbacks for the three items of showPhotoMenu, in item order.
	 */
	public interface DialogPhotoListener {
		public void onSelectPhoto();

		public void onTakePhoto();

		public void onCancel();
	}
	
	/**
	 * Callback for showPhotoMenuChange with the chosen item's text and index.
	 */
	public interface DialogPhotoChangeListener{
		public void doSomeThing(String item,int which);
	}


}
