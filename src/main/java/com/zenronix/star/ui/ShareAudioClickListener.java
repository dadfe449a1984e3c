package com.zenronix.star.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenronix.star.util.PhotoUtils;

/**
 * The clicks of the audio share screen: back closes it, the title goes on to step 2 with the
 * recording (and the chosen cover), the play and stop icons play or stop the recording, the
 * recording hint stops recording, and the record row picks a cover picture.
 */
class ShareAudioClickListener implements View.OnClickListener {

	private final ShareActAudioActivity activity;

	ShareAudioClickListener(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.titleView) {
			if (!activity.isRecording) {
				Toast.makeText(activity, "请先录音", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, ShareActStep2Activity.class);
			intent.putExtra("SHAREFROMAUDIO", activity.audioPath);
			if (activity.photoSelected) {
				intent.putExtra("SHAREVOICECOVER", activity.photoPath);
			}
			activity.startActivity(intent);
			activity.finish();
		} else if (v == activity.playIcon || v == activity.stopIcon) {
			activity.togglePlay();
		} else if (v == activity.recordingHintView) {
			if (activity.recorderStarted) {
				activity.stopRecording();
			}
		} else if (v == activity.recordLayout) {
			PhotoUtils.pickPhoto(activity, activity.photoPath);
		}
	}
}
