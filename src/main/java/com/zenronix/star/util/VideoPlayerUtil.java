/*
 * Builds a video player view from a layout, drives its TextureVideoView and two progress bars, and
 * reports playback events to one optional status listener. The first startPlay call sets the
 * source, optionally routed through an HttpProxyCacheServer whose cache percentage fills the
 * secondary progress. The prepared callback then starts playback and a one-second Timer, whose
 * ticks are posted to mHandler to refresh progress. The click handler, media callbacks and public
 * controls share isFirstLoading, isPlaying and isReloading to decide whether a call loads, resumes
 * or pauses. stopPlay releases the view, after which controls that check mVideoView do nothing.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zenronix.star.R;
import com.zenronix.star.widget.TextureVideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频控制类
 */

public class VideoPlayerUtil implements View.OnClickListener {
    /**
     * Message codes for mHandler: a periodic progress tick and a one-off completion update.
     */
    private static final int UPDATE_VIDEO_PROCESS = 10000;
    private static final int UPDATE_VIDEO_COMPELET = 10001;

    /**
     * Status codes passed to onVideoClick.
     */
    public final static int VIDEO_STATUS_NOREADBEFORE = 100;
    public final static int VIDEO_STATUS_PLAYING = 101;
    public static final int VIDEO_STATUS_PAUSE = 102;
    public static final int VIDEO_STATUS_NULL = 103;

    private View rootView;
    private Context mContext;
    private ProgressBar pb_loading;
    private ProgressBar pb_schedule;
    private TextureVideoView mVideoView;
    /**
     * True until the first onPrepared; while set, seeks are ignored and startPlay loads the source
     * instead of resuming.
     */
    private boolean isFirstLoading = true;
    private boolean isPlaying;
    private String mMediaUrl;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private VideoPlayerStatusListener mVideoPlayerStatusListener;
    /**
     * Set by the first click during the initial load so that the next click retries startPlay
     * instead of pausing again.
     */
    private boolean isReloading = false;
    private HttpProxyCacheServer mHttpSever;
    /**
     * Whether the cache server already holds the file; a cached video may start or resume without
     * a network check.
     */
    private boolean isCached;

