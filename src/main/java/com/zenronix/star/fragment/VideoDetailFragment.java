/*
 * Shows one artwork's cover and, when setVideoPlay is called, plays its video over the cover in a
 * VideoPlayerUtil fed by the app's HttpProxyCacheServer. Control comes from the host: a cover tap
 * only reports to the VideoPlayFragmentChangeListener, while the public play, pause, seek and
 * reset methods drive the player. Player events return through mVideoPlayerStatusListener, which
 * switches the play icon and cover and forwards progress, buffering, prepare and completion to the
 * host. The artwork must be set before createView and is kept across recreation in the saved
 * state.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.util.VideoPlayerUtil;

@SuppressLint("InflateParams")
public class VideoDetailFragment extends TitleBaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the artwork, written in onSaveInstanceState and read back in createView.
     */
    private static final String TEMP_SAVE_DATA = "temp_save_data";

    private Context mContext;
    private View rootView;
    private ArtWorkData mArtWorkData;

    private SimpleDraweeView sdv_video_cover;
    private RelativeLayout rl_showVideo;

    private SimpleDraweeView sdv_play;

    //当前页面播放视频的时间进度条状态
    private int videoScheduleStatus = 4;
    //true播放中；false暂停中
    private boolean isNeedAutoPlay = false;

    /**
     * The host, which receives progress, buffering, prepare, completion, resume and click events.
     * Every call checks it for null, so events are dropped until
     * setVideoPlayFragmentChangeListener is called.
     */
    private VideoPlayFragmentChangeListener mVideoPlayFragmentChangeListener;

    public interface VideoPlayFragmentChangeListener{

        void updateVideoProcess(int current, int duration);
        void updateVideoDownloadProcess(int percentsAvailable);
        void onVideoPrepared(int duration);
        void onFragmentResume(VideoDetailFragment videoDetailFragment, boolean isCurrentShowVideo);
        void onViewPlayComplete();
        void onVideoClick(VideoDetailFragment videoDetailFragment, int status);

    }

    /**
     * The system recreates a fragment through the no-argument constructor, so on that path the
     * artwork comes only from the saved state.
     */
    public VideoDetailFragment(){}
    public VideoDetailFragment(ArtWorkData artWorkData){
        this.mArtWorkData = artWorkData;
    }

    private HttpProxyCacheServer mProxy;
    private boolean mIsVideoCached;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The artwork must be known before the view is made, because initView and the cache check
        // both read it. It comes from the constructor or, after recreation, from the saved state.
        if (mArtWorkData == null && savedInstanceState != null){
            //恢复保存的作品数据
            mArtWorkData = (ArtWorkData) savedInstanceState.getSerializable(TEMP_SAVE_DATA);
        }
        // The inflated view is kept and reused on later createView calls, so initView and its
        // cover load run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_detail, null);
            this.mContext = getActivity();
            initView(rootView);
        }
        // A reused view may still be attached to the previous container, and Android throws when a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        mProxy = StarApp.getProxy(mContext);
        // Cache state is read once here, so isVideoCached reports it as of the last createView,
        // not after playback fills the cache.
        mIsVideoCached = mProxy.isCached(mArtWorkData.getMedia());

        getTitleHeaderBar().setVisibility(View.GONE);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayFragmentChangeListener != null){
            mVideoPlayFragmentChangeListener.onFragmentResume(this, getUserVisibleHint());
        }
    }

    private boolean isVideoPreparing = true;

    private void initView(View rootView) {
        sdv_video_cover = (SimpleDraweeView) rootView.findViewById(R.id.sdv_video_cover);
        rl_showVideo = (RelativeLayout) rootView.findViewById(R.id.rl_show_video);
        sdv_play = (SimpleDraweeView) rootView.findViewById(R.id.sdv_play);

        sdv_video_cover.setImageURI(Uri.parse(mArtWorkData.getCover()));
        sdv_video_cover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A cover tap does not start playback here; it only reports to the host, which can
            // then call setVideoPlay.
            case R.id.sdv_video_cover:
                //通知监听者封面被点击
                if (mVideoPlayFragmentChangeListener != null){
                    mVideoPlayFragmentChangeListener.onVideoClick(this, 103);
                }
                break;
        }
    }

    /**
     * Created lazily by the first setVideoPlay and dropped by clearAllData; it is null before
     * that, so the other public methods check it.
     */
    private VideoPlayerUtil mVideoPlayer;
    /**
     * 开始播放视频，首次调用时创建播放器
     */
    public void setVideoPlay(){
        // An empty media address only shows a toast: no player is made and the host is not told.
        if (TextUtils.isEmpty(mArtWorkData.getMedia())){
            Toast.makeText(mContext, "当前视频地址为空", Toast.LENGTH_SHORT).show();
        }else{
            if (mVideoPlayFragmentChangeListener != null){
                mVideoPlayFragmentChangeListener.onVideoClick(this, 102);
            }
            // First call only: the player view is added over the cover and given the remembered
            // progress bar status. Later calls just start playback again.
            if (mVideoPlayer == null){
                mVideoPlayer = VideoPlayerUtil.getInstance(mContext,mProxy);
                mVideoPlayer.setVideoPlayerStatusListener(mVideoPlayerStatusListener);
                mVideoPlayer.setVideoResouce(mArtWorkData.getMedia());
                RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rl_showVideo.addView(mVideoPlayer.getView(),playoutParams);
                mVideoPlayer.setVideoScheduleVisible(videoScheduleStatus);

                rl_showVideo.setVisibility(View.VISIBLE);
            }
            mVideoPlayer.startPlay();
            // Marks that playback is wanted, so a later re-prepare of the video restarts it (see
            // onVideoPrepared).
            isNeedAutoPlay = true;

            sdv_video_cover.setVisibility(View.GONE);
            sdv_play.setVisibility(View.GONE);
        }
    }

    public void setVideoPause(boolean isNeekShowCover){
        if (mVideoPlayer != null){
            mVideoPlayer.pausePlay();
        }
        isNeedAutoPlay = false;
        if (sdv_play != null){
            sdv_play.setVisibility(View.VISIBLE);
        }
        // With true the page goes back to its starting look: the cover is shown, the video is
        // rewound to 0 and the progress bar is reset. With false only the play icon is shown.
        if (isNeekShowCover){
            if (sdv_video_cover != null){
                sdv_video_cover.setVisibility(View.VISIBLE);
            }
            if (mVideoPlayer != null){
                mVideoPlayer.setVideoScheduleProcess(0);
                mVideoPlayer.seekTo(0);
            }
        }
    }

    public void seekVideoAndPlay(int progress){
        if (mVideoPlayer != null){
            mVideoPlayer.seekTo(progress);
            sdv_play.setVisibility(View.GONE);
            sdv_video_cover.setVisibility(View.GONE);
            mVideoPlayer.startPlay();
        }
        isNeedAutoPlay = true;
    }

    public void setVideoScheduleVisible(int screenStatus){
        // The status is remembered so that a player created later by setVideoPlay gets the last
        // value set.
        videoScheduleStatus = screenStatus;
        if (mVideoPlayer != null){
            mVideoPlayer.setVideoScheduleVisible(screenStatus);
        }
    }

    public void refreshVideoSchedule() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoScheduleProcess(0);
            mVideoPlayer.seekTo(0);
        }
    }

    private VideoPlayerUtil.VideoPlayerStatusListener mVideoPlayerStatusListener = new VideoPlayerUtil.VideoPlayerStatusListener() {
        @Override
        public void onVideoStartPlay() {
            sdv_play.setVisibility(View.GONE);
        }

        @Override
        public void onVideoPrepared(int videoDuration, boolean isFristPrepared) {
            if (mVideoPlayFragmentChangeListener != null){
                mVideoPlayFragmentChangeListener.onVideoPrepared(videoDuration);
            }
            // After a first prepare only the play icon is hidden. On later prepares playback
            // resumes if it was wanted; otherwise the cover and play icon come back.
            if (isFristPrepared){
                sdv_play.setVisibility(View.GONE);
            }else if(isNeedAutoPlay){
                sdv_play.setVisibility(View.GONE);
                mVideoPlayer.startPlay();
            }else{
                sdv_play.setVisibility(View.VISIBLE);
                sdv_video_cover.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onVideoPlayCompelete() {
            sdv_play.setVisibility(View.VISIBLE);
            if (mVideoPlayFragmentChangeListener != null){
                mVideoPlayFragmentChangeListener.onViewPlayComplete();
            }
        }

        @Override
        public void onVideoClick(int status) {
            switch (status){
                case 100:
                    isVideoPreparing = !isVideoPreparing;
                    sdv_play.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    sdv_play.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    sdv_play.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Whatever the status, the host gets it unchanged and the cover is hidden.
            if (mVideoPlayFragmentChangeListener != null){
                mVideoPlayFragmentChangeListener.onVideoClick(VideoDetailFragment.this, status);
            }
            sdv_video_cover.setVisibility(View.GONE);
        }

        @Override
        public void updateVideoProcess(int progress, int duration) {
            if (mVideoPlayFragmentChangeListener != null){
                mVideoPlayFragmentChangeListener.updateVideoProcess(progress, duration);
            }
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void updateVideoDownloadProcess(int percentsAvailable) {
            // Buffering is reported only while this page's visibility hint is true, so a page off
            // screen does not update the host.
            if (getUserVisibleHint() && mVideoPlayFragmentChangeListener != null) {
                mVideoPlayFragmentChangeListener.updateVideoDownloadProcess(percentsAvailable);
            }
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The artwork is stored so it survives recreation; createView reads it back only when no
        // artwork was passed in.
        outState.putSerializable(TEMP_SAVE_DATA, mArtWorkData);
        super.onSaveInstanceState(outState);
    }

    public void clearAllData(){
        if (mVideoPlayer != null){
            // Stops and drops the player and the artwork, and puts both flags back to their
            // initial values.
            mVideoPlayer.stopPlay();
            mVideoPlayer = null;
        }
        isNeedAutoPlay = false;
        mArtWorkData = null;
        isVideoPreparing = true;
    }

    public boolean isVideoCached() {
        return mIsVideoCached;
    }

    public void setVideoPlayFragmentChangeListener(VideoPlayFragmentChangeListener videoPlayFragmentChangeListener){
        this.mVideoPlayFragmentChangeListener = videoPlayFragmentChangeListener;
    }

    public int getCurrentPlayPosition() {
        // Returns 0 before the first setVideoPlay or after clearAllData.
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }
}
