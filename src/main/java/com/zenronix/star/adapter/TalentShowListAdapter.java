/*
 * Binds a list of ArtWorkData items into feed rows that show an author header, a square cover, and
 * praise, comment, share, follow and collect controls, and lets one video item play inline at a
 * time. A single TextureVideoView and a buffering ProgressBar are shared by all rows. Tapping a
 * video cover records currentIndex and calls notifyDataSetChanged, and getView then mounts a fresh
 * video view in that row. Media callbacks post messages to the handler, which starts playback,
 * drives a once-per-second progress Timer, and on STOP tears the player down. onScroll stops
 * playback when the playing row leaves the screen, and server actions run through tasks whose
 * results go to DataResult callbacks.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserDetailData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixlevex.floatingactionbutton.FloatingActionButton;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.Utils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapter is also the list's scroll listener. onScroll and onScrollStateChanged run only if
 * the host registers this instance with setOnScrollListener, so scroll-driven stopping and button
 * hiding depend on that call.
 */
public class TalentShowListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Refreshed from StarApp.getInstance() on each click that reaches the login check in
     * MyOnClickListener.
     */
    private StarApp app;
    private LayoutInflater mInflater;
    /**
     * The caller's list, held by reference. Praise toggles and refreshDataAfterDelete change it in
     * place, so the host sees those edits too.
     */
    private List<ArtWorkData> mList;
    /**
     * Screen width in pixels, read once at construction. It is used as both the width and the
     * height of the content and video areas, which keeps every row square.
     */
    private int displayWidth;
    private Context mContext;
    /**
     * Receives results of every ArtWorkActionTask started here: praise, collect add and remove,
     * and delete. After a delete result arrives, the host is expected to call
     * refreshDataAfterDelete.
     */
    private DataResult dataResult;
    /**
     * Message codes for handler.what. The handler switch acts on PREPARED, STOP, BUFFER_UPDATED
     * and BUFFER_COMPLETE.
     */
    public final int PLAY = 1;
    /**
     * The one video view shared by all rows. getView creates it for currentIndex and STOP sets it
     * to null. Its getPosition value is the adapter position it was built for, which the handler
     * compares with currentIndex.
     */
    private TextureVideoView mVideoView;
    public final int PREPARED = 2;
    public final int BUFFER_UPDATED = 3;
    public final int ERROR = 4;
    public final int STOP = 9;
    public final int BUFFER_COMPLETE = 10;
    /**
     * The row being played: first holds {position, item, -1} and second holds that row's
     * ViewHolder. It is null when nothing plays, and most handlers and listeners do nothing while
     * it is null.
     */
    private Pair<Object[], ViewHolder> playingHolder;
    /**
     * Always equal to this. The handler and the click listener call notifyDataSetChanged through
     * it.
     */
    private TalentShowListAdapter adapter;
    /**
     * Buffering spinner. A new one is added to the playing row each time getView mounts the video,
     * and it is removed from show_video whenever a row is rebound.
     */
    private ProgressBar mProgressBar;
    private WindowManager wm = null;
    /**
     * Controls whether the author header (linearLayoutLogo) is shown on every row.
     */
    private boolean needHeadInfo = true;
    /**
     * Bar that shows while the list is idle and hides while it scrolls. onScrollStateChanged
     * toggles it only when check_state is false.
     */
    private LinearLayout ll_attention_chat;
    /**
     * Tri-state. When null, the check-state row is left untouched. When true, items with check
     * status -1 show the failed-review label, and taps on the detail screen add the
     * isComeFormPersonal extra. When false, ll_attention_chat follows the scroll state.
     */
    private Boolean check_state = null;

    /**
     * Passed to ShareUtil.postShare as its anchor. It is null when the chosen constructor takes no
     * ListView.
     */
    private ListView mListView;

    // 视频缓存代理
    private HttpProxyCacheServer mProxy;

    // 当前播放的item
    private int currentIndex = -1;

    // 播放项滚出可见区域后为true，此时getView不再挂载播放视图
    private boolean whetherRefresh = false;

    // 开始播放时的位置（用来判断是否播放满5秒）
    private int firstPlayPosition = -5000;

    // 是否已经记录过一次完整播放
    private boolean isCompletePlayRecord = false;
    /**
     * Position of the last follow tap. dataResultForUserData marks that item as followed when the
     * follow succeeds.
     */
    private int click_position = -1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. Media
     * callbacks, onScroll and stop() therefore apply their UI changes in posting order on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playingHolder != null && mVideoView != null) {
                final ViewHolder holder = playingHolder.second;

                // Drops messages left over from an earlier video. Every mount creates a new view
                // that carries its own position, so only the view built for the current selection
                // passes this check.
                if (mVideoView.getPosition() == currentIndex) {

                    switch (msg.what) {
                        case PREPARED:
                            mVideoView.start();
                            MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                            // Baseline for the five-second play check, taken after start().
                            firstPlayPosition = mVideoView.getCurrentPosition();
                            mProgressBar.setVisibility(View.GONE);
                            holder.video_schedule.setVisibility(View.VISIBLE);
                            holder.video_schedule.setMax(mVideoView.getDuration());
                            // Cancels any earlier Timer so that only one task writes to the
                            // progress bar.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            // The task runs on the Timer's background thread and swallows any
                            // exception. STOP cancels the task and the Timer.
                            mTimerTask = new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        if (mVideoView != null && holder.video_schedule != null) {
                                            holder.video_schedule.setProgress(mVideoView.getCurrentPosition());
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            };
                            // The first tick runs at once, then one tick runs every 1000 ms until
                            // STOP cancels it.
                            mTimer.schedule(mTimerTask, 0, 1000);
                            break;
                        case STOP:
                            if (mProgressBar != null) {
                                // The spinner belongs to the playing row's show_video, so it is
                                // detached before that row is hidden.
                                holder.show_video.removeView(mProgressBar);
                            }
                            if (mVideoView != null) {
                                // 当播放时间不够5秒时不触发统计
                                checkIfPlayOK();
                                // The task and Timer are cancelled before stopPlayback, so no tick
                                // keeps reading the view after it is released.
                                if (mTimerTask != null) {
                                    mTimerTask.cancel();
                                }
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                }

                                holder.show_video.setVisibility(View.GONE);
                                holder.video_schedule.setVisibility(View.GONE);
                                // With -1 here, the notifyDataSetChanged below rebinds every row
                                // without mounting a video.
                                currentIndex = -1;
                                mProgressBar.setVisibility(View.GONE);
                                holder.img_type.setVisibility(View.VISIBLE);
                                holder.img_show.setVisibility(View.VISIBLE);
                                mVideoView.setVisibility(View.GONE);
                                mVideoView.stopPlayback();
                                // Dropping the reference makes the next cover tap build a new view
                                // in getView. It also makes later handler messages fail the null
                                // check.
                                mVideoView = null;
                                adapter.notifyDataSetChanged();
                            }
                            // Cleared even when mVideoView was already null, so no message is
                            // acted on until a new item is selected.
                            playingHolder = null;
                            break;

                        case BUFFER_UPDATED:
                            // Buffering started: show the spinner over the video until
                            // BUFFER_COMPLETE hides it.
                            mProgressBar.setVisibility(View.VISIBLE);
                            break;

                        case BUFFER_COMPLETE:
                            mProgressBar.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    };

    public interface StopVideo {
        public void stopVideo();
    }

    /**
     * Base constructor for hosts without a fragment. It reads the screen width, stores the list by
     * reference and gets the shared video proxy. With mFragment left null, detail screens are
     * launched from mContext, which must then be a FragmentActivity.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 Integer Origin, Integer id, String ClassName) {
        this.mList = mList;
        this.needHeadInfo = needHeadInfo;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();
        this.mContext = mContext;
        this.dataResult = dataResult;
        this.adapter = this;
        this.ClassName = ClassName;
        mProxy = StarApp.getProxy(mContext);
    }

    /**
     * Base constructor for fragment hosts. Every other constructor delegates either to this one or
     * to the first one.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo, Integer id,
                                 String ClassName, Fragment fragment) {
        // When set, detail screens are started from this fragment's top-most ancestor, so the
        // activity result is delivered to that fragment.
        mFragment = fragment;
        this.mList = mList;
        this.needHeadInfo = needHeadInfo;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();
        this.mContext = mContext;
        this.dataResult = dataResult;
        this.adapter = this;
        this.ClassName = ClassName;
        mProxy = StarApp.getProxy(mContext);
    }

    /**
     * Adds the ListView that share popups anchor to.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 Integer Origin, Integer id, String ClassName, Fragment fragment,
                                 ListView listView) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.mListView = listView;
    }

    /**
     * Adds a floating action button that onScroll hides by direction. hasTitle set to true shifts
     * the visible range in onScroll down by one.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo, Integer id,
                                 String ClassName, FloatingActionButton mFloatingActionButton, Fragment fragment,
                                 boolean hasTitle) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.mFloatingActionButton = mFloatingActionButton;
        this.hasTitle = hasTitle;
    }

    /**
     * Fragment host with a floating action button but no title offset or share anchor.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 Fragment fragment, DataResult dataResult, boolean needHeadInfo,
                                 Integer id, String ClassName, FloatingActionButton mFloatingActionButton) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.mFloatingActionButton = mFloatingActionButton;
    }

    /**
     * Fragment host with a floating action button and a share anchor ListView.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 Fragment fragment, DataResult dataResult, boolean needHeadInfo,
                                 Integer id, String ClassName, FloatingActionButton mFloatingActionButton, ListView listView) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.mFloatingActionButton = mFloatingActionButton;
        this.mListView = listView;
    }

    //判断视频是否播放过5秒以上
    private void checkIfPlayOK() {
        // Counts at most one ST_Video_Play per selection once playback has moved 5000 ms past
        // firstPlayPosition. After counting, it sets the flag and moves the baseline to -6000.
        // Example: start at 1000 and check at 6200 gives 5200 ≥ 5000, so the play is counted.
        // Every other call clears the flag.
        if (!isCompletePlayRecord && mVideoView != null && (mVideoView.getCurrentPosition() - firstPlayPosition) >= 5000) {
            // The confirmation toast appears only when the debug-server setting is on.
            if (StarSettings.USE_DEBUG_SERVER) {

                Toast.makeText(mContext, "完成一次播放", Toast.LENGTH_SHORT).show();
            }
            isCompletePlayRecord = true;
            firstPlayPosition = -6000;
            MobclickAgentUtil.clickStatistic("ST_Video_Play");
        } else {
            isCompletePlayRecord = false;
        }
    }

    /**
     * Adds the idle-only bar and check_state. Both constructors that supply ll_attention_chat also
     * set check_state, so the unboxed comparison in onScrollStateChanged always has a value.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 LinearLayout ll_attention_chat, boolean check_state, Integer id,
                                 String ClassName, Fragment fragment) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.ll_attention_chat = ll_attention_chat;
        this.check_state = check_state;
    }

    /**
     * Same as the previous constructor, plus a floating action button for scroll hiding.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 LinearLayout ll_attention_chat, boolean check_state, Integer id,
                                 String ClassName, FloatingActionButton mFloatingActionButton, Fragment fragment) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.ll_attention_chat = ll_attention_chat;
        this.mFloatingActionButton = mFloatingActionButton;
        this.check_state = check_state;
    }

    /**
     * Collect mode: shows collect_ll on each row and hides the follow button. initCollectFlagList
     * must run before the first bind.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo, boolean iscollect, Integer id, String ClassName, Fragment f) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, f);
        this.iscollect = iscollect;
    }

    /**
     * Collect mode for a fragment host, with a share anchor ListView.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 Integer Origin, boolean iscollect, Integer id,
                                 String ClassName, Fragment fragment, ListView listView) {
        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.iscollect = iscollect;
        this.mListView = listView;
    }

    /**
     * Collect mode without a fragment. This one chains to the first constructor, so mContext must
     * be a FragmentActivity.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 Integer Origin, boolean iscollect, Integer id,
                                 String ClassName, ListView listView) {
        this(mList, mContext, dataResult, needHeadInfo, Origin, id, ClassName);
        this.iscollect = iscollect;
        this.mListView = listView;
    }

    private boolean iscollect = false;


    /**
     * My-works mode: shows the review status and the delete button, and hides follow.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo, Integer id,
                                 String ClassName, Fragment fragment, ListView listView, boolean isMyWork) {

        this(mList, mContext, dataResult, needHeadInfo, id, ClassName, fragment);
        this.isMyWork = isMyWork;
        this.mListView = listView;
    }

    /**
     * My-works mode without a fragment. This one chains to the first constructor, so detail
     * screens start from mContext.
     */
    public TalentShowListAdapter(List<ArtWorkData> mList, Context mContext,
                                 DataResult dataResult, boolean needHeadInfo,
                                 Integer Origin, Integer id,
                                 String ClassName, ListView listView, boolean isMyWork) {
        this(mList, mContext, dataResult, needHeadInfo, Origin, id, ClassName);
        this.isMyWork = isMyWork;
        this.mListView = listView;
    }

    private boolean isMyWork = false;
    /**
     * When set, the author fields of any item opened in the detail screen are overwritten with
     * this user's id, name, charms, photo and level.
     */
    private UserDetailData actDatas = null;
    private Fragment mFragment;
    private String ClassName = null;

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the user data set through setActDatas, or null when none has been set.
     */
    public UserDetailData getActDatas() {
        return actDatas;
    }

    public void setActDatas(UserDetailData actDatas) {
        this.actDatas = actDatas;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Values stored in collectFlagList: 1 means collected and 0 means not collected.
     * modifyCollectStyle tests the same literal values.
     */
    private int type_collect = 1;
    private int type_non_collect = 0;

    /**
     * Binds one row, reusing the recycled ViewHolder. The row is marked as playing only if
     * playingHolder matches both this position and this item's id. The method also wires a
     * listener on every control, and when this position is currentIndex, it builds and mounts a
     * new video view, starts loading through the proxy, and records playingHolder for this holder.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ArtWorkData actData = mList.get(position);
        final Pair<Integer, ArtWorkData> pair = new Pair<Integer, ArtWorkData>(position, actData);
        final ViewHolder holder;
        // Checking the item id as well as the position keeps a row from showing as playing after
        // the list has shifted, for example after a delete.
        boolean playing = playingHolder != null
                && ((Integer) playingHolder.first[0]) == position
                && ((ArtWorkData) playingHolder.first[1]).getId() == actData.getId();
        // Inflation and view lookups happen only for new rows. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.talent_list_item_more,
                    null);

            holder.img_person = (SimpleDraweeView) convertView
                    .findViewById(R.id.img_person);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.talent_tv_charm = (TextView) convertView.findViewById(R.id.talent_tv_charm);
            holder.img_show = (SimpleDraweeView) convertView.findViewById(R.id.img_show);
            holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            holder.show_content_layout = (RelativeLayout) convertView.findViewById(R.id.show_content_layout);
            holder.show_video = (RelativeLayout) convertView.findViewById(R.id.show_video);
            // Both the content area and the video container are given a height equal to the screen
            // width.
            ViewGroup.LayoutParams lp = holder.show_content_layout.getLayoutParams();
            lp.height = displayWidth;
            holder.show_content_layout.setLayoutParams(lp);
            ViewGroup.LayoutParams lpl = holder.show_video.getLayoutParams();
            lpl.height = displayWidth;
            holder.show_video.setLayoutParams(lpl);
            holder.sunPraise = (TextView) convertView.findViewById(R.id.contentPraise);
            holder.sunComment = (TextView) convertView.findViewById(R.id.comment);
            holder.praise_img = (SimpleDraweeView) convertView.findViewById(R.id.praise_img);
            holder.add_praise = (LinearLayout) convertView.findViewById(R.id.add_praise);
            holder.body_layout = (LinearLayout) convertView.findViewById(R.id.body_layout);
            holder.add_comment = (LinearLayout) convertView.findViewById(R.id.add_comment);
            holder.add_share = (LinearLayout) convertView.findViewById(R.id.add_share);
            holder.linearLayoutLogo = (LinearLayout) convertView.findViewById(R.id.linearLayoutLogo);
            holder.contentIntro = (TextView) convertView.findViewById(R.id.contentIntro);
            holder.collect_ll = (LinearLayout) convertView.findViewById(R.id.collect_ll);
            holder.collect_image = (ImageView) convertView.findViewById(R.id.collect_image);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            holder.rl_check_state = (RelativeLayout) convertView.findViewById(R.id.rl_check_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_collect = (TextView) convertView.findViewById(R.id.del_collect);
            holder.img_vip = (ImageView) convertView.findViewById(R.id.tv_vip);
            holder.img_full = (ImageView) convertView.findViewById(R.id.img_full);
            holder.tv_time_video = (TextView) convertView.findViewById(R.id.tv_time_video);
            holder.ll_overlay = (LinearLayout) convertView.findViewById(R.id.ll_overlay);
            holder.video_schedule = (ProgressBar) convertView.findViewById(R.id.video_schedule);
            holder.ll_auditing = (LinearLayout) convertView.findViewById(R.id.ll_auditing);
            holder.auditing = (LinearLayout) convertView.findViewById(R.id.noPassAuditing);
            holder.delete_work = (TextView) convertView.findViewById(R.id.delete_work);
            holder.attention_btn = (TextView) convertView.findViewById(R.id.attention_btn);
            holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot_tab);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The follow button carries this row's (position, item) pair, and the click listener below
        // reads the author id through it.
        holder.attention_btn.setTag(pair);
        final Pair<Integer, ArtWorkData> pp = (Pair<Integer, ArtWorkData>) holder.attention_btn.getTag();
        final ArtWorkData awd = pp.second;
        if (position == pp.first) {
            // Follow is hidden in collect and my-works lists, on the viewer's own works, and for
            // authors the viewer already follows.
            if (iscollect || isMyWork) {
                holder.attention_btn.setVisibility(View.GONE);
            } else {

                if (!awd.getUserId().equals(StarApp.getInstance().getUserId())) {
                    if (awd.isFollow()) {
                        holder.attention_btn.setVisibility(View.GONE);
                    } else {
                        holder.attention_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.attention_btn.setVisibility(View.GONE);
                }
            }
        }

        holder.attention_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is hidden at once, before the result arrives. The position is stored
                // for dataResultForUserData, and op 44 runs with the author's id. Users who are
                // not logged in are sent to the login screen instead.
                if (StarApp.getInstance().isLogin()) {
                    v.setVisibility(View.GONE);
                    click_position = position;
                    UserActionTask task = new UserActionTask(
                            dataResultForUserData, 44, mList.get(pp.first)
                            .getUserId());
                    task.executeN();
                } else {
                    Intent intent = new Intent(mContext, LoginAcitvity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        //我的作品列表显示
        if (isMyWork) {
            // Review notice: status -1 keeps it visible, 0 and 1 hide it, and any other value
            // leaves it visible as set here.
            holder.ll_auditing.setVisibility(View.VISIBLE);
            holder.delete_work.setVisibility(View.VISIBLE);
            holder.auditing.setVisibility(View.VISIBLE);

            //审核未通过
            if (actData.getCheckStatus() == -1) {
                holder.auditing.setVisibility(View.VISIBLE);
            }

            //已通过
            if (actData.getCheckStatus() == 1) {
                holder.auditing.setVisibility(View.GONE);
            }

            if (actData.getCheckStatus() == 0) {
                holder.auditing.setVisibility(View.GONE);
            }
        }

        // The hot badge shows only for items whose hot value is 1, and only while the row is not
        // playing.
        if (actData.getHot() != null && actData.getHot() == 1 && !playing) {
            holder.iv_hot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hot.setVisibility(View.GONE);
        }

        //从复用的View上移除进度条，避免重复添加
        if (mProgressBar != null) {
            holder.show_video.removeView(mProgressBar);
        }

        // Detaches the shared video view from a recycled row unless the playing row has scrolled
        // away, in which case STOP is already on its way.
        if (mVideoView != null && whetherRefresh == false) {
            holder.show_content_layout.removeView(mVideoView);
        }

        holder.linearLayoutLogo
                .setVisibility(this.needHeadInfo ? View.VISIBLE : View.GONE);
        // check_state true shows the failed-review label only on items with status -1. Other items
        // keep whatever visibility the recycled view had.
        if (check_state != null) {

            holder.rl_check_state.setVisibility(View.VISIBLE);
            if (check_state) {
                if (-1 == actData.getCheckStatus()) {
                    holder.tv_check.setVisibility(View.VISIBLE);
                    holder.tv_check.setText("审核未通过");
                    holder.iv_check.setVisibility(View.VISIBLE);
                }
            }
        }

        // Requires collectFlagList to hold at least getCount entries, filled by
        // initCollectFlagList. The row position indexes it directly.
        if (iscollect) {
            holder.collect_ll.setVisibility(View.VISIBLE);
            holder.collect_ll.setTag(pair);
            // This listener carries the collect label, the icon and the position that its click
            // branch updates.
            holder.collect_ll.setOnClickListener(new MyOnClickListener(holder.collect_ll, holder.tv_collect, holder.collect_image, position));
            Integer collectFlag = collectFlagList.get(position);
            if (collectFlag == type_collect) {
                modifyCollectStyle(holder.tv_collect, holder.collect_image, collectFlag);
            } else {
                modifyCollectStyle(holder.tv_collect, holder.collect_image, collectFlag);
            }

        }

        holder.tv_time.setText(DateUtil.friendly_times(actData.getTimetag()));

        holder.linearLayoutLogo
                .setVisibility(this.needHeadInfo ? View.VISIBLE : View.GONE);
        // The cover is hidden while this row plays, so the video view is visible underneath.
        holder.img_show.setVisibility(playing ? View.GONE : View.VISIBLE);

        // Avatars are requested at 68dp square. An empty photo falls back to a bundled resource
        // image.
        if (!StrUtil.isEmpty(actData.getPhoto())) {
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(holder.img_person, actData.getPhoto(), ViewUtil.dip2px(mContext, 68),
                            ViewUtil.dip2px(mContext, 68)
                    );
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, holder.img_person);
            holder.img_person.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(holder.img_person, "res:// /2130837862", ViewUtil.dip2px(mContext, 68),
                            ViewUtil.dip2px(mContext, 68));
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, holder.img_person);
            holder.img_person.setController(draweeController);
        }

        holder.img_person.setTag(pair);
        holder.img_person.setOnClickListener(new MyOnClickListener());

        holder.userName.setText(actData.getUserName());
        holder.talent_tv_charm.setText(DateUtil.friendly_times(actData
                .getTimetag()));

        // 高度根据屏幕自适应,显示图片控件
        if (!StrUtil.isEmpty(actData.getCover())) {
            // Cover requests use displayWidth for both sides to fill the square area. An empty
            // cover falls back to a bundled image.
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(holder.img_show, actData.getCover(), displayWidth,
                            displayWidth);
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, holder.img_show);
            holder.img_show.setController(draweeController);
        } else {
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(holder.img_show, "res:// /2130837856", displayWidth,
                            displayWidth);
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, holder.img_show);
            holder.img_show.setController(draweeController);
        }

        // Cover views carry the {position, item, -1} and holder pair, the same shape as
        // playingHolder. The other controls carry (position, item), so MyOnClickListener checks
        // the view id before casting the tag.
        holder.img_type.setTag(new Pair<>(new Object[]{position, actData,
                -1}, holder));
        holder.img_type.setOnClickListener(new MyOnClickListener(null, null, null, position));
        holder.img_show.setTag(new Pair<>(new Object[]{position, actData, -1}, holder));
        holder.img_show.setOnClickListener(new MyOnClickListener(null, null, null, position));

        // Type 1 replaces the cover with the media image and hides the play badge. Types 2 and 3
        // show the badge unless the row is playing, and type 2 without a cover gets a bundled
        // default. Only type 3 is played inline by the cover tap.
        switch (actData.getType()) {
            case 1:
                holder.img_type.setVisibility(View.GONE);

                // Loading errors, including OutOfMemoryError, are caught so the rest of the row
                // still binds.
                try {
                    if (!StrUtil.isEmpty(actData.getMedia())) {

                        ImageRequest imageRequest = ConfigConstants
                                .getImageRequest(holder.img_show, actData.getMedia(), displayWidth,
                                        displayWidth);
                        DraweeController draweeController = ConfigConstants
                                .getDraweeController(imageRequest, holder.img_show);
                        holder.img_show.setController(draweeController);
                    }
                } catch (OutOfMemoryError e) {

                } catch (Exception e) {
                }
                break;
            case 2:
                holder.img_type.setVisibility(playing ? View.GONE : View.VISIBLE);
                holder.img_show.setVisibility(playing ? View.GONE : View.VISIBLE);
                if (StrUtil.isEmpty(actData.getCover())) {
                    ImageRequest imageRequest = ConfigConstants
                            .getImageRequest(holder.img_show, "res:// /2130837857", displayWidth,
                                    displayWidth);
                    DraweeController draweeController = ConfigConstants
                            .getDraweeController(imageRequest, holder.img_show);
                    holder.img_show.setController(draweeController);
                }

                break;
            case 3:
                holder.img_type.setVisibility(playing ? View.GONE : View.VISIBLE);
                holder.img_show.setVisibility(playing ? View.GONE : View.VISIBLE);
                break;
        }

        List<TopicData> datas = actData.getTopics();
        if (datas != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (TopicData topicData : datas) {
                sbBuilder.append("#" + topicData.getName() + " ");
            }
        }

        CommonMethod.handleLabel(actData, holder.contentIntro);
        // The praise icon is chosen from the item's praise flag. The add_praise branch later swaps
        // the same two images in place.
        if (actData.isPraise()) {
            holder.praise_img.setImageURI(Uri.parse("res:// /2130839018"));
        } else {
            holder.praise_img.setImageURI(Uri.parse("res:// /2130839017"));
        }

        // The progress bar is hidden on every bind. The handler shows it again on PREPARED for the
        // playing row only.
        holder.video_schedule.setVisibility(View.GONE);

        holder.add_praise.setTag(pair);
        holder.add_praise.setOnClickListener(new MyOnClickListener());

        // 分享
        holder.add_share.setTag(pair);
        holder.add_share.setOnClickListener(new MyOnClickListener());

        holder.sunPraise.setText("" + actData.getPraises());

        holder.sunComment.setText("" + actData.getComms());

        if (actData.isVip()) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }

        // Any pause overlay left on a recycled view is cleared. showOverlay raises it again on
        // pause.
        holder.ll_overlay.setVisibility(View.GONE);

        holder.body_layout.setTag(pair);
        holder.img_full.setTag(pair);
        holder.img_full.setOnClickListener(new MyOnClickListener());
        // Body taps open the detail screen. Comment taps take the same path through the shared
        // switch case.
        holder.body_layout.setOnClickListener(new MyOnClickListener());

        holder.add_comment.setTag(pair);
        holder.add_comment.setOnClickListener(new MyOnClickListener());

        // Taps open a confirmation dialog, but only when mContext is a BaseActivity.
        holder.delete_work.setOnClickListener(new MyOnClickListener());
        holder.delete_work.setTag(pair);

        // Removed again because the spinner may have been re-added to this holder between the two
        // checks.
        if (mProgressBar != null) {
            holder.show_video.removeView(mProgressBar);
        }

        // While the playing row is off screen, mounting is skipped, so STOP can tear down without
        // a new view being attached.
        if (whetherRefresh == false) {
            if (currentIndex == position) {
                // Refreshed with this holder because recycled views may have moved the selected
                // item to another ViewHolder.
                playingHolder = new Pair<>(new Object[]{position, actData,
                        -1}, holder);
                holder.img_type.setVisibility(View.INVISIBLE);
                holder.img_show.setVisibility(View.INVISIBLE);
                holder.show_video.setVisibility(View.VISIBLE);

                // The previous view is stopped and detached from whichever row holds it before a
                // replacement is made.
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    RelativeLayout oldParent = (RelativeLayout) mVideoView.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(mVideoView);
                    }
                }
                // A new view is built per mount and tagged with this position, which the handler
                // filter relies on.
                mVideoView = new TextureVideoView(mContext, position);
                mVideoView.requestFocus();
                holder.show_video.setTag(new Pair<>(new Object[]{position, actData, -1}, holder));
                holder.show_video.setOnClickListener(new MyOnClickListener());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (mVideoView != null) {
                    RelativeLayout mParent = (RelativeLayout) mVideoView.getParent();
                    if (mParent != null) {
                        mParent.removeView(mVideoView);
                    }
                }
                // The video is added before the spinner, so the later-added spinner draws above it
                // inside the RelativeLayout.
                holder.show_video.addView(mVideoView, layoutParams);

                mProgressBar = new ProgressBar(mContext);
                RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.show_video.addView(mProgressBar, playoutParams);
                mVideoView.setVisibility(View.VISIBLE);
                // Playing through the proxy URL lets the cache serve repeat plays and later
                // isCached checks.
                String proxyUrl = mProxy.getProxyUrl(actData.getMedia());

                mVideoView.setVideoPath(proxyUrl);
                if (actData.getType() == 3) {
                    holder.img_type.setVisibility(View.GONE);
                }
                // These listeners turn player events into handler messages. Playback itself starts
                // only when PREPARED is handled.
                mVideoView.setOnCompletionListener(onCompletionListener);
                mVideoView.setOnPreparedListener(onPreparedListener);
                mVideoView.setOnInfoListener(mOnInfoListener);
            } else {
                // Other rows drop the shared view if it is attached to them. When no view exists,
                // the off-screen flag is cleared.
                if (mVideoView != null) {
                    holder.show_video.removeView(mVideoView);
                } else {
                    whetherRefresh = false;
                }
            }
        }
        return convertView;
    }

    /**
     * A play that reaches the end is counted if checkIfPlayOK has not counted it yet, and then
     * STOP tears the player down.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playingHolder != null) {
                if (!isCompletePlayRecord) {
                    if (StarSettings.USE_DEBUG_SERVER) {

                        Toast.makeText(mContext, "完成一次播放", Toast.LENGTH_SHORT).show();
                    }
                    MobclickAgentUtil.clickStatistic("ST_Video_Play");
                    isCompletePlayRecord = true;
                }
                handler.sendMessage(handler.obtainMessage(STOP));
            }
        }
    };

    /**
     * Info code 701 posts BUFFER_UPDATED, which shows the spinner, and 702 posts BUFFER_COMPLETE,
     * which hides it. Returning false leaves the event unhandled for the player.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701:
                    handler.sendMessage(handler.obtainMessage(BUFFER_UPDATED));
                    break;
                case 702:
                    handler.sendMessage(handler.obtainMessage(BUFFER_COMPLETE));
                    break;
            }
            return false;
        }
    };

    /**
     * PREPARED is posted only while a row is selected. The handler then also checks that the view
     * belongs to currentIndex.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (playingHolder != null) {
                handler.sendMessage(handler.obtainMessage(PREPARED, true));
            }
        }
    };

    /**
     * One listener class serves every tappable control. It branches on the clicked view's id and
     * casts its tag to the shape that getView set for that id. Instances made with the no-argument
     * constructor have a null label, icon and position.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private TextView mTextView;
        private ImageView mImageView;
        private int mPos;
        /**
         * Working value for the collect branch. It is reloaded from collectFlagList on each tap
         * before being toggled.
         */
        private int type = type_collect;

        public MyOnClickListener() {

        }

        /**
         * Stores the collect label, the icon and the row position used by the collect_ll branch.
         * The cover views pass only the position.
         */
        public MyOnClickListener(LinearLayout tv, TextView tv1,
                                 ImageView tv2, int pos) {
            this.mTextView = tv1;
            this.mImageView = tv2;
            this.mPos = pos;
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.img_type || v.getId() == R.id.img_show) {
                @SuppressWarnings("unchecked")
                Pair<Object[], ViewHolder> pair = (Pair<Object[], ViewHolder>) v.getTag();
                ArtWorkData awd = (ArtWorkData) pair.first[1];
                // Playback is allowed when the whole media is cached. Otherwise it needs a
                // network, and the utility shows a message when there is none.
                boolean isCached = mProxy.isCached(awd.getMedia());
                if (isCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    if (awd.getType() == 3) {
                        // Tapping another row while one plays counts the old play, stops it and
                        // restores its covers. Control then falls through to select the tapped
                        // row.
                        if (playingHolder != null && ((Integer) pair.first[0]) != currentIndex) {
                            checkIfPlayOK();
                            mVideoView.stopPlayback();
                            mProgressBar.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.GONE);
                            playingHolder.second.img_type.setVisibility(View.VISIBLE);
                            playingHolder.second.img_show.setVisibility(View.VISIBLE);
                            playingHolder = null;
                        } else if (((Integer) pair.first[0]) == currentIndex) {
                            // 播放记录
                            firstPlayPosition = mVideoView.getCurrentPosition();
                            MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                            mVideoView.setVisibility(View.VISIBLE);
                            pair.second.ll_overlay.setVisibility(View.GONE);

                            playingHolder.second.img_type.setVisibility(View.GONE);
                            playingHolder.second.img_show.setVisibility(View.GONE);
                            pair.second.img_type.setVisibility(View.GONE);

                            mVideoView.start();

                            return;
                        }

                        // Selecting a row only sets state and rebinds. getView then mounts the
                        // video for currentIndex. Items with empty media are not stored as
                        // playingHolder.
                        if (pair != null && pair.first != null && pair.second != null) {
                            currentIndex = (Integer) pair.first[0];
                            isCompletePlayRecord = false;
                            ArtWorkData actData = (ArtWorkData) pair.first[1];
                            if (!TextUtils.isEmpty(actData.getMedia())) {
                                playingHolder = pair;
                                whetherRefresh = false;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (awd.getType() == 1) {
                        String[] urls = new String[1];
                        urls[0] = awd.getMedia();
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls);
                        intent.putExtra("image_index", 1);
                        mContext.startActivity(intent);
                    }
                }
            } else if (v.getId() == R.id.add_share) {
                // The share sheet gets the item's content and anchors to mListView.
                MobclickAgentUtil.clickStatistic("ArtowrkTableViewCell_shareBtnTouchUpInside");
                @SuppressWarnings("unchecked")
                Pair<Integer, ArtWorkData> pair = (Pair<Integer, ArtWorkData>) v.getTag();
                ArtWorkData actData = pair.second;
                ShareUtil shareUtil = new ShareUtil(mContext);
                shareUtil.setShareContent(actData);
                shareUtil.postShare(mListView);

            } else if (v.getId() == R.id.show_video) {
                @SuppressWarnings("unchecked")
                Pair<Object[], ViewHolder> pair = (Pair<Object[], ViewHolder>) v.getTag();
                // Tapping a playing video pauses it. The five-second count is checked first, then
                // the play badge and the time overlay are shown.
                if (mVideoView != null && mVideoView.isPlaying()) {
                    MobclickAgentUtil.clickStatistic("ST_Video_Play_Pause");
                    checkIfPlayOK();
                    mVideoView.pause();
                    pair.second.img_type.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    showOverlay(pair);
                    return;
                }

                // 需要判断网络
                ArtWorkData artData = (ArtWorkData) pair.first[1];
                boolean isCached = mProxy.isCached(artData.getMedia());
                if (isCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    // A paused video resumes only when the tapped row is the selected one.
                    // Otherwise the tap does nothing.
                    if (((Integer) pair.first[0]) == currentIndex) {
                        // 播放记录
                        firstPlayPosition = mVideoView.getCurrentPosition();
                        MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                        mVideoView.setVisibility(View.VISIBLE);
                        pair.second.ll_overlay.setVisibility(View.GONE);

                        playingHolder.second.img_type.setVisibility(View.GONE);
                        playingHolder.second.img_show.setVisibility(View.GONE);
                        pair.second.img_type.setVisibility(View.GONE);
                        mVideoView.start();
                    }
                }
            } else if (v.getId() == R.id.img_full) {
                MobclickAgentUtil.clickStatistic("ST_Video_Play_FullScreen");
                @SuppressWarnings("unchecked")
                Pair<Integer, ArtWorkData> pair = (Pair<Integer, ArtWorkData>) v.getTag();
                ArtWorkData actData = pair.second;
                // The full-screen player gets the proxy URL, the item text, whether a play still
                // needs counting, and the current position in milliseconds.
                Intent intent2 = new Intent(mContext, FullScreenActivity.class);
                String proxyUrl = mProxy.getProxyUrl(actData.getMedia());
                intent2.putExtra("url", proxyUrl);
                intent2.putExtra("info", actData.getContent());
                intent2.putExtra("isNeedRecord", !isCompletePlayRecord);
                intent2.putExtra("currentIndex", mVideoView.getCurrentPosition());
                mContext.startActivity(intent2);

            } else {
                @SuppressWarnings("unchecked")
                Pair<Integer, ArtWorkData> pair = (Pair<Integer, ArtWorkData>) v.getTag();
                ArtWorkData actData = pair.second;
                // Avatar taps open the user center, passing the author id inside a Bundle stored
                // under the same key.
                if (v.getId() == R.id.img_person) {
                    Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("userId", actData.getUserId());
                    intent.putExtra("userId", data);
                    mContext.startActivity(intent);
                } else {
                    switch (v.getId()) {
                        case R.id.img_show:
                            // Image items open the pager. Other types fall through, with no break,
                            // to open the detail screen.
                            if (actData.getType() == 1) {
                                String[] urls = new String[1];
                                urls[0] = actData.getMedia();
                                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                intent.putExtra("image_urls", urls);
                                intent.putExtra("image_index", 1);
                                mContext.startActivity(intent);
                                break;
                            }
                        case R.id.body_layout:
                        case R.id.add_comment: {
                            // When actDatas is set, the item's author fields are overwritten in
                            // place before the item is passed on.
                            if (actDatas != null) {
                                actData.setUserId(actDatas.getId());
                                actData.setUserName(actDatas.getName());
                                actData.setCharms(actDatas.getCharms());
                                actData.setPhoto(actDatas.getPhoto());
                                actData.setLevel(actDatas.getLevel());
                            }
                            Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
                            intent.putExtra("position", pair.first);
                            intent.putExtra("artArtWorkData", actData);
                            intent.putExtra("ClassName", ClassName);
                            // The item is also handed over through the MyDataModule singleton,
                            // alongside the intent extra.
                            MyDataModule.getInstance().awd = actData;
                            Log.v("artWorkData", actData.toString() + "----");
                            if (check_state != null && check_state == true) {
                                intent.putExtra("isComeFormPersonal", "1");
                            }

                            // Fragment hosts start the detail screen from their root fragment.
                            // Otherwise mContext is cast to FragmentActivity, so request code 1
                            // returns to the host.
                            if (mFragment != null) {
                                Fragment rootFragment = getRootFragment(mFragment);
                                rootFragment.startActivityForResult(intent, 1);
                            } else {
                                ((FragmentActivity) mContext).startActivityForResult(intent, 1);
                            }
                            break;
                        }

                        case R.id.delete_work:
                            if (mContext instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) mContext;
                                baseActivity.showDialog(mContext.getString(R.string.myworks_delete), mContext.getString(R.string.myworks_delete_Prompt),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only one delete may be pending. mIsDeleFinish
                                                // stays false until refreshDataAfterDelete removes
                                                // the recorded position, and taps in between get a
                                                // toast.
                                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
                                                } else if (mIsDeleFinish == true) {
                                                    mCurrentDelItem = pair.first;
                                                    ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 50, actData.getId());
                                                    actionTask.executeN();
                                                    mIsDeleFinish = false;
                                                } else {
                                                    Toast.makeText(mContext, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                );
                            }
                            break;
                    }

                    // This login-gated switch runs after the first one for every id. Ids handled
                    // there simply match no case here.
                    app = StarApp.getInstance();
                    if (app.isLogin()) {
                        switch (v.getId()) {
                            // Praise updates the screen before the server does: the count, the
                            // flag and the icon flip locally, then op 17 runs. Example: 12 praises
                            // and not yet praised shows 13 and sets praised to true. A second tap
                            // shows 12 again and clears the flag.
                            case R.id.add_praise:
                                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                                    SimpleDraweeView iconZan = (SimpleDraweeView) v
                                            .findViewById(R.id.praise_img);
                                    TextView contentPraise = (TextView) v
                                            .findViewById(R.id.contentPraise);
                                    if (!actData.isPraise()) {
                                        contentPraise.setText(String.valueOf(actData
                                                .getPraises() + 1));
                                        mList.get(pair.first).setPraises(
                                                actData.getPraises() + 1);
                                        mList.get(pair.first).setPraise(true);
                                        iconZan.setImageURI(Uri.parse("res:// /2130839018"));

                                        Toast.makeText(mContext, "点赞成功",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        contentPraise.setText(String.valueOf(actData
                                                .getPraises() - 1));
                                        mList.get(pair.first).setPraises(
                                                actData.getPraises() - 1);
                                        mList.get(pair.first).setPraise(false);
                                        iconZan.setImageURI(Uri.parse("res:// /2130839017"));
                                        Toast.makeText(mContext, "已取消",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // 数据提交
                                    OriginParam apparam = new OriginParam();
                                    apparam.setArtId((actData.getId()));
                                    ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                                            dataResult, 17, apparam);
                                    artWorkActionTask.execute();
                                }
                                break;
                            case R.id.collect_ll:
                                // Fast double taps are ignored. The stored flag decides the
                                // action: 1 runs op 49 with the id, and 0 runs op 21 with an
                                // OriginParam. The local flag and style change right away, without
                                // waiting for the result.
                                if (!Utils.isFastDoubleClick() && NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                                    type = collectFlagList.get(mPos);
                                    if (type == type_collect) {
                                        ArtWorkActionTask artWorkActionDel = new ArtWorkActionTask(
                                                dataResult, 49, pair.second.getId());
                                        artWorkActionDel.executeN();
                                        type = type_non_collect;
                                        ToastUtils.showToast("删除收藏成功");
                                    } else {
                                        OriginParam afparam = new OriginParam();
                                        afparam.setArtId(pair.second.getId());
                                        ArtWorkActionTask artWorkActionAdd = new ArtWorkActionTask(
                                                dataResult, 21, afparam);
                                        artWorkActionAdd.executeN();
                                        type = type_collect;
                                        ToastUtils.showToast("添加收藏成功");
                                    }
                                    collectFlagList.set(mPos, type);
                                    modifyCollectStyle(mTextView, mImageView, type);
                                }

                                break;
                            case R.id.attention_btn:
                                mImageView.setVisibility(View.GONE);
                                break;
                        }

                    } else if (v.getId() != R.id.add_comment && v.getId() != R.id.img_show
                            && v.getId() != R.id.body_layout) {
                        Intent intent = new Intent(mContext,
                                LoginAcitvity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Cached view references for one inflated row, stored in the row's tag.
     */
    class ViewHolder {
        private SimpleDraweeView img_person;
        private TextView userName;
        private TextView talent_tv_charm;
        private RelativeLayout show_content_layout;
        private RelativeLayout show_video;
        private SimpleDraweeView img_show;
        private ImageView img_type;
        private TextView sunPraise;
        private TextView sunComment;
        private LinearLayout add_praise;
        private LinearLayout body_layout;
        private LinearLayout add_comment;
        private LinearLayout add_share;
        private SimpleDraweeView praise_img;
        private LinearLayout linearLayoutLogo;
        private TextView contentIntro;
        private LinearLayout collect_ll;
        private ImageView collect_image;
        private TextView tv_check;
        private RelativeLayout rl_check_state;
        private TextView tv_time;
        private ImageView iv_check;
        private TextView tv_collect;
        private ImageView img_vip;
        private ImageView img_full;
        private TextView tv_time_video;
        private LinearLayout ll_overlay;
        private ProgressBar video_schedule;
        private LinearLayout ll_auditing;
        private LinearLayout auditing;
        private TextView delete_work;
        private TextView attention_btn;
        private ImageView iv_hot;
    }


    /**
     * Shows the bar when scrolling stops and hides it during touch scrolls and flings. This
     * happens only when a bar was supplied and check_state is false.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // 空闲
                if (ll_attention_chat != null && check_state == false) {
                    ll_attention_chat.setVisibility(View.VISIBLE);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // 触摸滚动
                if (ll_attention_chat != null && check_state == false) {
                    ll_attention_chat.setVisibility(View.GONE);
                }
                break;
            case SCROLL_STATE_FLING:
                if (ll_attention_chat != null && check_state == false) {
                    ll_attention_chat.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 列表顶部是否有一个标题项
    private boolean hasTitle = false;

    // 滚动时隐藏或显示悬浮按钮；正在播放的项滚出可见区域时停止播放
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mFloatingActionButton != null) {
            // The direction comes from the first visible child. If the same item is still first,
            // the top offsets are compared. Example: a top that moves from -10 to -40 gives a
            // delta of 30, which is over the threshold, so scrollUp is true. If the first item
            // changed, scrollUp is true when the index grew.
            final int currentFirstVisibleItem = firstVisibleItem;

            boolean scrollUp = false;
            View topChild = view.getChildAt(0);
            int firstViewTop = 0;
            if (topChild != null) {
                firstViewTop = topChild.getTop();
            }
            boolean changed = true;
            if (mPrevPosition == currentFirstVisibleItem) {
                final int topDelta = mPrevTop - firstViewTop;
                scrollUp = firstViewTop < mPrevTop;
                changed = Math.abs(topDelta) > DIRECTION_CHANGE_THRESHOLD;
            } else {
                scrollUp = currentFirstVisibleItem > mPrevPosition;
            }

            // mUpdated skips the very first call, whose previous position and top are still the
            // default zero.
            if (changed && mUpdated) {
                mFloatingActionButton.hide(scrollUp);
            }

            mPrevPosition = currentFirstVisibleItem;
            mPrevTop = firstViewTop;
            mUpdated = true;
        }


        // Stops playback once the selected row leaves the visible range. Example: with a title
        // row, first 3 and last 7 give the range 2 to 6, so currentIndex 8 posts STOP.
        // whetherRefresh is set so the rebind mounts nothing.
        if (playingHolder != null) {
            int underTheLine = 0;
            int theSideline = 0;

            if (hasTitle) {
                underTheLine = firstVisibleItem - 1;
                theSideline = view.getLastVisiblePosition() - 1;
            } else {
                underTheLine = firstVisibleItem;
                theSideline = view.getLastVisiblePosition();
            }

            if (currentIndex < underTheLine || currentIndex > theSideline) {
                whetherRefresh = true;
                handler.sendMessage(handler.obtainMessage(STOP));
            }
        }
    }

    /**
     * Handles follow results. The result is a Pair of a Base response and a relation id. Error
     * code 0 with a relation id other than -1 marks the item at click_position as followed. Error
     * -1000 shows the server's description. Other codes change nothing, and the button stays
     * hidden.
     */
    private DataResult dataResultForUserData = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            @SuppressWarnings("unchecked")
            Pair<Base, Integer> pair = (Pair<Base, Integer>) result;
            Integer errCode = pair.first.getErrCode();
            Integer relationId = pair.second;

            switch (op) {
                case 44:
                    switch (errCode) {
                        case 0:
                            if (-1 != relationId) {
                                UIUtils.showToastSafe("关注成功");
                                mList.get(click_position).setFollow(true);
                            }
                            break;
                        case -1000:
                            UIUtils.showToastSafe(pair.first.getDesc());
                    }
            }
        }
    };

    /**
     * True when no delete is pending. mCurrentDelItem holds the position to remove once the host
     * reports the delete.
     */
    private boolean mIsDeleFinish = true;
    private int mCurrentDelItem = -1;

    /**
     * Shows the covers over the playing row again when the host resumes.
     */
    public void onResume() {
        if (playingHolder != null) {
            playingHolder.second.img_type.setVisibility(View.VISIBLE);
            playingHolder.second.img_show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts STOP after 50 ms, and only if a row is selected. The handler's own checks still decide
     * whether the teardown runs.
     */
    public void stop() {

        if (playingHolder != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendMessage(handler.obtainMessage(STOP));
                }
            }, 50);
        }
    }

    /**
     * Removes the item recorded when the delete was confirmed, then rebinds. It does nothing
     * unless a delete is pending, so a repeated call removes nothing more.
     */
    public void refreshDataAfterDelete() {
        if (mIsDeleFinish == false) {
            mList.remove(mCurrentDelItem);
            notifyDataSetChanged();
            mIsDeleFinish = true;
        }

    }


    /**
     * Per-position collect flags, indexed by adapter position and filled by initCollectFlagList.
     */
    private List<Integer> collectFlagList;

    /**
     * Flag 0 shows the grey not-collected label and icon, and flag 1 shows the orange collected
     * ones. Any other value leaves the views unchanged.
     */
    private void modifyCollectStyle(TextView mTextView, ImageView mImageView, int type) {
        if (type == 0) {
            mTextView.setText(UIUtils.getString(R.string.non_collect));
            mTextView.setTextColor(0xFFDDDDDD);
            mImageView.setBackgroundResource(R.drawable.icon_shoucang);
        } else if (type == 1) {
            mTextView.setTextColor(0xFFFF6600);
            mTextView.setText(UIUtils.getString(R.string.collected));
            mImageView.setBackgroundResource(R.drawable.icon_shoucang_pressed);
        }
    }

    /**
     * Marks every entry as collected. Example: size 3 gives [1, 1, 1]. It must be called with at
     * least the list size before collect rows bind.
     */
    public void initCollectFlagList(int size) {
        collectFlagList = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            collectFlagList.add(i, type_collect);
        }
    }

    /**
     * Shows the pause overlay with the current position and the duration as "current/total" text.
     * The text is skipped when either value is negative.
     */
    private void showOverlay(Pair<Object[], ViewHolder> pair) {
        pair.second.ll_overlay.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            int time = mVideoView.getCurrentPosition();
            int length = mVideoView.getDuration();
            if (time >= 0 && length >= 0) {
                String txt = StrUtil.millisToString(time, false) + "/" + StrUtil.millisToString(length, false);
                pair.second.tv_time_video.setText(txt);
            }
        }
    }

    /**
     * Walks up the parent chain and returns the top-most fragment. A fragment with no parent
     * returns itself.
     */
    private Fragment getRootFragment(Fragment f) {
        while (f.getParentFragment() != null)
            f = f.getParentFragment();
        return f;
    }

    /**
     * Progress ticker for the playing row. PREPARED creates both, and STOP cancels them and clears
     * the Timer.
     */
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    /**
     * Previous first visible position and its child's top offset, used by onScroll to tell the
     * scroll direction.
     */
    private int mPrevPosition;
    private int mPrevTop;
    /**
     * False until onScroll has run once with a floating action button present.
     */
    private boolean mUpdated;
    /**
     * Same-item top offsets must move by more than one pixel to count as a direction change.
     */
    private static final int DIRECTION_CHANGE_THRESHOLD = 1;
    /**
     * Null when no button was supplied, in which case onScroll skips the direction logic.
     */
    private FloatingActionButton mFloatingActionButton;

}
