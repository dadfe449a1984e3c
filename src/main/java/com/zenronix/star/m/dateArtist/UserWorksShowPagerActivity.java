/*
 * Shows a list of art works full screen in a swipeable pager, with one image or video page per
 * work and top and bottom bars for back, share, comment, praise and video progress. The intent's
 * serialized artist data is turned into page fragments and an adapter before the views are built.
 * Page changes, the seek bar and callbacks from video pages all go through pagerPosition, the page
 * on screen, and the same index picks both the fragment and its work. Bars auto-hide through a
 * delayed handler message. Praise and comment changes are written into the shared work object and
 * broadcast.
 */
package com.zenronix.star.m.dateArtist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.artist.ArtistData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.HackyViewPager;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.fragment.ImageDetailFragment;
import com.zenronix.star.fragment.VideoDetailFragment;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品全屏浏览页
 */
public class UserWorksShowPagerActivity extends TitleBaseActivity implements View.OnClickListener,
		ImageDetailFragment.ImageClickListener {

	/**
	 * Intent extra key for the serialized ArtistData whose works become the pages.
	 */
	public static final String EXTRA_USERWORKS = "userWorks";
	/**
	 * Key for the starting page, used both as an intent extra and in the saved instance state.
	 */
	public static final String STATE_POSITION = "STATE_POSITION";

	public static final String TYPE_FLAG = "TYPE_FLAG";// 从哪个页面跳过来
	private View rootView;
	private HackyViewPager hvp_content;
	private UserWorksShowPagerActivity mContext;
	private View rl_top_bar;
	private View rl_bottom_bar;
	private SeekBar sb_video_process;
	private TextView tv_video_time;
	private ImageView iv_praise;
	private TextView tv_praise_num;
	private TextView tv_comment;

	private List<Fragment> mFragments;
	private List<ArtWorkData> mArtWorks;
	private WorksShowPagerAdapter mAdapter;

	private Animation mTopShowAni;
	private Animation mTopHideAni;
	private Animation mBottomShowAni;
	private Animation mBottomHideAni;

	private boolean isBarShow = true;

	public static final String UPDATE_DATA = "upDate_full_screen_Data_return";

	/**
	 * Message code the handler treats as a request to hide the bars.
	 */
	private final static int HIDE_BAR = 1000000000;

	/**
	 * Milliseconds the bars stay up before the delayed hide message fires.
	 */
	private final static int BAR_STAY_TIME = 3000;

	/**
	 * Index of the page on screen, used for both mFragments and mArtWorks; onPageSelected updates
	 * it after pausing the old page.
	 */
	private int pagerPosition;

	/**
	 * 从哪个页面跳过来
	 */
	private int typeFlag;

	private String str_videoDuration;

	/**
	 * 是否可以播放视频：Wi-Fi默认可以播放，如果是流量，用户希望一直播放之后，该值置为true
	 */
	private boolean isCouldPlay;

	/**
	 * 是否需要主动播放，Activity在onStop后置为false
	 */
	private boolean isNeedAutoPlay = true;

	/**
	 * 记录点击评论的作品对象
	 */
	private ArtWorkData mOnclickArtWorkData;
	/**
	 * Duration in milliseconds from the last prepared video, used to turn seek bar percentages
	 * back into times.
	 */
	private int mVideoDuration;

	/**
	 * The saved page is copied into the intent before super.onCreate, so a read of the intent
	 * during super.onCreate finds the restored page and not the original one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			getIntent().putExtra(STATE_POSITION, savedInstanceState.getInt(STATE_POSITION));
		}
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
	}

	/**
	 * initData must run before setViews, because setViews hands mAdapter, which initData creates,
	 * to the pager.
	 */
	@Override
	protected View initView() {
		initData();
		initAnimation();
		rootView = setViews();
		// initData leaves mArtWorks null when it finishes the activity over bad data, so the pager
		// and bottom bar are left untouched.
		if (mArtWorks == null) {
			return rootView;
		}
		// pagerPosition must already be set here, because setBottomData looks up the fragment by
		// pagerPosition and not by its argument.
		hvp_content.setCurrentItem(pagerPosition);
		// 没有监听pageselect方法，需要手动更新一下数据
		setBottomData(pagerPosition);
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mContext = this;
		ArtistData mArt = (ArtistData) getIntent().getSerializableExtra(EXTRA_USERWORKS);
		// Missing, null or empty work lists show a toast and close the screen, leaving every list
		// field null.
		if (mArt == null || mArt.getWorks() == null || mArt.getWorks().size() < 1) {
			showToast("数据异常");
			finish();
			return;
		}
		typeFlag = getIntent().getIntExtra(TYPE_FLAG, 0);

		pagerPosition = getIntent().getIntExtra(STATE_POSITION, 0);
		mArtWorks = mArt.getWorks();

		// 生成所有的fragment
		mFragments = new ArrayList<Fragment>();
		// Works of type 1 get an image page and type 3 a video page; any other type gets no page,
		// so the two lists share indices only while every work is type 1 or 3.
		for (ArtWorkData artWorkData : mArtWorks) {
			if (artWorkData.getType() == 1) {
				ImageDetailFragment imageDetailFragment = ImageDetailFragment.newInstance(artWorkData.getMedia(), false);
				imageDetailFragment.setImageClickListener(this);
				mFragments.add(imageDetailFragment);
			} else if (artWorkData.getType() == 3) {
				VideoDetailFragment videoDetailFragment = new VideoDetailFragment(artWorkData);
				videoDetailFragment.setVideoPlayFragmentChangeListener(mVideoPlayFragmentChangeListener);
				mFragments.add(videoDetailFragment);
			}
		}
		// The adapter reads mFragments directly, so the list has to be complete before the pager
		// asks for pages.
		mAdapter = new WorksShowPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * 视频播放状态改变回调
	 */
	private VideoDetailFragment.VideoPlayFragmentChangeListener mVideoPlayFragmentChangeListener = new VideoDetailFragment.VideoPlayFragmentChangeListener() {
		// Works out the seek bar percentage, for example 45000 ms played of 90000 ms gives 45000 *
		// 100 / 90000 = 50; the duration must be above zero because the integer division would
		// throw.
		@Override
		public void updateVideoProcess(int currentPosition, int duration) {
			// 更新进度、时间等信息
			if (sb_video_process.getVisibility() != View.VISIBLE) {
				sb_video_process.setVisibility(View.VISIBLE);
				tv_video_time.setVisibility(View.VISIBLE);
			}

			str_videoDuration = StrUtil.millisToString(duration, false);

			sb_video_process.setProgress(currentPosition * 100 / duration);
			String str_videoPosition = StrUtil.millisToString(currentPosition, false);

			String txt = str_videoPosition + "/" + str_videoDuration;
			tv_video_time.setText(txt);
		}

		@Override
		public void onVideoPrepared(int duration) {
			sb_video_process.setVisibility(View.VISIBLE);
			tv_video_time.setVisibility(View.VISIBLE);

			sb_video_process.setProgress(0);
			mVideoDuration = duration;
			str_videoDuration = StrUtil.millisToString(duration, false);

			String str_videoPosition = StrUtil.millisToString(0, false);
			String txt = str_videoPosition + "/" + str_videoDuration;
			tv_video_time.setText(txt);
		}

		@Override
		public void updateVideoDownloadProcess(int percentsAvailable) {
			// The buffered share is drawn as the seek bar's secondary progress.
			sb_video_process.setSecondaryProgress(percentsAvailable);
		}

		@Override
		public void onVideoClick(VideoDetailFragment fragment, int status) {
			switch (status) {
			case 100:
				setShowOrHideBar(true, false);
				break;
			case 101:
				setShowOrHideBar(true, false);
				break;
			case 102:
				setShowOrHideBar(true, true);
				break;
			case 103:
				// A cached video plays at once; otherwise playback needs a network and either
				// earlier consent or a yes in the non-Wi-Fi dialog.
				if (fragment.isVideoCached()) {
					fragment.setVideoPlay();
				} else {
					if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
						if (isCouldPlay) {
							fragment.setVideoPlay();
						} else {
							ShowDialog(fragment);
						}
					}
				}
				break;
			}
		}

		@Override
		public void onViewPlayComplete() {
			ShowBar(false);
		}

		@Override
		public void onFragmentResume(VideoDetailFragment videoDetailFragment, boolean userVisibleHint) {
			if (NetworkUtils.isWifiAvailable(mContext)) {
				isCouldPlay = true;
			} else if (StarApp.getInstance().isPlayWithoutWifi) {
				isCouldPlay = true;
			}

			// Autoplay also needs the page to be visible and the activity not to have passed
			// onStop.
			if (isNeedAutoPlay && userVisibleHint && isCouldPlay) {
				videoDetailFragment.setVideoPlay();
			}
		}
	};

	/**
	 * Handles only HIDE_BAR, and hides the bars only if they are still up when the delayed message
	 * arrives.
	 */
	private Handler mHandler = new Handler() {

		@Override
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

	private void initAnimation() {
		// Fill-after keeps each bar at the end state of its last animation, so a hidden bar stays
		// off screen once the animation finishes.
		mTopShowAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_top_show);
		mTopShowAni.setFillAfter(true);
		mTopHideAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_top_hide);
		mTopHideAni.setFillAfter(true);

		mBottomShowAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_bottom_show);
		mBottomShowAni.setFillAfter(true);
		mBottomHideAni = AnimationUtils.loadAnimation(mContext, R.anim.ani_videoplay_bottom_hide);
		mBottomHideAni.setFillAfter(true);
	}

	/**
	 * 设置控件
	 */
	private View setViews() {
		// The base class's title bar is hidden, since this screen draws its own top bar.
		getTitleHeaderBar().setVisibility(View.GONE);
		View rootView = View.inflate(this, R.layout.activity_userworks_show, null);
		rl_top_bar = rootView.findViewById(R.id.rl_top_bar);
		rl_top_bar.setOnClickListener(this);
		View iv_userworks_back = rootView.findViewById(R.id.iv_userworks_back);
		iv_userworks_back.setOnClickListener(this);
		View iv_userworks_share = rootView.findViewById(R.id.iv_userworks_share);
		iv_userworks_share.setOnClickListener(this);

		rl_bottom_bar = rootView.findViewById(R.id.rl_bottom_bar);
		rl_bottom_bar.setOnClickListener(this);
		sb_video_process = (SeekBar) rootView.findViewById(R.id.sb_video_process);
		sb_video_process.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

		tv_video_time = (TextView) rootView.findViewById(R.id.tv_userworks_video_time);

		View iv_commtent = rootView.findViewById(R.id.iv_commtent);
		iv_commtent.setOnClickListener(this);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
		tv_comment.setOnClickListener(this);

		iv_praise = (ImageView) rootView.findViewById(R.id.iv_praise);
		iv_praise.setOnClickListener(this);

		tv_praise_num = (TextView) rootView.findViewById(R.id.tv_praise_num);
		tv_praise_num.setOnClickListener(this);

		hvp_content = (HackyViewPager) rootView.findViewById(R.id.hvp_content);
		hvp_content.setAdapter(mAdapter);
		hvp_content.setOnPageChangeListener(mOnPageChangeListener);
		// Keeps two pages on each side of the current one alive.
		hvp_content.setOffscreenPageLimit(2);
		return rootView;
	}

	/**
	 * isNeedAutoPlay is only ever set back to false here, so after the first stop no video page
	 * autoplays on resume for the rest of this activity's life.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isNeedAutoPlay = false;
		// mFragments is null when initData closed the screen early, so resetPlay would fail here.
		if (mFragments != null) {
			resetPlay();
		}
	}

	/**
	 * 设置动态数据
	 */
	private void setBottomData(int position) {
		ArtWorkData artWorkData = mArtWorks.get(position);
		tv_comment.setText(String.valueOf(artWorkData.getComms()));
		tv_praise_num.setText(String.valueOf(artWorkData.getPraises()));
		tv_praise_num.setSelected(artWorkData.isPraise());
		iv_praise.setSelected(artWorkData.isPraise());
		sb_video_process.setVisibility(View.INVISIBLE);
		tv_video_time.setVisibility(View.INVISIBLE);

		Fragment fragment = mFragments.get(pagerPosition);
		if (fragment instanceof VideoDetailFragment) {
			VideoDetailFragment vf = ((VideoDetailFragment) fragment);
			// On a video page with the bars up, the pending hide is cancelled so the bars stay up;
			// with the bars down, the video's own progress bar is shown.
			if (isBarShow) {
				mHandler.removeMessages(HIDE_BAR);
			} else {
				vf.setVideoScheduleVisible(View.VISIBLE);
			}
			// 切换回来的时候默认为播放状态
			if (isCouldPlay && NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
				vf.setVideoPlay();
			}
		} else {
			// On an image page with the bars up, the three second hide timer is restarted.
			if (isBarShow) {
				mHandler.removeMessages(HIDE_BAR);
				mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
			}
		}
	}

	/**
	 * seekBar变化的时候控制视频进度
	 */
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Seeks the video to the bar's percentage, then restarts the auto-hide timer.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Fragment fragment = mFragments.get(pagerPosition);
			if (fragment instanceof VideoDetailFragment) {
				VideoDetailFragment vf = ((VideoDetailFragment) fragment);
				vf.seekVideoAndPlay(seekBar.getProgress());
				setShowOrHideBar(true, true);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Pauses the video while the user drags and keeps the bars up with no timer.
			Fragment fragment = mFragments.get(pagerPosition);
			if (fragment instanceof VideoDetailFragment) {
				VideoDetailFragment vf = ((VideoDetailFragment) fragment);
				vf.setVideoPause(false);
				setShowOrHideBar(true, false);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Turns the percentage back into a time, for example 90000 ms at 50 gives 45000 ms;
			// the product stays within int only for durations up to 21474836 ms.
			String str_videoPosition = StrUtil.millisToString(mVideoDuration * progress / 100, false);
			String txt = str_videoPosition + "/" + str_videoDuration;
			tv_video_time.setText(txt);
		}
	};

	/**
	 * 页面滑动回调，切换页面时暂停上一页的视频
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			MobclickAgentUtil.clickStatistic("st_home_artistDate_workDetail_fullscreen_sliding");
			// pagerPosition still holds the old page here, so its video is paused before the index
			// moves on.
			Fragment fragment = mFragments.get(pagerPosition);
			if (fragment instanceof VideoDetailFragment) {
				((VideoDetailFragment) fragment).setVideoPause(true);
			}
			pagerPosition = position;
			setBottomData(position);
		}

		@Override
		public void onPageScrolled(int position, float position_offet, int position_offset_pixcel) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 作品Fragment的适配器
	 */
	private class WorksShowPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Hands out the fragments built in initData rather than creating new ones.
		 */
		WorksShowPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		// Every action needs the bars to be up, so taps on a hidden bar are ignored.
		switch (v.getId()) {
		case R.id.iv_userworks_back:
			if (isBarShow) {
				finish();
			}
			break;
		case R.id.iv_userworks_share:
			if (isBarShow) {
				// The hide timer is cancelled so the bars stay up while sharing, and it is not
				// restarted here.
				mHandler.removeMessages(HIDE_BAR);
				if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}
				Fragment fragment = mFragments.get(pagerPosition);
				if (fragment instanceof VideoDetailFragment) {
					VideoDetailFragment vf = ((VideoDetailFragment) fragment);
					vf.setVideoPause(false);
				}
				MobclickAgentUtil.clickStatistic("ArtowrkTableViewCell_shareBtnTouchUpInside");

				ArtWorkData artWorkData = mArtWorks.get(pagerPosition);
				ShareUtil shareUtil = new ShareUtil(mContext);
				shareUtil.setShareContent(artWorkData);
				shareUtil.postShare(rootView);
			}
			break;
		case R.id.iv_commtent:
		case R.id.tv_comment:
			if (isBarShow) {
				if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					return;
				}
				// Stays 0 for image pages; for a video it carries the playback point to the detail
				// screen.
				int currentPositon = 0;
				Fragment fragment = mFragments.get(pagerPosition);
				if (fragment instanceof VideoDetailFragment) {
					VideoDetailFragment vf = ((VideoDetailFragment) fragment);
					vf.setVideoPause(false);

					currentPositon = vf.getCurrentPlayPosition();
				}
				// Kept so onActivityResult can update this same work object even if the page
				// changes.
				mOnclickArtWorkData = mArtWorks.get(pagerPosition);
				Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
				intent.putExtra("artArtWorkData", mOnclickArtWorkData);
				intent.putExtra("currentPositon", currentPositon);
				mContext.startActivityForResult(intent, 1);

				// Pauses the current video, resets its progress and hides the bars while the
				// detail screen is open.
				resetPlay();
			}
			break;
		case R.id.iv_praise:
		case R.id.tv_praise_num:
			if (isBarShow) {
				addOrRemovePraise();
			}
			break;
		}
	}

	/**
	 * 添加或者移除点赞
	 */
	private void addOrRemovePraise() {
		if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
			return;
		}
		mHandler.removeMessages(HIDE_BAR);
		if (!StarApp.getInstance().isLogin()) {
			Intent intent = new Intent(mContext, LoginAcitvity.class);
			mContext.startActivity(intent);
			return;
		}
		mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
		ArtWorkData actData = mArtWorks.get(pagerPosition);
		// The count and flag change locally before the request is sent, for example 5 praises
		// become 6 on praise and 4 on undo.
		if (!actData.isPraise()) {
			int praises = actData.getPraises() + 1;
			actData.setPraises(praises);
			actData.setPraise(true);
			iv_praise.setSelected(true);
			tv_praise_num.setSelected(true);
			tv_praise_num.setText(String.valueOf(praises));
			Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
		} else {
			int praises = actData.getPraises() - 1;
			actData.setPraise(false);
			actData.setPraises(praises);
			iv_praise.setSelected(false);
			tv_praise_num.setSelected(false);
			tv_praise_num.setText(String.valueOf(praises));
			Toast.makeText(mContext, "已取消", Toast.LENGTH_SHORT).show();
		}

		OriginParam apparam = new OriginParam();
		apparam.setArtId(actData.getId());
		// The request is started with no callback, so the local change stands whatever the result.
		ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(null, 17, apparam);
		artWorkActionTask.execute();

		// Other screens get the new counts through the broadcast.
		sendUpdateDataBroadCast(actData);
	}

	/**
	 * 对外的接口，用于处理Imageview的点击事件
	 */
	@Override
	public void onImageClick() {
		// On an image tap the bars toggle, and when shown they auto-hide.
		setShowOrHideBar(false, true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the page on screen so onCreate can hand it back through the intent.
		outState.putInt(STATE_POSITION, hvp_content.getCurrentItem());
	}

	/**
	 * 播放多个视频时处理播放进度等状态
	 */
	private void resetPlay() {
		// Does nothing on image pages.
		Fragment fragment = mFragments.get(pagerPosition);
		if (fragment instanceof VideoDetailFragment) {
			((VideoDetailFragment) fragment).setVideoPause(true);
			sb_video_process.setProgress(0);
			if (isBarShow) {
				hideBar();
			}
		}
	}

	/**
	 * 处理bar的显示/隐藏事件
	 */
	private void setShowOrHideBar(boolean isVideoFragment, boolean isAutoHide) {
		if (isVideoFragment) {
			if (isBarShow) {
				mHandler.removeMessages(HIDE_BAR);
				if (isAutoHide) {
					mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
				}
			} else {
				ShowBar(isAutoHide);
			}
		} else {
			if (isBarShow) {
				hideBar();
			} else {
				ShowBar(isAutoHide);
			}
		}
	}

	/**
	 * 隐藏Bar，同时显示scheduleBar
	 */
	public void hideBar() {
		// The state flag is set first so a late HIDE_BAR message finds the bars already down.
		isBarShow = false;
		rl_top_bar.clearAnimation();
		rl_top_bar.startAnimation(mTopHideAni);
		rl_bottom_bar.clearAnimation();
		rl_bottom_bar.startAnimation(mBottomHideAni);
		// With the bars gone, a video page shows its own progress bar instead.
		Fragment fragment = mFragments.get(pagerPosition);
		if (fragment instanceof VideoDetailFragment) {
			VideoDetailFragment vf = ((VideoDetailFragment) fragment);
			vf.setVideoScheduleVisible(View.VISIBLE);
		}
	}

	/**
	 * 显示Bar，同时隐藏scheduleBar
	 * 
	 * @param isAutoHide
	 *            是否在一段时间后自动隐藏
	 */
	public void ShowBar(boolean isAutoHide) {
		isBarShow = true;
		rl_top_bar.clearAnimation();
		rl_top_bar.startAnimation(mTopShowAni);
		rl_bottom_bar.clearAnimation();
		rl_bottom_bar.startAnimation(mBottomShowAni);
		// Any pending hide is dropped first, so only the timer started here can hide the bars.
		mHandler.removeMessages(HIDE_BAR);
		if (isAutoHide) {
			mHandler.sendEmptyMessageDelayed(HIDE_BAR, BAR_STAY_TIME);
		}
		// The video's own progress bar is hidden while the full bottom bar is up.
		Fragment fragment = mFragments.get(pagerPosition);
		if (fragment instanceof VideoDetailFragment) {
			((VideoDetailFragment) fragment).setVideoScheduleVisible(View.GONE);
		}
	}

	private void ShowDialog(final VideoDetailFragment fragment) {
		showDialog("提示", "当前非wifi网络，是否继续播放？", "是", "否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes sets both this screen's flag and the app-wide flag, so later video pages
				// play without asking.
				isCouldPlay = true;
				StarApp.getInstance().isPlayWithoutWifi = true;
				fragment.setVideoPlay();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No clears only this screen's flag.
				isCouldPlay = false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initData closed the screen before building pages.
		for (int i = 0; mFragments != null && i < mFragments.size(); i++) {
			Fragment fragment = mFragments.get(i);
			if (fragment instanceof VideoDetailFragment) {
				VideoDetailFragment vf = ((VideoDetailFragment) fragment);
				vf.clearAllData();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 is handled, and only while a clicked work is still recorded.
		if (resultCode == 3) { // 从作品详情页返回的数据
			if (data != null && mOnclickArtWorkData != null) {
				ArtWorkData _artWorkData = (ArtWorkData) data.getSerializableExtra("artWorkData");
				// Copies comment and praise counts into the shared work object, then repaints the
				// bottom bar from it.
				mOnclickArtWorkData.setComms(_artWorkData.getComms());
				mOnclickArtWorkData.setPraise(_artWorkData.isPraise());
				mOnclickArtWorkData.setPraises(_artWorkData.getPraises());
				// 设置点赞
				iv_praise.setSelected(mOnclickArtWorkData.isPraise());
				tv_praise_num.setSelected(mOnclickArtWorkData.isPraise());
				tv_praise_num.setText(String.valueOf(mOnclickArtWorkData.getPraises()));
				// 设置评论个数
				tv_comment.setText(String.valueOf(mOnclickArtWorkData.getComms()));

				sendUpdateDataBroadCast(mOnclickArtWorkData);
				// Cleared so a second result cannot apply again to the same work.
				mOnclickArtWorkData = null;
			}
		}
	}

	/**
	 * 更新数据广播
	 */
	private void sendUpdateDataBroadCast(ArtWorkData artWorkData) {
		// Receivers can match the work by pager position and by the entry screen from TYPE_FLAG.
		Intent intent = new Intent(UPDATE_DATA);
		intent.putExtra("position", pagerPosition);
		intent.putExtra("artWorkData", artWorkData);
		intent.putExtra(TYPE_FLAG, typeFlag);
		sendBroadcast(intent);
	}
}
