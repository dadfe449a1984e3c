/*
 * Shows the detail screen of one nearby activity: a picture banner, text, time, place, distance,
 * up to three labels and a list of joined users, all in the comment list's header, with paged
 * comments below and a comment bar that switches between keyboard and face panel. initView reads
 * the activity object passed in the intent and builds the header and the comment list. It then
 * starts the detail request (op 135, skipped when opened from the nearby fragment), the picture
 * request (op 131) and the first comment page (op 20). dataResult handles the detail and picture
 * replies and redraws the header through setViews. mdataResult handles comment pages, sent
 * comments (op 18), deletes (op 19) and reports (op 24), updating mList, which CommentListAdapter
 * reads. Sending goes through sendViewClick, which builds the request and also a local CommentData
 * that is shown once the server accepts it.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.OfflineUserData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zenronix.star.R;
import com.zenronix.star.fragment.FaceFragment;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.CommentListAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.OfflineUsersListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ChatFaceLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *附近秀发布详情页面
 */
public class NearbyPerformsDetailActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener,
        FaceFragment.OnFaceClickListener {
    private TextView tv_desc; // 简介
    private TextView tv_time;
    private TextView tv_place;
    private TextView tv_distance;
    private SliderBanner sb_showpics; //展示图片,滚动条插件
    private LinearLayout ll_identifying; //标签
    private TextView tv_identifying1;
    private TextView tv_identifying2;
    private TextView tv_identifying3;
    private ListView lv_users;
    /**
     * Set to this in initView and used as the Context for toasts, adapters and intents, so it is
     * null until initView runs.
     */
    private NearbyPerformsDetailActivity mContext;
    /**
     * Rebuilt by each setViews call that finds a user list; onItemClick looks up the tapped user
     * in its data list by position.
     */
    private ListViewDataAdapter<OfflineUserData> mAdapter; //适配器中使用的数据的源
    private List<OfflineUserData> mOfflineUsers;
    private SliderBannerController sliderBannerController;
    /**
     * Holds the banner entries as Objects: initHeadView puts one placeholder resource entry in it,
     * and a successful op 131 reply replaces that with the returned picture strings.
     */
    private ArrayList<Object> mShowPics; //顶部图片显示列表
    /**
     * Starts as the object passed in the intent and is replaced by the op 135 reply; its topic id
     * keys the detail, picture, comment list and comment send requests.
     */
    private OfflineActivityData mOffLineData;
    private View mRootView; //根视图
    /**
     * Set in onResume and cleared in onPause; a picture reply that arrives while the screen is
     * paused starts the banner and then pauses it at once.
     */
    private boolean mIsShow;//是否处于前台显示

    //评论部分
    private ListView lv_content_list;  //用来显示评论区的listview控件
    /**
     * Backing list handed to CommentListAdapter; pages and newly sent comments are appended to it
     * and the adapter is notified, so it must exist before the first reply.
     */
    private List<CommentData> mList = null;
    /**
     * Last reply header kept by mdataResult for ops 20 and 24; dataResult declares a local of the
     * same name instead of using it.
     */
    private Base res; //服务器返回的结果
    /**
     * Page size sent as the limit; the reply handler compares the page length to the literal 5, so
     * the two must change together.
     */
    private final int COUNT = 5;  //分页基准变量
    /**
     * Only the op 20 success path moves it, so it counts comments loaded from the server, not
     * those appended locally after a send.
     */
    private int first = 0;  //分页基准变量
    private LoadMoreListViewContainer container;
    private CommentListAdapter com_adapter;
    /**
     * True until the first comment page succeeds; only that page may report an empty result to the
     * footer.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Whether the last page came back full; op 18 reuses it when it refreshes the footer after a
     * local append.
     */
    private boolean mHasMore = false;
    /**
     * When true, getDataFromServer skips the detail request, so the header shows only the intent's
     * data.
     */
    private boolean flg_isFromNearyFragment;//是否为在附近Fragment页面进入

    /**
     * Handles the header requests started in getDataFromServer: op 131 for pictures and op 135 for
     * the detail object. A null result from either shows one general toast, and a reply code other
     * than 0 or -1000 is ignored.
     */
    private DataResult dataResult = new DataResult() {  //异步任务回调

        @Override
        public void onResult(int op, Object result, Exception error)
                throws Exception {
            if (result != null) {
                switch (op) {
                    case 131: {//读取展示图片
                        Pair<Base, List<String>> pair = (Pair<Base, List<String>>) result;
                        //返回结果
                        Base res = pair.first;
                        //根据返回值code处理结果
                        switch (res.getErrCode()) {

                            //网络异常
                            case -1000:
                                showToast(res.getDesc());
                                break;
                            case 0:
                                List<String> pics = pair.second;
                                if (pics != null && pics.size() > 0) {
                                    // Clearing before addAll drops the placeholder from
                                    // initHeadView, so the banner plays only server pictures; a
                                    // null or empty list keeps the placeholder.
                                    mShowPics.clear();
                                    mShowPics.addAll(pics);
                                    sliderBannerController.play(mShowPics);
                                    // Op 131 can return after onPause; mIsShow keeps the banner
                                    // from running while the screen is hidden, and onResume
                                    // resumes it later.
                                    if (!mIsShow) {
                                        sliderBannerController.pause();
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    }
                    break;
                    case 135: {
                        Pair<Base, OfflineActivityData> pair_aa = (Pair<Base, OfflineActivityData>) result;
                        Base res = pair_aa.first;
                        //根据返回值code处理结果
                        switch (res.getErrCode()) {
                            //网络异常
                            case -1000:
                                showToast(res.getDesc());
                                break;
                            case 0:
                                // The reply replaces the intent's object; setViews then reapplies
                                // each non-empty field over the header, so fields empty in the
                                // reply keep the values first shown from the intent.
                                mOffLineData = pair_aa.second;
                                if (mOffLineData != null) {
                                    setViews();
                                } else {
                                    showToast("读取数据失败，请稍后再试！");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            } else {
                showToast("不好意思，网络异常，请稍后再试！");
            }
        }
    };
    /**
     * Handles the comment requests: op 20 is the page request from getDataFromNet, op 18 the send
     * from sendViewClick, and ops 19 and 24 are the delete and report replies. Each branch ignores
     * a null result, shows the reply's text for -1000 and acts on 0.
     */
    private DataResult mdataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception error)
                throws Exception {
            switch (op) {
                case 20:
                    if (result != null) {
                        Pair<Base, List<CommentData>> res_a = (Pair<Base, List<CommentData>>) result;
                        res = res_a.first;
                        switch (res.getErrCode()) {
                            case -1000:            //网络异常
                                Toast.makeText(getBaseContext(), res.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                List<CommentData> actDatas = res_a.second;
                                if (mIsFirstRequest) {
                                    // Worked example: a first page of 5 comments passes false and
                                    // true, so the footer offers more; a later page of 3 passes
                                    // false and false. Only a null first page passes true as the
                                    // first argument.
                                    container.loadMoreFinish(actDatas == null, actDatas != null && actDatas.size() == 5);
                                } else {
                                    container.loadMoreFinish(false, actDatas != null && actDatas.size() == 5);
                                }
                                if (actDatas != null) {
                                    mList.addAll(actDatas);
                                }
                                // A full page is taken to mean more may follow, so when the server
                                // holds exactly a multiple of 5, one further request comes back
                                // short.
                                mHasMore = actDatas != null && actDatas.size() == 5;
                                // Moved by COUNT even when actDatas is null or short, since any
                                // successful reply reaches here.
                                first += COUNT;
                                mIsFirstRequest = false;
                                com_adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 18:
                    if (result != null) {
                        BaseData bdata = (BaseData) result;
                        Integer errCode = bdata.getErrCode();
                        switch (errCode) {
                            case 0:
                                Toast.makeText(getBaseContext(), "回复成功!", Toast.LENGTH_SHORT).show();
                                // commentData is the object built by the last sendViewClick. The
                                // id the server gave the new comment is stored as its comment id
                                // before it is shown.
                                commentData.setCommId(bdata.getId());
                                mList.add(commentData);
                                com_adapter.notifyDataSetChanged();
                                // After a local append, the footer shows a non-empty list and keeps
                                // the last page's answer on further pages.
                                container.loadMoreFinish(false, mHasMore);
                                break;
                            case -1000:
                                Toast.makeText(getBaseContext(), bdata.getDesc() , Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                    break;
                case 19:
                    if (result != null) {
                        BaseData bres = (BaseData) result;
                        Integer errCode = bres.getErrCode();
                        switch (errCode) {
                            case 0:
                                // Only a reply is deleted on this screen, from a long press in
                                // CommentListAdapter, which removes the reply it marked.
                                com_adapter.refreshSubCommsList();
                                com_adapter.notifyDataSetChanged();
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                break;
                            case -1000:            //网络异常
                                Toast.makeText(mContext, bres.getDesc(), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                    break;
                case 24:
                    if (result != null) {
                        // The report reply is a plain Base and overwrites the shared res field.
                        res = (Base) result;
                        Integer errCode = res.getErrCode();
                        switch (errCode) {
                            case 0:
                                Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                                break;
                            case -1000:
                                Toast.makeText(mContext, res.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
            }
        }
    };
    private TextView sendMessage;
    /**
     * Current user, loaded in initView and reloaded by the SelectTextOrFace and MessageEditText
     * clicks; the send and tv_userComment clicks check whichever copy was loaded last.
     */
    private UserData userData;
    private InputMethodManager mImm;
    private ImageView mSelectTextOrFace;
    private EditText mMessageView;
    private LinearLayout mSendMessageLayout;
    private RelativeLayout fl_chatFaceContainer;
    private ChatFaceLayout chatFaceLayout;
    /**
     * Target of a reply: when set, sendViewClick sends its comment id as the parent and records
     * its user id and name as the new comment's parent user.
     */
    private Pair<Integer, CommentData> dPair = null;
    /**
     * True while the face panel is the input; the SelectTextOrFace click flips it and swaps the
     * button image to match.
     */
    private boolean isFaceInput = false;
    /**
     * One listener for the comment bar and the header's comment entry, also handed to
     * CommentListAdapter. Each input path first requires the current user to have a name, showing
     * a toast and stopping otherwise.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.SelectTextOrFace: {
                    userData = PreferenceCacheHelper.getUser(mContext);
                    if (StrUtil.isEmpty(userData.getName())) {
                        Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Switching to text hides the face panel before showing the keyboard;
                    // switching to faces hides the keyboard before showing the panel, so this
                    // button never leaves both open.
                    if (isFaceInput) {
                        isFaceInput = false;
                        mSelectTextOrFace.setImageResource(R.drawable.change_text_to_face_bt_selecter);
                        openFaceButtonClick(0);
                        mImm.showSoftInput(mMessageView, mMessageView.getSelectionStart());
                    } else {
                        isFaceInput = true;
                        mSelectTextOrFace.setImageResource(R.drawable.change_face_to_text_bt_selecter);
                        mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
                        openFaceButtonClick(1);
                    }
                    // Both ways end with the edit box focused and its cursor shown, since
                    // sendViewClick hides the cursor after a send.
                    mMessageView.requestFocus();
                    mMessageView.setCursorVisible(true);
                }
                break;
                case R.id.MessageEditText:
                    userData = PreferenceCacheHelper.getUser(mContext);
                    if (StrUtil.isEmpty(userData.getName())) {
                        Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mMessageView.setCursorVisible(true);
                    isFaceInput = false;
                    openFaceButtonClick(0);
                    mMessageView.setHint("写评论");
                    mImm.showSoftInput(mMessageView, mMessageView.getSelectionStart());
                    break;
                case R.id.sendMessage:
                    if (StrUtil.isEmpty(userData.getName())) {
                        Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mMessageView.setHint("写评论");
                    // The toast does not stop the send: sendViewClick runs either way, and the
                    // task's reply handler reports the outcome.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert),
                                Toast.LENGTH_SHORT).show();
                    }
                    sendViewClick();
                    break;
                case R.id.tv_userComment:
                    if (StrUtil.isEmpty(userData.getName())) {
                        Toast.makeText(mContext, "请完善个人信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mMessageView.requestFocus();
                    mMessageView.setCursorVisible(true);
                    mMessageView.setHint("写评论");
                    // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                    // shown, so a second tap on the entry closes it again.
                    mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    break;
            }
        }
    };
    /**
     * Passed to CommentListAdapter; handleMessage is empty, so any message sent to it has no
     * effect here.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 加载UI
     */
    private void setViews() {
        // 更新未读消息数
        String messageFrom = getIntent().getStringExtra("messageFrom");
        if (!StrUtil.isEmpty(messageFrom)) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(messageFrom);
            conversation.resetUnreadMsgCount();
        }
        // Each text field is set only when its value is non-empty, so an empty value leaves what
        // an earlier call showed; setViews runs once from initView with the intent's data and
        // again after op 135 succeeds.
        if (!TextUtils.isEmpty(mOffLineData.getTitle())) {
            setHeaderTitle(mOffLineData.getTitle());
        }
        if (!TextUtils.isEmpty(mOffLineData.getNote())) {
            tv_desc.setText(mOffLineData.getNote());
        }
        if (!TextUtils.isEmpty(mOffLineData.getPlace())) {
            tv_place.setText(StrUtil.trimAll(mOffLineData.getPlace()));
        }
        if (!TextUtils.isEmpty(mOffLineData.getDistance())) {
            tv_distance.setText(StrUtil.trimAll(mOffLineData.getDistance()));
        }
        String[] labels = mOffLineData.getLabels();
        setLabelsShow(labels);
        setTimeShow(mOffLineData.getStime());
        mOfflineUsers = mOffLineData.getOfflineUsers();
        if (mOfflineUsers != null) {
            // A fresh adapter is built on each call, so the second call replaces the first user
            // list rather than adding to it.
            mAdapter = new ListViewDataAdapter<OfflineUserData>(new ViewHolderCreator<OfflineUserData>() {
                @Override
                public ViewHolderBase<OfflineUserData> createViewHolder(int position) {
                    return new OfflineUsersListViewHolder(mContext, mAdapter);
                }
            });
            mAdapter.getDataList().addAll(mOfflineUsers);
            // Heights are measured through mAdapter directly, so this works before lv_users is
            // given the adapter.
            setListHeight();
            lv_users.setAdapter(mAdapter);
            lv_users.setOnItemClickListener(this);
        }
    }

    /**
     * 设置时间的显示
     */
    private void setTimeShow(Long stime) {
        // Builds month-day, a week label from getWeekNumber and hour-minute from the same stime,
        // joined as date（week）time with full-width brackets.
        String date_Md = DateUtil.getStringByFormat(stime, DateUtil.dateFormatMDV);
        String date_hm = DateUtil.getStringByFormat(stime, DateUtil.dateFormatHM);
        String weekNumber = DateUtil.getWeekNumber(stime, 1);
        tv_time.setText(date_Md + "（" + weekNumber + "）" + date_hm);
    }

    /**
     * 设置ListView的高度，使其在列表头部中完整显示
     */
    private void setListHeight() {
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, lv_users);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_users.getLayoutParams();
        // Worked example: 4 rows of 120px with a 2px divider give 480 + 2 × 3 = 486; dividers sit
        // only between rows, hence the count minus one.
        params.height = totalHeight + lv_users.getDividerHeight() * (mAdapter.getCount() - 1);
        lv_users.setLayoutParams(params);
    }

    /**
     * Only the first three labels are shown. With more than three, the first three are shown.
     */
    private void setLabelsShow(String[] labels) {
        // A null array hides the whole label row; any other array shows it first and then picks
        // the label views by length.
        if(labels == null){
            ll_identifying.setVisibility(View.GONE);
        }else {
            ll_identifying.setVisibility(View.VISIBLE);
            switch (labels.length) {
                // Needed because the row was made visible just above.
                case 0:
                    ll_identifying.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_identifying1.setVisibility(View.VISIBLE);
                    tv_identifying2.setVisibility(View.GONE);
                    tv_identifying3.setVisibility(View.GONE);
                    tv_identifying1.setText(labels[0]);
                    break;
                case 2:
                    tv_identifying1.setVisibility(View.VISIBLE);
                    tv_identifying2.setVisibility(View.VISIBLE);
                    tv_identifying3.setVisibility(View.GONE);
                    tv_identifying1.setText(labels[0]);
                    tv_identifying2.setText(labels[1]);
                    break;
                case 3:
                // The default branch catches lengths above three; views hidden by an earlier one-
                // or two-label call are shown again here.
                default:
                    tv_identifying1.setVisibility(View.VISIBLE);
                    tv_identifying2.setVisibility(View.VISIBLE);
                    tv_identifying3.setVisibility(View.VISIBLE);
                    tv_identifying1.setText(labels[0]);
                    tv_identifying2.setText(labels[1]);
                    tv_identifying3.setText(labels[2]);
                    break;
            }
        }
    }

    @Override
    protected View initView() {
        mContext = this;
        userData = PreferenceCacheHelper.getUser(mContext);
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        FindOutFace.getFacePackge(StarApp.getInstance());
        mShowPics = new ArrayList<Object>();
        // The extra is required: initData and getDataFromServer read its topic id without a null
        // check.
        mOffLineData = (OfflineActivityData) getIntent().getSerializableExtra("offlineActivityData");
        flg_isFromNearyFragment = getIntent().getBooleanExtra("isFromNearyFragment", false);
        mRootView = View.inflate(mContext, R.layout.activity_nearby_performs_details, null);

        lv_content_list = (ListView) mRootView.findViewById(R.id.lv_content_list_2);
        container = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container_2);
        fl_chatFaceContainer = (RelativeLayout) mRootView.findViewById(R.id.chatFaceContaint2);
        mSendMessageLayout = (LinearLayout) mRootView.findViewById(R.id.SendMessageLayout);
        mMessageView = (EditText) mRootView.findViewById(R.id.MessageEditText);
        mMessageView.setFocusable(true);
        mMessageView.setFocusableInTouchMode(true);
        mSelectTextOrFace = (ImageView) mRootView.findViewById(R.id.SelectTextOrFace);
        sendMessage = (TextView) mRootView.findViewById(R.id.sendMessage);

        View headView = View.inflate(mContext, R.layout.activity_nearby_performs_details_header_view, null);
        initHeadView(headView);
        // addHeaderView comes before the setAdapter call in initData, which older ListView
        // versions require for headers.
        lv_content_list.addHeaderView(headView);
        initListener();
        initData();
        //从服务器获取“附近秀发布详情”信息
        getDataFromServer();
        //获取评论数据
        getDataFromNet();
        // Draws the header at once from the intent's object; the op 135 reply, when requested,
        // redraws it.
        setViews();
        return mRootView;
    }

    /**
     * Only the send button and the face toggle get the listener here; tv_userComment gets it in
     * initHeadView.
     */
    private void initListener() {
        sendMessage.setOnClickListener(mOnClickListener);
        mSelectTextOrFace.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化点评发表列表的数据
     */
    private void initData() {
        // With auto load off, pages after the first come from the footer's load-more trigger,
        // which calls getDataFromNet with the current offset.
        container.setAutoLoadMore(false);
        container.useDefaultFooter();
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getDataFromNet();
            }
        });
        mList = new ArrayList<CommentData>();
        // The adapter shares mList and receives mdataResult, which is where ops 19 and 24 are
        // handled.
        com_adapter = new CommentListAdapter(mList, getBaseContext(), mOnClickListener, mOffLineData.getTopicId(), mdataResult, handler);
        lv_content_list.setDivider(this.getResources().getDrawable(R.color.list_divider_color));
        lv_content_list.setDividerHeight(1);
        lv_content_list.setBackground(this.getResources().getDrawable(R.drawable.list_background));
        lv_content_list.setAdapter(com_adapter);
        // The comment list shares onItemClick with lv_users; onItemClick returns at once for any
        // list but lv_users.
        lv_content_list.setOnItemClickListener(this);
        // Runs after initView found fl_chatFaceContainer, since the face layout is built inside
        // it.
        createFaceInputPop(this);
    }


    /**
     * 初始化listView head部分
     */
    private void initHeadView(View headView) {
        //从上到下依次进行初始化
        sb_showpics = (SliderBanner) headView.findViewById(R.id.sb_showpics);
        // The banner spans the screen width at the controller's fixed height.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                LocalDisplay.SCREEN_WIDTH_PIXELS, SliderBannerController.Height);
        sb_showpics.setLayoutParams(lyp);
        sliderBannerController = new SliderBannerController(sb_showpics,mContext);

        // A placeholder resource entry lets the banner play before op 131 replies; a successful
        // reply with pictures clears it.
        mShowPics.add("res:// /2130837856");
        sliderBannerController.play(mShowPics);
        sb_showpics.setFocusable(true);
        sb_showpics.setFocusableInTouchMode(true);
        sb_showpics.requestFocus();
        tv_desc = (TextView) headView.findViewById(R.id.tv_desc);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_place = (TextView) headView.findViewById(R.id.tv_place);
        tv_distance = (TextView) headView.findViewById(R.id.tv_distance);
        ll_identifying = (LinearLayout) headView.findViewById(R.id.ll_identifying);
        tv_identifying1 = (TextView) headView.findViewById(R.id.tv_identifying1);
        tv_identifying2 = (TextView) headView.findViewById(R.id.tv_identifying2);
        tv_identifying3 = (TextView) headView.findViewById(R.id.tv_identifying3);
        lv_users = (ListView) headView.findViewById(R.id.lv_users);
        TextView tv_userComment = (TextView) headView.findViewById(R.id.tv_userComment);
        tv_userComment.setOnClickListener(mOnClickListener);
    }

    /**
     * 从服务器获取“附近秀发布详情”信息
     */
    private void getDataFromServer() {
        // Offline, neither header request is sent and the header keeps the intent's data; initView
        // still starts the comment request.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert),
                    Toast.LENGTH_SHORT).show();
        } else {
            if(!flg_isFromNearyFragment){//非附近Fragment页面进入
                //获取经纬度
                double latitude = 0d;
                double longitude= 0d;
                if (PreferenceCacheHelper.IsLocSuccess()) {
                    latitude = PreferenceCacheHelper.getLocLatitude();
                    longitude = PreferenceCacheHelper.getLocLongitude();
                }
                LatlngLimitParam param = new LatlngLimitParam();
                param.setLat(latitude);
                param.setLng(longitude);
                param.setId(mOffLineData.getTopicId());
                // Op 135 fetches the detail for this topic with the cached position; the reply
                // goes to dataResult.
                new SquareActionTask(dataResult, 135, param).execute();
            }
            new SquareActionTask(dataResult,
                    131, mOffLineData.getTopicId()).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != lv_users) {
            return;
        }
        //点击进入个人中心页面
        Intent intent = new Intent(mContext, UserCenterActivity.class);
        Bundle data = new Bundle();
        // The user id travels inside a Bundle that is itself the userId extra, so the receiver
        // must read the Bundle first and then the int from it. position indexes mAdapter directly
        // because lv_users has no header.
        data.putInt("userId", mAdapter.getDataList().get(position).getId());
        intent.putExtra("userId", data);
        mContext.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsShow = true;
        // resume needs at least one entry; the placeholder from initHeadView provides it.
        if (mShowPics != null && mShowPics.size() != 0) {
            sliderBannerController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsShow = false;
        // Paused on each pause so the banner does not scroll while hidden; mIsShow makes a late
        // picture reply follow the same rule.
        sliderBannerController.pause();
    }

    @Override
    protected boolean enableDefaultShare() {
        return true;
    }

    @Override
    protected void doWithShareOptionsClick() {
        super.doWithShareOptionsClick();
        // Shares only when detail data exists; the link is the share URL with &type=1 appended,
        // sent with the note, title and url.
        if (mOffLineData != null) {
            MobclickAgentUtil.clickStatistic("OffLineActivityViewCtl_shareBtnTouchUpInside");
            ShareUtil shareUtil = new ShareUtil(mContext);
            shareUtil.setShareContent(mOffLineData.getShareUrl() + "&type=1", mOffLineData.getNote(), 2, mOffLineData.getTitle(), mOffLineData.getUrl());
            shareUtil.postShare(mRootView);
        }

    }

    /**
     * 异步获取评论数据
     */
    private void getDataFromNet() {
        // Requests COUNT comments of this topic starting at first; the reply is handled as op 20
        // in mdataResult.
        LimitParam tparam = new LimitParam();
        tparam.setId(mOffLineData.getTopicId());
        tparam.setFirst(first);
        tparam.setLimit(COUNT);
        ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                mdataResult, 20,
                tparam);
        artWorkActionTask.execute();
        // The offset moves forward when a page returns successfully, giving offsets 0, 5, 10 and
        // so on. A request that fails leaves it, so that page is asked for again.
    }

    /**
     * Sends the typed text as a comment and prepares the copy shown on success. The text is
     * trimmed, so blank input gets the empty-content toast and nothing is sent.
     */
    public void sendViewClick() {
        String info = mMessageView.getEditableText().toString().trim();
        if (info.length() > 0) {
            mImm.hideSoftInputFromWindow(mMessageView.getWindowToken(), 0);
            //获取点评信息
            //评论对象ID（本条点评的父ID，如果是回复某一条则传）
            CommParam param = new CommParam();
            param.setArtId(mOffLineData.getTopicId());
            param.setContent(mMessageView.getText().toString().trim());
            commentData = new CommentData();
            // A reply carries its parent's comment id and keeps the parent's user for display; a
            // plain comment leaves both unset.
            if (dPair != null) {
                param.setCommId(dPair.second.getCommId());
                baseuser = new BaseUser();
                baseuser.setId(dPair.second.getId());
                baseuser.setName(dPair.second.getName());
                commentData.setParentUser(baseuser);
            }
            // This local copy is appended to the list only after op 18 succeeds. Its id is the
            // current user's id; op 18 adds the comment id.
            commentData.setId(StarApp.getInstance().getUserId());
            commentData.setContent(mMessageView.getText().toString().trim());
            // Its time is the device clock at send time, not a time from the server.
            commentData.setTimetag(System.currentTimeMillis());
            commentData.setPhoto(PreferenceCacheHelper.getUser(mContext).getPhoto());
            commentData.setName(PreferenceCacheHelper.getUser(mContext).getName());
            ArtWorkActionTask artWorkActionTask = new ArtWorkActionTask(
                    mdataResult, 18,
                    param);
            artWorkActionTask.execute();
            // The cursor is hidden after sending; the toggle and edit-box clicks show it again.
            mMessageView.setCursorVisible(false);
        } else {
            Toast.makeText(mContext, "评论内容不能为空！", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Kept as fields because the op 18 reply, handled later in mdataResult, appends commentData;
     * each send replaces it.
     */
    private BaseUser baseuser;
    private CommentData commentData;

    /**
     * 点击屏幕空白处隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an ACTION_DOWN above the send bar or within dip2px(52) pixels below its top takes
        // this branch: it may hide the keyboard and then dispatches through the normal Activity
        // path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() <= CommonUtil.dip2px(mContext, 52) + mSendMessageLayout.getTop()) {    // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events skip Activity.dispatchTouchEvent and go straight to the window and then
        // onTouchEvent, the same order Activity uses, but without its onUserInteraction call on
        // ACTION_DOWN.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Answers whether a touch lies outside the focused EditText, comparing window coordinates
     * against strict bounds.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Worked example: an EditText at left 40, top 1700, 600 wide and 100 high spans x 40
            // to 640 and y 1700 to 1800; a touch at (300, 1750) keeps the keyboard, one at (300,
            // 1650) hides it, and one exactly at x 40 counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on a view that is not an EditText, never hides the keyboard.
        return false;
    }

    public void createFaceInputPop(FragmentActivity activity) {
        // The face layout is placed in fl_chatFaceContainer; its send button goes through
        // sendViewClick like the bar's send button.
        chatFaceLayout = new ChatFaceLayout(activity, fl_chatFaceContainer);
        Button sendButton = chatFaceLayout.getSendButton();
        sendButton.setEnabled(true);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendViewClick();
            }

        });
        View FaceBubbleView = LayoutInflater.from(this).inflate(
                R.layout.face_bubble_pop_layout, null);
        new PopupWindow(FaceBubbleView,
                CommonUtil.dip2px(this, 52), CommonUtil.dip2px(this, 68));
    }

    /** A face of the face panel goes into the comment by its name; the panel's delete key deletes. */
    @Override
    public void onFaceClick(String name) {
        // Checked before inserting, so the delete entry's name never lands in the text; a delete
        // key press removes the character before the cursor instead.
        if ("删除这个表情".equals(name)) {
            mMessageView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // getSelectionStart returns -1 when the box has no selection, so Math.max puts the
            // face name at the start in that case.
            mMessageView.getEditableText().insert(Math.max(0, mMessageView.getSelectionStart()), name);
        }
    }

    @Override
    public void onFaceLongClick(String name, int x, int y) {
    }

    /**
     * 0 hides the face panel, 1 shows it, and any other value toggles it; for example 2 with the
     * panel showing hides it.
     */
    public void openFaceButtonClick(int i) {
        if (i == 0) {
            fl_chatFaceContainer.setVisibility(View.GONE);
        } else if (i == 1) {
            fl_chatFaceContainer.setVisibility(View.VISIBLE);
        } else {
            if (fl_chatFaceContainer.getVisibility() == View.VISIBLE) {
                fl_chatFaceContainer.setVisibility(View.GONE);
            } else {
                fl_chatFaceContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
