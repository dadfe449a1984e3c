/*
 * Wraps the platform video view so that it keeps the MediaPlayer handed over when the video is
 * prepared, which lets looping be set before or after loading and lets the video size be read. Its
 * own prepared and completion listeners are set once in the constructor, and a caller's prepared
 * listener is passed on through mPreparedListener. Start, pause and completion each report the
 * play state to one listener.
 */
package com.zenronix.star.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * The platform video view that also tells a listener when playing starts or stops, can loop, and
 * gives the size of the loaded video (0 before it is prepared).
 */
public class VideoView extends android.widget.VideoView {

	/** Told whether the video now plays. */
	public interface VideoPlayStateListener {
		void onPlayStateChanged(boolean isPlaying);
	}

	private VideoPlayStateListener mPlayStateListener;
	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer mPlayer;
	private boolean mLooping;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Goes to super directly because the override below only stores the caller's listener;
		// this listener keeps the player and applies the stored loop flag before passing the event
		// on.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPlayer = mp;
				mp.setLooping(mLooping);
				if (mPreparedListener != null) {
					mPreparedListener.onPrepared(mp);
				}
			}
		});
		// Reaching the end of the video is reported as not playing.
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyPlayState(false);
			}
		});
	}

	public void setOnPlayStateListener(VideoPlayStateListener listener) {
		mPlayStateListener = listener;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Drops the old player, so the size reads 0 and setLooping only stores the flag until the
		// new video is prepared.
		mPlayer = null;
		super.setVideoURI(uri);
	}

	@Override
	public void stopPlayback() {
		mPlayer = null;
		super.stopPlayback();
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
		// Before prepare, the flag is applied later in onPrepared.
		if (mPlayer != null) {
			mPlayer.setLooping(looping);
		}
	}

	public int getVideoWidth() {
		return mPlayer == null ? 0 : mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer == null ? 0 : mPlayer.getVideoHeight();
	}

	@Override
	public void start() {
		super.start();
		// Reported as playing at once, even when the video is not prepared yet.
		notifyPlayState(true);
	}

	@Override
	public void pause() {
		super.pause();
		notifyPlayState(false);
	}

	private void notifyPlayState(boolean playing) {
		if (mPlayStateListener != null) {
			mPlayStateListener.onPlayStateChanged(playing);
		}
	}
}
