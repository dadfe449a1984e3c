/*
 * Plays one video URL full screen, resumes from a start position and reports progress through
 * EventBus. currentIndex is the position to seek to once the player is prepared; it comes from the
 * intent, saved state or onPause, and -10000 means none. isFirstOpen and isNeedAutoPlay decide
 * whether playback restarts after prepare: the first open always plays, later prepares play only
 * if the video was playing at the last pause. A touch toggles the title overlay, and mHandler
 * hides it after five seconds. isNeedRecord allows one play statistic, sent on completion or once
 * checkIfPlayOK finds five seconds watched past the start.
 */
package com.zenronix.star.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.StarSettings;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.TextureVideoView;

import org.greenrobot.eventbus.EventBus;

public class FullScreenActivity extends BaseActivity implements
	View.OnClickListener,Handler.Callback{
    
	private static final int  ON_LOADED = 1;
	private static final int  HIDE_OVERLAY = 2;
	/**
	 * Built with this as its callback, so delayed messages reach handleMessage on the main thread.
	 */
	private Handler mHandler;
	private RelativeLayout rl_title;
    private TextureVideoView mVideoView;
    private boolean isNeedRecord;
    private boolean isFirstOpen; 
    private boolean isNeedAutoPlay;
    private String url=null;
    /**
     * Sentinel for "no start position"; checkIfPlayOK treats it as 0.
     */
    private int currentIndex = -10000;
    
    private View rlLoading;
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		if(mVideoView!= null){
			// Stores the playback position in milliseconds under time, so onRestoreInstanceState
			// can seek there.
			outState.putLong("time", mVideoView.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}
    
    @Override
	protected void onRestoreInstanceState(Bundle outState) {
		int sec = (int) outState.getLong("time");
		// Also becomes the seek target, so a later prepare resumes at the restored position.
		currentIndex = sec;
		mVideoView.seekTo(sec);
		super.onRestoreInstanceState(outState);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.player_view);
	mHandler = new Handler(this);
	url = getIntent().getStringExtra("url");
	String info = getIntent().getStringExtra("info");
	isNeedRecord = getIntent().getBooleanExtra("isNeedRecord", false);
	currentIndex = getIntent().getIntExtra("currentIndex", -10000);
	findViewById(R.id.img_backup).setOnClickListener(this);
	
	TextView tv_title = (TextView) findViewById(R.id.tv_title);
	mVideoView = (TextureVideoView) findViewById(R.id.pv_video_new);
	rl_title = (RelativeLayout) findViewById(R.id.rl_title);
	rlLoading = findViewById(R.id.rl_loading);
	isFirstOpen = true;
	if(!TextUtils.isEmpty(info)){
		CommonMethod.setTextShow(tv_title, info);
	}
	initVideoView();
    }

    @Override
    protected void onPause() {
    	if(mVideoView != null){
    		// Runs before the position is read and the video paused, so the statistic uses the
    		// position actually reached.
    		checkIfPlayOK();
			//获取当前视频进度
			MessageEvent event = new MessageEvent();
			// Subscribers get the position in milliseconds as data and whether it was playing as
			// data1, enough to continue at the same place.
			event.what = 7;
			event.data = mVideoView.getCurrentPosition();
			isNeedAutoPlay = mVideoView.isPlaying();
			event.data1 = isNeedAutoPlay;
			EventBus.getDefault().post(event);
    		// This position becomes the seek target on the next prepare.
    		currentIndex = mVideoView.getCurrentPosition();
    		mVideoView.pause();
    	}
    	// After the first pause, auto-play on prepare depends only on isNeedAutoPlay.
    	isFirstOpen = false;
    	super.onPause();
    }

    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (mVideoView != null) {
		mVideoView.stopPlayback();
		// Nulling the view makes the null checks in onPause and startVideoPlayback skip it after
		// destroy.
		mVideoView = null;
	}
    }
    
    private void initVideoView(){
    	// With no URL there is nothing to play, so the screen closes before any listener is
    	// attached.
    	if(StrUtil.isEmpty(url)){
    		this.finish();
    		return;
    	}
    	// The loading view stays up until playback starts or buffering ends.
    	showLoading();
    	mVideoView.setVideoPath(url);
    	mVideoView.setMediaController(new MediaController(this));
    	mVideoView.setOnPreparedListener(onPreparedListener);
    	mVideoView.setOnCompletionListener(onCompletionListener);
    	mVideoView.setOnInfoListener(mOnInfoListener);
    }
    
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Fires only if checkIfPlayOK has not already recorded this play, because that method
			// clears isNeedRecord.
			if(isNeedRecord){
				if(StarSettings.USE_DEBUG_SERVER)
					Toast.makeText(FullScreenActivity.this, "完成一次播放", Toast.LENGTH_SHORT).show();
				MobclickAgentUtil.clickStatistic("ST_Video_Play");
				}
			finish();
		}
	};
	
    private MediaPlayer.OnPreparedListener onPreparedListener  = new MediaPlayer.OnPreparedListener() {
	    	@Override
			public void onPrepared(MediaPlayer mp) {
	    		mVideoView.seekTo(currentIndex);
	    		// The first open plays at once; later prepares resume only if the video was
	    		// playing when paused.
	    		if(isFirstOpen || isNeedAutoPlay){
	    			startVideoPlayback();
	    		}
			}
		};
		
	/**
	 * 开始播放
	 */
	private void startVideoPlayback(){
		if(mVideoView != null){
			mVideoView.start();
			MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
	    	hideLoading();
		}
	}
		
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.img_backup:
		checkIfPlayOK();
	    finish();
	    break;

	}
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles the overlay. Returning false leaves the event unconsumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (rl_title.getVisibility() != View.VISIBLE) {
				showOverlay();
			} else {
				hideOverlay();
			}
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case ON_LOADED:
				showOverlay();
				hideLoading();
				break;
			case HIDE_OVERLAY:
				hideOverlay();
				break;
		}
		return false;
	}

	private void hideLoading() {
		rlLoading.setVisibility(View.GONE);
	}

	private void showLoading() {
		rlLoading.setVisibility(View.VISIBLE);
	}

	private void showOverlay() {
		rl_title.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the 5000 ms countdown on each show.
		mHandler.removeMessages(HIDE_OVERLAY);
		mHandler.sendEmptyMessageDelayed(HIDE_OVERLAY,5000);
	}
	
	private void hideOverlay() {
		rl_title.setVisibility(View.GONE);
	}
	
	private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				showLoading();
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				hideLoading();
				break;
			}
			return false;
		}
	};
	
	/**
	 * 判断是否播放完成，当视频前进拖动超出5秒的时候认为这次是有效的播放记录用户播放完一遍
	 */
	private void checkIfPlayOK(){
		if(isNeedRecord){//如果需要被记录
			// Counts from the start position, not from zero. Resuming at 10000 ms and pausing at
			// 16000 ms gives 6000, which is at least 5000, so the play is recorded once. With the
			// -10000 sentinel, Math.max uses 0.
			if(mVideoView.getCurrentPosition()-Math.max(currentIndex, 0)>=5000){
				if(StarSettings.USE_DEBUG_SERVER)
					Toast.makeText(FullScreenActivity.this, "完成一次播放", Toast.LENGTH_SHORT).show();
				isNeedRecord = false;
				MobclickAgentUtil.clickStatistic("ST_Video_Play");
			}
		}
	}
}
