package com.zenronix.star.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenronix.star.util.VideoSegment;

/**
 * Messages of the video share screen: 20 when a piece has played to its end (the next one plays,
 * or playback ends after the last), 22 when a recorded piece was too short and was dropped.
 */
class ProgressHandler extends Handler {

	private final ShareActVideoActivity activity;

	ProgressHandler(ShareActVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 20:
			activity.mPlayIndex++;
			if (activity.mPlayIndex < activity.mSegments.size()) {
				VideoSegment next = (VideoSegment) activity.mSegments.get(activity.mPlayIndex);
				try {
					activity.mEncoder.play(next.path);
					activity.mHandler.post(activity.mPlaybackTask);
				} catch (Exception e) {
					endPlayback();
				}
			} else {
				endPlayback();
			}
			break;
		case 22:
			activity.mProgressBar.removeCurrent();
			activity.showToast("录制时间太短");
			break;
		default:
			break;
		}
	}

	private void endPlayback() {
		activity.mHandler.removeCallbacks(activity.mPlaybackTask);
		activity.mPlayIndex = 0;
		ShareActVideoActivity.resetPlayedLength(activity);
		activity.mProgressBar.resetCurrentProgress();
		activity.mPlayButton.setVisibility(View.VISIBLE);
	}
}
