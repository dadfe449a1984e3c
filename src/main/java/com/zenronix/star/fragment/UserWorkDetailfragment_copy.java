/*
 * Shows one artwork (an image or a video), with its author, praise count and comment count, as the
 * header of a paged comment list. From this screen the user can play the video, praise, share,
 * follow the author, and post, reply to or delete comments. Header and input-bar taps go through
 * one click listener. Each network task reports back through a DataResult callback keyed by the op
 * number it was started with; that callback updates the shared artWorkData, mList and counters and
 * stores artWorkData in the activity's own intent with result code 3. Playback is driven by
 * messages to handler: PLAY sets the source and listeners, the prepared listener then sends
 * PREPARED to start playback and a progress timer, and STOP restores the cover image. The host
 * activity must implement CommentListFragmentDo and put the artwork in its launching intent,
 * because onAttach and onCreate use both at once.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.adapter.CommentListAdapter;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.listener.IDDialogListener;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.FullScreenActivity;
import com.zenronix.star.ui.ImagePagerActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.CustomDialog;
import com.zenronix.star.widget.MenuAlert;
import com.zenronix.star.widget.TextureVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that registers itself as the item click listener of the comment list. Its onItemClick
 * therefore handles taps on comment rows, while header views and the input bar use
 * mOnClickListener.
 */
public class UserWorkDetailfragment_copy extends Fragment implements AdapterView.OnItemClickListener {
    // 消息输入框
    private EditText mMessageView;

    // 评论Adapter
    private CommentListAdapter mCommentListAdapter;

    // 评论列表
    private ListView mCommList;

    // 评论输入框布局
    private LinearLayout mSendMessageLayout;

    // 表情和文本切换
    private ImageView mSelectTextOrFace;

    // 屏幕高度的三分之一，用于判断软键盘的弹出和收起
    private int keyHeight;
    // 屏幕高度
    private int height;
    /**
     * Message codes handled by handler. PLAY loads a new source, PREPARED starts or resumes
     * playback, BUFFER_UPDATED shows the spinner, ERROR is turned into STOP, and STOP tears
     * playback down.
     */
    public final int PLAY = 1;
    public final int PREPARED = 2;
    public final int BUFFER_UPDATED = 3;
    public final int ERROR = 4;
    public final int STOP = 9;
    private LoadMoreListViewContainer mLoadMoreContainer;

    /**
     * Further handler codes. ONPAUSE stops playback without restoring the cover, and
     * BUFFER_COMPLETE hides the buffering spinner.
     */
    public final int ONPAUSE = 10;
    public final int BUFFER_COMPLETE = 11;
    // Android系统上下文
    private Context mContext;

    // 图片显示
    private SimpleDraweeView img_show;

    /**
     * Play-icon overlay on the artwork. It is hidden for type 1 (image) works, tapping it starts
     * video playback, and it is shown again whenever playback stops or the fragment resumes.
     */
    private SimpleDraweeView img_type;
    /**
     * VIP badge, shown only when artWorkData.isVip() is true.
     */
    private ImageView tv_vip;

    /**
     * Container for the video view. Its height is set to the screen width when playback begins,
     * and the TextureVideoView is added to it on the first play tap.
     */
    private RelativeLayout show_video;
    // 头像显示
    private SimpleDraweeView img_person;
    // 用户名，显示时间，内容简介
    private TextView userName, showingtime, contentIntro;
    // 回复数，点赞数
    private TextView sunComment, sunPraise;
    // 赞图标，全屏按钮
    private ImageView praise_img, img_full;

    /**
     * Photo button. Its click goes to mOnClickListener, where no case matches its id, so it only
     * triggers the login redirect for users who are not logged in.
     */
    private ImageView mTakePhoto;

    /**
     * Content area of the header. initUI makes it square at the screen width and adds the
     * code-built progressBar to its centre.
     */
    private RelativeLayout rlShowContent;
    // 评论，分享，赞
    private LinearLayout add_comment, add_share, add_praise;
    // 发表
    private TextView sendMessage, tv_time;

    // 页面布局
    private View mRootView;
    /**
     * Spinner built in initUI rather than inflated. It shows while a source is loading and while
     * the player reports buffering.
     */
    private ProgressBar progressBar;
    private TextureVideoView mVideoView;
    /**
     * Playback progress bar. Its max is the video duration, the primary progress is fed by
     * mTimerTask each second, and the secondary progress comes from the cache listener.
     */
    private ProgressBar video_schedule;
    /**
     * Pause overlay. showOverlay makes it visible with the elapsed/total time, and starting
     * playback hides it again.
     */
    private LinearLayout ll_overlay;
    /**
     * Handler code for replying to someone else's comment. onItemClick sends it with a Pair of
     * list position and the target CommentData.
     */
    public final int SUB_APPLY = 100;
    /**
     * Player position captured when PLAY or PREPARED runs. CheckIfPlayOK measures how far playback
     * has moved beyond it; the value is -1 before any playback.
     */
    private int firstPlayPosition = -1;
    /**
     * Becomes true once CheckIfPlayOK has counted a play, so each fragment instance reports
     * ST_Video_Play at most once. It is also passed to the full-screen player, inverted.
     */
    private boolean isCompletePlayRecord = false;
    // 屏幕的宽
    private int displayWidth;

    // 输入法管理
    private InputMethodManager mImm;

    // 与所在Activity通信的回调
    private CommentListFragmentDo mCommentListFragmentDo;

    // 每次加载条数
    private final int COUNT = 10;

    // 第一次请求数
    private int first = 0;

    // 是否是第一次请求
    private boolean mIsFirstRequest = true;

    /**
     * 是否是删除的父评论 false 子评论
     */
    private boolean mIsDelFatherComm = true;

    /**
     * 记录删除父评论的位置
     */
    private int mDelCommPositionD;

    /**
     * 记录删除父评论的位置
     */
    private View mDelCommPositionV;

