package com.zenronix.star.ui.record.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;

import com.zenronix.star.widget.SurfaceVideoView;

/**
 * Plays one local video on a TextureView through android.media.MediaPlayer, for the record
 * previews, with the same player as SurfaceVideoView. The player opens once the path is set and
 * the surface exists; the screen starts it from its prepared listener. Play and pause are
 * reported to an OnPlayStateListener.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public interface OnPlayStateListener extends SurfaceVideoView.OnPlayStateListener {
	}

	private final SurfaceVideoView.Player mPlayer = new SurfaceVideoView.Player(this);
	private Surface mSurface;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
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

	/**
	 * Pauses at once. This view schedules no delayed pause, so there is none to clear.
	 */
	public void pauseClearDelayed() {
		pause();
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

	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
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

	public void release() {
		mPlayer.release();
	}

	protected int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	protected int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = SurfaceVideoView.fitVideo(getVideoWidth(), getVideoHeight(), widthMeasureSpec,
				heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mSurface = new Surface(surfaceTexture);
		mPlayer.setSurface(mSurface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		mPlayer.clearDisplay();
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
