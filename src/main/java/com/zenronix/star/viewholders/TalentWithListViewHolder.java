/*
 * Binds one artwork item in a scrolling list to a card with the author header, time, cover image,
 * praise and comment counts, and an inline video player for video items. createView inflates and
 * sizes the card, and showData first clears any playback left by the previous binding, then fills
 * the views. For type 3 items, tapping the play icon borrows a video view from the adapter through
 * initPlayer. Media-player callbacks then post message codes to a Handler, which starts playback,
 * runs a once-per-second progress timer, shows or hides the buffering spinner and tears everything
 * down on completion. A null mVideoView means no video is attached to this row.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.TopicData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.fragment.CubeFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.TextureVideoView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TalentWithListViewHolder extends ViewHolderBase<ArtWorkData> {

    /**
     * The state of check,if is null,should be dismiss
     */
    private Boolean check_state = null;

    /**
     * Read by showData to choose whether the author header row is shown (true) or gone (false).
     */
    private boolean needHeadInfo = true;
    /**
     * When true, showData shows the collect label and reads collectFlagList at the row position,
     * so the list then needs a non-null entry for every bound position.
     */
    private boolean iscollect = false;
    /**
     * These flag values, 1 and 0, are the only two that modifyCollectStyle handles; any other
     * value leaves the label unchanged.
     */
    private int type_collect = 1;
    private int type_non_collect = 0;
    private SimpleDraweeView img_person, img_show;
    private TextView sunPraise, sunComment, contentIntro;
    private TextView userName, talent_tv_charm, tv_time, tv_check, tv_collect;

    /**
     * Activity taken from the fragment; it is used to load drawables, convert dp, create the
     * spinner and ask the adapter for a video view.
     */
    private CubeFragmentActivity mContext;
    /**
     * Source of the video view that initPlayer attaches to this row.
     */
    private ListViewDataWithPlayAdapter<ArtWorkData> mAdapter;
    private Object tag;
    private RelativeLayout show_content_layout, show_video, rl_check_state;
    private LinearLayout linearLayoutLogo, body_layout, add_praise, add_comment, add_share;
    private TextureVideoView mVideoView;
    private ProgressBar mProgressBar, video_schedule;
    private ImageView img_type, img_full, praise_img, iv_check;
    private TextView tv_time_video;
    private LinearLayout ll_overlay;
    private List<Integer> collectFlagList;
    /**
     * Loaded on first use in modifyCollectStyle and reused for later rows bound by this holder.
     */
    private Drawable collectDrawable,nonCollectDrawable;
    /**
     * Set true once the player is prepared and false when buffering ends; showData reads it to
     * pick the cover's visibility.
     */
    private boolean isPlaying = false;
    private CubeFragment mCubeFragment;
    /**
     * Message codes carried to the handler; the player listeners post PREPARED, BUFFER_UPDATED,
     * BUFFER_COMPLETE and STOP.
     */
    public final int PLAY = 0x01;
    public final int PREPARED = 0x02;
    public final int BUFFER_UPDATED = 0x03;
    public final int ERROR = 0x04;
    public final int STOP = 0x09;
    public final int BUFFER_COMPLETE = 0x0a;

    /**
     * Drives the progress bar while a video plays; it is created on each PREPARED and cancelled on
     * STOP or rebinding.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private HolderStopVideo stopVideo = null;

    /**
     * The hosting fragment must implement this; it is called before the row at position 0 starts a
     * video.
     */
    public interface HolderStopVideo {
        void stopVideo();
    }

    /**
     * Views are only found in createView, so createView must run before showData or the click
     * listener touch them.
     */
    public TalentWithListViewHolder(CubeFragment Context, ListViewDataWithPlayAdapter<ArtWorkData> mAdapter) {
        this.mCubeFragment = Context;
        this.mContext = Context.getContext();
        this.mAdapter = mAdapter;
    }

    @SuppressWarnings("unused")
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            Base base = (Base) result;
            base.getErrCode();
        }
    };

    /**
     * Shared by the play icon and the video area; the play icon's tag holds the item set in
     * showData.
     */
    private View.OnClickListener mClickItemListener = new View.OnClickListener() {
        public void onClick(View v) {
            Object object = v.getTag();
            switch (v.getId()) {
                case R.id.img_type:
                    if (mVideoView == null) {
                        try {
                            // Only the row at position 0 asks the fragment to stop its own video
                            // first.
                            if(mCubeFragment != null && mPosition == 0) {
                                stopVideo = (HolderStopVideo) mCubeFragment;
                                stopVideo.stopVideo();
                            }
                        } catch (ClassCastException e) {
                            throw new ClassCastException("The Fragment must be implements StopVideo");
                        }
                        ArtWorkData itemData = (ArtWorkData) object;
                        initPlayer(itemData);

                    } else {
                        //如果切换了页面则将原来的Layout修改为正常的View,保证在同一时间只有一个视频播放
                        if (mVideoView.getPosition() != mPosition) {
                            mVideoView.stopPlayback();
                            show_video.removeView(mVideoView);
                            ArtWorkData itemData = (ArtWorkData) object;
                            initPlayer(itemData);
                        } else {
                            // Same row: this resumes a video that the video-area tap had paused,
                            // hiding the overlay and cover again.
                            mVideoView.setVisibility(View.VISIBLE);
                            ll_overlay.setVisibility(View.GONE);
                            img_type.setVisibility(View.GONE);
                            img_show.setVisibility(View.GONE);
                            img_type.setVisibility(View.GONE);
                            mVideoView.start();
                        }
                    }
                    break;
                // Tapping the video area while it plays pauses it, brings back the play icon and
                // shows the overlay with elapsed and total time.
                case R.id.show_video:
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.pause();
                        img_type.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        showOverlay();
                    }
                    break;
            }
        }
    };

    /**
     * Completion is routed through the handler as STOP, so teardown runs on the handler's thread
     * and not in the player callback.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mVideoView != null) {
                handler.sendMessage(handler.obtainMessage(STOP));
            }
        }
    };

    /**
     * Buffering start shows the spinner and buffering end hides it; returning false reports the
     * event as not handled by this listener.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    handler.sendMessage(handler.obtainMessage(BUFFER_UPDATED));
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    handler.sendMessage(handler.obtainMessage(BUFFER_COMPLETE));
                    break;
            }

            return false;
        }
    };

    /**
     * Playback does not start here; the PREPARED message makes the handler call start.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mVideoView != null) {
                handler.sendMessage(handler.obtainMessage(PREPARED, true));
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the holder, and every view change from player events happens there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The bar's maximum is the duration in milliseconds, so progress maps directly:
                // for a 30000 ms video at 12000 ms the bar is 40% full.
                case PREPARED:
                    isPlaying = true;
                    mVideoView.start();
                    mProgressBar.setVisibility(View.GONE);
                    video_schedule.setVisibility(View.VISIBLE);
                    video_schedule.setMax(mVideoView.getDuration());
                    // Cancels any earlier timer so only one task updates the bar after a second
                    // prepare.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                if (mVideoView != null && video_schedule != null) {
                                    video_schedule.setProgress(mVideoView.getCurrentPosition());
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    // The first tick runs at once, then every 1000 ms on the Timer's own thread;
                    // exceptions thrown in the task are caught and ignored.
                    mTimer.schedule(mTimerTask, 0, 1000);
                    break;
                case BUFFER_UPDATED:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case BUFFER_COMPLETE:
                    isPlaying = false;
                    mProgressBar.setVisibility(View.GONE);
                    break;
                // Full teardown: stops the timer, restores the play icon and cover, removes the
                // spinner and stops playback. Clearing mVideoView makes the next play tap go
                // through initPlayer again.
                case STOP:
                    if (mVideoView != null) {
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                        }
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        video_schedule.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        img_type.setVisibility(View.VISIBLE);
                        img_show.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        show_video.removeView(mProgressBar);
                        mVideoView.stopPlayback();
                        mVideoView = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showData(int position, final ArtWorkData itemData) {
        final ArtWorkData actData = itemData;

        if (mProgressBar != null)
            show_video.removeView(mProgressBar);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The video view is only stopped and removed while it is still a child of this row's
        // show_video. If another row has taken it, only the reference is dropped, so that row's
        // playback is left alone.
        if (mVideoView != null) {
            if (mVideoView.getParent() == show_video) {
                mVideoView.stopPlayback();
                mVideoView.setVisibility(View.GONE);
                show_video.removeView(mVideoView);
            }
            mVideoView = null;
        }
        linearLayoutLogo.setVisibility(needHeadInfo ? View.VISIBLE : View.GONE);
        // A null check_state leaves the check area untouched. When it is non-null the area is
        // shown, and only true together with check status -1 adds the rejection text and icon.
        if (check_state != null) {
            rl_check_state.setVisibility(View.VISIBLE);
            if (check_state) {
                if (-1 == actData.getCheckStatus()) {
                    tv_check.setVisibility(View.VISIBLE);
                    tv_check.setText("审核未通过");
                    iv_check.setVisibility(View.VISIBLE);
                }
            }
        }
        if (iscollect) {
            tv_collect.setVisibility(View.VISIBLE);
            // Unboxed for the comparison with type_collect, so a null entry would throw; both
            // branches pass the same flag to modifyCollectStyle.
            Integer collectFlag = collectFlagList.get(position);
            if (collectFlag == type_collect) {
                modifyCollectStyle(tv_collect, collectFlag);
            } else {
                modifyCollectStyle(tv_collect, collectFlag);
            }

        }
        tv_time.setText(DateUtil
                .friendly_times(actData.getTimetag()));
        linearLayoutLogo.setVisibility(needHeadInfo ? View.VISIBLE : View.GONE);
        img_show.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        if (!StrUtil.isEmpty(actData.getPhoto())) {
            // Requests the avatar at 68 dp square converted to pixels; at density 2 that is 136 by
            // 136.
            ImageRequest request = ConfigConstants.getImageRequest(img_person,actData.getPhoto(), ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController mDraweeController = ConfigConstants.getDraweeController(request,img_person);
            img_person.setController(mDraweeController);

        } else{
            // Clearing the image keeps a recycled row from showing the previous item's avatar when
            // this item has none.
            img_person.setImageURI((Uri) null);
        }

        userName.setText(actData.getUserName());
        talent_tv_charm.setText(DateUtil
                .friendly_times(actData.getTimetag()));
        if (!StrUtil.isEmpty(actData.getCover())) {
            // The cover is requested at screen width in both directions, matching the square size
            // createView gives the content area.
            ImageRequest request = ConfigConstants.getImageRequest(img_show,actData.getCover(), LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
            DraweeController mDraweeController = ConfigConstants.getDraweeController(request,img_show);
            img_show.setController(mDraweeController);

        } else{
            img_show.setImageURI((Uri) null);
        }
        // Type 3 is treated as video: the play icon is shown and both click targets are wired.
        // Types 1 and any others hide the icon.
        switch (actData.getType()) {
            case 1:
                img_type.setVisibility(View.GONE);

                if (!StrUtil.isEmpty(actData.getMedia())) {

                }
                break;
            case 3:
                img_type.setVisibility(View.VISIBLE);
                // The item travels on the tag so the click listener can pass it to initPlayer
                // without keeping a field.
                img_type.setTag(itemData);
                img_type.setOnClickListener(mClickItemListener);
                show_video.setOnClickListener(mClickItemListener);
                break;
            default:
                img_type.setVisibility(View.GONE);
                break;
        }
        List<TopicData> datas = actData.getTopics();
        if (datas != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (TopicData topicData : datas) {
                sbBuilder.append("#" + topicData.getName() + " ");
            }
        }
        CommonMethod.handleLabel(actData, contentIntro);
        if (actData.isPraise()) {
        }
        // A fresh binding starts with no playback, so the progress bar and overlay are hidden and
        // the cover is shown.
        video_schedule.setVisibility(View.GONE);
        sunPraise.setText("" + actData.getPraises());
        sunComment.setText("" + actData.getComms());
        ll_overlay.setVisibility(View.GONE);

        video_schedule.setVisibility(View.GONE);
        img_show.setVisibility(View.VISIBLE);

    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater layoutInflater) {
        tag = new Object();
        View convertView = layoutInflater.inflate(R.layout.talent_list_item_more, null);
        img_person = (SimpleDraweeView) convertView.findViewById(R.id.img_person);
        userName = (TextView) convertView.findViewById(R.id.userName);
        talent_tv_charm = (TextView) convertView.findViewById(R.id.talent_tv_charm);
        img_show = (SimpleDraweeView) convertView.findViewById(R.id.img_show);
        img_type = (ImageView) convertView.findViewById(R.id.img_type);
        show_content_layout = (RelativeLayout) convertView.findViewById(R.id.show_content_layout);
        show_video = (RelativeLayout) convertView.findViewById(R.id.show_video);
        // Both the content area and the video area are made as tall as the screen is wide, giving
        // a square media box.
        ViewGroup.LayoutParams lp = show_content_layout.getLayoutParams();
        lp.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        show_content_layout.setLayoutParams(lp);
        ViewGroup.LayoutParams lpl = show_video.getLayoutParams();
        lpl.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        show_video.setLayoutParams(lpl);
        sunPraise = (TextView) convertView.findViewById(R.id.contentPraise);
        sunComment = (TextView) convertView.findViewById(R.id.comment);
        praise_img = (ImageView) convertView.findViewById(R.id.praise_img);
        add_praise = (LinearLayout) convertView.findViewById(R.id.add_praise);
        body_layout = (LinearLayout) convertView.findViewById(R.id.body_layout);
        add_comment = (LinearLayout) convertView.findViewById(R.id.add_comment);
        add_share = (LinearLayout) convertView.findViewById(R.id.add_share);
        linearLayoutLogo = (LinearLayout) convertView.findViewById(R.id.linearLayoutLogo);
        contentIntro = (TextView) convertView.findViewById(R.id.contentIntro);
        tv_check = (TextView) convertView.findViewById(R.id.tv_check);
        rl_check_state = (RelativeLayout) convertView.findViewById(R.id.rl_check_state);
        tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        tv_collect = (TextView) convertView.findViewById(R.id.del_collect);
        img_full = (ImageView) convertView.findViewById(R.id.img_full);
        tv_time_video = (TextView) convertView.findViewById(R.id.tv_time_video);
        ll_overlay = (LinearLayout) convertView.findViewById(R.id.ll_overlay);
        video_schedule = (ProgressBar) convertView.findViewById(R.id.video_schedule);

        return convertView;
    }


    /**
     * Type 0 shows the uncollected icon and text and type 1 the collected ones; other values
     * change nothing.
     */
    private void modifyCollectStyle(TextView mTextView, int type) {
        if (type == 0) {
            if (nonCollectDrawable == null) {
                nonCollectDrawable = mContext.getResources()
                        .getDrawable(R.drawable.icon_shoucang);
                // setCompoundDrawables uses the drawable's bounds as set, so bounds are given once
                // at the minimum size; without them the icon would not appear.
                nonCollectDrawable.setBounds(0, 0, nonCollectDrawable.getMinimumWidth(),
                        nonCollectDrawable.getMinimumHeight());
            }
            mTextView.setCompoundDrawables(nonCollectDrawable, null, null, null);
            mTextView.setText(UIUtils.getString(R.string.non_collect));
        } else if (type == 1) {
            if (collectDrawable == null) {
                collectDrawable = mContext.getResources()
                        .getDrawable(R.drawable.icon_shoucang_pressed);
                collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(),
                        collectDrawable.getMinimumHeight());
            }
            mTextView.setCompoundDrawables(collectDrawable, null, null, null);
            mTextView.setText(UIUtils.getString(R.string.collected));
        }
    }

    /**
     * 显示覆盖层
     */
    private void showOverlay() {
        ll_overlay.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            int time = mVideoView.getCurrentPosition();
            int length = mVideoView.getDuration();
            // A negative time or duration skips the update and leaves the previous text in place;
            // otherwise the text reads elapsed/total, each formatted by StrUtil.
            if (time >= 0 && length >= 0) {
                String txt = StrUtil.millisToString(time, false) + "/" + StrUtil.millisToString(length, false);
                tv_time_video.setText(txt);
            }
        }
    }


    /**
     * The adapter must return a non-null view here, since focus is requested before the null
     * check.
     */
    private void initPlayer(ArtWorkData itemData) {
        mVideoView = mAdapter.getVideoView(mContext, mPosition);
        img_type.setVisibility(View.GONE);

        img_show.setVisibility(View.GONE);
        mVideoView.requestFocus();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (mVideoView != null) {
            // The shared view may still sit in another row, so it is detached first; its parent is
            // expected to be a RelativeLayout for the cast.
            RelativeLayout mParent = (RelativeLayout) mVideoView.getParent();
            if (mParent != null) {
                mParent.removeView(mVideoView);
            }
        }
        show_video.addView(mVideoView, layoutParams);

        // A new spinner is added on top of the video for each start; STOP and showData remove it
        // later.
        mProgressBar = new ProgressBar(mContext);
        RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        show_video.addView(mProgressBar, playoutParams);

        mVideoView.setVisibility(View.VISIBLE);
        // Only the path and listeners are set here; playback and the progress timer begin when
        // onPrepared posts PREPARED.
        mVideoView.setVideoPath(itemData.getMedia());
        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
    }

}
