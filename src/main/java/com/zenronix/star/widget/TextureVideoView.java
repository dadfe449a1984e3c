/*
 * Plays a Uri on a Surface wrapped around this view's SurfaceTexture and serves as the
 * MediaPlayerControl for an optional MediaController. Two fields drive it: mCurrentState is what
 * the player has reached, and mTargetState is what callers last asked for. Requests made too early
 * (start, seekTo) are recorded and applied in the prepared callback. openVideo is called from both
 * setVideoPath and onSurfaceTextureAvailable, and it only proceeds when both the Uri and the
 * Surface exist. When the texture is destroyed, the player and the Surface are both released.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

/**
 * Plays one video on a TextureView through android.media.MediaPlayer, so it can sit in list rows
 * and scroll with them. The player is opened once both the path and the surface exist; start()
 * called before the video is prepared starts it as soon as it is. Listeners set at any time are
 * the ones called, since the player reports to this view first.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaController.MediaPlayerControl {
	/**
	 * STATE_PREPARED, PLAYING, PAUSED and COMPLETED count as playback states in isInPlaybackState;
	 * ERROR, IDLE and PREPARING do not.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	/** The list row this view plays in, for the adapters that create one view per row. */
	private int mPosition;
	private Uri mUri;
	private Surface mSurface;
	private MediaPlayer mMediaPlayer;
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	/**
	 * Holds a seek asked for before the player was ready, and onPrepared applies it; 0 means no
	 * seek is pending.
	 */
	private int mSeekWhenPrepared;
	private int mBufferPercentage;
	private int mVideoWidth;
	private int mVideoHeight;
	private MediaController mMediaController;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;

	public TextureVideoView(Context context) {
		this(context, (AttributeSet) null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, int position) {
		this(context, (AttributeSet) null);
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setVideoPath(String path) {
		mUri = Uri.parse(path);
		// A new path drops any seek that was saved for the previous video.
		mSeekWhenPrepared = 0;
		// Returns without doing anything until the surface exists; onSurfaceTextureAvailable calls
		// openVideo again once it does.
		openVideo();
		requestLayout();
		invalidate();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setMediaController(MediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		if (mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			// The controller anchors to the parent when the parent is a View, and otherwise to
			// this view.
			View anchor = getParent() instanceof View ? (View) getParent() : this;
			mMediaController.setAnchorView(anchor);
			// The controller stays disabled until the player is in a playback state; onPrepared
			// enables it later.
			mMediaController.setEnabled(isInPlaybackState());
		}
	}

	private void openVideo() {
		if (mUri == null || mSurface == null) {
			return;
		}
		// Keeps mTargetState, so a start() requested before this open still runs once the new
		// player is prepared.
		release(false);
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mBufferPercentage = 0;
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.setSurface(mSurface);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (Exception e) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			// A failed setup goes through the same error path as a player error, so the caller's
			// completion listener hears about it.
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			requestLayout();
			if (mMediaController != null) {
				mMediaController.setEnabled(true);
			}
			// The caller's listener runs while the state is already PREPARED but before the
			// pending seek and start are applied.
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			if (mSeekWhenPrepared != 0) {
				// The state is now PREPARED, so this seek goes straight to the player and clears
				// mSeekWhenPrepared.
				seekTo(mSeekWhenPrepared);
			}
			if (mTargetState == STATE_PLAYING) {
				// For example, if start() was called during PREPARING, the target is PLAYING, so
				// playback begins here without another call.
				start();
			}
		}
	};

	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = width;
			mVideoHeight = height;
			requestLayout();
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mCurrentState = STATE_COMPLETED;
			// Clears the play request, so nothing restarts the video on its own after it ends.
			mTargetState = STATE_COMPLETED;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	/**
	 * An error ends playback and is reported as a completion, like the framework VideoView does
	 * when no error listener is set.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
			// Returning true tells MediaPlayer the error was handled, so it does not call its own
			// completion callback as well; the completion listener is called only once.
			return true;
		}
	};

	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mBufferPercentage = percent;
		}
	};

	public void stopPlayback() {
		// Clearing the Uri means a later onSurfaceTextureAvailable opens nothing.
		mUri = null;
		release(true);
	}

	private void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (clearTargetState) {
				// Only stopPlayback and texture destruction pass true; openVideo passes false so
				// that a pending start survives the reopen.
				mTargetState = STATE_IDLE;
			}
		}
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		// The target is recorded even when the player is not ready, so onPrepared can start
		// playback later.
		mTargetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		// A pause asked during PREPARING replaces any earlier start request, so onPrepared will
		// not start playback.
		mTargetState = STATE_PAUSED;
	}

	@Override
	public int getDuration() {
		// Returns -1 until the video is prepared.
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			// The seek is saved and applied by onPrepared.
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Holds the last percentage reported since openVideo reset it to 0.
		return mMediaPlayer != null ? mBufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Each press toggles the controller once the video is playable; the event is still passed
		// on to TextureView.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null && isInPlaybackState()) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Keeps the video's aspect ratio inside the space the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = SurfaceVideoView.fitVideo(mVideoWidth, mVideoHeight, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// This Surface is owned by the view and released in onSurfaceTextureDestroyed.
		mSurface = new Surface(surfaceTexture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		// Passing true drops a pending start: when the texture returns, the video is prepared
		// again but does not play until start() is called.
		release(true);
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
