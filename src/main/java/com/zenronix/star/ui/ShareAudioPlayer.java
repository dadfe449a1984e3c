package com.zenronix.star.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.zenronix.star.util.AudioPlayer;

/**
 * Plays the voice recording of the audio share screen; when it has played to its end the screen
 * goes back to its stopped state.
 */
class ShareAudioPlayer extends AudioPlayer {

	private final ShareActAudioActivity activity;

	ShareAudioPlayer(Context context, ShareActAudioActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onPlayEnd(MediaPlayer mp) {
		super.onPlayEnd(mp);
		activity.isPlaying = false;
		activity.handler.removeCallbacks(activity.progressUpdater);
		if (activity.recordingIcon.getDrawable() instanceof AnimationDrawable) {
			((AnimationDrawable) activity.recordingIcon.getDrawable()).stop();
		}
		activity.recordingIcon.setVisibility(View.GONE);
		activity.stopIcon.setVisibility(View.VISIBLE);
		activity.sensorManager.unregisterListener(activity.sensorListener, activity.proximitySensor);
		activity.audioManager.setMode(AudioManager.MODE_NORMAL);
	}
}
