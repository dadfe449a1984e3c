/*
 * Dispatches every click of the video share screen by comparing the clicked view with the
 * activity's fields, and changes the shared recording state in place: the segment list, the static
 * total duration, the progress bar, the playback handler tasks and the recorder. Deleting takes
 * two presses, and the mark set by the first is held in deleteMarked until the second press or
 * until any other click clears it.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;

import com.zenronix.star.StarApp;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.VideoSegment;

/**
 * The clicks of the video share screen. Record starts or stops a piece; import picks a video;
 * the preview action shows the recording, and in the preview uploads it; play plays the pieces
 * and a tap on the picture stops them; reset closes the screen; back and the recording text go back to recording; swap changes camera;
 * delete marks the last piece and, pressed again, drops it; the hint hides.
 */
class ClickHandler implements View.OnClickListener {

	private static final int IMPORT_REQUEST_CODE = 108;

	private final ShareActVideoActivity activity;
	/**
	 * True between the first and second press of delete, while the last piece is shown as marked
	 * on the progress bar.
	 */
	private boolean deleteMarked;

	ClickHandler(ShareActVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click other than delete cancels a pending delete, so the marked piece returns to its
		// normal look and the next delete press marks again instead of removing.
		if (v != activity.mDeleteButton && deleteMarked) {
			deleteMarked = false;
			activity.mProgressBar.restoreCurrentDeleteState();
		}
		if (v == activity.mRecordButton) {
			toggleRecording();
		} else if (v == activity.mImportButton) {
			activity.mVideoPath = StarApp.getDirPath(activity, "tempVideo") + ".mp4";
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			intent.setType("video/*");
			activity.startActivityForResult(intent, IMPORT_REQUEST_CODE);
		} else if (v == activity.mPreviewActionView) {
			// A visible play button means playback is not running, so this press uploads the
			// pieces; otherwise the press only opens the preview, and only when at least one piece
			// exists.
			if (activity.mPlayButton.getVisibility() == View.VISIBLE) {
				activity.mUploadReady = true;
				ShareActVideoActivity.uploadSegments(activity);
			} else if (!activity.mSegments.isEmpty()) {
				ShareActVideoActivity.switchMode(activity, true);
			}
		} else if (v == activity.mPlayButton) {
			play();
		} else if (v instanceof SurfaceView) {
			// Only stops when the encoder reports a position past zero, so a tap on the picture
			// while nothing plays leaves the play button as it is.
			if (activity.mEncoder.getCurrentPosition() > 0) {
				stopPlayback();
			}
		} else if (v == activity.mResetButton) {
			activity.finish();
		} else if (v == activity.mPreviewBackButton || v == activity.mRecordingTextView) {
			stopPlayback();
			ShareActVideoActivity.switchMode(activity, false);
			activity.mRecorder.startPreview();
		} else if (v == activity.mSwapCameraButton) {
			activity.mRecorder.switchCamera();
		} else if (v == activity.mDeleteButton) {
			deleteLast();
		} else if (v == activity.mHintTextView) {
			activity.mHintTextView.setVisibility(View.GONE);
		}
	}

	private void toggleRecording() {
		// A second press while recording stops it and marks the whole recorded duration as
		// secondary progress; a new piece starts only while the total is below
		// ShowControlTask.MAX_DURATION.
		if (activity.mRecorder.isRecording()) {
			activity.mRecorder.stopRecord();
			activity.mProgressBar.setCurrentSecondaryProgress(ShareActVideoActivity.mTotalDuration);
		} else if (ShareActVideoActivity.mTotalDuration >= ShowControlTask.MAX_DURATION) {
			activity.showToast("已达到最长录制时间");
		} else {
			activity.mHintTextView.setVisibility(View.GONE);
			activity.mProgressBar.createProgressBar();
			activity.mRecorder.startRecord();
			// Posting the show-control task starts the repeating updates that run while this piece
			// records.
			activity.mHandler.post(activity.mShowControlTask);
		}
	}

	private void play() {
		if (activity.mSegments.isEmpty()) {
			return;
		}
		// Playback always restarts from the first piece, with the played length reset; the
		// playback task then moves through the later pieces.
		activity.mPlayIndex = 0;
		ShareActVideoActivity.resetPlayedLength(activity);
		try {
			activity.mEncoder.play(((VideoSegment) activity.mSegments.get(0)).path);
			// The play button hides only after play returned without throwing; a failure shows a
			// toast and leaves the button visible.
			activity.mPlayButton.setVisibility(View.GONE);
			activity.mHandler.post(activity.mPlaybackTask);
		} catch (Exception e) {
			activity.showToast("无法播放");
		}
	}

	private void stopPlayback() {
		// Removing the posted playback task first stops it from starting the next piece after the
		// encoder stops.
		activity.mHandler.removeCallbacks(activity.mPlaybackTask);
		activity.mEncoder.stop();
		activity.mPlayButton.setVisibility(View.VISIBLE);
	}

	private void deleteLast() {
		if (activity.mSegments.isEmpty()) {
			return;
		}
		if (!deleteMarked) {
			deleteMarked = true;
			activity.mProgressBar.setCurrentDeleteState();
			return;
		}
		deleteMarked = false;
		// The removed piece's duration comes off the static total, and its video and cover files
		// are deleted, so the list, the files and the progress bar stay in step.
		VideoSegment last = (VideoSegment) activity.mSegments.remove(activity.mSegments.size() - 1);
		ShareActVideoActivity.mTotalDuration -= last.duration;
		FileUtils.deleteFile(last.path);
		FileUtils.deleteFile(last.coverPath);
		activity.mProgressBar.removeCurrent();
		// Two integer divisions truncate the total, so 12345 becomes 123 and then 12.
		activity.mDurationTextView.setText(ShareActVideoActivity.mTotalDuration / 100 / 10 + "");
	}
}
