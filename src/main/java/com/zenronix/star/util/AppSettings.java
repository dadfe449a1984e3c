package com.zenronix.star.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixvodex.star.params.DictParam;
import com.ixvodex.star.results.OssData;
import com.zenronix.star.upload.ShareItem;

/**
 * Settings of the older screens; it also uploads their single files to OSS with the stored
 * credentials (the bucket follows the item's media type).
 */
public class AppSettings {

	/** Told how an upload ended; key is the name the file is stored under. */
	public interface UploadListener {
		void onUploaded(String key);

		void onUploadFailed();
	}

	private static AppSettings sInstance;

	public static synchronized AppSettings getInstance() {
		if (sInstance == null) {
			sInstance = new AppSettings();
		}
		return sInstance;
	}

	/**
	 * Uploads the item's file in the background. With onMainThread the listener is told on the
	 * main thread, else on the upload thread. Without stored credentials it fails at once.
	 */
	public void upload(final ShareItem item, final UploadListener listener, final boolean onMainThread) {
		OssData ossData = PreferenceCacheHelper.getUserOSS(UIUtils.getContext());
		String bucket = ossData == null ? null : bucketOf(ossData, item.getMediaType());
		if (ossData == null || StrUtil.isEmpty(ossData.getAccessId()) || StrUtil.isEmpty(ossData.getUrl())
				|| StrUtil.isEmpty(bucket)) {
			tell(listener, null, onMainThread);
			return;
		}
		OSSCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(ossData.getAccessId(),
				ossData.getAccessKey());
		OSS oss = new OSSClient(UIUtils.getContext(), ossData.getUrl(), credentials, new ClientConfiguration());
		PutObjectRequest request = new PutObjectRequest(bucket, item.getFileName(), item.getFilePath());
		oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				tell(listener, item.getFileName(), onMainThread);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException,
					ServiceException serviceException) {
				tell(listener, null, onMainThread);
			}
		});
	}

	private static String bucketOf(OssData ossData, Integer mediaType) {
		int type = mediaType == null ? DictParam.MEDIA_PIC : mediaType;
		switch (type) {
		case DictParam.MEDIA_AUDIO:
			return ossData.getBk_audio();
		case DictParam.MEDIA_VIDEO:
			return ossData.getBk_video();
		case DictParam.MEDIA_PHOTO:
			return ossData.getBk_photo();
		default:
			return ossData.getBk_pic();
		}
	}

	private void tell(final UploadListener listener, final String key, boolean onMainThread) {
		if (listener == null) {
			return;
		}
		Runnable report = new Runnable() {
			@Override
			public void run() {
				if (key != null) {
					listener.onUploaded(key);
				} else {
					listener.onUploadFailed();
				}
			}
		};
		if (onMainThread) {
			UIUtils.post(report);
		} else {
			report.run();
		}
	}
}