    /**
     * Created with no Looper argument, so messages run on the thread that built this object, which
     * lets Timer ticks lead to view updates there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIDEO_PROCESS:
                    //刷新进度条
                    if (isPlaying && mVideoView.getDuration() > 0 && mVideoView.getCurrentPosition() > 0) {
                        // Percent played, e.g. position 30000 ms of 120000 ms gives 30000 * 100 /
                        // 120000 = 25; the guards above avoid dividing by a zero duration and skip
                        // updates while paused.
                        pb_schedule.setProgress(mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration());
                        if (mVideoPlayerStatusListener != null) {
                            mVideoPlayerStatusListener.updateVideoProcess(mVideoView.getCurrentPosition(), mVideoView.getDuration());
                        }
                    }
                    break;
                case UPDATE_VIDEO_COMPELET:
                    // Runs only if still marked playing: it clears isPlaying, fills the bar and
                    // reports the duration as both position and total.
                    if (isPlaying) {
                        isPlaying = false;
                        pb_schedule.setProgress(100);
                        if (mVideoView.getDuration() > 0 && mVideoView.getCurrentPosition() > 0) {
                            if (mVideoPlayerStatusListener != null) {
                                mVideoPlayerStatusListener.updateVideoProcess(mVideoView.getDuration(), mVideoView.getDuration());
                            }
                        }
                    }
                    break;
            }
        }
    };

    private CacheListener mCacheListener = new CacheListener() {

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // The download percentage from the cache server is shown as the bar's secondary
            // progress, behind the played part.
            pb_schedule.setSecondaryProgress(percentsAvailable);
            if (mVideoPlayerStatusListener != null) {
                mVideoPlayerStatusListener.updateVideoDownloadProcess(percentsAvailable);
            }
        }
    };
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopUpdateProcess();
            pb_loading.setVisibility(View.GONE);
            // The timer is stopped first so ticks stop; the final progress update goes through
            // mHandler like the periodic ones.
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_VIDEO_COMPELET));
            if (mVideoPlayerStatusListener != null) {
                mVideoPlayerStatusListener.onVideoPlayCompelete();
            }
        }
    };
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mVideoPlayerStatusListener != null) {
                mVideoPlayerStatusListener.onVideoPrepared(mVideoView.getDuration(), isFirstLoading);
            }
            // Playback starts automatically only on the first prepare and only if startPlay is
            // still in effect; if the user paused during loading, the timer is stopped instead.
            // Clearing isFirstLoading afterwards enables seeking and makes later startPlay calls
            // resume rather than reload.
            if (isPlaying) {
                if (isFirstLoading) {
                    mVideoView.start();
                    startUpdateProcess();
                    pb_loading.setVisibility(View.GONE);
                }
            } else {
                stopUpdateProcess();
            }
            isFirstLoading = false;
        }
    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                // Buffering start shows the spinner and is reported as onVideoStartPlay; returning
                // false marks the event as not handled here.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (mVideoPlayerStatusListener != null) {
                        mVideoPlayerStatusListener.onVideoStartPlay();
                    }
                    pb_loading.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    pb_loading.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    };

    public void setVideoResouce(String mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
    }

    /**
     * Resumes if already marked playing but the view is stopped. Otherwise marks playing, then
     * either loads the source on the first call (through the cache proxy when one was given) or
     * resumes and restarts the progress timer. Both branches require a cached file or an available
     * network, and on the load path playback actually begins in onPrepared.
     */
    public void startPlay() {
        if (mVideoView != null) {
            if (isPlaying) {
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            } else {
                isPlaying = true;
                if (isFirstLoading) {
                    String proxyUrl = mMediaUrl;
                    if (mHttpSever != null) {
                        proxyUrl = getProxyUrl(mMediaUrl);
                    }
                    if (isCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                        isReloading = false;
                        pb_loading.setVisibility(View.VISIBLE);
                        mVideoView.setVideoPath(proxyUrl);
                    }
                } else {
                    if (isCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                        isPlaying = true;
                        mVideoView.start();
                        startUpdateProcess();
                    }
                }
            }
        }
    }

    /**
     * Besides translating the URL, registers the cache listener for it, records whether it is
     * fully cached, resets the played bar to 0 and reports 100 or 0 as the download percentage.
     */
    private String getProxyUrl(String mMediaUrl) {
        String proxyUrl;
        proxyUrl = mHttpSever.getProxyUrl(mMediaUrl);
        mHttpSever.registerCacheListener(mCacheListener, mMediaUrl);
        isCached = mHttpSever.isCached(mMediaUrl);
        pb_schedule.setProgress(0);
        if (mVideoPlayerStatusListener != null) {
            mVideoPlayerStatusListener.updateVideoDownloadProcess(isCached ? 100 : 0);
        }
        return proxyUrl;
    }

    /**
     * Stops the timer and clears isPlaying even if the view is null; the listener hears
     * onVideoPause only when the view was actually playing.
     */
    public void pausePlay() {
        stopUpdateProcess();
        isPlaying = false;
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                if (mVideoPlayerStatusListener != null) {
                    mVideoPlayerStatusListener.onVideoPause();
                }
                mVideoView.pause();
            }
            if (pb_loading.getVisibility() == View.VISIBLE) {
                pb_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases playback, drops the view, listener and timer, and resets the flags; afterwards
     * startPlay, pausePlay and the seek methods find a null view and do nothing.
     */
    public void stopPlay() {
        stopUpdateProcess();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mHttpSever != null) {
            mHttpSever.unregisterCacheListener(mCacheListener);
        }
        isFirstLoading = true;
        isPlaying = false;
        mVideoPlayerStatusListener = null;
        mTimer = null;
    }