    /**
     * Synthetic DEL key-down event, reused by deleButtonPress to delete text in the input box as a
     * hardware backspace would.
     */
    final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DEL);

    // 新评论发出去的数据
    private CommentData commentData;

    /**
     * Parent-comment author copied from dPair when sending a reply. It is attached to the locally
     * built commentData so a new reply shows whom it answers.
     */
    private BaseUser baseuser;

    /**
     * 应用实例
     */
    private StarApp app = null;
    /**
     * 存储表情的HashMap
     */

    private HashMap<String, FaceInfo> mFaceMap;

    /**
     * 作品详情界面
     */
    private View mCommDetailView = null;

    // 消息返回结果

    private Base res;

    // 来源
    private Integer origin = null;

    // 评论数据
    private List<CommentData> mList = null;

    /**
     * True while the face (emoticon) panel is selected instead of the soft keyboard. It decides
     * which way SelectTextOrFace switches and which icon it shows.
     */
    private boolean isFaceInput = false;

    /**
     * The artwork shown. It is read from the launching intent in onCreate and must be non-null
     * there, because its id is used immediately. Praise and comment results mutate its counters in
     * place.
     */
    private ArtWorkData artWorkData = null;
    // 对话框
    private CustomDialog customDialog;
    // 列表集合
    private ArrayList<Integer> arrayList = null;
    // 视频时长
    private int videoLength = -1;
    /**
     * Set from outside through setJump. While true, the next onPause of a video work does not stop
     * playback; onPause then clears it, so it affects only one pause.
     */
    private boolean isJump = false;
    /**
     * The activity's own launching intent. It is reused as result data: praise, comment and delete
     * results put the updated artWorkData into it and call setResult(3, intent).
     */
    private Intent intent;
    /**
     * Reply target. Null means the next comment is a top-level one; otherwise it holds the list
     * position and the CommentData being answered, and sendViewClick uses the second element.
     */
    private Pair<Integer, CommentData> dPair = null;
    /**
     * True after a tap paused playback. The next play tap then sends PREPARED, which resumes,
     * instead of PLAY, which reloads the source. STOP and ONPAUSE clear it.
     */
    private boolean ispause = false;
    /**
     * Timer driving the progress bar. PREPARED cancels any earlier timer before creating a new
     * one, so only one task updates video_schedule at a time.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Number of comments this user posted and appended locally since the last page load.
     * onLoadMore strips that many entries from the end of mList before fetching the next page.
     */
    private int count_add_comment = 0;
    /**
     * True after a reply was started through SUB_APPLY. A tap on the input box then keeps the
     * reply hint and dPair instead of resetting to a top-level comment; the layout listener clears
     * it when the keyboard closes.
     */
    private boolean isSubApply = false;

    /**
     * Caching proxy from the video cache library. It is obtained only for type 3 works, so it
     * stays null for images, and its proxy URL replaces the media URL for playback.
     */
    private HttpProxyCacheServer mProxy;
    /**
     * Whether the video is already fully cached. When true, play taps skip the network check and
     * PREPARED fills the secondary progress to the full duration.
     */
    private boolean mIsCached;
    /**
     * Cached login user, reloaded from preferences on each click. Its name must be non-empty
     * before commenting, and the follow result writes the relation into it.
     */
    private UserData userData;
    // 关注按钮
    private TextView attention_tv;
    // 作者信息及关注关系
    private UserBaseInfo userBaseInfo;
    /**
     * 点击监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Central click handler for header views, the input bar and adapter rows. Every case
        // returns except attention_btn, so only the follow button falls through to the request
        // sent after the switch.
        @Override
        public void onClick(View v) {
            // Login gate. When nobody is logged in, only playback, fullscreen, share, image
            // viewing and the author/profile taps are allowed; any other view opens the login
            // screen instead.
            if (!app.isLogin() && v.getId() != R.id.pv_video && v.getId() != R.id.img_person && v.getId() != R.id.img_type && v.getId() != R.id.img_full && v.getId() != R.id.add_share && v.getId() != R.id.img_show && v.getId() != R.id.userName) {
                Intent intent = new Intent(mContext, LoginAcitvity.class);
                startActivity(intent);
            } else {
                // Reloaded on every tap so later checks see profile edits made elsewhere, for
                // example a name set after this screen opened.
                userData = PreferenceCacheHelper.getUser(mContext);
                switch (v.getId()) {
                    case R.id.pv_video:
                        // Tapping the playing video pauses it. CheckIfPlayOK runs first so the
                        // watched span counts before playback halts, and ispause makes the next
                        // tap resume through PREPARED.
                        if (mVideoView.isPlaying()) {
                            MobclickAgentUtil.clickStatistic("ST_Video_Play_Pause");
                            CheckIfPlayOK();
                            ispause = true;
                            mVideoView.pause();
                            img_type.setVisibility(View.VISIBLE);
                            showOverlay();
                        } else {
                            // A video that is not fully cached needs the network. The utility
                            // returns false and the tap is dropped when no connection is
                            // available.
                            if (!mIsCached && !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                                return;
                            }
                            ll_overlay.setVisibility(View.GONE);
                            // The video container is made square at the screen width, matching the
                            // header image. For example, a 1080 px wide screen gives a 1080 px
                            // tall player.
                            ViewGroup.LayoutParams lpl = show_video.getLayoutParams();
                            lpl.height = displayWidth;
                            show_video.setLayoutParams(lpl);
                            show_video.setVisibility(View.VISIBLE);
                            // The video view is created lazily on the first play. It is given the
                            // id pv_video and this listener, so later taps on the video land in
                            // the pause/resume case above.
                            if (mVideoView == null) {
                                mVideoView = new TextureVideoView(mContext, 1);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                show_video.addView(mVideoView, layoutParams);
                                mVideoView.requestFocus();
                                mVideoView.setId(R.id.pv_video);
                                mVideoView.setOnClickListener(mOnClickListener);
                            }

                            // With an empty media URL nothing is posted, so the container is shown
                            // but no playback starts.
                            if (!TextUtils.isEmpty(artWorkData.getMedia())) {
                                // Reset so onCompletion only acts on a length measured by the
                                // prepared listener for this playback.
                                videoLength = -1;
                                img_type.setVisibility(View.GONE);
                                Message msg;
                                // After a pause, PREPARED only calls start() on the existing
                                // source. Otherwise PLAY sets the source, and the prepared
                                // listener later posts PREPARED itself.
                                if (ispause) {
                                    msg = handler.obtainMessage(
                                            PREPARED, artWorkData.getMedia());
                                } else {
                                    msg = handler.obtainMessage(PLAY,
                                            artWorkData.getMedia());
                                }
                                // Posted rather than run inline, so the playback step runs on the
                                // handler after this click returns.
                                handler.sendMessage(msg);
                            }
                        }
                        return;
                    // Play icon: the same start-or-resume sequence as tapping the stopped video,
                    // always reachable without login.
                    case R.id.img_type:
                        if (!mIsCached && !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                            return;
                        }
                        ll_overlay.setVisibility(View.GONE);
                        ViewGroup.LayoutParams lpl = show_video.getLayoutParams();
                        lpl.height = displayWidth;
                        show_video.setLayoutParams(lpl);
                        show_video.setVisibility(View.VISIBLE);
                        if (mVideoView == null) {
                            mVideoView = new TextureVideoView(mContext, 1);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            show_video.addView(mVideoView, layoutParams);
                            mVideoView.requestFocus();
                            mVideoView.setId(R.id.pv_video);
                            mVideoView.setOnClickListener(mOnClickListener);
                        }

                        if (!TextUtils.isEmpty(artWorkData.getMedia())) {
                            videoLength = -1;
                            img_type.setVisibility(View.GONE);
                            Message msg;
                            if (ispause) {
                                msg = handler.obtainMessage(
                                        PREPARED, artWorkData.getMedia());
                            } else {
                                msg = handler.obtainMessage(PLAY,
                                        artWorkData.getMedia());
                            }
                            handler.sendMessage(msg);
                        }
                        return;
                    // The cover image opens a full-screen pager for image works (type 1) and
                    // starts playback for video works (type 3). Other types do nothing.
                    case R.id.img_show:
                        if (artWorkData.getType() == 1) {
                            String[] urls = new String[]{artWorkData.getMedia()};
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            // The pager gets a one-element URL array holding the media URL, plus
                            // an index extra.
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", 1);
                            mContext.startActivity(intent);
                        } else if (artWorkData.getType() == 3) {
                            if (!mIsCached && !NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                                return;
                            }
                            ll_overlay.setVisibility(View.GONE);
                            ViewGroup.LayoutParams lp = show_video.getLayoutParams();
                            lp.height = displayWidth;
                            show_video.setLayoutParams(lp);
                            show_video.setVisibility(View.VISIBLE);
                            if (mVideoView == null) {
                                mVideoView = new TextureVideoView(mContext, 1);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                show_video.addView(mVideoView, layoutParams);
                                mVideoView.requestFocus();
                                mVideoView.setId(R.id.pv_video);
                                mVideoView.setOnClickListener(mOnClickListener);
                            }

                            if (!TextUtils.isEmpty(artWorkData.getMedia())) {
                                videoLength = -1;
                                img_type.setVisibility(View.GONE);
                                Message mg;
                                if (ispause) {
                                    mg = handler.obtainMessage(
                                            PREPARED, artWorkData.getMedia());
                                } else {
                                    mg = handler.obtainMessage(PLAY,
                                            artWorkData.getMedia());
                                }
                                handler.sendMessage(mg);
                            }
                        }
                        return;
                    // Starts a top-level comment. dPair is cleared so sendViewClick sends no
                    // parent comment id, and the keyboard is toggled open.
                    case R.id.add_comment:
                        userData = PreferenceCacheHelper.getUser(mContext);
                        if (StrUtil.isEmpty(userData.getName())) {
                            Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dPair = null;
                        mMessageView.requestFocus();
                        mMessageView.setCursorVisible(true);
                        mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return;
                    // Reply button inside a comment row. Its tag must hold the Pair of position
                    // and target comment, whose name is formatted into the remark_on hint.
                    case R.id.addComment:
                        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                            if (StrUtil.isEmpty(userData.getName())) {
                                Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dPair = (Pair<Integer, CommentData>) v.getTag();
                            mMessageView.requestFocus();
                            mMessageView.setCursorVisible(true);
                            mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
                            mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return;
                    // Sharing hands the whole artwork to ShareUtil, anchored on the root view.
                    case R.id.add_share:
                        ShareUtil shareUtil = new ShareUtil(mContext);
                        shareUtil.setShareContent(artWorkData);
                        shareUtil.postShare(mRootView);
                        return;
                    // Praise toggle. The button is disabled until op 17 returns in dataResult,
                    // which re-enables it, so a double tap cannot send two toggles.
                    case R.id.add_praise:
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            add_praise.setClickable(false);
                            OriginParam apparam = new OriginParam();
                            apparam.setArtId(artWorkData.getId());
                            apparam.setOrigin(origin);
                            ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                                    dataResult,
                                    17,
                                    apparam);
                            artWorkActionTask.execute();
                        } else {
                            // A duration of 0 equals Toast.LENGTH_SHORT.
                            Toast.makeText(
                                    UserWorkDetailfragment_copy.this.getActivity(),
                                    getActivity().getResources().getString(
                                            R.string.umeng_common_network_break_alert), 0).show();
                        }
                        return;
                    // The send button is disabled before sendViewClick. It is re-enabled either
                    // there, for empty text, or when the op 18 result arrives, so only one comment
                    // is in flight and commentData is not overwritten.
                    case R.id.sendMessage:
                        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                            if (StrUtil.isEmpty(userData.getName())) {
                                Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            sendMessage.setClickable(false);
                            sendViewClick();
                        }
                        return;
                    // Tapping the input box switches back to keyboard mode. Without a pending
                    // sub-reply it also clears dPair and restores the plain hint; during a
                    // sub-reply the reply target and its hint are kept.
                    case R.id.MessageEditText:
                        if (!isSubApply) {
                            userData = PreferenceCacheHelper.getUser(mContext);
                            dPair = null;
                            if (StrUtil.isEmpty(userData.getName())) {
                                Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mMessageView.setCursorVisible(true);
                            isFaceInput = false;
                            // Argument 0 is what this code sends when leaving face mode; 1 is sent
                            // only when the face panel is chosen.
                            mCommentListFragmentDo.openFaceButtonClick(0);
                            mMessageView.setHint("写评论");
                            mImm.showSoftInput(mMessageView,
                                    mMessageView.getSelectionStart());
                        } else {
                            mMessageView.setCursorVisible(true);
                            isFaceInput = false;
                            mCommentListFragmentDo.openFaceButtonClick(0);
                            mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
                            mImm.showSoftInput(mMessageView,
                                    mMessageView.getSelectionStart());
                        }
                        return;
                    // Switches between the soft keyboard and the face panel, updating isFaceInput
                    // and the toggle icon so the two stay in step.
                    case R.id.SelectTextOrFace:
                        userData = PreferenceCacheHelper.getUser(mContext);
                        if (StrUtil.isEmpty(userData.getName())) {
                            Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (isFaceInput) {
                            isFaceInput = false;
                            mSelectTextOrFace
                                    .setImageResource(R.drawable.change_text_to_face_bt_selecter);
                            mCommentListFragmentDo.openFaceButtonClick(0);
                            mImm.showSoftInput(mMessageView,
                                    mMessageView.getSelectionStart());
                        } else {
                            isFaceInput = true;
                            mSelectTextOrFace
                                    .setImageResource(R.drawable.change_face_to_text_bt_selecter);
                            mImm.hideSoftInputFromWindow(
                                    mMessageView.getWindowToken(), 0);
                            mCommentListFragmentDo.openFaceButtonClick(1);
                        }
                        // Focus and cursor are restored in both modes, so faces chosen from the
                        // panel are inserted where the cursor is.
                        mMessageView.requestFocus();
                        mMessageView.setCursorVisible(true);
                        return;
                    // Breaks out of the switch instead of returning, which sends the follow
                    // request below.
                    case R.id.attention_btn:
                        // 关注作者，请求在switch之后发出
                        break;
                    case R.id.img_person:
                    case R.id.userName:
                        // A null tag means the header author was tapped and the artwork's user id
                        // is used. A tagged CommentData supplies the commenter's user id from
                        // getId().
                        final CommentData comdataa = (CommentData) v.getTag();
                        Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                        Bundle data1 = new Bundle();
                        if (comdataa == null) {
                            data1.putInt("userId", artWorkData.getUserId());
                        } else {
                            data1.putInt("userId", comdataa.getId());
                        }
                        // The user id is wrapped in a Bundle stored under the extra key "userId",
                        // not put directly as an int extra.
                        intent.putExtra("userId", data1);
                        UIUtils.startActivity(intent);
                        return;
                    // Full-screen playback gets the proxy URL, caption, current position and
                    // whether a play still needs recording, which is the inverse of
                    // isCompletePlayRecord.
                    case R.id.img_full:
                        MobclickAgentUtil.clickStatistic("ST_Video_Play_FullScreen");
                        Intent intent2 = new Intent(mContext, FullScreenActivity.class);
                        String proxyUrl = mProxy.getProxyUrl(artWorkData.getMedia());
                        intent2.putExtra("url", proxyUrl);
                        intent2.putExtra("info", artWorkData.getContent());
                        intent2.putExtra("currentIndex", mVideoView.getCurrentPosition());
                        intent2.putExtra("isNeedRecord", !isCompletePlayRecord);
                        startActivity(intent2);
                        return;
                    default:
                        return;
                }

                // Follow request for the artwork's author, sent as op 44. Its reply goes to
                // dataResultForUserData, not dataResult.
                new UserActionTask(dataResultForUserData,
                        44,
                        artWorkData.getUserId())
                        .executeN();
            }
        }
    };

    /**
     * 网络请求返回结果
     */
    private DataResult dataResult = new DataResult() {

        // Shared callback for every artwork task this fragment starts, dispatched on op. errCode
        // -1000 shows the server's desc as a toast, 0 applies the result, and other codes are
        // ignored. A null result skips the op without a message, except for op 18 and op 17, whose
        // UI resets run first.
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e)
                throws Exception {
            switch (op) {
                // Op 20 is a comment page requested by getDataFromNet; result is a Pair of status
                // and list.
                case 20:
                    if (result != null) {
                        Pair<Base, List<CommentData>> pair = (Pair<Base, List<CommentData>>) result;

                        res = pair.first;
                        List<CommentData> actDatas = pair.second;
                        switch (res.getErrCode()) {
                            case -1000:
                                Toast.makeText(getActivity(), res.getDesc(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 0:

                                // 如果当前列表没有数据,让LoadMore回到初始状态
                                if (mIsFirstRequest) {
                                    // On the first request the first flag is true only when the
                                    // server sent a null list. The second flag is true only for a
                                    // full page: 10 items give (false, true), 4 items give (false,
                                    // false), and null gives (true, false).
                                    mLoadMoreContainer.loadMoreFinish(
                                            actDatas == null,
                                            actDatas != null
                                                    && actDatas.size() == COUNT);
                                } else {
                                    mLoadMoreContainer.loadMoreFinish(false,
                                            actDatas != null
                                                    && actDatas.size() == COUNT);
                                }

                                // New pages are appended, so mList keeps server order across
                                // loads, and the adapter (which shares mList) is then refreshed.
                                if (actDatas != null) {

                                    mList.addAll(actDatas);

                                }
                                // Cleared after any successful reply, so later pages use the
                                // non-first form even if the first page was empty.
                                mIsFirstRequest = false;

                                mCommentListAdapter.notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }

                    }
                    break;
                // Op 19 is a delete started from the comment menu. It relies on mDelCommPositionD
                // and mDelCommPositionV having been recorded when the request was sent.
                case 19:
                    if (result != null) {
                        BaseData bres = (BaseData) result;

                        switch (bres.getErrCode()) {
                            case -1000:
                                Toast.makeText(mContext, bres.getDesc(),
                                        Toast.LENGTH_LONG).show();
                                break;
                            case 0:

                                // The row view is removed from the list and the entry at the
                                // recorded index is removed from mList. For example, a tap at list
                                // position 3 (the header is position 0) removes mList index 2.
                                if (mIsDelFatherComm) {
                                    mCommList
                                            .removeViewInLayout(mDelCommPositionV);
                                    mIsDelFatherComm = true;
                                    artWorkData.setComms(artWorkData.getComms() - 1);
                                    mList.remove(mDelCommPositionD);
                                } else {

                                    artWorkData.setComms(artWorkData.getComms() - 1);
                                    mCommentListAdapter.refreshSubCommsList();
                                }
                                sunComment.setText(artWorkData.getComms() + "");
                                mCommentListAdapter.notifyDataSetChanged();
                                Toast.makeText(mContext, "删除成功",
                                        Toast.LENGTH_SHORT).show();
                                // The decremented count is handed back to the launching activity
                                // as result code 3 with the updated artwork.
                                intent.putExtra("artWorkData", artWorkData);
                                getActivity().setResult(3, intent);

                                // Once no comments remain, the load-more footer is set to its
                                // finished state with no more pages.
                                if (artWorkData.getComms() == 0) {
                                    mLoadMoreContainer.loadMoreFinish(true, false);
                                }
                                break;

                            default:
                                break;
                        }

                    }
                    break;
                // Op 24 answers a report request sent with an InformParam; success only shows a
                // toast.
                case 24:
                    if (result != null) {
                        res = (Base) result;
                        switch (res.getErrCode()) {
                            case -1000:
                                Toast.makeText(mContext, res.getDesc(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(mContext, "举报成功",
                                        Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                break;
                        }

                    }
                    break;
                // Op 18 answers sendViewClick. The button, hint and text are reset before the
                // result is checked, so the input is cleared even when the server rejects the
                // comment.
                case 18:
                    sendMessage.setClickable(true);
                    mMessageView.setHint("写评论");
                    mMessageView.setText("");
                    if (result != null) {
                        BaseData base = (BaseData) result;

                        switch (base.getErrCode()) {
                            case -1000:
                                Toast.makeText(UserWorkDetailfragment_copy.this
                                                .getActivity(), base.getDesc(),
                                        Toast.LENGTH_SHORT).show();
                                break;

                            case 0:

                                Toast.makeText(
                                        UserWorkDetailfragment_copy.this.getActivity(),
                                        "回复成功!", Toast.LENGTH_SHORT).show();
                                // The server returns the new comment's id, which is stored as
                                // commId on the locally built commentData so it can later be
                                // deleted or replied to.
                                int Comms = artWorkData.getComms() + 1;
                                int commId = base.getId();
                                commentData.setCommId(commId);
                                artWorkData.setComms(Comms);
                                sunComment.setText(artWorkData.getComms() + "");
                                // The new comment is appended locally instead of reloading.
                                // count_add_comment records it so onLoadMore can remove it before
                                // the next page arrives.
                                mList.add(commentData);
                                mCommentListAdapter.notifyDataSetChanged();
                                dPair = null;
                                intent.putExtra("artWorkData", artWorkData);
                                getActivity().setResult(3, intent);
                                count_add_comment++;

                                break;

                            default:
                                break;
                        }
                    }
                    break;
                // Op 17 answers the praise toggle. The button is re-enabled first, even if result
                // is null.
                case 17:
                    add_praise.setClickable(true);
                    if (result != null) {
                        Base base = (Base) result;
                        UIUtils.showToastSafe(base.getDesc());
                        switch (base.getErrCode()) {
                            case -1000:
                                Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
                                break;

                            case 0:

                                // The local state flips only on success. An unpraised work becomes
                                // praised with count + 1 (12 becomes 13); a praised one goes back
                                // with count - 1.
                                if (!artWorkData.isPraise()) {
                                    artWorkData.setPraise(true);
                                    praise_img.setImageResource(R.drawable.work_zan_press);
                                    artWorkData.setPraises(artWorkData.getPraises() + 1);
                                } else {
                                    artWorkData.setPraises(artWorkData.getPraises() - 1);
                                    artWorkData.setPraise(false);
                                    praise_img.setImageResource(R.drawable.work_zan_normal);
                                }
                                sunPraise.setText(artWorkData.getPraises() + "");

                                intent.putExtra("artWorkData", artWorkData);
                                getActivity().setResult(3, intent);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Op 91 answers getDataFromServer with the author's profile and relation to the
                // current user.
                case 91:
                    // 查询与作者的关注关系
                    if (result == null) {
                        break;
                    }
                    Pair<Base, UserBaseInfo> pair6 = (Pair<Base, UserBaseInfo>) result;
                    Base base6 = pair6.first;
                    switch (base6.getErrCode()) {
                        case 0:
                            userBaseInfo = pair6.second;
                            if (userBaseInfo != null) {
                                Log.v("ID", "" + StarApp.getInstance().getUserId());
                                Log.v("Relation_s", "end" + userBaseInfo.getRelation().toString());
                                // The follow button stays hidden for the user's own work and for
                                // relation values 0 and 1; any other relation shows it.
                                if (userBaseInfo.getId().equals(StarApp.getInstance().getUserId())) {
                                    attention_tv.setVisibility(View.GONE);
                                } else if (userBaseInfo.getRelation() == 0) {
                                    attention_tv.setVisibility(View.GONE);
                                } else if (userBaseInfo.getRelation() == 1) {
                                    attention_tv.setVisibility(View.GONE);
                                } else {
                                    attention_tv.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Runs when the video finishes. Logged-in users who watched a video work whose measured length
     * is between 1 and 9999 ms (MediaPlayer durations are in milliseconds) trigger op 39 with no
     * result callback, then playback is torn down through STOP.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // videoLength is -1 until the prepared listener measures it, so a 7000 ms clip passes
            // this check while an unmeasured or 15000 ms one does not.
            if (app.isLogin() && artWorkData.getType() == 3 && videoLength > 0 && videoLength < 10000) {
                CharmParam cp = new CharmParam(
                        artWorkData.getId(),
                        artWorkData.getUserId(),
                        5, origin);
                ArtWorkActionTask task = new ArtWorkActionTask(null,
                        39, cp);
                task.executeN();
            }
            handler.sendMessage(handler
                    .obtainMessage(STOP));
        }
    };
    /**
     * Called once the player has loaded the source. It records the duration and posts PREPARED,
     * which actually starts playback.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (artWorkData.getType() == 3) {

                videoLength = mp.getDuration();
                progressBar.setVisibility(View.GONE);
                // The message object flags whether the video has non-zero dimensions, but the
                // PREPARED case does not read it.
                handler.sendMessage(handler
                        .obtainMessage(PREPARED,
                                mp.getVideoWidth() > 0
                                        && mp.getVideoHeight() > 0));
            } else if (artWorkData.getType() == 2) {
                handler.sendMessage(handler
                        .obtainMessage(PREPARED, true));
            }
        }
    };
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the fragment. Player callbacks and click handlers post here so every playback
     * step runs in order on that thread.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Loads a new source. The start point for play counting is taken first, the
                // spinner shows until onPrepared hides it, and the proxy URL is used when a proxy
                // exists so playback can be served from the cache.
                case PLAY:
                    MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                    firstPlayPosition = mVideoView.getCurrentPosition();
                    mVideoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    String proxyUrl = mProxy != null ? mProxy.getProxyUrl(artWorkData.getMedia()) : artWorkData.getMedia();
                    mVideoView.setVideoPath(proxyUrl);
                    if (artWorkData.getType() == 3) {
                        img_type.setVisibility(View.GONE);
                        img_show.setVisibility(View.GONE);
                    }

                    // These listeners carry the rest of the flow: preparation posts PREPARED,
                    // completion posts STOP, and buffering info toggles the spinner.
                    mVideoView
                            .setOnCompletionListener(onCompletionListener);
                    mVideoView
                            .setOnPreparedListener(onPreparedListener);
                    mVideoView
                            .setOnInfoListener(mOnInfoListener);

                    break;
                // Full teardown. The play count is checked, the progress task is cancelled, the
                // cover and play icon return, and the player stops, so the next tap must go
                // through PLAY again.
                case STOP:
                    CheckIfPlayOK();
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                    }
                    video_schedule.setVisibility(View.GONE);
                    ispause = false;
                    progressBar.setVisibility(View.GONE);
                    img_show.setVisibility(View.VISIBLE);
                    img_type.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    mVideoView.stopPlayback();
                    break;

                // Starts or resumes playback. Resuming after a pause arrives here directly from
                // the click handler with the URL as the object; a fresh play arrives from
                // onPrepared.
                case PREPARED:
                    MobclickAgentUtil.clickStatistic("ST_Video_Play_Clicks");
                    firstPlayPosition = mVideoView.getCurrentPosition();
                    mVideoView.start();
                    img_show.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    img_type.setVisibility(View.GONE);
                    video_schedule.setVisibility(View.VISIBLE);
                    // The progress bar is scaled to the duration, so progress values are plain
                    // player positions.
                    video_schedule.setMax(mVideoView.getDuration());
                    if (mIsCached) {
                        video_schedule.setSecondaryProgress(mVideoView.getDuration());
                    }
                    // Any earlier timer is cancelled so resuming does not leave two tasks updating
                    // the bar.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (mVideoView != null && video_schedule != null) {
                                video_schedule.setProgress(mVideoView
                                        .getCurrentPosition());
                            }
                        }
                    };
                    // Runs at once and then every 1000 ms on the Timer's own thread, copying the
                    // player position into the bar.
                    mTimer.schedule(mTimerTask, 0, 1000);

                    break;

                // Errors are handled exactly like STOP by re-posting that message.
                case ERROR:
                    handler.sendMessage(handler.obtainMessage(STOP));
                    break;
                // Stops the player and shows the play icon, but leaves the cover hidden and does
                // not cancel the timer task.
                case ONPAUSE:
                    progressBar.setVisibility(View.GONE);
                    img_type.setVisibility(View.VISIBLE);
                    mVideoView.stopPlayback();
                    ispause = false;
                    break;
                // Starts a reply to another user's comment. dPair is set before the name check, so
                // it keeps the target even when the user is sent to finish their profile.
                case SUB_APPLY:
                    userData = PreferenceCacheHelper.getUser(mContext);
                    // 得到的是二级评论返回结果
                    dPair = (Pair<Integer, CommentData>) msg.obj;
                    if (StrUtil.isEmpty(userData.getName())) {
                        Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mMessageView.requestFocus();
                    mMessageView.setCursorVisible(true);
                    mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
                    mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Marks the reply as still pending, so tapping the input box keeps this target
                    // until the keyboard closes.
                    isSubApply = true;

                    break;

                // Buffering end and start hide and show the spinner.
                case BUFFER_COMPLETE:
                    progressBar.setVisibility(View.GONE);
                    break;

                case BUFFER_UPDATED:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public UserWorkDetailfragment_copy() {
    }


    /**
     * Reads everything the screen depends on before any view exists. The artwork comes from extra
     * "artArtWorkData" and the origin from extra "Origin", and the adapter is built around the
     * same mList that results append to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = StarApp.getInstance();
        mFaceMap = app.getFaceHashMap();
        // The activity is kept as the context for toasts, intents and the video view for this
        // fragment's whole life.
        mContext = getActivity();
        // 得到屏幕显示宽度和高度
        displayWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mImm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        intent = getActivity().getIntent();
        artWorkData = (ArtWorkData) intent
                .getSerializableExtra("artArtWorkData");
        origin = (Integer) intent.getSerializableExtra("Origin");
        mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        LocalBroadcastManager.getInstance(getActivity());
        mList = new ArrayList<CommentData>();
        // The adapter receives this click listener, dataResult and handler, so row buttons,
        // row-started requests and sub-replies all land in this fragment's own handlers.
        mCommentListAdapter = new CommentListAdapter(mList, getActivity(),
                mOnClickListener, artWorkData.getId(), dataResult, handler);
        // keyHeight:屏幕的高度三分之一
        height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        // For example, a 1920 px tall screen gives keyHeight 640.
        keyHeight = height / 3;
        // Only video works get the cache proxy and a cache listener; onDestroyView unregisters the
        // listener for the same media URL.
        if (artWorkData.getType() == 3) {
            mProxy = StarApp.getProxy(mContext);
            mIsCached = mProxy.isCached(artWorkData.getMedia());
            mProxy.registerCacheListener(mCacheListener,
                    artWorkData.getMedia());
        }

    }

    /**
     * Builds the views in a fixed order. The header must be inflated before initUI looks up its
     * children, listeners are attached after lookup, initData fills the views and adds the header,
     * and then the first comment page and the author relation are requested.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the views are attached only by the framework (root) and
        // by addHeaderView (header).
        mRootView = inflater.inflate(R.layout.comment_list_layout, null);

        mCommDetailView = inflater.inflate(R.layout.talent_list_item_more, null);

        initUI(mRootView);

        setListener();
        initData();

        getDataFromNet();
        getDataFromServer();

        return mRootView;
    }

    /**
     * Looks up views from both layouts. Input-bar views come from the root layout, while
     * everything about the artwork comes from the header layout mCommDetailView.
     */
    @SuppressLint("InflateParams")
    private void initUI(View mView) {

        mLoadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.load_more_list_view_container);
        mCommList = (ListView) mView.findViewById(R.id.load_more_small_image_list_view);
        mCommList.setOnItemLongClickListener(mlongclick);

        // 评论输入框布局
        mSendMessageLayout = (LinearLayout) mView.findViewById(R.id.SendMessageLayout);

        // 发送图片按钮
        mTakePhoto = (ImageView) mView.findViewById(R.id.TakePhotoButton);
        mMessageView = (EditText) mView.findViewById(R.id.MessageEditText);
        mMessageView.setFocusable(true);
        mMessageView.setFocusableInTouchMode(true);
        mSelectTextOrFace = (ImageView) mView
                .findViewById(R.id.SelectTextOrFace);

        sendMessage = (TextView) mView.findViewById(R.id.sendMessage);

        // 以下是作品详情中包涵的图片，姓名等

        img_show = (SimpleDraweeView) mCommDetailView.findViewById(R.id.img_show);
        img_type = (SimpleDraweeView) mCommDetailView.findViewById(R.id.img_type);
        tv_vip = (ImageView) mCommDetailView.findViewById(R.id.tv_vip);
        // The loading spinner is created in code and centred inside the content area, so it
        // overlays the image or video.
        progressBar = new ProgressBar(mContext);
        RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_overlay = (LinearLayout) mCommDetailView.findViewById(
                R.id.ll_overlay);
        tv_time = (TextView) mCommDetailView.findViewById(R.id.tv_time_video);
        img_full = (ImageView) mCommDetailView.findViewById(R.id.img_full);
        // 添加进度条到图层中
        rlShowContent = (RelativeLayout) mCommDetailView
                .findViewById(R.id.show_content_layout);
        rlShowContent.addView(progressBar, playoutParams);
        // The content area and the image are forced square at the screen width. For example, 720
        // px wide gives a 720 x 720 image whatever the source aspect ratio.
        ViewGroup.LayoutParams lp = rlShowContent.getLayoutParams();
        lp.height = displayWidth;
        rlShowContent.setLayoutParams(lp);
        ViewGroup.LayoutParams lps = img_show.getLayoutParams();
        lps.height = displayWidth;
        lps.width = displayWidth;
        img_show.setLayoutParams(lps);
        add_comment = (LinearLayout) mCommDetailView.findViewById(R.id.add_comment);

        // 名字，头像，日期，
        img_person = (SimpleDraweeView) mCommDetailView.findViewById(R.id.img_person);
        userName = (TextView) mCommDetailView.findViewById(R.id.userName);
        showingtime = (TextView) mCommDetailView.findViewById(R.id.talent_tv_charm);
        // 作品介绍
        contentIntro = (TextView) mCommDetailView.findViewById(R.id.contentIntro);

        sunComment = (TextView) mCommDetailView.findViewById(R.id.comment);
        sunPraise = (TextView) mCommDetailView.findViewById(R.id.contentPraise);

        praise_img = (ImageView) mCommDetailView.findViewById(R.id.praise_img);
        add_praise = (LinearLayout) mCommDetailView.findViewById(R.id.add_praise);

        add_share = (LinearLayout) mCommDetailView.findViewById(R.id.add_share);

        video_schedule = (ProgressBar) mCommDetailView.findViewById(R.id.video_schedule);

        attention_tv = (TextView) mCommDetailView.findViewById(R.id.attention_btn);
        show_video = (RelativeLayout) mCommDetailView
                .findViewById(R.id.show_video);

    }

    /**
     * Fills the header from artWorkData and wires the list. Paging is manual (auto load-more is
     * off), so the footer must be tapped to trigger onLoadMore.
     */
    private void initData() {

        mLoadMoreContainer.setAutoLoadMore(false);
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // 移除本地追加的新评论后再加载下一页
                if (count_add_comment > 0) {
                    for (int i = 0; i < count_add_comment; i++) {
                        mList.remove(mList.size() - 1);
                    }
                    count_add_comment = 0;
                }
                // Requests the next page at the offset already advanced by the previous request.
                getDataFromNet();

            }
        });

        userName.setText(artWorkData.getUserName());
        // 小时显示
        showingtime.setText(DateUtil.friendly_times(artWorkData.getTimetag()));

        // The cover is loaded first at screen-width size. The type switch below may then replace
        // the image controller.
        if (!StrUtil.isEmpty(artWorkData.getCover())) {
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(img_show, artWorkData.getCover(), displayWidth, displayWidth);
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, img_show);
            img_show.setController(draweeController);
        }
        // The avatar is decoded at 68 dp square, converted to pixels for the device.
        if (!StrUtil.isEmpty(artWorkData.getPhoto())) {
            ImageRequest imageRequest = ConfigConstants
                    .getImageRequest(img_person, artWorkData.getPhoto(),
                            ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
            DraweeController draweeController = ConfigConstants
                    .getDraweeController(imageRequest, img_person);
            img_person.setController(draweeController);
        }

        // Type 1 shows the media URL itself as the image with no play icon. Type 3 loads a bundled
        // play icon and the cover; other types keep whatever was set above.
        switch (artWorkData.getType()) {
            case 1:
                img_type.setVisibility(View.GONE);
                ImageRequest imageRequest1 = ConfigConstants
                        .getImageRequest(img_show, artWorkData.getMedia(), displayWidth, displayWidth);
                DraweeController draweeController1 = ConfigConstants
                        .getDraweeController(imageRequest1, img_show);
                img_show.setController(draweeController1);
                break;
            case 3:
                // 3--视频
                ImageRequest imageRequest = ConfigConstants
                        .getImageRequest(img_type, "res:// /2130837674",
                                displayWidth * 64 / 360, displayWidth * 64 / 360);
                DraweeController draweeController = ConfigConstants
                        .getDraweeController(imageRequest, img_type);
                img_type.setController(draweeController);
                if (!StrUtil.isEmpty(artWorkData.getCover())) {
                    ImageRequest imageRequest2 = ConfigConstants
                            .getImageRequest(img_show, artWorkData.getCover(),
                                    LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
                    DraweeController draweeController2 = ConfigConstants
                            .getDraweeController(imageRequest2, img_show);
                    img_show.setController(draweeController2);
                }

                break;
        }

        // 话题和频道标签
        String dataForTopic = "";
        List<TopicData> datas = artWorkData.getTopics();
        if (datas != null) {
            for (TopicData topicData : datas) {
                dataForTopic += "#" + topicData.getName() + " ";
            }
        }

        String dataForchannel = "";
        List<ChannelData> listChannelDatas = artWorkData.getChannels();
        if (listChannelDatas != null) {
            for (ChannelData channelData : listChannelDatas) {
                dataForchannel += "#" + channelData.getName() + " ";
            }
        }
        // The caption text, with its labels, is produced by CommonMethod.handleLabel from the
        // artwork.
        CommonMethod.handleLabel(artWorkData, contentIntro);
        // 赞的数目,以及是否赞的状态
        if (artWorkData.isPraise()) {
            praise_img.setImageResource(R.drawable.work_zan_press);
        } else {
            praise_img.setImageResource(R.drawable.work_zan_normal);
        }
        sunPraise.setText(artWorkData.getPraises() + "");
        sunComment.setText(artWorkData.getComms() + "");
        // 是否为VIP
        if (artWorkData.isVip()) {
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            tv_vip.setVisibility(View.GONE);
        }

        // The divider colour resource is loaded as a drawable with a height of 1 px.
        mCommList.setDivider(getResources().getDrawable(
                R.color.list_divider_color));
        mCommList.setDividerHeight(1);
        mCommList
                .setBackground(getResources().getDrawable(R.drawable.list_background));

        // The header must be added before setAdapter, which older ListView versions require. It
        // takes position 0, so comment i appears at list position i + 1.
        mCommList.addHeaderView(mCommDetailView);

        mCommList.setAdapter(mCommentListAdapter);
        // Row taps go to onItemClick below, which subtracts the header slot.
        mCommList.setOnItemClickListener(this);

    }

    /**
     * Has no body; calling it does nothing.
     */
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Has no body; calling it does nothing.
     */
    public void onMenuItemSelect(int action) {

    }


    /**
     * Returns the same artWorkData instance this fragment mutates after praise and comment
     * results, not a copy.
     */
    public ArtWorkData getArtWorkData() {
        return artWorkData;
    }

    public Integer getOrigin() {
        return origin;
    }

    /**
     * 对评论框的内容做处理
     */
    public void sendViewClick() {

        // Sends the comment typed in the input box. Leading and trailing whitespace is trimmed, so
        // "  hi " is sent as "hi", and text that is only spaces is rejected.
        String info = mMessageView.getEditableText().toString().trim();
        if (info.length() > 0) {
            // Both the keyboard and the face panel are closed before sending.
            mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
            mCommentListFragmentDo.openFaceButtonClick(0);

            // A CommParam without a comment id creates a top-level comment. When dPair is set, the
            // parent's commId is added, making it a reply.
            CommParam param = new CommParam();
            param.setArtId(artWorkData.getId());
            param.setContent(mMessageView
                    .getText().toString().trim());
            param.setOrigin(origin);

            // 自己评论
            commentData = new CommentData();
            // commid有时有有时没有：有：回复，没有：主评论
            if (dPair != null) {
                param.setCommId(dPair.second.getCommId());
                baseuser = new BaseUser();
                baseuser.setId(dPair.second.getId());
                baseuser.setName(dPair.second
                        .getName());
                commentData.setParentUser(baseuser);

            }
            // commentData mirrors what the server will store, using the local user, the current
            // time and the cached profile, so op 18 can append it without a reload.
            commentData.setId(StarApp.getInstance().getUserId());
            commentData.setContent(mMessageView
                    .getText().toString().trim());
            commentData.setTimetag(System.currentTimeMillis());
            commentData.setPhoto(PreferenceCacheHelper.getUser(mContext).getPhoto());
            commentData.setName(PreferenceCacheHelper.getUser(mContext).getName());

            commentData.setVip(PreferenceCacheHelper.getUser(mContext).isVip());

            // Op 18's result arrives in dataResult, which assigns the server id and appends
            // commentData.
            ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                    dataResult,
                    18,
                    param);

            artWorkActionTask.execute();
            // Empty input re-enables the send button, because no result callback will arrive to do
            // it.
            mMessageView.setCursorVisible(false);
        } else {
            sendMessage.setClickable(true);
            Toast.makeText(getActivity(),
                    "评论内容不能为空！", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Deletes as a hardware backspace would, by passing the stored DEL key-down event to the input
     * box.
     */
    public void deleButtonPress() {
        mMessageView.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    /**
     * Inserts a face into the input box. The face's name is looked up in mFaceMap to get a
     * drawable field name, whose id is read from R.drawable by reflection. An unknown name inserts
     * nothing, and a failed lookup is logged and also inserts nothing.
     */
    public void showFace(String name) {
        SpannableString spannableString;

        // 在face.xml中找出相应的表情对应到R文件中的图片名称
        String demo = FindOutFace.findOutFace(mFaceMap, name);

        if (demo != null) {
            Field field;
            try {
                // 得到R文件中图片的ID
                field = R.drawable.class.getDeclaredField(demo);
                // 设置图片ID在EditText控件中显示
                int faceId = Integer.parseInt(field.get(null).toString());

                // Face images are sized to match 18 sp text.
                int screenWidthOrHeight = CommonUtil.sp2px2(getActivity(), 18);

                ImageSpan imageSpan = ExpressionUtil
                        .findOutAndCreatFaceSpan(getResources(), faceId,
                                screenWidthOrHeight);

                // The ImageSpan covers the whole name, so the underlying text stays the face name
                // while it displays as one picture.
                spannableString = new SpannableString(name);
                spannableString.setSpan(imageSpan, 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserts at the cursor. A missing cursor (-1) or a cursor at the end appends
                // instead; for text "abc", index 3 appends and index 1 inserts after "a".
                int index = mMessageView.getSelectionStart();
                Editable edit = mMessageView.getEditableText();
                if (index < 0 || index >= edit.length()) {
                    edit.append(spannableString);
                } else {
                    edit.insert(index, spannableString);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposes the same EditText, so the host can route face-panel input into it.
     */
    public EditText getInputEditText() {
        return mMessageView;
    }

    /**
     * Video works stop when the fragment pauses, unless setJump(true) was called just before. The
     * flag is then cleared so it covers only this pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (artWorkData.getType() != null
                && artWorkData.getType() == 3) {
            if (!isJump && mVideoView != null) {
                handler.sendMessage(handler
                        .obtainMessage(STOP));
                ll_overlay.setVisibility(View.GONE);
            }
            setJump(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the play icon (except for image works) and hides the spinner. Clearing focus
        // stops the keyboard from reopening when the screen comes back.
        img_type.setVisibility(artWorkData.getType() == 1 ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mMessageView.clearFocus();
    }

    /**
     * The host activity must implement CommentListFragmentDo; any other activity makes this cast
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 很重要，兄弟界面通信过程
        mCommentListFragmentDo = (CommentListFragmentDo) activity;
    }

    /**
     * Callback to the host activity that owns the face panel. This fragment passes 1 to open it
     * and 0 to close it.
     */
    public interface CommentListFragmentDo {
        void openFaceButtonClick(int open);
    }

    /**
     * Closes the input modes only when the touch is at or above the input bar's top plus 52 dp. At
     * density 3, with the bar's top at 1500 px, touches down to y = 1656 close it.
     */
    public void closeFaceLayout(MotionEvent ev) {
        if (ev.getY() <= mSendMessageLayout
                .getTop()
                + CommonUtil
                .dip2px(getActivity(), 52)) {
            closeFaceLayout();
        }
    }

    /**
     * Returns to the idle state: text mode icon, keyboard and face panel hidden, plain hint, no
     * cursor.
     */
    public void closeFaceLayout() {
        isFaceInput = false;
        mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
        mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
        mMessageView.setHint("写评论");
        mMessageView.setCursorVisible(false);
        mCommentListFragmentDo.openFaceButtonClick(0);
    }


    /**
     * Requests one page of COUNT comments. The offset advances as soon as the request is sent,
     * whatever the outcome, so successive calls ask for offsets 0, 10, 20.
     */
    private void getDataFromNet() {
        LimitParam tparam = new LimitParam();
        tparam.setId(artWorkData.getId());
        tparam.setFirst(first);
        tparam.setLimit(COUNT);

        ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                dataResult,
                20, tparam);
        artWorkActionTask.execute();
        first += COUNT;

    }

    /**
     * Asks for the author's profile and relation to the current user. The reply arrives as op 91
     * in dataResult and decides whether the follow button shows.
     */
    private void getDataFromServer() {
        UserActionTask actionTask2 = new UserActionTask(dataResult, 91, artWorkData.getUserId());
        actionTask2.execute();
    }

    /**
     * Handles the follow request (op 44). The result is a Pair of status and the new relation; a
     * relation other than -1 counts as success and hides the follow button.
     */
    private DataResult dataResultForUserData = new DataResult() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            if (result == null) {
                return;
            }
            // The cast is done before the op check, so this callback assumes every result it
            // receives has this Pair shape.
            Pair<Base, Integer> pair = (Pair<Base, Integer>) result;
            Integer errCode = pair.first.getErrCode();
            Integer relationId = pair.second;
            switch (op) {
                case 44:
                    switch (errCode) {
                        case -1000:
                            UIUtils.showToastSafe(pair.first.getDesc());
                            break;
                        case 0:
                            if (userData != null) {
                                userData.setRelation(relationId);
                                if (-1 != userData.getRelation()) {
                                    Log.v("Relation>>>", "" + userData.getRelation());
                                    UIUtils.showToastSafe("关注成功");
                                    attention_tv.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }
                    break;

            }

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Routes all header and input-bar taps through mOnClickListener, then watches the input bar's
     * layout to detect the soft keyboard opening and closing.
     */
    private void setListener() {
        img_type.setOnClickListener(mOnClickListener);
        add_praise.setOnClickListener(mOnClickListener);
        add_share.setOnClickListener(mOnClickListener);
        add_comment.setOnClickListener(mOnClickListener);
        sendMessage.setOnClickListener(mOnClickListener);
        mTakePhoto.setOnClickListener(mOnClickListener);
        mMessageView.setOnClickListener(mOnClickListener);
        mSelectTextOrFace.setOnClickListener(mOnClickListener);
        img_person.setOnClickListener(mOnClickListener);
        userName.setOnClickListener(mOnClickListener);
        img_full.setOnClickListener(mOnClickListener);
        img_show.setOnClickListener(mOnClickListener);
        // The follow button shares the listener; its attention_btn case is the one that falls
        // through to the follow request.
        attention_tv.setOnClickListener(mOnClickListener);

        /*
         * 监听输入法状态
         */
        mSendMessageLayout
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // A layout shift larger than keyHeight counts as the keyboard moving. With
                    // keyHeight 640, a bottom moving from 1800 to 1000 (800 up) counts as opening,
                    // and one moving from 1000 to 1800 counts as closing.
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        // Skips the first layout (old bottom 0). On opening, a pending reply gets
                        // its hint back, because other taps may have reset it.
                        if (oldBottom != 0
                                && bottom != 0
                                && (oldBottom - bottom) > keyHeight) {
                            if (dPair != null) {
                                mMessageView.setHint(getString(R.string.remark_on, dPair.second.getName()));
                            }
                        } else if (oldBottom != 0
                                && bottom != 0
                                && (bottom - oldBottom) > keyHeight) {
                            // Closing the keyboard ends a sub-reply, so the next tap on the input
                            // box starts a plain comment.
                            isSubApply = false;
                        }
                    }
                });

    }

    /**
     * Row tap on the comment list. Position 0 is the header and is ignored; other positions map to
     * mList index position - 1. Logged-out users go to login instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

            if (position >= 1) {
                if (!app.isLogin()) {
                    Intent intent = new Intent(mContext, LoginAcitvity.class);
                    startActivity(intent);
                } else {
                    // Guards against taps on positions beyond mList, such as the load-more footer.
                    if (mList != null && mList.size() > 0 && position - 1 < mList.size()) {
                        CommentData commData = mList.get(position - 1);
                        Log.v("CommentData", commData.getCommId() + "");
                        // Comment ids here are user ids, set from the commenter's id. Equal to the
                        // logged-in user means the comment is the user's own and gets the menu.
                        if (commData.getId() != null && commData.getId().equals(app.getUserId())) {
                            String[] operate = mContext.getResources().getStringArray(R.array.master_model);
                            // The menu items come from R.array.master_model; choice 0 deletes the
                            // comment.
                            MenuAlert.showAlert(mContext, "", operate, null, new MenuAlert.OnAlertSelectId() {
                                @Override
                                public void onClick(int whichButton) {
                                    switch (whichButton) {
                                        case 0:
                                            if (commData.getId().equals(app.getUserId())) {
                                                // 自己的评论：删除
                                                if (NetworkUtils.isNetworkAvailable(mContext)) {
                                                    DropCommParam param = new DropCommParam();
                                                    param.setArtId(artWorkData.getId());
                                                    param.setCommId(commData.getCommId());
                                                    ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 19, param);
                                                    actionTask.execute();
                                                    // The index and row view are recorded for op 19's
                                                    // result, which removes exactly this entry and view
                                                    // once the server confirms.
                                                    mDelCommPositionD = position - 1;
                                                    mDelCommPositionV = view;
                                                } else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.umeng_socialize_network_break_alert), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                arrayList = new ArrayList<>();
                                                arrayList.add(0);
                                                arrayList.add(1);
                                                arrayList.add(2);
                                                arrayList.add(3);
                                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                                        mContext,
                                                        new IDDialogListener() {
                                                            @Override
                                                            public void onPositiveButtonClicked(int type) {

                                                                if (type != -1) {
                                                                    customDialog.dismiss();
                                                                    InformParam param = new InformParam();
                                                                    param.setId(commData.getId());
                                                                    param.setType(type);
                                                                    ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 24, param);
                                                                    actionTask.execute();
                                                                } else {
                                                                    Toast.makeText(mContext, "请选择举报类型，或者选择取消", Toast.LENGTH_LONG).show();
                                                                }

                                                            }

                                                            @Override
                                                            public void onNegativeButtonClicked() {
                                                                customDialog.dismiss();
                                                            }
                                                        });
                                                builder.setTitle("举报类别");

                                                builder.setNegativeButton("取消");

                                                builder.setPositiveButton("确定");

                                                customDialog = builder.create(arrayList);

                                                customDialog.show();
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                        } else {
                            // Another user's comment starts a reply. Posting SUB_APPLY moves the
                            // name check, focus and hint setup onto handler.
                            Pair<Integer, CommentData> pair = new Pair<>(
                                    position, commData);

                            Message msg = new Message();
                            msg.what = SUB_APPLY;
                            msg.obj = pair;
                            handler.sendMessage(msg);

                        }
                    }
                }

            }

    }

    /**
     * Cache progress for the current video. Secondary progress is the duration scaled by the
     * cached percentage; a 60000 duration at 25 percent gives 15000.
     */
    private CacheListener mCacheListener = new CacheListener() {

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            if (video_schedule != null && mVideoView != null) {
                video_schedule.setSecondaryProgress(mVideoView.getDuration() * percentsAvailable / 100);
            }
        }
    };

    /**
     * Forwards the player's buffering start and end events to handler as spinner show and hide
     * messages.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    handler.sendMessage(handler
                            .obtainMessage(BUFFER_UPDATED));
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    handler.sendMessage(handler
                            .obtainMessage(BUFFER_COMPLETE));
                    break;

                default:
                    break;
            }
            // Returns false, leaving the event marked as not handled by this listener.
            return false;
        }
    };
    /**
     * Long press on a comment. Only the user's own comments get the delete menu, using the same
     * position - 1 mapping as onItemClick.
     */
    AdapterView.OnItemLongClickListener mlongclick = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            if (position >= 1) {
                // Position 0 is the header and is skipped.
                final CommentData commData = mList.get(position - 1);
                if (commData.getId() != null && commData.getId().equals(app.getUserId())) {
                    String[] operate = mContext.getResources().getStringArray(R.array.master_model);
                    MenuAlert.showAlert(mContext, "", operate, null, new MenuAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 0:
                                    if (commData.getId().equals(app.getUserId())) {
                                        // 自己的评论：删除
                                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                                            DropCommParam param = new DropCommParam();
                                            param.setArtId(artWorkData.getId());
                                            param.setCommId(commData.getCommId());
                                            ArtWorkActionTask actionTask = new ArtWorkActionTask(dataResult, 19, param);
                                            actionTask.execute();
                                            mDelCommPositionD = position - 1;
                                            mDelCommPositionV = view;
                                        } else {
                                            Toast.makeText(mContext, mContext.getString(R.string.umeng_socialize_network_break_alert), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        arrayList = new ArrayList<>();
                                        arrayList.add(0);
                                        arrayList.add(1);
                                        arrayList.add(2);
                                        arrayList.add(3);
                                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                                mContext,
                                                new IDDialogListener() {

                                                    @Override
                                                    public void onPositiveButtonClicked(int which) {
                                                        if (which != -1) {
                                                            customDialog.dismiss();
                                                            InformParam param = new InformParam();
                                                            param.setId(commData.getId());
                                                            param.setType(which);
                                                            ArtWorkActionTask actionTask = new ArtWorkActionTask(
                                                                    dataResult,
                                                                    24,
                                                                    param);
                                                            actionTask.execute();
                                                        } else {
                                                            Toast.makeText(
                                                                            mContext,
                                                                            "请选择举报类型，或者选择取消",
                                                                            Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onNegativeButtonClicked() {
                                                        customDialog.dismiss();
                                                    }
                                                });
                                        builder.setTitle("举报类别");

                                        builder.setNegativeButton("取消");

                                        builder.setPositiveButton("确定");

                                        customDialog = builder.create(arrayList);
                                        customDialog.show();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                }
            }
            // Always returns true, consuming the long press so the row's normal click does not
            // fire as well.
            return true;
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback cleanup runs only while playing. mTimerTask exists then, because playing means
        // PREPARED has run.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mTimerTask.cancel();
            CheckIfPlayOK();
            mVideoView.stopPlayback();
        }
        // Only video works registered a cache listener with mProxy, and it is removed here for the
        // same media URL.
        if (mProxy != null && mCacheListener != null) {
            mProxy.unregisterCacheListener(mCacheListener, artWorkData.getMedia());
        }
    }

    /**
     * Read and cleared by onPause, which skips stopping a video while it is true.
     */
    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean isJump) {
        this.isJump = isJump;
    }

    /**
     * Shows the pause overlay. The elapsed and total time are formatted by StrUtil.millisToString
     * as "elapsed/total" and shown only when both values are non-negative.
     */
    private void showOverlay() {
        ll_overlay.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            int time = mVideoView.getCurrentPosition();
            int length = mVideoView.getDuration();
            if (time >= 0 && length >= 0) {
                tv_time.setVisibility(View.VISIBLE);
                String txt = StrUtil.millisToString(time, false) + "/" + StrUtil.millisToString(length, false);
                tv_time.setText(txt);
            }
        }

    }

    /**
     * Counts one play once playback has moved at least 5000 past firstPlayPosition. It runs on
     * pause, on STOP and when the view is destroyed, and reports at most once per fragment because
     * the flag is never reset here.
     */
    private void CheckIfPlayOK() {
        if (!isCompletePlayRecord && (mVideoView.getCurrentPosition() - firstPlayPosition) >= 5000) {
            // Debug builds also show a toast when the play is counted.
            if (StarSettings.USE_DEBUG_SERVER) {
                Toast.makeText(mContext, "完成一次播放", Toast.LENGTH_SHORT).show();
            }
            isCompletePlayRecord = true;
            MobclickAgentUtil.clickStatistic("ST_Video_Play");
        }
    }

}
