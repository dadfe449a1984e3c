/*
 * Backs a search-result list that mixes four row kinds, chosen per item by getItemViewType:
 * section titles, channels, a grid of users and artworks. getView fills each row through a holder
 * and sets a new MyOnClickListener on each clickable view, with the row's data in the view tag.
 * The listener dispatches on view id to play or pause video, share, open another screen, or send
 * praise, collect and subscribe requests, whose replies come back in dataResult. One
 * TextureVideoView and one ProgressBar are shared by every artwork row. They are built in getView
 * for the row at currentIndex, driven by MediaPlayer listeners that post to handler, and torn down
 * by the STOP message, which onScroll and stop() also send. Click handling and dataResult share
 * the pair, actData, iconZan, contentPraise and mChannelData fields, so each request's callback
 * writes back its own values before delegating.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserDetailData;
import com.ixvodex.star.results.UserInfoData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.bean.UsersItemType;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.fragment.ChannelTalentNewFragment;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.Utils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.UserInfoWithGridViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.TextureVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索结果列表适配器
 */
public class SearchListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Message codes sent to handler; handleMessage acts only on PREPARED, BUFFER_UPDATED,
     * BUFFER_COMPLETE and STOP.
     */
    public final int PLAY = 1;
    public final int PREPARED = 2;
    public final int BUFFER_UPDATED = 3;
    public final int ERROR = 4;
    public final int STOP = 9;
    public final int BUFFER_COMPLETE = 10;
    /**
     * checkIfPlayOK subtracts this from the player's current position and records a play once the
     * difference reaches 5000; it is reset whenever playback starts or resumes.
     */
    private int firstPlayPosition = -5000;// 开始播放时的视频位置
    /**
     * Set once a play has been counted for the current video, so onCompletion and checkIfPlayOK do
     * not count it twice; full screen receives its negation as "isNeedRecord".
     */
    private boolean isCompletePlayRecord = false;
    private List<Object> mList = null;
    private TextureVideoView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * List position of the row chosen to play, or -1 for none; getView builds the player only for
     * the row at this position, and handler ignores messages unless the player's position equals
     * it.
     */
    private int currentIndex = -1;
    /**
     * While false, getView detaches the shared video view from rebound rows and builds a new
     * player for currentIndex; onScroll sets it before STOP so that the refresh STOP triggers
     * builds no new player.
     */
    private boolean whetherRefresh = false;// 判断是否可以刷新
    /**
     * When non-null, a detail click copies its id, name, charms, photo and level onto the clicked
     * artwork before opening the detail screen.
     */
    private UserDetailData actDatas = null;
    /**
     * Passed unchanged to the detail screen as the "ClassName" extra.
     */
    private String ClassName = null;
    /**
     * Timer and task are created on PREPARED to move the row's progress bar every 1000 ms; they
     * are cancelled when the user switches videos or STOP is handled.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Loaded once on first use in modifyCollectStyle and then reused, with bounds already set.
     */
    private Drawable collectDrawable;
    private Drawable nonCollectDrawable;
    /**
     * Values held in collectFlagList and passed to modifyCollectStyle.
     */
    private static final int type_non_collect = 0;
    private static final int type_collect = 1;
    /**
     * Match the values returned by getItemViewType: 1 title, 2 channel, 3 user grid, 4 artwork.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    /**
     * Anchor view for the share popup; only the four-argument constructor sets it.
     */
    private ListView mListView;
    /**
     * Caching proxy: getProxyUrl gives the URL the player opens, and isCached lets a cached video
     * start without a network check.
     */
    private HttpProxyCacheServer mProxy;
    private Fragment mFragment;
    /**
     * getView hides the divider line of the channel row whose position equals this value.
     */
    private int sizeofChannel = 3;
    /**
     * Cleared when a praise request is sent and set again at the top of dataResult; while it is
     * false, collect, praise and subscribe clicks are ignored.
     */
    private boolean isCanConnectServer = true;

    public void setSizeofChannel(int sizeofChannel) {
        this.sizeofChannel = sizeofChannel;
    }

    public int getSizeofChannel() {
        return sizeofChannel;
    }

    /**
     * Caches the screen width, which becomes the side of the square media area of artwork rows,
     * and keeps a self-reference that the listener and handler use to call notifyDataSetChanged.
     */
    public SearchListAdapter(List<Object> mList, Context mContext, Fragment fragment) {
        this.mFragment = fragment;
        this.mList = mList;
        this.displayWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        this.mContext = mContext;
        adapter = this;
        this.mProxy = StarApp.getProxy(mContext);
    }

    /**
     * The list view is needed only as the share popup's anchor.
     */
    public SearchListAdapter(List<Object> mList, Context mContext, Fragment fragment, ListView listview) {
        this(mList, mContext, fragment);
        mListView = listview;
    }

    /**
     * Reads the clicked view's tag as set in getView: img_type and show_video carry a Pair of
     * {position, ArtWorkData} and the row holder; the other artwork views carry Pair<position,
     * ArtWorkData>; ll_item and tv_add_attention carry ChannelData; layout_go_into carries
     * DiscoverMoreData.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private TextView mTextView;
        private int mPos;
        private int type = 1;

        public MyOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Play is allowed when the video is already in the proxy cache or the network check
            // passes.
            if (v.getId() == R.id.img_type) {// 点击开始播放
                Pair<Object[], Holder_FOUR> pair = (Pair<Object[], Holder_FOUR>) v.getTag();
                ArtWorkData awd = (ArtWorkData) pair.first[1];
                boolean isCached = mProxy.isCached(awd.getMedia());
                if (isCached || NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    // A different row was tapped while one plays: the watched time is counted
                    // before stopPlayback, then the old row gets its cover and play button back,
                    // and control falls through to select the new row.
                    if (playingHolder != null && (Integer) (pair.first[0]) != currentIndex) {// 切换播放视频
                        checkIfPlayOK();
                        if (mTimerTask != null)
                            mTimerTask.cancel();
                        playingHolder.second.video_schedule.setVisibility(View.GONE);
                        mVideoView.stopPlayback();
                        mProgressBar.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.GONE);
                        playingHolder.second.img_type.setVisibility(View.VISIBLE);
                        playingHolder.second.img_show.setVisibility(View.VISIBLE);
                        playingHolder = null;
                    } else {// 未切换播放视频 或 播放中
                        // The same row was tapped again, a resume after pause: counting restarts
                        // from the current position, the overlay hides and playback continues,
                        // with no refresh of the list.
                        if ((Integer) (pair.first[0]) == currentIndex) {

                            firstPlayPosition = mVideoView.getCurrentPosition();
                            // 统计播放次数
                            MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                            mVideoView.setVisibility(View.VISIBLE);
                            pair.second.ll_overlay.setVisibility(View.GONE);
                            playingHolder.second.img_type.setVisibility(View.GONE);
                            playingHolder.second.img_show.setVisibility(View.GONE);
                            pair.second.img_type.setVisibility(View.GONE);
                            mVideoView.start();
                            return;
                        }
                    }
                    // Selecting a row only records its index; playback begins after
                    // notifyDataSetChanged, when getView builds a player for currentIndex and
                    // onPrepared posts PREPARED. An item with empty media resets the index to -1,
                    // so nothing plays.
                    if (pair != null && pair.first != null && pair.second != null) {
                        currentIndex = (Integer) pair.first[0];
                        isCompletePlayRecord = false;
                        ArtWorkData artData = (ArtWorkData) pair.first[1];
                        if (!TextUtils.isEmpty(artData.getMedia())) {
                            playingHolder = pair;
                            whetherRefresh = false;
                            adapter.notifyDataSetChanged();
                        } else {
                            currentIndex = -1;
                        }
                    }
                }
            } else if (v.getId() == R.id.add_share) {// 点击分享
                MobclickAgentUtil.clickStatistic("ArtowrkTableViewCell_shareBtnTouchUpInside");
                Pair<Integer, ArtWorkData> pair = (Pair<Integer, ArtWorkData>) v.getTag();
                ArtWorkData actData = pair.second;
                ShareUtil shareUtil = new ShareUtil(mContext);
                shareUtil.setShareContent(actData);
                shareUtil.postShare(mListView);
            } else if (v.getId() == R.id.show_video) {// 点击视频暂停
                if (mVideoView != null&&mVideoView.isPlaying()){
                    MobclickAgentUtil.clickStatistic("ST_Video_Play_Pause");
                    checkIfPlayOK();
                    Pair<Object[], Holder_FOUR> pair = (Pair<Object[], Holder_FOUR>) v.getTag();
                    mVideoView.pause();
                    pair.second.img_type.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    showOverlay(pair);
                }
            } else if (v.getId() == R.id.img_full) {// 全屏操作

                // The full-screen screen gets the proxy URL, the text, whether a play still needs
                // to be counted, and the shared player's current position so it can continue from
                // there.
                MobclickAgentUtil.clickStatistic("ST_Video_Play_FullScreen");
                Pair<Integer, ArtWorkData> pair = (Pair<Integer, ArtWorkData>) v.getTag();
                ArtWorkData actData = pair.second;
                final Intent intent2 = new Intent(mContext, FullScreenActivity.class);
                String proxyUrl = mProxy.getProxyUrl(actData.getMedia());
                intent2.putExtra("url", proxyUrl);
                intent2.putExtra("info", actData.getContent());
                intent2.putExtra("isNeedRecord", !isCompletePlayRecord);
                intent2.putExtra("currentIndex", mVideoView.getCurrentPosition());
                mContext.startActivity(intent2);
            } else if (v.getId() == R.id.ll_item) {// 频道

                // Both this branch and the "more" branch below open WithFragmentActivity through
                // the fragment with request code 1, naming the fragment class to show in "mClass".
                ChannelData channelData = (ChannelData) v.getTag();
                Intent intent = new Intent(mContext, WithFragmentActivity.class);
                intent.putExtra("mClass", ChannelTalentNewFragment.class);
                intent.putExtra("channelData", channelData);
                mFragment.startActivityForResult(intent, 1);
            } else if (v.getId() == R.id.layout_go_into) {// 更多跳转

                DiscoverMoreData discoverMoreData = (DiscoverMoreData) v.getTag();
                Intent intent = new Intent(mContext, WithFragmentActivity.class);
                intent.putExtra("mClass", discoverMoreData.getToWhere());
                intent.putExtra("data", discoverMoreData);
                mFragment.startActivityForResult(intent, 1);
            } else {
                // The other ids carry a Pair<position, ArtWorkData>, which is stored in the shared
                // fields; tv_add_attention is skipped because its tag is a ChannelData.
                if (v.getId() != R.id.tv_add_attention) {
                    pair = (Pair<Integer, ArtWorkData>) v.getTag();// 赋值
                    actData = pair.second;
                }
                // The user id is put into a Bundle, and that Bundle goes into the intent, both
                // under the key "userId".
                if (v.getId() == R.id.img_person) {// 跳到用户个人中心
                    Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("userId", actData.getUserId());
                    intent.putExtra("userId", data);
                    mContext.startActivity(intent);
                } else {
                    // Body, image and comment all open the detail screen with request code 1,
                    // through the fragment when there is one, otherwise through the context, which
                    // must then be a FragmentActivity. break leaves only this switch, so these ids
                    // go on through the login check below.
                    switch (v.getId()) {
                    case R.id.body_layout:// 跳到内容详情
                    case R.id.img_show:
                    case R.id.add_comment:
                        if (actDatas != null) {// 从用户中走，替换掉头像，用户名
                            actData.setUserId(actDatas.getId());
                            actData.setUserName(actDatas.getName());
                            actData.setCharms(actDatas.getCharms());
                            actData.setPhoto(actDatas.getPhoto());
                            actData.setLevel(actDatas.getLevel());
                        }
                        Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
                        intent.putExtra("position", (Serializable) pair.first);
                        intent.putExtra("artArtWorkData", actData);
                        intent.putExtra("ClassName", ClassName);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, 1);
                        } else {
                            ((FragmentActivity) mContext).startActivityForResult(intent, 1);
                        }
                        break;
                    }
                    // 收藏的判断条件
                    app = StarApp.getInstance();
                    // Detail ids arrive here too, but they match no case in the switch below and
                    // are never sent to login.
                    if (app.isLogin()) {
                        if (isCanConnectServer) {
                            switch (v.getId()) {
                            case R.id.del_collect:
                                // isFastDoubleClick drops rapid repeat taps. Flag 1 sends a
                                // removal request (op 49, artwork id), and any other value sends
                                // an add request (op 21). The flag, toast and label change at
                                // once, before any reply, and dataResult has no branch for these
                                // ops.
                                if (!Utils.isFastDoubleClick()) {
                                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    type = collectFlagList.get(mPos);
                                    if (type == 1) {
                                        ArtWorkActionTask artWorkActionDel = new ArtWorkActionTask(dataResult, 49, pair.second.getId());
                                        artWorkActionDel.executeN();
                                        type = 0;
                                        ToastUtils.showToast("删除收藏成功");
                                    } else {
                                        OriginParam afparam = new OriginParam();
                                        afparam.setArtId(pair.second.getId());
                                        ArtWorkActionTask artWorkActionAdd = new ArtWorkActionTask(dataResult, 21, afparam);
                                        artWorkActionAdd.executeN();
                                        type = 1;
                                        ToastUtils.showToast("添加收藏成功");
                                    }
                                    collectFlagList.set(mPos, type);
                                    modifyCollectStyle(mTextView, type);
                                }
                                break;
                            // The icon and count are looked up inside the clicked praise layout.
                            // Server clicks stay blocked until the reply arrives.
                            case R.id.add_praise:// 加点赞
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                iconZan = (ImageView) v.findViewById(R.id.praise_img);
                                contentPraise = (TextView) v.findViewById(R.id.contentPraise);
                                isCanConnectServer = false;
                                final Pair<Integer, ArtWorkData> praisePair = pair;
                                final ArtWorkData praiseData = actData;
                                final ImageView praiseIcon = iconZan;
                                final TextView praiseCount = contentPraise;
                                // The wrapper restores this click's pair, data and views into the
                                // shared fields before delegating, so the reply updates the row
                                // that was tapped even if a later click changed those fields.
                                DataResult praiseResult = new DataResult() {
                                    @Override
                                    public void onResult(int op, Object result, Exception e) throws Exception {
                                        pair = praisePair;
                                        actData = praiseData;
                                        iconZan = praiseIcon;
                                        contentPraise = praiseCount;
                                        dataResult.onResult(op, result, e);
                                    }
                                };
                                OriginParam apparam = new OriginParam();
                                apparam.setArtId(actData.getId());
                                ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(praiseResult, 17, apparam);
                                artWorkActionTask.execute();
                                break;
                            case R.id.tv_add_attention:// 加关注

                                // Same wrapping as praise, for mChannelData: a subscribed channel
                                // sends op 58, any other sends op 57, and dataResult sets the flag
                                // to match and refreshes the list.
                                mChannelData = (ChannelData) v.getTag();
                                final ChannelData subscribedChannel = mChannelData;
                                DataResult subscribeResult = new DataResult() {
                                    @Override
                                    public void onResult(int op, Object result, Exception e) throws Exception {
                                        mChannelData = subscribedChannel;
                                        dataResult.onResult(op, result, e);
                                    }
                                };
                                SubscribeParam subscribeParam = new SubscribeParam();
                                subscribeParam.setId(mChannelData.getId());
                                if (mChannelData.isSubscribe()) {
                                    TribeServiceTask serviceTask = new TribeServiceTask(subscribeResult, 58, subscribeParam);
                                    serviceTask.executeN();
                                } else {
                                    TribeServiceTask serviceTask = new TribeServiceTask(subscribeResult, 57, subscribeParam);
                                    serviceTask.executeN();
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    } else {// 未登录时，除评论和查看详情外跳转至登录
                        // Logged-out users may still open details and comments, which were handled
                        // above; every other click opens the login screen.
                        if (v.getId() == R.id.add_comment || v.getId() == R.id.img_show || v.getId() == R.id.body_layout) {
                        } else {
                            Intent intent = new Intent(mContext, LoginAcitvity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化“已收藏”的标识数组
     *
     * @param size 数组长度
     */
    public void initCollectFlagList(int size) {
        // Fills one entry per list position with 1, meaning collected: size 3 gives [1, 1, 1]. It
        // has to be called before a collect click reads the list.
        collectFlagList = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            collectFlagList.add(i, 1);
        }
    }

    /**
     * 标题
     */
    class Holder_ONE {
        TextView itemTypeOneTitle;
        RelativeLayout itemTypeOneLayout;
    }

    /**
     * 频道
     */
    class Holder_TWO {
        SimpleDraweeView itemTypeTwoImg;
        TextView itemTypeTwotvTitle;
        TextView itemTypeTwotvSubTitle;
        TextView itemTypeTwotvAddAttention;
        ImageView itemTypeTwoIsVip;
        TextView itemTypeTwoUnreadMsgNumber;
        ImageView tv_vip;
        LinearLayout ll_item;
        View line;
    }

    /**
     * 用户
     */
    class Holder_THREE {
        GridView itemTypeThreeGridView;
        RelativeLayout itemTypeThreeLayoutRoot;
    }

    /**
     * 作品
     */
    class Holder_FOUR {
        /**
         * show_content_layout and show_video are sized to the screen width; show_video hosts the
         * shared player and spinner; img_type is the play button; ll_overlay shows the paused
         * time; video_schedule shows progress.
         */
        RelativeLayout show_content_layout;
        private LinearLayout add_praise;
        SimpleDraweeView img_person;
        SimpleDraweeView img_show;
        ImageView praise_img;
        ImageView img_type;
        TextView userName;
        TextView talent_tv_charm;
        private TextView sunPraise;
        private LinearLayout add_comment;
        private LinearLayout add_share;
        private TextView sunComment;
        private TextView contentIntro;
        private TextView tv_time;
        private ImageView img_full;
        private TextView tv_time_video;
        private LinearLayout ll_overlay;
        private RelativeLayout show_video;
        private LinearLayout body_layout;
        private ProgressBar video_schedule;
        private ImageView tv_vip;
    }

    /**
     * Channel of the subscribe request in flight; dataResult flips its subscribe flag for op 57 or
     * 58.
     */
    private ChannelData mChannelData;
    private List<Integer> collectFlagList;// "已收藏"的标识
    private Context mContext;
    /**
     * Row of the last artwork click; dataResult uses pair.first as the list index of the item to
     * update.
     */
    private Pair<Integer, ArtWorkData> pair = null;
    private ArtWorkData actData = null;
    private StarApp app;
    private int displayWidth;
    private SearchListAdapter adapter;
    /**
     * Count label and icon inside the clicked praise button, updated when the praise reply
     * arrives.
     */
    private TextView contentPraise;
    private ImageView iconZan;
    /**
     * Row that owns the shared player; while it is null, handler messages and onScroll do nothing.
     */
    private Pair<Object[], Holder_FOUR> playingHolder;

    /**
     * "已收藏"的样式
     *
     * @param mTextView 显示收藏状态的控件
     * @param type 收藏状态
     */
    private void modifyCollectStyle(TextView mTextView, int type) {
        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
        // minimum size when it is loaded. Types other than 0 and 1 leave the view unchanged.
        if (type == type_non_collect) {
            if (nonCollectDrawable == null) {
                nonCollectDrawable = mContext.getResources().getDrawable(R.drawable.icon_shoucang);
                nonCollectDrawable.setBounds(0, 0, nonCollectDrawable.getMinimumWidth(), nonCollectDrawable.getMinimumHeight());

            }
            mTextView.setCompoundDrawables(nonCollectDrawable, null, null, null);
            mTextView.setText(UIUtils.getString(R.string.non_collect));
        } else if (type == type_collect) {
            if (collectDrawable == null) {
                collectDrawable = mContext.getResources().getDrawable(R.drawable.icon_shoucang_pressed);
                collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
            }
            mTextView.setCompoundDrawables(collectDrawable, null, null, null);
            mTextView.setText(UIUtils.getString(R.string.collected));
        }
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest type returned, so types 0 to 4 all lie within the count, as
        // ListView requires.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mList.get(position);
        if (object instanceof ArtWorkData) {
            return 4;
        } else if (object instanceof ChannelData) {
            return 2;
        } else if (object instanceof UsersItemType) {
            return 3;
        } else if (object instanceof DiscoverMoreData) {
            return 1;
        }
        // Any other item falls back to BaseAdapter's default type, 0, which none of the switches
        // in getView handles.
        return super.getItemViewType(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type becomes non-null; each binding block below tests its
        // own holder.
        Holder_ONE holder_ONE = null;
        Holder_TWO holder_TWO = null;
        Holder_THREE holder_THREE = null;
        Holder_FOUR holder_FOUR = null;
        Object object = new Object();

        int itemViewType = getItemViewType(position);
        // New rows inflate their layout and look up their views once; recycled rows take the
        // holder from the tag. ListView reuses a view only for the same type, so the cast matches.
        if (convertView == null) {
            switch (itemViewType) {
            case ONE:
                convertView = View.inflate(mContext, R.layout.search_item_title, null);
                holder_ONE = new Holder_ONE();
                holder_ONE.itemTypeOneTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder_ONE.itemTypeOneLayout = (RelativeLayout) convertView.findViewById(R.id.layout_go_into);
                convertView.setTag(holder_ONE);
                break;
            case TWO:
                convertView = View.inflate(mContext, R.layout.list_about_channel_item, null);
                holder_TWO = new Holder_TWO();
                holder_TWO.itemTypeTwoImg = (SimpleDraweeView) convertView.findViewById(R.id.ib_picture);
                holder_TWO.itemTypeTwotvAddAttention = (TextView) convertView.findViewById(R.id.tv_add_attention);
                holder_TWO.itemTypeTwotvTitle = (TextView) convertView.findViewById(R.id.tv_name);
                holder_TWO.itemTypeTwotvSubTitle = (TextView) convertView.findViewById(R.id.tv_charm);
                holder_TWO.itemTypeTwoIsVip = (ImageView) convertView.findViewById(R.id.img_expert);
                holder_TWO.itemTypeTwoUnreadMsgNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
                holder_TWO.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder_TWO.line = convertView.findViewById(R.id.line);
                holder_TWO.tv_vip = (ImageView) convertView.findViewById(R.id.img_expert);
                convertView.setTag(holder_TWO);
                break;
            case THREE:
                convertView = View.inflate(mContext, R.layout.list_about_user_item, null);
                holder_THREE = new Holder_THREE();
                holder_THREE.itemTypeThreeGridView = (GridView) convertView.findViewById(R.id.apps_grid);
                holder_THREE.itemTypeThreeLayoutRoot = (RelativeLayout) convertView.findViewById(R.id.layout_root);
                convertView.setTag(holder_THREE);
                break;
            case FOUR:
                holder_FOUR = new Holder_FOUR();
                convertView = View.inflate(mContext, R.layout.talent_list_item_more, null);
                holder_FOUR.img_person = (SimpleDraweeView) convertView.findViewById(R.id.img_person);
                holder_FOUR.userName = (TextView) convertView.findViewById(R.id.userName);
                holder_FOUR.talent_tv_charm = (TextView) convertView.findViewById(R.id.talent_tv_charm);
                holder_FOUR.img_show = (SimpleDraweeView) convertView.findViewById(R.id.img_show);
                holder_FOUR.img_type = (ImageView) convertView.findViewById(R.id.img_type);
                holder_FOUR.show_content_layout = (RelativeLayout) convertView.findViewById(R.id.show_content_layout);
                holder_FOUR.show_video = (RelativeLayout) convertView.findViewById(R.id.show_video);
                // The media areas are made as tall as the screen is wide, and the image square: on
                // a 1080-pixel-wide screen the picture is 1080 by 1080.
                ViewGroup.LayoutParams lp = holder_FOUR.show_content_layout.getLayoutParams();
                lp.height = this.displayWidth;
                holder_FOUR.show_content_layout.setLayoutParams(lp);
                ViewGroup.LayoutParams lpl = holder_FOUR.show_video.getLayoutParams();
                lpl.height = this.displayWidth;
                holder_FOUR.show_video.setLayoutParams(lpl);
                ViewGroup.LayoutParams lps = holder_FOUR.img_show.getLayoutParams();
                lps.height = this.displayWidth;
                lps.width = this.displayWidth;
                holder_FOUR.img_show.setLayoutParams(lps);
                holder_FOUR.sunPraise = (TextView) convertView.findViewById(R.id.contentPraise);
                holder_FOUR.sunComment = (TextView) convertView.findViewById(R.id.comment);
                holder_FOUR.praise_img = (ImageView) convertView.findViewById(R.id.praise_img);
                holder_FOUR.add_praise = (LinearLayout) convertView.findViewById(R.id.add_praise);
                holder_FOUR.body_layout = (LinearLayout) convertView.findViewById(R.id.body_layout);
                holder_FOUR.add_comment = (LinearLayout) convertView.findViewById(R.id.add_comment);
                holder_FOUR.add_share = (LinearLayout) convertView.findViewById(R.id.add_share);
                holder_FOUR.contentIntro = (TextView) convertView.findViewById(R.id.contentIntro);
                holder_FOUR.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder_FOUR.img_full = (ImageView) convertView.findViewById(R.id.img_full);
                holder_FOUR.tv_time_video = (TextView) convertView.findViewById(R.id.tv_time_video);
                holder_FOUR.ll_overlay = (LinearLayout) convertView.findViewById(R.id.ll_overlay);
                holder_FOUR.video_schedule = (ProgressBar) convertView.findViewById(R.id.video_schedule);
                holder_FOUR.tv_vip = (ImageView) convertView.findViewById(R.id.tv_vip);
                convertView.setTag(holder_FOUR);

                break;
            default:
                break;
            }
        } else {
            switch (itemViewType) {
            case ONE:
                holder_ONE = (Holder_ONE) convertView.getTag();
                break;
            case TWO:
                holder_TWO = (Holder_TWO) convertView.getTag();
                break;
            case THREE:
                holder_THREE = (Holder_THREE) convertView.getTag();
                break;
            case FOUR:
                holder_FOUR = (Holder_FOUR) convertView.getTag();
                break;
            default:
                break;
            }
        }

        if (holder_ONE != null) {
            DiscoverMoreData discoverMoreData = (DiscoverMoreData) mList.get(position);
            holder_ONE.itemTypeOneTitle.setText(discoverMoreData.getTitle());
            // Type 3 titles never show the "more" link; other titles show it only when there is
            // more, and only then get a click listener.
            if (discoverMoreData.getType() == 3) {
                holder_ONE.itemTypeOneLayout.setVisibility(View.GONE);
            } else if (discoverMoreData.isHasMore()) {
                holder_ONE.itemTypeOneLayout.setVisibility(View.VISIBLE);
            } else
                holder_ONE.itemTypeOneLayout.setVisibility(View.GONE);

            holder_ONE.itemTypeOneLayout.setTag(discoverMoreData);
            if (discoverMoreData.isHasMore())
                holder_ONE.itemTypeOneLayout.setOnClickListener(new MyOnClickListener());
        }
        if (holder_TWO != null) {
            ChannelData channelData = (ChannelData) mList.get(position);
            // The avatar is requested at 50 by 50 only when a picture URL exists; otherwise the
            // view keeps what it last showed.
            if (!StrUtil.isEmpty(channelData.getPicture())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(holder_TWO.itemTypeTwoImg, channelData.getPicture(), 50, 50);
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder_TWO.itemTypeTwoImg);
                holder_TWO.itemTypeTwoImg.setController(draweeController);
            }
            holder_TWO.itemTypeTwotvTitle.setText(channelData.getName());
            holder_TWO.itemTypeTwotvSubTitle.setText(channelData.getNotes());
            // The unread badge is hidden at zero and shows the count otherwise.
            if (channelData.getNewCount() == 0) {
                holder_TWO.itemTypeTwoUnreadMsgNumber.setVisibility(View.GONE);
            } else {
                holder_TWO.itemTypeTwoUnreadMsgNumber.setVisibility(View.VISIBLE);
                holder_TWO.itemTypeTwoUnreadMsgNumber.setText("" + channelData.getNewCount());
            }
            holder_TWO.itemTypeTwoIsVip.setVisibility(View.GONE);
            holder_TWO.itemTypeTwotvAddAttention.setVisibility(View.VISIBLE);
            // Subscribed channels get the grey "followed" look; others get the bordered orange
            // "follow" button.
            if (channelData.isSubscribe()) {
                holder_TWO.itemTypeTwotvAddAttention.setText(mContext.getResources().getString(R.string.has_attention));
                holder_TWO.itemTypeTwotvAddAttention.setBackgroundColor(mContext.getResources().getColor(R.color.color_cdcdcd));
                holder_TWO.itemTypeTwotvAddAttention.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder_TWO.itemTypeTwotvAddAttention.setText(mContext.getResources().getString(R.string.tv_add_attention));
                holder_TWO.itemTypeTwotvAddAttention.setBackground(mContext.getResources().getDrawable(R.drawable.bg_border_attention));
                holder_TWO.itemTypeTwotvAddAttention.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));
            }
            holder_TWO.itemTypeTwotvAddAttention.setTag(channelData);
            // With the default of 3, the row at position 3 shows no divider.
            if (position == sizeofChannel) {
                holder_TWO.line.setVisibility(View.GONE);
            } else {
                holder_TWO.line.setVisibility(View.VISIBLE);
            }
            holder_TWO.itemTypeTwotvAddAttention.setTag(channelData);
            holder_TWO.itemTypeTwotvAddAttention.setOnClickListener(new MyOnClickListener());
            holder_TWO.ll_item.setTag(channelData);
            holder_TWO.ll_item.setOnClickListener(new MyOnClickListener());

        }
        if (holder_THREE != null) {
            UsersItemType usersItemType = (UsersItemType) mList.get(position);

            // A new grid adapter is built on every bind and filled only when the item has users,
            // so a recycled grid never keeps the previous row's users.
            ListViewDataAdapter<UserInfoData> mAdapter = new ListViewDataAdapter<UserInfoData>(new ViewHolderCreator<UserInfoData>() {

                @Override
                public ViewHolderBase<UserInfoData> createViewHolder(int position) {
                    return new UserInfoWithGridViewHolder(mContext);
                }
            });
            holder_THREE.itemTypeThreeGridView.setAdapter(mAdapter);
            if (usersItemType.getUsers() != null && usersItemType.getUsers().size() > 0) {
                mAdapter.getDataList().addAll(usersItemType.getUsers());
                mAdapter.notifyDataSetChanged();
            }
        }
        if (holder_FOUR != null) {
            final ArtWorkData actData = (ArtWorkData) mList.get(position);
            final Pair<Integer, ArtWorkData> pair = new Pair<>(position, actData);
            // A recycled row may still hold the shared spinner or player from another position, so
            // they are detached first; while whetherRefresh is set, the video view is left in
            // place.
            if (mProgressBar != null)
                holder_FOUR.show_video.removeView(mProgressBar);
            if (mVideoView != null && !whetherRefresh) {
                holder_FOUR.show_content_layout.removeView(mVideoView);
            }
            holder_FOUR.tv_time.setText(DateUtil.friendly_times(actData.getTimetag()));
            if (!StrUtil.isEmpty(actData.getPhoto())) {
                ImageRequest imageRequest = ConfigConstants.getImageRequest(holder_FOUR.img_person, actData.getPhoto(), 50, 50);
                DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder_FOUR.img_person);
                holder_FOUR.img_person.setHierarchy(ConfigConstants.getGenericDraweeHierarchy(mContext));
                holder_FOUR.img_person.setController(draweeController);
            }

            if (actData.isVip()) {
                holder_FOUR.tv_vip.setVisibility(View.VISIBLE);
            } else {
                holder_FOUR.tv_vip.setVisibility(View.GONE);
            }

            holder_FOUR.img_person.setTag(pair);
            holder_FOUR.img_person.setOnClickListener(new MyOnClickListener());
            holder_FOUR.userName.setText(actData.getUserName());
            holder_FOUR.talent_tv_charm.setText(DateUtil.friendly_times(actData.getTimetag()));
            holder_FOUR.img_type.setTag(new Pair<Object[], Holder_FOUR>(new Object[] { position, actData }, holder_FOUR));
            holder_FOUR.img_type.setOnClickListener(new MyOnClickListener());
            // Type 1 is an image: the play button is hidden and the media loads at screen-width
            // size. Type 3 is a video: the play button shows and the cover loads. Other types
            // leave the image view as it was.
            switch (actData.getType()) {
            case 1:// 图片类型
                holder_FOUR.img_type.setVisibility(View.GONE);
                if (!StrUtil.isEmpty(actData.getMedia())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(holder_FOUR.img_show, actData.getMedia(), LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder_FOUR.img_show);
                    holder_FOUR.img_show.setController(draweeController);
                }
                break;
            case 3:// 视频类型
                holder_FOUR.img_type.setVisibility(View.VISIBLE);
                if (!StrUtil.isEmpty(actData.getCover())) {
                    ImageRequest imageRequest = ConfigConstants.getImageRequest(holder_FOUR.img_show, actData.getCover(), LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
                    DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder_FOUR.img_show);
                    holder_FOUR.img_show.setController(draweeController);
                }
                break;
            default:
                break;
            }
            List<TopicData> datas = actData.getTopics();
            if (datas != null) {
                StringBuilder sbBuilder = new StringBuilder();
                for (TopicData topicData : datas) {
                    sbBuilder.append("#" + topicData.getName() + " ");
                }
            }
            CommonMethod.handleLabel(actData, holder_FOUR.contentIntro);
            // The praise icon follows the item's praised flag, so a reply that changes the flag
            // shows after the next bind.
            if (actData.isPraise()) {
                holder_FOUR.praise_img.setBackground(mContext.getResources().getDrawable(R.drawable.work_zan_press));
            } else {
                holder_FOUR.praise_img.setBackground(mContext.getResources().getDrawable(R.drawable.work_zan_normal));
            }
            // Progress and overlay are hidden on every bind; handler and the pause click show them
            // again for the playing row only.
            holder_FOUR.video_schedule.setVisibility(View.GONE);
            holder_FOUR.add_praise.setTag(pair);
            holder_FOUR.add_praise.setOnClickListener(new MyOnClickListener());
            holder_FOUR.add_share.setTag(pair);
            holder_FOUR.add_share.setOnClickListener(new MyOnClickListener());
            holder_FOUR.sunPraise.setText("" + actData.getPraises());
            holder_FOUR.sunComment.setText("" + actData.getComms());
            holder_FOUR.ll_overlay.setVisibility(View.GONE);

            holder_FOUR.body_layout.setTag(pair);
            holder_FOUR.img_show.setTag(pair);
            holder_FOUR.img_full.setTag(pair);
            holder_FOUR.img_full.setOnClickListener(new MyOnClickListener());

            holder_FOUR.img_show.setOnClickListener(new MyOnClickListener());
            holder_FOUR.body_layout.setOnClickListener(new MyOnClickListener());

            holder_FOUR.add_comment.setTag(pair);
            holder_FOUR.add_comment.setOnClickListener(new MyOnClickListener());
            if (mProgressBar != null)
                holder_FOUR.show_video.removeView(mProgressBar);
            // The player is built only for the row at currentIndex, and only outside a
            // scroll-triggered refresh. The new TextureVideoView carries its position, which
            // handler compares with currentIndex to ignore messages from a stale player. It is
            // added to show_video with a centered spinner and opened on the proxy URL. start()
            // waits for the PREPARED message.
            if (!whetherRefresh) {// 非滚动停止引起的刷新时，为当前播放项创建播放器
                if (currentIndex == position) {
                    holder_FOUR.show_video.setVisibility(View.VISIBLE);
                    playingHolder = new Pair<Object[], Holder_FOUR>(new Object[] { position, actData }, holder_FOUR);
                    holder_FOUR.img_type.setVisibility(View.INVISIBLE);
                    holder_FOUR.img_show.setVisibility(View.INVISIBLE);
                    mVideoView = new TextureVideoView(mContext, position);
                    mVideoView.setId(R.id.MyVideoView);
                    holder_FOUR.show_video.setTag(new Pair<Object[], Holder_FOUR>(new Object[] { position, actData }, holder_FOUR));
                    holder_FOUR.show_video.setOnClickListener(new MyOnClickListener());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (mVideoView != null) {
                        RelativeLayout mParent = (RelativeLayout) mVideoView.getParent();
                        if (mParent != null) {
                            mParent.removeView(mVideoView);
                        }
                    }
                    holder_FOUR.show_video.addView(mVideoView, layoutParams);
                    mProgressBar = new ProgressBar(mContext);
                    RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder_FOUR.show_video.addView(mProgressBar, playoutParams);
                    mVideoView.setVisibility(View.VISIBLE);


                    String proxyUrl = mProxy.getProxyUrl(actData.getMedia());

                    mVideoView.setVideoPath(proxyUrl);
                    if (actData.getType().intValue() == 3) {
                        holder_FOUR.img_type.setVisibility(View.GONE);
                    }
                    mVideoView.setOnCompletionListener(onCompletionListener);
                    mVideoView.setOnPreparedListener(onPreparedListener);
                    mVideoView.setOnInfoListener(mOnInfoListener);
                } else {
                    // Other rows drop the shared video view if there is one; with no player at
                    // all, whetherRefresh is cleared so that a later refresh may build one.
                    if (mVideoView != null) {
                        holder_FOUR.show_video.removeView(mVideoView);
                    } else {
                        whetherRefresh = false;
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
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
     * A play that finishes is counted once, unless checkIfPlayOK already counted it, and then STOP
     * tears the player down.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            if (playingHolder != null) {
                if (!isCompletePlayRecord) {
                    // 记录完成次数
                    if (StarSettings.USE_DEBUG_SERVER)
                        ToastUtils.showToastShort(mContext, "完成一次播放");

                    MobclickAgentUtil.clickStatistic("ST_Video_Play");

                    isCompletePlayRecord = true;
                }
                handler.sendMessage(handler.obtainMessage(STOP));
            }

        }
    };
    /**
     * Buffering start and end become spinner show and hide messages; returning false reports the
     * event as not handled.
     */
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                handler.sendMessage(handler.obtainMessage(BUFFER_UPDATED));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                handler.sendMessage(handler.obtainMessage(BUFFER_COMPLETE));
                break;
            default:
                break;
            }
            return false;
        }
    };
    /**
     * PREPARED is posted only while a row is selected; handler then starts playback.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (playingHolder != null) {
                handler.sendMessage(handler.obtainMessage(PREPARED, true));
            }

        }
    };
    /**
     * Handler() binds to the looper of the thread that built the adapter. Each message is ignored
     * unless a row is playing and the player's position equals currentIndex.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playingHolder != null) {
                final Holder_FOUR holder = playingHolder.second;
                if (mVideoView.getPosition() == currentIndex) {
                    switch (msg.what) {
                    case PREPARED:// 准备好了播放
                        // Counting starts from where playback began, and the progress bar's
                        // maximum is the duration, so timer ticks map straight onto it. Any
                        // earlier timer is cancelled before the new one starts with no delay.
                        mVideoView.start();
                        MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                        firstPlayPosition = mVideoView.getCurrentPosition();
                        mProgressBar.setVisibility(View.GONE);
                        holder.video_schedule.setVisibility(View.VISIBLE);
                        holder.video_schedule.setMax(mVideoView.getDuration());
                        if (mTimer != null)
                            mTimer.cancel();
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            // Runs on the Timer's own thread, and any exception it throws is
                            // dropped.
                            public void run() {
                                try {
                                    if (mVideoView != null && holder.video_schedule != null)
                                        holder.video_schedule.setProgress(mVideoView.getCurrentPosition());
                                } catch (Exception e) {
                                }
                            }
                        };
                        mTimer.schedule(mTimerTask, 0, 1000);
                        break;
                    case BUFFER_UPDATED:
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case BUFFER_COMPLETE:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                    case STOP:
                        // Counts the watched time, stops the timer, resets currentIndex to -1,
                        // restores cover and play button, detaches the spinner, stops and releases
                        // the player, hides the video area and refreshes the list.
                        if (mVideoView != null) {
                            checkIfPlayOK();
                            if (mTimerTask != null)
                                mTimerTask.cancel();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            holder.video_schedule.setVisibility(View.GONE);
                            currentIndex = -1;
                            mProgressBar.setVisibility(View.GONE);
                            holder.img_type.setVisibility(View.VISIBLE);
                            holder.img_show.setVisibility(View.VISIBLE);
                            mVideoView.setVisibility(View.GONE);
                            holder.show_video.removeView(mProgressBar);
                            mVideoView.stopPlayback();
                            mVideoView = null;
                            holder.show_video.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        // Cleared even when there is no player, so later messages are ignored.
                        playingHolder = null;
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stops playback once the playing row leaves the visible range: if position 5 plays while
        // rows 7 to 12 show, 5 < 7 and STOP is sent. whetherRefresh is set first so the refresh
        // after STOP builds no player.
        if (playingHolder != null) {
            if (currentIndex < firstVisibleItem || currentIndex > view.getLastVisiblePosition()) {
                whetherRefresh = true;
                handler.sendMessage(handler.obtainMessage(STOP));
            }
        }

    }

    /**
     * Always re-enables server clicks first. A reply with an exception or a non-zero error code
     * changes nothing.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            isCanConnectServer = true;
            if (e == null) {
                Base base = (Base) result;
                switch (op) {
                case 17:
                    if (base.getErrCode() == 0) {
                        // Toggles based on the praised flag held before the reply: praises 10 and
                        // not praised shows 11 and marks the list item praised; if it was already
                        // praised, it shows 9 and clears the flag.
                        if (!actData.isPraise()) {
                            contentPraise.setText(String.valueOf(actData.getPraises() + 1));
                            ((ArtWorkData) mList.get(pair.first)).setPraises(actData.getPraises() + 1);
                            ((ArtWorkData) mList.get(pair.first)).setPraise(true);
                            iconZan.setBackground(mContext.getResources().getDrawable(R.drawable.work_zan_press));
                            Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            contentPraise.setText(String.valueOf(actData.getPraises() - 1));
                            ((ArtWorkData) mList.get(pair.first)).setPraises(actData.getPraises() - 1);
                            ((ArtWorkData) mList.get(pair.first)).setPraise(false);
                            iconZan.setBackground(mContext.getResources().getDrawable(R.drawable.work_zan_normal));
                            Toast.makeText(mContext, "已取消", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Op 57 was sent for an unsubscribed channel and op 58 for a subscribed one; each
                // sets the flag and refreshes so the button redraws.
                case 57:
                    if (base.getErrCode() == 0) {
                        mChannelData.setSubscribe(true);
                        notifyDataSetChanged();
                    }
                    break;
                case 58:
                    if (base.getErrCode() == 0) {
                        mChannelData.setSubscribe(false);
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * 用于暂停播放时，显示时间
     * 
     * @param pair
     */
    private void showOverlay(final Pair<Object[], Holder_FOUR> pair) {
        // Shows "position/duration" formatted by StrUtil.millisToString, only when both values are
        // non-negative; with no player, the overlay shows whatever text it held before.
        pair.second.ll_overlay.setVisibility(View.VISIBLE);
        int time;
        int length;
        if (mVideoView != null) {
            time = mVideoView.getCurrentPosition();
            length = mVideoView.getDuration();
            String txt;
            if (time >= 0 && length >= 0) {
                txt = StrUtil.millisToString(time, false) + "/" + StrUtil.millisToString(length, false);
                pair.second.tv_time_video.setText(txt);
            }
        }
    }

    /**
     * Shows the playing row's cover and play button again; the player itself is not touched.
     */
    public void onResume() {
        if (playingHolder != null) {
            playingHolder.second.img_type.setVisibility(View.VISIBLE);
            playingHolder.second.img_show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends STOP after a 50 ms delay through handler, and only while a row is playing.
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
     * Counts a play once the position has moved at least 5000 past firstPlayPosition: start at
     * 2000, now 7500, difference 5500, counted. It then sets firstPlayPosition to -6000. Any call
     * that counts nothing, including one made while the flag is already set, clears the flag. The
     * shared player must exist.
     */
    private void checkIfPlayOK() {
        if (!isCompletePlayRecord && mVideoView.getCurrentPosition() - firstPlayPosition >= 5000) {
            // 记录完成次数
            if (StarSettings.USE_DEBUG_SERVER)
                ToastUtils.showToastShort(mContext, "完成一次播放");

            isCompletePlayRecord = true;

            firstPlayPosition = -6000;

            MobclickAgentUtil.clickStatistic("ST_Video_Play");
        } else {
            isCompletePlayRecord = false;
        }
    }
}
