/*
 * Square media view that shows an artwork either as a still image or as a streamed video. initData
 * must run first: it stores the activity, picks photo or video mode from the artwork type and sets
 * up the cache proxy. The host forwards onResume, onPause and destoryVideo to it. In video mode,
 * the VideoPlayerUtil player is created lazily on first play, and its status callbacks drive the
 * cover, the play icon and the seek bar. A bottom bar auto-hides through a delayed HIDE_BAR
 * handler message. A play statistic is sent at most once, after playback has advanced 5000 ms past
 * a saved baseline.
 */
package com.zenronix.star.m.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.VideoPlayerUtil;

public class ActivityVideoPlayer extends RelativeLayout implements View.OnClickListener {
	/**
	 * Message code for the delayed bar hide; removeMessages with this code cancels any pending
	 * hide.
	 */
	private static final int HIDE_BAR = 1000000000;
	/**
	 * Milliseconds the bottom bar stays visible before an auto-hide.
	 */
	private static final int BAR_STAY_TIME = 3000;
	private RelativeLayout rl_showVideo;
	private SimpleDraweeView sdv_video_cover;
	private ImageView iv_play;
	private View pb_loading;
	private LinearLayout rl_bottom_bar;
	private TextView tv_currentTimes, tv_sumTimes;
	private SeekBar sb_video_process;
	private VideoPlayerUtil mVideoPlayer;
	private Animation mBottomShowAni, mBottomHideAni;
	private Activity mContext;
	private ArtWorkData mArtWorkData;
	/**
	 * Stays true when the artwork type is null, so taps then open the image pager.
	 */
	private boolean mIsPhoto = true;
	private boolean mIsFirstLoad = true;
	private boolean mIsNeedAutoPlay = false;
	/**
	 * True until the player first reports prepared; onResume uses it to choose between startPlay
	 * with network checks and resuming the existing player directly.
	 */
	private boolean mIsNeedCheckPlay = true;
	/**
	 * Playback position in milliseconds: read from the intent, then updated on start, pause and
	 * seek. It is the seek target after prepare and the baseline for CheckIfPlayOK.
	 */
	private int mPlayPosition = -1;
	/**
	 * Taken from the screen width, so the view and the cover become square.
	 */
	private int mHeightPexels;
	private int mVideoDuration;
	/**
	 * Whether the proxy already holds the media; when true, clicks and playback skip the network
	 * checks.
	 */
	private boolean mIsCached;
	private HttpProxyCacheServer mProxy;
	/**
	 * Set once the play statistic is sent, so it is never sent twice; the full-screen screen gets
	 * its inverse as isNeedRecord.
	 */
	private boolean isCompletePlayRecord = false;
	private boolean mIsError;
	private boolean isBarShow = true;
	/**
	 * Handler bound to the looper of the thread that constructs the view. A hide only runs if the
	 * bar is still shown, because a later show may already have replaced the state.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HIDE_BAR:
				if (isBarShow) {
					hideBar();
				}
				break;
			}
		}

	};

	public ActivityVideoPlayer(Context context) {
		super(context);
		initView(context);
	}

	public ActivityVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ActivityVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.view_activity_video_player, this);
		rl_showVideo = (RelativeLayout) findViewById(R.id.rl_show_video);
		sdv_video_cover = (SimpleDraweeView) findViewById(R.id.sdv_video_cover);
		sdv_video_cover.setOnClickListener(this);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_play.setOnClickListener(this);
		pb_loading = findViewById(R.id.pb_loading);
		rl_bottom_bar = (LinearLayout) findViewById(R.id.rl_bottom_bar);
		tv_currentTimes = (TextView) findViewById(R.id.tv_currentTimes);
		tv_sumTimes = (TextView) findViewById(R.id.tv_sumTimes);
		sb_video_process = (SeekBar) findViewById(R.id.sb_video_process);
		sb_video_process.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		findViewById(R.id.img_full).setOnClickListener(this);
		mHeightPexels = LocalDisplay.SCREEN_WIDTH_PIXELS;
	}

	/**
	 * Every tap on uncached media first needs a network connection, and any error state blocks all
	 * taps.
	 */
	public void onClick(View v) {
		if (!mIsCached) {
			if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
				return;
			}
		}
		if (mIsError) {
			return;
		}
		switch (v.getId()) {
		case R.id.sdv_video_cover:
		case R.id.iv_play:
			if (mIsPhoto) {
				String[] urls = new String[] { mArtWorkData.getMedia() };
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", 1);
				mContext.startActivity(intent);
			} else {
				MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
				startPlay();
			}
			break;
		case R.id.img_full:
			MobclickAgentUtil.clickStatistic("ST_Video_Play_FullScreen");
			Intent intent = new Intent(mContext, FullScreenActivity.class);
			// Passing the proxy URL lets the full-screen player read through the same cache; the
			// current position lets it continue from there.
			String proxyurl = mProxy.getProxyUrl(mArtWorkData.getMedia());
			intent.putExtra("url", proxyurl);
			intent.putExtra("info", mArtWorkData.getContent());
			intent.putExtra("currentIndex", mVideoPlayer.getCurrentPosition());
			intent.putExtra("isNeedRecord", isCompletePlayRecord ? false : true);
			mContext.startActivity(intent);
			break;
		}
	}

	/**
	 * Must be called before any other method, since mContext and mArtWorkData are used everywhere.
	 * Null data, empty media or an empty cover set mIsError, which silences later calls. Type 1
	 * uses the media itself as the cover; any other non-null type uses the cover image and
	 * prepares video state.
	 */
	public void initData(Activity activity, ArtWorkData artWorkData) {
		mContext = activity;
		mArtWorkData = artWorkData;
		// The extra key is spelled currentPositon exactly and defaults to 0.
		mPlayPosition = activity.getIntent().getIntExtra("currentPositon", 0);
		if(artWorkData == null){
			mIsError = true;
		} else {
			reSize();
			if (artWorkData.getType() != null) {
				String cover;
				if (artWorkData.getType() == 1) {
					// 当前视频为图片状态
					cover = artWorkData.getMedia();
					mIsPhoto = true;
				} else {
					// 当前为视频状态
					cover = artWorkData.getCover();
					mIsPhoto = false;
					initVideoData();
				}
				if (!TextUtils.isEmpty(cover)) {
					sdv_video_cover.setImageURI(Uri.parse(cover));
				} else {
					mIsError = true;
				}
			}
		}
	}

	/**
	 * On the first resume, uncached media off Wi-Fi returns before mIsFirstLoad is cleared, so
	 * each later resume tries again. Once the first load is done, a pending auto-play only
	 * restores the icon and the progress; otherwise the view resets to the start.
	 */
	public void onResume() {
		if (!mIsPhoto) {
			if(mIsError){
				return;
			}
			if (mIsFirstLoad) {
				if (mIsNeedCheckPlay) {
					if (!mIsCached) {
						if (!NetworkUtils.isWifiAvailable(mContext)) {
							return;
						}
					}
					startPlay();
				} else {
					sdv_video_cover.setVisibility(View.GONE);
					iv_play.setVisibility(View.GONE);
					mVideoPlayer.startPlay();
					setShowOrHideBar(true);
				}
				mIsFirstLoad = false;
			} else {
				if (mIsNeedAutoPlay) {
					iv_play.setVisibility(View.VISIBLE);
					if (mVideoDuration > 0) {
						// Example: position 30000 of 120000 ms gives progress 25.
						sb_video_process.setProgress(mPlayPosition * 100 / mVideoDuration);
					}
					setShowOrHideBar(true);
				} else {
					sb_video_process.setProgress(0);
					resetPlayState();
				}
			}
		}
	}

	/**
	 * Saves the position and remembers whether playback was running, so onResume and
	 * onVideoPrepared know whether to continue. The bar is shown without auto-hide.
	 */
	public void onPause() {
		if (mVideoPlayer != null) {
			CheckIfPlayOK();
			mPlayPosition = mVideoPlayer.getCurrentPosition();
			if (mVideoPlayer.isPlaying()) {
				mIsNeedAutoPlay = true;
				mVideoPlayer.pausePlay();
				iv_play.setVisibility(View.VISIBLE);
				sdv_video_cover.setVisibility(View.VISIBLE);
			} else {
				mIsNeedAutoPlay = false;
			}
			setShowOrHideBar(false);
		}
	}

	public void destoryVideo() {
		// Cancels a pending hide so the handler does not animate the bar after the player stops.
		mHandler.removeMessages(HIDE_BAR);
		if (mVideoPlayer != null) {
			mVideoPlayer.stopPlay();
		}
		CheckIfPlayOK();
	}

	/**
	 * Sets an error when the media URL is empty. The animations and the cache lookup are set up
	 * only while no player exists. fillAfter keeps the bar in the end state of its animation.
	 */
	private void initVideoData() {
		if (TextUtils.isEmpty(mArtWorkData.getMedia())) {
			mIsError = true;
			return;
		}
		if (mVideoPlayer == null) {
			iv_play.setVisibility(View.VISIBLE);
			mBottomShowAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_bottom_show);
			mBottomShowAni.setFillAfter(true);
			mBottomHideAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_bottom_hide);
			mBottomHideAni.setFillAfter(true);
			mProxy = StarApp.getProxy(mContext);
			mIsCached = mProxy.isCached(mArtWorkData.getMedia());
		}
	}

	/**
	 * Does nothing if already playing, or if the media is uncached and checkNetWork refuses. A
	 * refused check can call back here from its dialog. The first call creates the player, sizes
	 * its container to the square height and adds the player view to fill it.
	 */
	private void startPlay() {
		if(mIsError){
			ToastUtils.showToastShort(mContext, "当前视频地址为空");
			return;
		}
		if ((mVideoPlayer == null || !mVideoPlayer.isPlaying()) && (mIsCached || checkNetWork())) {
			if (mVideoPlayer == null) {
				mVideoPlayer = VideoPlayerUtil.getInstance(mContext, mProxy);
				mVideoPlayer.setVideoPlayerStatusListener(mVideoPlayerStatusListener);
				mVideoPlayer.setVideoResouce(mArtWorkData.getMedia());
				RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_showVideo.getLayoutParams();
				lp.height = mHeightPexels;
				rl_showVideo.setLayoutParams(lp);
				rl_showVideo.addView(mVideoPlayer.getView(), playoutParams);
				// 0 equals View.VISIBLE. The player's own progress indicator is shown while the
				// bar is hidden and hidden while the bar shows (see hideBar and ShowBar).
				mVideoPlayer.setVideoScheduleVisible(0);
				rl_showVideo.setVisibility(View.VISIBLE);
			} else {
				setShowOrHideBar(true);
			}
			mVideoPlayer.startPlay();
			sdv_video_cover.setVisibility(View.GONE);
			iv_play.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true on Wi-Fi or once the app-wide isPlayWithoutWifi flag is set. Otherwise it shows
	 * a dialog and returns false; choosing yes sets the flag for the whole app and retries
	 * startPlay.
	 */
	private boolean checkNetWork() {
		boolean canPlay = true;
		// 如果是非wifi状态, 进行弹框提示
		if (!NetworkUtils.isWifiAvailable(mContext) && !StarApp.getInstance().isPlayWithoutWifi) {
			// 使用alertdialog
			new AlertDialog.Builder(mContext).setTitle("提示").setMessage("当前非wifi网络，是否继续播放？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StarApp.getInstance().isPlayWithoutWifi = true;
							startPlay();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			canPlay = false;
		}
		return canPlay;
	}

	/**
	 * Casts the layout params to RelativeLayout.LayoutParams, so this view needs params of that
	 * type from a RelativeLayout parent before initData runs.
	 */
	private void reSize() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.height = mHeightPexels;
		setLayoutParams(params);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sdv_video_cover.getLayoutParams();
		layoutParams.height = mHeightPexels;
		sdv_video_cover.setLayoutParams(layoutParams);
	}

	/**
	 * If the bar is already shown, any pending hide is cancelled and is rescheduled only when
	 * isAutoHide is true, so false keeps the bar up until another call.
	 */
	private void setShowOrHideBar(boolean isAutoHide) {
		if (isBarShow) {
			mHandler.removeMessages(HIDE_BAR);
			if (isAutoHide) {
				mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
			}
		} else {
			ShowBar(isAutoHide);
		}
	}

	private void hideBar() {
		isBarShow = false;
		// clearAnimation stops any running show or hide before the new animation starts.
		rl_bottom_bar.clearAnimation();
		rl_bottom_bar.startAnimation(mBottomHideAni);
		mVideoPlayer.setVideoScheduleVisible(View.VISIBLE);
	}

	private void ShowBar(boolean isAutoHide) {
		isBarShow = true;
		rl_bottom_bar.clearAnimation();
		rl_bottom_bar.startAnimation(mBottomShowAni);
		mHandler.removeMessages(HIDE_BAR);
		mVideoPlayer.setVideoScheduleVisible(View.INVISIBLE);
		if (isAutoHide) {
			mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
		}
	}

	/**
	 * Counts a play when the position has moved at least 5000 ms past mPlayPosition. Example:
	 * baseline 2000, current 7500 gives 5500, so the play is recorded.
	 */
	private void CheckIfPlayOK() {
		if (mVideoPlayer != null && !isCompletePlayRecord) {
			int currentPosition = mVideoPlayer.getCurrentPosition();
			if (currentPosition - mPlayPosition >= 5 * 1000) {
				if (StarSettings.USE_DEBUG_SERVER) {
					ToastUtils.showToastShort(mContext, "完成一次播放");
				}
				isCompletePlayRecord = true;
				MobclickAgentUtil.clickStatistic("ST_Video_Play");
			}
		}
	}

	/**
	 * Keeps seekPosition only when a player exists and the value lies in 0..mVideoDuration. A seek
	 * that lands exactly on the duration turns auto-play off, because the video has ended.
	 */
	public void setProgress(int seekPosition, boolean isNeedAutoPlay) {
		if (!mIsPhoto) {
			if(mIsError){
				return;
			}
			if (mVideoPlayer != null && (seekPosition > -1 && seekPosition <= mVideoDuration)) {
				mPlayPosition = seekPosition;
			}
			mIsNeedAutoPlay = isNeedAutoPlay;
			if (seekPosition == mVideoDuration) {
				mIsNeedAutoPlay = false;
			}
		}
	}

	private void resetPlayState() {
		iv_play.setVisibility(View.VISIBLE);
		sdv_video_cover.setVisibility(View.VISIBLE);
		sb_video_process.setProgress(0);
		if (mVideoPlayer != null) {
			mVideoPlayer.seekToPlayPositon(0);
		}
		if (isBarShow) {
			hideBar();
		}
	}

	private VideoPlayerUtil.VideoPlayerStatusListener mVideoPlayerStatusListener = new VideoPlayerUtil.VideoPlayerStatusListener() {
		@Override
		public void updateVideoProcess(int currentPosition, int duration) {
			// Progress is a percentage of the duration: 45000 of 180000 ms gives 25.
			sb_video_process.setProgress(currentPosition * 100 / duration);
			tv_currentTimes.setText(StrUtil.millisToString(currentPosition, false));
		}

		@Override
		public void onVideoPrepared(int duration, boolean isFirstPrepare) {
			mIsNeedCheckPlay = false;
			pb_loading.setVisibility(View.GONE);
			sdv_video_cover.setVisibility(View.GONE);
			rl_bottom_bar.setVisibility(View.VISIBLE);
			iv_play.setVisibility(View.GONE);
			mVideoPlayer.seekToPlayPositon(mPlayPosition);
			if (isFirstPrepare) {
				mVideoDuration = duration;
				tv_sumTimes.setText(StrUtil.millisToString(duration, false));
				iv_play.setVisibility(View.GONE);
				setShowOrHideBar(true);
			} else {
				if(mVideoDuration > 0){
					sb_video_process.setProgress(mPlayPosition * 100 / mVideoDuration);
				}
				if (mIsNeedAutoPlay) {
					mVideoPlayer.startPlay();
				}else{
					iv_play.setVisibility(View.VISIBLE);
				}
				setShowOrHideBar(mIsNeedAutoPlay);
			}
		}

		@Override
		public void onVideoStartPlay() {
			iv_play.setVisibility(View.GONE);
			pb_loading.setVisibility(View.GONE);
			// Resets the CheckIfPlayOK baseline to where playback actually starts.
			mPlayPosition = mVideoPlayer.getCurrentPosition();
		}

		@Override
		public void onVideoPlayCompelete() {
			// Resets to the start. For logged-in users and videos between 1 and 9999 ms long, it
			// sends an ArtWorkActionTask built from the artwork id and its user id.
			resetPlayState();
			if(StarApp.getInstance().isLogin()){
				if(mVideoDuration > 0 && mVideoDuration < 10000){
					CharmParam cp = new CharmParam(mArtWorkData.getId(), mArtWorkData.getUserId(), 5, 0);
					ArtWorkActionTask task = new ArtWorkActionTask(null, 39, cp);
					task.executeN();
				}
			}
			CheckIfPlayOK();
		}

		@Override
		public void onVideoPause() {
			CheckIfPlayOK();
		}

		@Override
		public void onVideoClick(int status) {
			// Status 100 only shows the play icon. 101 also records a pause statistic and pins the
			// bar. 102 hides the icon and auto-hides the bar. The cover is hidden in every case.
			switch (status) {
			case 100:
				iv_play.setVisibility(View.VISIBLE);
				break;
			case 101:
				MobclickAgentUtil.clickStatistic("ST_Video_Play_Pause");
				iv_play.setVisibility(View.VISIBLE);
				setShowOrHideBar(false);
				break;
			case 102:
				iv_play.setVisibility(View.GONE);
				setShowOrHideBar(true);
				break;
			}
			sdv_video_cover.setVisibility(View.GONE);
		}

		@Override
		public void updateVideoDownloadProcess(int percentsAvailable) {
			// Secondary progress shows the buffered percentage reported by the player.
			sb_video_process.setSecondaryProgress(percentsAvailable);
		}
	};
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Passes the bar's progress value, on the same percent scale used for the display,
			// then resumes playback.
			if (mVideoPlayer != null) {
				mVideoPlayer.seekTo(seekBar.getProgress());
				iv_play.setVisibility(View.GONE);
				sdv_video_cover.setVisibility(View.GONE);
				mVideoPlayer.startPlay();
				setShowOrHideBar(true);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pauses while dragging and keeps the bar shown until the drag ends.
			if (mVideoPlayer != null) {
				mVideoPlayer.pausePlay();
				setShowOrHideBar(false);
			}
			iv_play.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Converts percent back to time: duration 120000 ms at progress 50 shows 60000 ms.
			String txt = StrUtil.millisToString(mVideoDuration * progress / 100, false);
			tv_currentTimes.setText(txt);
		}
	};
}