    /**
     * Chains to the view-inflating constructor, then stores the cache server that startPlay uses
     * to build a proxy URL.
     */
    private VideoPlayerUtil(Context context, HttpProxyCacheServer httpSever) {
        this(context);
        this.mHttpSever = httpSever;
    }

    public void setVideoScheduleVisible(int visible) {
        pb_schedule.setVisibility(visible);
    }

    public void setVideoScheduleProcess(int currentDuration) {
        pb_schedule.setProgress(currentDuration);
    }

    /**
     * Takes a percentage, not milliseconds: with a 120000 ms video, 25 seeks to 120000 * 25 / 100
     * = 30000 ms. Ignored until the first onPrepared.
     */
    public void seekTo(int msec) {
        if (mVideoView != null) {
            if (!isFirstLoading) {
                mVideoView.seekTo(mVideoView.getDuration() * msec / 100);
            }
        }
    }

    /**
     * Takes an absolute position in milliseconds; negative values and calls before the first
     * onPrepared are ignored.
     */
    public void seekToPlayPositon(int position) {
        if (mVideoView != null) {
            if (position >= 0) {
                if (!isFirstLoading) {
                    mVideoView.seekTo(position);
                }
            }
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Inflates the player layout and wires the click and media listeners to the video view; the
     * layout must contain the three views looked up here.
     */
    private VideoPlayerUtil(Context context) {
        mContext = context;
        rootView = View.inflate(mContext, R.layout.fragment_video_player, null);
        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        pb_schedule = (ProgressBar) rootView.findViewById(R.id.pb_schedule);
        mVideoView = (TextureVideoView) rootView.findViewById(R.id.tvv_video);
        mVideoView.setOnClickListener(this);
        mVideoView.requestFocus();
        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
    }

    /**
     * Each call builds a new instance with its own view; nothing is shared between instances.
     */
    public static VideoPlayerUtil getInstance(Context context) {
        return new VideoPlayerUtil(context);
    }

    public static VideoPlayerUtil getInstance(Context context, HttpProxyCacheServer httpSever) {
        return new VideoPlayerUtil(context, httpSever);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Creates a fresh Timer on each call, firing immediately and then every 1000 ms; each tick
     * only posts a message, so views are updated on mHandler's thread.
     */
    private void startUpdateProcess() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_VIDEO_PROCESS));
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Can be called when no timer is running; the null checks mean only existing timers are
     * cancelled.
     */
    private void stopUpdateProcess() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    public void onClick(View v) {
        // During the first load, the first click pauses and sets isReloading, and the next click
        // calls startPlay to load again; after loading, clicks toggle between pause and play. The
        // status sent to the listener reflects the state before the click.
        switch (v.getId()) {
            case R.id.tvv_video:
                if (mVideoView != null) {
                    int status;
                    if (isFirstLoading) {
                        if (!isReloading) {
                            status = VIDEO_STATUS_NOREADBEFORE;
                            pausePlay();
                            isReloading = true;
                        } else {
                            status = VIDEO_STATUS_PAUSE;
                            startPlay();
                        }
                    } else {
                        if (isPlaying) {
                            status = VIDEO_STATUS_PLAYING;
                            pausePlay();
                        } else {
                            status = VIDEO_STATUS_PAUSE;
                            startPlay();
                        }
                    }
                    if (mVideoPlayerStatusListener != null) {
                        mVideoPlayerStatusListener.onVideoClick(status);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setVideoPlayerStatusListener(VideoPlayerStatusListener videoPlayerStatusListener) {
        this.mVideoPlayerStatusListener = videoPlayerStatusListener;
    }

    public interface VideoPlayerStatusListener {
        public void updateVideoProcess(int currentPosition, int duration);

        public void onVideoPrepared(int duration, boolean isFirstLoading);

        public void onVideoPlayCompelete();

        public void onVideoClick(int videoStatus);

        public void onVideoPause();

        public void onVideoStartPlay();

        public void updateVideoDownloadProcess(int percent);
    }

    /**
     * Returns 0 once stopPlay has released the view.
     */
    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }
}
