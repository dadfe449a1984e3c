package com.zenronix.star.ui.record.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;

import com.zenronix.star.widget.SurfaceVideoView;

/**
 * Plays one local video on a TextureView through android.media.MediaPlayer, for the record
 * previews. The player opens once the path is set and the surface exists; the screen starts it
 * from its prepared listener. Play and pause are reported to an OnPlayStateListener.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	private String mPath;
	private Surface mSurface;
	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private float mVolume = -1;
	protected int mVideoWidth;
	protected int mVideoHeight;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private OnPlayStateListener mOnPlayStateListener;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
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
		if (mPath == null || mSurface == null) {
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
			mMediaPlayer.setSurface(mSurface);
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

	/**
	 * Pauses at once. This view schedules no delayed pause, so there is none to clear.
	 */
	public void pauseClearDelayed() {
		pause();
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
			setVolume(SurfaceVideoView.getSystemVolumn(context));
		}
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
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mSurface = new Surface(surfaceTexture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		release();
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
