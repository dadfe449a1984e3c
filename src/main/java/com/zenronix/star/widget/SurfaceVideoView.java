package com.zenronix.star.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one local video on a SurfaceView through android.media.MediaPlayer. The player is opened
 * once the path is set and the surface exists, and it is released when the surface goes away
 * (for example when the screen is left); isRelease() and reOpen() bring it back.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	private String mPath;
	private SurfaceHolder mSurfaceHolder;
	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private float mVolume = -1;
	private int mVideoWidth;
	private int mVideoHeight;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private OnPlayStateListener mOnPlayStateListener;

	public SurfaceVideoView(Context context) {
		this(context, null);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * The music stream's volume as a fraction of its maximum, from 0 to 1.
	 */
	public static float getSystemVolumn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max <= 0 ? 0 : (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnPlayStateListener(OnPlayStateListener listener) {
		mOnPlayStateListener = listener;
	}

	private void openVideo() {
		if (mPath == null || mSurfaceHolder == null) {
			return;
		}
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setDataSource(mPath);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mPrepared = true;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			requestLayout();
			if (mVolume >= 0) {
				mp.setVolume(mVolume, mVolume);
			}
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			notifyPlayState(false);
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mPrepared = false;
			return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
		}
	};

	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
		}
	};

	private void notifyPlayState(boolean isPlaying) {
		if (mOnPlayStateListener != null) {
			mOnPlayStateListener.onStateChanged(isPlaying);
		}
	}

	public void start() {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.start();
			notifyPlayState(true);
		}
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
			notifyPlayState(false);
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
	}

	public int getDuration() {
		return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void setVolume(float volume) {
		mVolume = volume;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * After a volume key the player follows the system music volume.
	 */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			setVolume(getSystemVolumn(context));
		}
	}

	public boolean isRelease() {
		return mMediaPlayer == null;
	}

	/**
	 * Opens the last path again; when the surface is not there yet it opens once it is.
	 */
	public void reOpen() {
		openVideo();
	}

	public void release() {
		if (mMediaPlayer != null) {
			boolean wasPlaying = isPlaying();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mPrepared = false;
			if (wasPlaying) {
				notifyPlayState(false);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer == null) {
			openVideo();
		} else {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		release();
	}
}
