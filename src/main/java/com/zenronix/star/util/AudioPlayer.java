package com.zenronix.star.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays a sound or video file once, on a surface when one is given; the callback is told when it
 * has played to its end.
 */
public class AudioPlayer {

	protected final Context context;
	private MediaPlayer player;
	private MediaPlayer.OnCompletionListener callback;
	private SurfaceHolder surfaceHolder;

	public AudioPlayer(Context context) {
		this.context = context;
	}

	public void setCallback(MediaPlayer.OnCompletionListener callback) {
		this.callback = callback;
	}

	/** The surface a video is shown on. */
	public void setSurfaceHolder(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	/** Plays the file from its start, stopping what played before. */
	public void play(String path) throws IOException {
		release();
		player = new MediaPlayer();
		if (surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		player.setDataSource(path);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onPlayEnd(mp);
			}
		});
		player.prepare();
		player.start();
	}

	/** Told that the file has played to its end; tells the callback. */
	protected void onPlayEnd(MediaPlayer mp) {
		if (callback != null) {
			callback.onCompletion(mp);
		}
	}

	/** Milliseconds played of the current file; 0 when nothing plays. */
	public int getCurrentPosition() {
		return player != null && player.isPlaying() ? player.getCurrentPosition() : 0;
	}

	/** Stops playing. */
	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	/** Stops and frees the player. */
	public void release() {
		if (player != null) {
			stop();
			player.release();
			player = null;
		}
	}
}
