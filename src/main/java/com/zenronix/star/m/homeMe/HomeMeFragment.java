/*
 * Drives the "me" tab of the home screen: a profile header with name, sex icon, avatar and VIP
 * badge, four counters, and a menu of rows that open other screens. onResume branches on login
 * state. Logged out, it resets everything to placeholders. Logged in, it reloads the cached user
 * from preferences and redraws, then requests counters and the feedback unread count when the
 * network is up. Every server task reports back through the single dataResult callback, keyed by
 * op code 66, 84 or 185. That callback updates the shared fields actItemData and userData and the
 * cached fans data, then redraws. Pull-to-refresh repeats the counter requests, and clicks send
 * the user to the login screen unless logged in, except for settings and feedback.
 */
package com.zenronix.star.m.homeMe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.ixvodex.star.results.ActItemData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.score.FansCountData;
import com.easemob.chat.EMChatManager;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.chatManager.MessageManager;
import com.zenronix.star.customview.AlertItemChooseDialog;
import com.zenronix.star.m.homeMe.account.AccountManagerActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.HxLoginTask;
import com.zenronix.star.tasks.ScoreTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;
import com.zenronix.star.widget.ptr.PtrClassicFrameLayout;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeMeFragment extends TitleBaseFragment {

    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_collectNums)
    TextView tv_collectNums;
    @BindView(R.id.tv_fansNums)
    TextView tv_fansNums;
    @BindView(R.id.tv_focus_num)
    TextView tv_focusNums;
    @BindView(R.id.tv_workNums)
    TextView tv_workNums;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    /**
     * tv_scoreNum, tv_money, tv_mesgNums and tv_feedBackNums are not bound by ButterKnife;
     * initView fills them from the inner views of menu rows, so they stay null until createView
     * has run.
     */
    private TextView tv_scoreNum;
    private TextView tv_money;
    @BindView(R.id.uiv_pic)
    UserImageView uiv_pic;
    private TextView tv_mesgNums;
    private TextView tv_feedBackNums;
    @BindView(R.id.pcf_refresh)
    PtrClassicFrameLayout pcf_refresh;
    @BindView(R.id.sl_content)
    ScrollView sl_content;

    /**
     * Mirrors the last onHiddenChanged value so onResume can skip checkShowFunc while the tab is
     * hidden behind another fragment.
     */
    private boolean mIsHiden;

    /**
     * Receives the outcome of HxLoginTask.reHxLogin started in reLoginHx. Both codes dismiss the
     * progress dialog that reLoginHx showed. Code 10000 shows a success toast and then opens the
     * message screen the user originally tapped; 10001 only shows a network error toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10000:
                    mContext.removeProgressDialog();
                    ToastUtils.showToastShort(mContext, "登录成功");
                    startActivity(new Intent(getActivity(), UserMessageActivity.class));
                    break;
                case 10001:
                    mContext.removeProgressDialog();
                    ToastUtils.showToastShort(mContext, "网络异常");
                    break;
            }
        }
    };

    /**
     * The third menu row ("my service"), kept so initData can show it for VIP users and hide it
     * for everyone else.
     */
    private View item_serice;
    private NewHomeActivity mContext;
    /**
     * Loaded from preferences on each logged-in onResume and merged with server fields by op 84;
     * may be null if nothing is cached, which initData and checkShowFunc check for.
     */
    private UserData userData;
    /**
     * Latest op 66 result; updateUnreadLabel moves its activity count into preferences and then
     * zeroes it.
     */
    private ActItemData actItemData;
    /**
     * Written by the feedback SDK callback and by setFeedbackUnreadCount; read when drawing the
     * feedback badge and choosing what the feedback row does.
     */
    private int mFeedbackUnreadCount;
    /**
     * Guards pull-to-refresh so only one feedback unread request is outstanding: set false when a
     * request is issued and back to true in both callback branches. onResume issues its request
     * without checking or clearing it.
     */
    private boolean mIsFeedbackRequestOk = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_me_layout, null);
        // Binding must come before initView, which already uses the bound uiv_pic and pcf_refresh.
        ButterKnife.bind(this, rootView);
        // The host must be NewHomeActivity; any other activity fails this cast, and the progress
        // dialog calls depend on it.
        mContext = (NewHomeActivity) getActivity();
        initView(rootView);
        // Shows the fans data cached by the last op 185 success right away, so counters are not
        // blank until the server answers.
        if (StarApp.getInstance().isLogin()) {
            FansCountData fansData = PreferenceCacheHelper.getFansData(mContext);
            initFansData(fansData);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StarApp.getInstance().isLogin()) {
            initNotLoginData();
        } else {
            // Re-read on every resume so edits saved elsewhere (for example by the personal-info
            // screen) appear here.
            userData = PreferenceCacheHelper.getUser(mContext);
            initData();
            EMChatManager.getInstance().activityResumed();
            updateUnreadLabel();
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // Both requests run only with a network connection; their results arrive later in
                // dataResult and mFeedBackUnreadCountCallback.
                getUserInfoNumFromServer();
                FeedbackAPI.getFeedbackUnreadCount(mFeedBackUnreadCountCallback);
            }
            // Full profile is fetched only until an op 84 success sets hasReadUserInfo, so later
            // resumes skip this request.
            if (!PreferenceCacheHelper.hasReadUserInfo(mContext)) {
                getUserBaseInfoFromServer();
            }
            if (!mIsHiden) {
                checkShowFunc();
            }
        }
    }

    @OnClick({R.id.tv_vip, R.id.ll_work, R.id.ll_collect, R.id.ll_focusNums, R.id.i_userInfoView,
            R.id.ll_fans, R.id.i_homeMe_message, R.id.i_AccountManager, R.id.i_homeMe_storage,
            R.id.i_homeMe_settings, R.id.i_homeMeOrder, R.id.i_saleService,
            R.id.i_homeMe_feedback, R.id.i_user_privilege})
    public void onClick(View v) {
        // Settings and feedback stay usable while logged out; every other id sends the user to the
        // login screen instead.
        if (!StarApp.getInstance().isLogin() && v.getId() != R.id.i_homeMe_settings && v.getId() != R.id.i_homeMe_feedback) {
            Intent intent = new Intent(mContext, LoginAcitvity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.tv_vip:// 申请认证
                    MobclickAgentUtil.clickStatistic("st_home_me_applyCertification");
                    Intent intent = new Intent(getActivity(), ArtistCertificateActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_work:
                    MobclickAgentUtil.clickStatistic("st_home_me_works");
                    Intent pintent = new Intent(getActivity(), UserCenterActivity.class);
                    Bundle pbundle = new Bundle();
                    // The user id travels inside a nested Bundle stored under the extra "userId",
                    // not as a plain int extra; the order and service rows use the same layout.
                    pbundle.putInt("userId", userData.getId());
                    pbundle.putString("ac_flag", "1");
                    pintent.putExtra("userId", pbundle);
                    startActivity(pintent);
                    break;
                case R.id.ll_collect:
                    MobclickAgentUtil.clickStatistic("st_home_me_collect");
                    startActivity(new Intent(getActivity(), TalentCollectionActivty.class));
                    break;
                // The fans and focus rows build the same DiscoverMoreData and differ only in
                // positionFlg: 0 here, 1 for the focus row.
                case R.id.ll_fans:
                    MobclickAgentUtil.clickStatistic("st_home_me_fans");
                    Intent intentNew = new Intent(mContext, FriendListActivity.class);
                    DiscoverMoreData data = new DiscoverMoreData();
                    data.setType(2);
                    data.setToWhere(FriendListActivity.class);
                    data.setTitle(getString(R.string.attentioned));
                    intentNew.putExtra("data", data);
                    intentNew.putExtra("isFromFriendList", true);
                    intentNew.putExtra("positionFlg", 0);
                    startActivity(intentNew);
                    break;
                case R.id.ll_focusNums:
                    MobclickAgentUtil.clickStatistic("st_home_me_focus");
                    Intent intentNew1 = new Intent(mContext, FriendListActivity.class);
                    DiscoverMoreData data1 = new DiscoverMoreData();
                    data1.setType(2);
                    data1.setToWhere(FriendListActivity.class);
                    data1.setTitle(getString(R.string.attentioned));
                    intentNew1.putExtra("data", data1);
                    intentNew1.putExtra("isFromFriendList", true);
                    intentNew1.putExtra("positionFlg", 1);
                    startActivity(intentNew1);
                    break;
                case R.id.i_userInfoView:// 个人资料
                    MobclickAgentUtil.clickStatistic("st_home_me_person_info");

                    Intent penAlterIntent = new Intent(mContext, PersonalCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userData", userData);
                    penAlterIntent.putExtras(bundle);
                    startActivity(penAlterIntent);

                    break;
                case R.id.i_user_privilege://我的特权
                    MobclickAgentUtil.clickStatistic("st_home_me_myPrivilege");
                    Intent pvintent = new Intent(getActivity(), UserPrivilegeActivity.class);
                    startActivity(pvintent);
                    break;
                case R.id.i_homeMe_message://我的消息
                    // Opening messages needs a chat login; if it is missing, reLoginHx logs in
                    // first and mHandler opens UserMessageActivity once code 10000 arrives.
                    boolean isLoginHx = StarApp.getInstance().isLoginHx();
                    if (!isLoginHx) {
                        reLoginHx();
                    } else {
                        MobclickAgentUtil.clickStatistic("st_home_me_myMessage");
                        startActivity(new Intent(getActivity(), UserMessageActivity.class));
                    }
                    break;
                case R.id.i_saleService://我的服务
                    MobclickAgentUtil.clickStatistic("st_home_me_myService");
                    Intent sale_intent = new Intent(getActivity(), SaleServiceActivity.class);
                    Bundle sale_bundle = new Bundle();
                    sale_bundle.putInt("userId", userData.getId());
                    sale_intent.putExtra("userId", sale_bundle);
                    startActivity(sale_intent);
                    break;
                case R.id.i_homeMeOrder://我的订单
                    MobclickAgentUtil.clickStatistic("st_home_me_myOrder");
                    Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                    Bundle orderBundle = new Bundle();
                    orderBundle.putInt("userId", userData.getId());
                    orderIntent.putExtra("userId", orderBundle);
                    startActivity(orderIntent);
                    break;
                case R.id.i_AccountManager://账户管理
                    MobclickAgentUtil.clickStatistic("st_home_me_accountManager");
                    Intent accountManager = new Intent(getActivity(), AccountManagerActivity.class);
                    startActivity(accountManager);
                    break;
                case R.id.i_homeMe_storage:
                    MobclickAgentUtil.clickStatistic("st_home_me_store");
                    startActivity(new Intent(getActivity(), UpLoadManagerActivity.class));
                    break;
                case R.id.i_homeMe_feedback:
                    showFeedbackDiaglog();
                    break;
                case R.id.i_homeMe_settings://设置
                    MobclickAgentUtil.clickStatistic("st_home_me_setUp");
                    // Started through the activity, so the result for request code 5 is delivered
                    // to the host activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), 5);
                    break;
            }
        }
    }

    private void reLoginHx() {
        // Without a connection nothing happens here; otherwise the dialog shown now is removed by
        // mHandler for either result code.
        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            mContext.showProgressDialog("正在登录");
            new HxLoginTask().reHxLogin(mHandler);
        }
    }


    private void initView(View rootView) {
        setHeaderTitle(getResources().getString(R.string.tab_name_person));
        uiv_pic.setVipIconSize(UIUtils.dip2px(14));
        // Sets the minimum loading time of the pull-to-refresh layout to 1000.
        pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view cannot scroll further up, i.e.
                // its content is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sl_content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every branch must end the refresh animation: when logged in, the first
                // dataResult callback calls refreshComplete; in the other cases it is called right
                // here.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    if (StarApp.getInstance().isLogin()) {
                        getUserInfoNumFromServer();
                    } else {
                        pcf_refresh.refreshComplete();
                    }
                    // The feedback request runs even when logged out, but only if the previous one
                    // has finished.
                    if (mIsFeedbackRequestOk) {
                        FeedbackAPI.getFeedbackUnreadCount(mFeedBackUnreadCountCallback);
                        mIsFeedbackRequestOk = false;
                    }
                } else {
                    pcf_refresh.refreshComplete();
                }
            }
        });
        // Three parallel arrays indexed together: entry i gives the row id, its label and its
        // icon, so they must keep the same length and order.
        int[] layoutIds = {R.id.i_user_privilege, R.id.i_homeMe_message,
                R.id.i_saleService, R.id.i_homeMeOrder, R.id.i_AccountManager,
                R.id.i_homeMe_storage, R.id.i_homeMe_feedback, R.id.i_homeMe_settings};
        String[] nameArr = {"我的特权", "我的消息", "我的服务", "我的订单", "账户管理", "暂存箱", "意见反馈", "设置"};
        int[] iconIds = {R.drawable.icon_schedule, R.drawable.icon_message, R.drawable.yanchu_icon,
                R.drawable.icon_order, R.drawable.icon_account, R.drawable.icon_storage,
                R.drawable.feed_back, R.drawable.icon_settings};
        for (int i = 0; i < layoutIds.length; i++) {
            RelativeLayout iItem = (RelativeLayout) rootView.findViewById(layoutIds[i]);
            ImageView tvImages = (ImageView) iItem.findViewById(R.id.ivIcon);
            tvImages.setImageResource(iconIds[i]);
            TextView tvName = (TextView) iItem.findViewById(R.id.tvName);
            tvName.setText(nameArr[i]);
            // Index-specific wiring: row 0 (privilege) gives the score text and row 1 (messages)
            // the badge. Row 2 (service) is kept for VIP toggling, row 4 (account) gives the
            // balance text and row 6 (feedback) its badge. Rows 1, 4 and 7 hide their divider
            // line.
            if (i == 0) {
                tv_scoreNum = (TextView) iItem.findViewById(R.id.tvText);
            } else if (i == 1) {
                tv_mesgNums = (TextView) iItem.findViewById(R.id.tvNum);
                iItem.findViewById(R.id.v_line).setVisibility(View.GONE);
            } else if (i == 2) {
                item_serice = iItem;
            } else if (i == 4) {
                tv_money = (TextView) iItem.findViewById(R.id.tvText);
                iItem.findViewById(R.id.v_line).setVisibility(View.GONE);
            } else if (i == 6) {
                tv_feedBackNums = (TextView) iItem.findViewById(R.id.tvNum);
            } else if (i == 7) {
                iItem.findViewById(R.id.v_line).setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // With no cached user the header keeps whatever it showed before.
        if (userData != null) {
            tv_name.setText(userData.getName());
            String sex = userData.getSex();
            // The sex string selects the icon state: "男" sets it selected, "女" unselected, and any
            // other value, including null, hides the icon.
            if ("男".equals(sex)) {
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setSelected(true);
            } else if ("女".equals(sex)) {
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setSelected(false);
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            uiv_pic.showUserData(userData);
            // VIP users lose the apply-certification button and gain the service row; non-VIP
            // users get the reverse.
            if (userData.isVip()) {
                tv_vip.setVisibility(View.GONE);
                item_serice.setVisibility(View.VISIBLE);
            } else {
                tv_vip.setVisibility(View.VISIBLE);
                item_serice.setVisibility(View.GONE);
            }
            tv_tips.setText("编辑资料");
        }
    }

    private void initNotLoginData() {
        // Placeholder state for logged-out users: login prompt texts, badges and money/score
        // hidden, and all four counters forced to "0".
        tv_name.setText(getResources().getString(R.string.Not_logged_in));
        tv_tips.setText(getResources().getString(R.string.Click_login));
        iv_sex.setVisibility(View.GONE);
        tv_vip.setVisibility(View.GONE);
        tv_money.setVisibility(View.GONE);
        tv_mesgNums.setVisibility(View.GONE);
        tv_scoreNum.setVisibility(View.GONE);
        tv_collectNums.setText("0");
        tv_fansNums.setText("0");
        tv_focusNums.setText("0");
        tv_workNums.setText("0");
        uiv_pic.showImageEmpty();

    }

    /**
     * Public hook that marks the current user as VIP and redraws the header; userData must already
     * be loaded, since it is dereferenced without a check.
     */
    public void initIsVip() {
        userData.setVip(true);
        initData();
    }

    // =============================================================================
    // =============================== 数据请求 ===========================================
    // =============================================================================

    private void getUserBaseInfoFromServer() {
        // The check uses the application context from UIUtils rather than the host activity.
        if (NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
            // Op 84 with the user's id; its result is merged into userData in dataResult.
            new UserActionTask(dataResult, 84, userData.getId()).execute();
        }
    }

    /**
     * Starts two independent tasks, op 66 (activity count) and op 185 (fans and score data), each
     * producing its own dataResult call.
     */
    public void getUserInfoNumFromServer() {
        new UserActionTask(dataResult, 66).execute();
        new ScoreTask(dataResult, 185).execute();
    }

    /**
     * Shared result handler for ops 66, 84 and 185. It ends the refresh animation on every call,
     * since any of them may be the one a pull is waiting for.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            pcf_refresh.refreshComplete();
            // An exception, a null result or a non-Pair result all fall into the generic network
            // error toast below. Within each op, error codes other than -1000 and 0 are ignored
            // silently.
            if (e == null && result != null && result instanceof Pair) {
                switch (op) {
                    case 66://获取动态数字
                        Pair<Base, ActItemData> pair = (Pair<Base, ActItemData>) result;
                        Base base = pair.first;
                        Integer errCode = base.getErrCode();
                        switch (errCode) {
                            case -1000:
                                ToastUtils.showToastShort(mContext, base.getDesc());
                                break;
                            case 0:
                                actItemData = pair.second;
                                // Redraws the message badge at once so the new activity count is
                                // added to the chat unread count.
                                updateUnreadLabel();
                                break;
                        }
                        break;
                    case 84://获取用户信息
                        Pair<Base, UserData> userPair = (Pair<Base, UserData>) result;
                        Base userBase = userPair.first;
                        Integer userErrCode = userBase.getErrCode();
                        switch (userErrCode) {
                            case -1000:
                                ToastUtils.showToastShort(mContext, userBase.getDesc());
                                break;
                            case 0:
                                // Copies only the listed fields into the cached user rather than
                                // replacing it, so fields not copied, such as id, name and sex,
                                // keep their cached values. The merged user is saved and the
                                // hasReadUserInfo flag set before redrawing.
                                UserData userDataExpand = userPair.second;
                                if (userDataExpand != null) {
                                    userData.setVip(userDataExpand.isVip());
                                    userData.setVipUrl(userDataExpand.getVipUrl());
                                    userData.setIntro(userDataExpand.getIntro());
                                    userData.setArtLabel(userDataExpand.getArtLabel());
                                    userData.setArtStyle(userDataExpand.getArtStyle());
                                    userData.setCity(userDataExpand.getCity());
                                    userData.setProv(userDataExpand.getProv());
                                    userData.setCover(userDataExpand.getCover());
                                    userData.setMedia(userDataExpand.getMedia());
                                    userData.setRelation(userDataExpand.getRelation());
                                    userData.setShareUrl(userDataExpand.getShareUrl());
                                    userData.setMusics(userDataExpand.getMusics());
                                    userData.setAwards(userDataExpand.getAwards());
                                    userData.setPrice(userDataExpand.getPrice());
                                    userData.setSchedules(userDataExpand.getSchedules());
                                    userData.setPerforms(userDataExpand.getPerforms());
                                    PreferenceCacheHelper.setHasReadUserInfo(mContext, true);
                                    PreferenceCacheHelper.setUser(getActivity(), userData);
                                    initData();
                                }
                                break;
                        }
                        break;
                    case 185:
                        Pair<Base, FansCountData> fansDataPair = (Pair<Base, FansCountData>) result;
                        Base fansDataBase = fansDataPair.first;
                        Integer code = fansDataBase.getErrCode();
                        switch (code) {
                            case -1000:// 失败
                                ToastUtils.showToastShort(mContext, fansDataBase.getDesc());
                                break;
                            case 0:// 成功
                                FansCountData fansData = fansDataPair.second;
                                // Cached so the next createView can show these counters before any
                                // request completes.
                                PreferenceCacheHelper.setFansData(mContext, fansData);
                                initFansData(fansData);
                                break;
                        }
                        break;
                }
            } else {
                ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
            }
        }
    };

    /**
     * Each counter falls back to "0" when its value is null or negative. Score shows for any value
     * from 0 upward, so 0 gives "积分 0", while balance shows only when it is above 0, so 0 hides
     * tv_money. Example: counts 12, null, 3, -1 display as "12", "0", "3", "0".
     */
    private void initFansData(FansCountData fansData) {
        if (fansData.getScores() != null && fansData.getScores() >= 0) {
            tv_scoreNum.setVisibility(View.VISIBLE);
            tv_scoreNum.setText(String.format("积分 %s", fansData.getScores() + ""));
        } else {
            tv_scoreNum.setVisibility(View.GONE);
        }
        if (fansData.getBalance() != null && fansData.getBalance() > 0) {
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText(String.format("余额 %s", fansData.getBalance() + ""));
        } else {
            tv_money.setVisibility(View.GONE);
        }
        if (fansData.getZpCounts() != null && fansData.getZpCounts() >= 0) {
            tv_workNums.setText(String.valueOf(fansData.getZpCounts()));
        } else {
            tv_workNums.setText("0");
        }
        if (fansData.getScCounts() != null && fansData.getScCounts() >= 0) {
            tv_collectNums.setText(String.valueOf(fansData.getScCounts()));
        } else {
            tv_collectNums.setText("0");
        }
        if (fansData.getGzCounts() != null && fansData.getGzCounts() >= 0) {
            tv_focusNums.setText(String.valueOf(fansData.getGzCounts()));
        } else {
            tv_focusNums.setText("0");
        }
        if (fansData.getFsCounts() != null && fansData.getFsCounts() >= 0) {
            tv_fansNums.setText(String.valueOf(fansData.getFsCounts()));
        } else {
            tv_fansNums.setText("0");
        }
    }

    /**
     * Both badges are null-checked because this public method can be called by the host before
     * createView has found them.
     */
    public void updateUnreadLabel() {
        if (tv_mesgNums != null) {
            if (actItemData != null) {
                // A positive activity count is stored in preferences and then zeroed on the
                // object, so the same count is not written again on the next call.
                int actCount = actItemData.getActCount();
                if (actCount > 0) {
                    PreferenceCacheHelper.setIsHasUnreadTrends(true);
                    PreferenceCacheHelper.setTrendsUnreadNum(actCount);
                    actItemData.setActCount(0);
                }
            }
            int actCount = PreferenceCacheHelper.getThreadsUnreadNum();
            int count = MessageManager.getUnReadMessageCount();
            // The badge shows the stored activity count plus chat unread messages. Example: 3 + 5
            // shows "8"; a total of 120 shows the more_num_messges string; 0 or less hides it.
            int newsNum = actCount + count;
            if (newsNum <= 0) {
                tv_mesgNums.setVisibility(View.GONE);// 隐藏未读消息
            } else if (newsNum <= 99) {
                tv_mesgNums.setVisibility(View.VISIBLE);
                tv_mesgNums.setText(String.valueOf(newsNum));
            } else {
                tv_mesgNums.setVisibility(View.VISIBLE);
                tv_mesgNums.setText(R.string.more_num_messges);
            }


        }
        // Same 0 / 1–99 / over 99 rule as the message badge, applied to the last known feedback
        // unread count.
        if (tv_feedBackNums != null) {
            if (mFeedbackUnreadCount <= 0) {
                tv_feedBackNums.setVisibility(View.GONE);
            } else if (mFeedbackUnreadCount <= 99) {
                tv_feedBackNums.setVisibility(View.VISIBLE);
                tv_feedBackNums.setText(String.valueOf(mFeedbackUnreadCount));
            } else {
                tv_feedBackNums.setVisibility(View.VISIBLE);
                tv_feedBackNums.setText(R.string.more_num_messges);
            }
        }
    }

    /**
     * Entry point for the host when new friend-circle activity arrives; it only redraws both
     * badges.
     */
    public void updateFriendCircleNewTrends() {
        updateUnreadLabel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded before the check so onResume knows later whether the tab is visible.
        mIsHiden = hidden;
        if (!hidden) {
            checkShowFunc();
        }
    }

    private void checkShowFunc() {
        // The function page check runs only for VIP users; a null user or a non-VIP user skips it.
        if (userData != null && userData.isVip()) {
            FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_HOME_ME, mContext);
        }
    }

    /**
     * The SDK may call back off the main thread, so the badge is touched only inside
     * runOnUiThread. This path shows the raw count (150 appears as "150"), unlike
     * updateUnreadLabel, which switches to the string resource above 99.
     */
    private IUnreadCountCallback mFeedBackUnreadCountCallback = new IUnreadCountCallback() {
        @Override
        public void onSuccess(int i) {
            mFeedbackUnreadCount = i;
            mIsFeedbackRequestOk = true;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tv_feedBackNums != null) {
                        if (mFeedbackUnreadCount > 0) {
                            tv_feedBackNums.setText(String.valueOf(mFeedbackUnreadCount));
                            tv_feedBackNums.setVisibility(View.VISIBLE);
                        } else {
                            tv_feedBackNums.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int i, String s) {
            // An error keeps the previous count and just reopens the guard so the next pull can
            // ask again.
            mIsFeedbackRequestOk = true;
        }
    };

    @Override
    protected boolean enableDefaultBack() {
        // Returns false to the TitleBaseFragment hook enableDefaultBack.
        return false;
    }

    private void showFeedbackDiaglog() {
        // With unread feedback the row opens the SDK feedback screen directly; otherwise a
        // two-item chooser appears, where position 0 places a phone call and position 1 opens the
        // same feedback screen.
        if (mFeedbackUnreadCount > 0) {
            MobclickAgentUtil.clickStatistic("st_home_me_feedback");
            FeedbackAPI.openFeedbackActivity();
        } else {
            List<String> list = new ArrayList<>(2);
            list.add("拨打客服电话");
            list.add("发送消息");
            new AlertItemChooseDialog(mContext).addItems(list).setOnItemClickListener(new AlertItemChooseDialog.ItemClickListener() {
                @Override
                public void onItemClick(String name, int positon) {
                    if (positon == 1) {
                        MobclickAgentUtil.clickStatistic("st_home_me_feedback");
                        FeedbackAPI.openFeedbackActivity();
                    } else if (positon == 0) {
                        // ACTION_CALL dials immediately rather than opening the dialer, which on
                        // Android needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }

    /**
     * Only stores the count; the badge changes on the next updateUnreadLabel call or the next SDK
     * callback.
     */
    public void setFeedbackUnreadCount(int count) {
        mFeedbackUnreadCount = count;
    }

    public int getFeedbackUnreadCount() {
        return mFeedbackUnreadCount;
    }

}
