package com.zenronix.star.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Plays one local video on a SurfaceView through android.media.MediaPlayer. The player is opened
 * once the path is set and the surface exists, and it is released when the surface goes away
 * (for example when the screen is left); isRelease() and reOpen() bring it back.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	private final Player mPlayer = new Player(this);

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

	/**
	 * The size a video view takes: the space the parent offers, narrowed so the video keeps its
	 * aspect ratio. Returns the width and the height.
	 */
	public static int[] fitVideo(int videoWidth, int videoHeight, int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		return new int[] { width, height };
	}

	public void setVideoPath(String path) {
		mPlayer.setVideoPath(path);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPlayer.setOnPreparedListener(listener);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mPlayer.setOnCompletionListener(listener);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mPlayer.setOnErrorListener(listener);
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mPlayer.setOnInfoListener(listener);
	}

	public void setOnPlayStateListener(OnPlayStateListener listener) {
		mPlayer.setOnPlayStateListener(listener);
	}

	public void start() {
		mPlayer.start();
	}

	public void pause() {
		mPlayer.pause();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public int getDuration() {
		return mPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public void setVolume(float volume) {
		mPlayer.setVolume(volume);
	}

	/**
	 * After a volume key the player follows the system music volume.
	 */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		mPlayer.dispatchKeyEvent(context, event);
	}

	public boolean isRelease() {
		return mPlayer.isRelease();
	}

	/**
	 * Opens the last path again; when the surface is not there yet it opens once it is.
	 */
	public void reOpen() {
		mPlayer.open();
	}

	public void release() {
		mPlayer.release();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = fitVideo(mPlayer.getVideoWidth(), mPlayer.getVideoHeight(), widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mPlayer.clearDisplay();
	}

	/**
	 * The MediaPlayer of a video view: it plays the path on the view's display (a SurfaceView's
	 * holder or a TextureView's surface) once both are there, forwards what the player reports to
	 * the listeners, and tells the play-state listener when playing starts or stops. Both this view
	 * and the recorder's TextureVideoView play through it.
	 */
	public static class Player {

		private final View mView;
		private String mPath;
		private SurfaceHolder mSurfaceHolder;
		private Surface mSurface;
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

		/**
		 * view is laid out again when the video's size is known.
		 */
		public Player(View view) {
			mView = view;
		}

		public void setVideoPath(String path) {
			mPath = path;
			open();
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

		/**
		 * Plays on the SurfaceView's holder: opens the video, or moves an open player onto it.
		 */
		public void setDisplay(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if (mMediaPlayer == null) {
				open();
			} else {
				mMediaPlayer.setDisplay(holder);
			}
		}

		/**
		 * Plays on the TextureView's surface: opens the video on it.
		 */
		public void setSurface(Surface surface) {
			mSurface = surface;
			open();
		}

		/**
		 * The display went away: the player is released.
		 */
		public void clearDisplay() {
			mSurfaceHolder = null;
			mSurface = null;
			release();
		}

		/**
		 * Opens the path on the display, replacing an open player; nothing while either is missing.
		 */
		public void open() {
			if (mPath == null || (mSurfaceHolder == null && mSurface == null)) {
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
				if (mSurfaceHolder != null) {
					mMediaPlayer.setDisplay(mSurfaceHolder);
				} else {
					mMediaPlayer.setSurface(mSurface);
				}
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
				mView.requestLayout();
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

		public void seekTo(int msec) {
			if (mMediaPlayer != null && mPrepared) {
				mMediaPlayer.seekTo(msec);
			}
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

		/** The width of the last video prepared; 0 before the first. */
		public int getVideoWidth() {
			return mVideoWidth;
		}

		/** The height of the last video prepared; 0 before the first. */
		public int getVideoHeight() {
			return mVideoHeight;
		}
	}
}
