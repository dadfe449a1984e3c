/*
 * Shows an update prompt built from a VersionUpData and, on confirm, downloads the new APK through
 * the system DownloadManager. The constructor stores the context and data, then init() builds the
 * window and initView() fills in the title, release notes, Wi-Fi hint and buttons. A click on
 * either wired button dismisses the dialog, and only the confirm button goes on to
 * downApkFromServer(). That method keeps one download id and one file path in
 * PreferenceCacheHelper, so a later call can spot a download still in progress, or a finished
 * file, instead of queuing the APK again.
 */
package com.zenronix.star.view.diaglog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.VersionUpData;
import com.zenronix.star.R;
import com.zenronix.star.util.DownloadManagerPro;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private VersionUpData mVersionUpDate;

	public UpdateDialog(Context context, VersionUpData versionUpDate) {
		super(context);
		this.mContext = context;
		this.mVersionUpDate = versionUpDate;
		init();
	}

	private void init() {
		// Neither back nor an outside touch closes the dialog, so it goes away only through
		// onClick.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		View rootView = View.inflate(mContext, R.layout.dialog_update, null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// must set
		Window window = this.getWindow(); // in order to use this, need
		// requestWindowFeature first
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		this.setContentView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		initView(rootView);

	}

	private void initView(View rootView) {
		View umeng_update_wifi_indicator = rootView.findViewById(R.id.umeng_update_wifi_indicator);
		TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		TextView umeng_update_content = (TextView) rootView.findViewById(R.id.umeng_update_content);
		rootView.findViewById(R.id.umeng_update_id_ok).setOnClickListener(this);
		View umeng_update_id_cancel = rootView.findViewById(R.id.umeng_update_id_cancel);

		// With no version string the title keeps the text from the layout.
		if (!TextUtils.isEmpty(mVersionUpDate.getVersion())) {
			tv_title.setText("我来秀"+ mVersionUpDate.getVersion() +"版本升级");
		}


		// The mobile-data indicator is shown only when the device is not on Wi-Fi.
		if (NetworkUtils.isWifi(mContext)) {
			umeng_update_wifi_indicator.setVisibility(View.GONE);
		} else {
			umeng_update_wifi_indicator.setVisibility(View.VISIBLE);
		}

		// Flag 1 gives the cancel button no listener and marks it selected; with the dialog
		// uncancelable, the confirm button is then the only way to close it.
		if (mVersionUpDate.getFlag() == 1) {
			umeng_update_id_cancel.setClickable(false);
			umeng_update_id_cancel.setSelected(true);
		} else {
			umeng_update_id_cancel.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(mVersionUpDate.getContent())) {
			umeng_update_content.setText(mVersionUpDate.getContent());
		} else {
			umeng_update_content.setText("有新版本啦，快去下载啦啦啦...");
		}



	}

	@Override
	public void onClick(View v) {
		// Dismiss runs for either wired button before the id check, so cancel does nothing except
		// close the dialog.
		dismiss();
		switch (v.getId()) {

			case R.id.umeng_update_id_ok:

				downApkFromServer();
				break;
		}
	}

	/**
	 * 从服务器上下载安装apk
	 *
	 */
	private void downApkFromServer() {

		// Without a download URL nothing is requested and the dialog is already gone.
		if (TextUtils.isEmpty(mVersionUpDate.getDownLoad())) {
			ToastUtils.showToastShort(mContext, "参数错误");
			return;
		}

		File fileDir = getFileDir(mContext, "wlx_apk");
		if (fileDir.exists() || fileDir.mkdirs()) {
			String fileName;
			if (TextUtils.isEmpty(mVersionUpDate.getVersion())) {
				fileName = "wlx.apk";
			} else {
				// Version 2.1 gives wlx_2.1.apk; the same name is used as the DownloadManager
				// destination below.
				fileName = "wlx_" + mVersionUpDate.getVersion() + ".apk";
			}
			File downFile = new File(fileDir.getAbsolutePath(), fileName);

			DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			// Id saved by the previous enqueue; -1 skips the status check and goes straight to a
			// fresh request.
			long id = PreferenceCacheHelper.getDownloadApkId(mContext);

			if (id != -1) {
				DownloadManagerPro downloadManagerPro = new DownloadManagerPro(downloadManager);
				int statusById = downloadManagerPro.getStatusById(id);
				switch (statusById) {
					// A download that is paused, pending or running is left alone, so repeated
					// confirms never queue a second copy.
					case DownloadManager.STATUS_PAUSED:
					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
						//do nothing
						return;

					case DownloadManager.STATUS_SUCCESSFUL:

						//检查服务器上的md5和正在下载的apk文件md5一致则安装
						if (downFile.exists()) {
							String fileMD5 = FileUtil.getFileMD5(downFile);
							// The file is installed only if its MD5 matches the server's, ignoring
							// case; a null hash or a mismatch deletes it and falls through to a
							// new download.
							if (fileMD5 != null && fileMD5.equalsIgnoreCase(mVersionUpDate.getMd5())) {
								DownloadManagerPro.install(mContext, downFile.getAbsolutePath());
								return;
							}else {
								//md5不一致则删除
								downFile.delete();
							}
						}

						break;

					// Failed or unknown states fall through to the re-download below.
					default: break;
				}
			}

			//删除残留文件
			if (downFile.exists()) {
				downFile.delete();
			}


			Uri uri = Uri.parse(mVersionUpDate.getDownLoad()); //the object which shold download apk
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// getFileDir returns this same public Downloads directory, so downFile names the exact
			// file DownloadManager will write.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setVisibleInDownloadsUi(false);

			id = downloadManager.enqueue(request);
			// The id and the path are saved so the status check above can find this download on
			// the next call.
			PreferenceCacheHelper.saveDownloadApkID(mContext, id);

			PreferenceCacheHelper.setDownLoadApkFilePath(mContext, downFile.getAbsolutePath());


		}

	}




	private File getFileDir(Context context, String uniqueName) {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}



}
