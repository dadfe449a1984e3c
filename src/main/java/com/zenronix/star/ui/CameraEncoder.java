package com.zenronix.star.ui;

import android.content.Context;

import com.zenronix.star.util.AudioPlayer;

import java.io.IOException;

/**
 * Plays the recorded pieces of the video share screen on the camera's surface: the camera preview
 * stops while a piece plays.
 */
class CameraEncoder extends AudioPlayer {

	private final ShareActVideoActivity activity;

	CameraEncoder(Context context, ShareActVideoActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void play(String path) throws IOException {
		if (activity.mRecorder != null) {
			activity.mRecorder.stopPreview();
		}
		super.play(path);
	}
}
