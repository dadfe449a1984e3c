/*
 * Shows the detail page of one talk topic: a header with cover, title, counts, owner info and
 * intro, above two tabbed lists of works for that topic. It starts from a TalkDetailData passed in
 * the launching intent and shows its title at once, then asks the server for fresh details and
 * redraws the header from the reply in setDataShow. updateState keeps the intro, edit prompt and
 * gift button in line with login state and ownership, and it runs after that redraw, on resume and
 * when an EventBus message carries an edited intro. Clicks on the header, share, back and
 * participate views all reach one onClick, and the sticky layout's stick callback switches the top
 * bar between a white and a transparent look.
 */
package com.zenronix.star.m.workshow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.customview.StickyNavLayout;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.ui.GiftListActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TalkDetailsActivity extends TitleBaseActivity {

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.id_stickynavlayout_indicator)
    SlidingTabLayout mIndicator;

    @BindView(R.id.iv_toBack)
    ImageView iv_toBack;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_tab)
    View rl_tab;

    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdv_bg;
    @BindView(R.id.tv_talkName)
    TextView tv_talkName;
    @BindView(R.id.tv_talkNum)
    TextView tv_talkNum;
    @BindView(R.id.uiv_userPic)
    UserImageView uiv_userPic;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_userInfo)
    TextView tv_userInfo;
    @BindView(R.id.tv_talkInfo)
    TextView tv_talkInfo;
    @BindView(R.id.tv_editInfo)
    TextView tv_editInfo;
    @BindView(R.id.iv_giveGift)
    ImageView iv_giveGift;

    @BindView(R.id.snl_stickyNavLayout)
    StickyNavLayout stickyNavLayout;

    /**
     * Tab titles, read by position in getPageTitle; the modulo there means a position past the end
     * reuses them from the start.
     */
    private String[] mTabs = {"最热", "最新"};
    /**
     * Filled in initView with two list fragments; the adapter takes its count and pages from this
     * list, so its order must match mTabs.
     */
    private List<Fragment> mFragments;
    private TalkDetailsActivity mContext;
    /**
     * Current topic data: replaced whole by a successful server reply, with its intro patched in
     * place by EventBus events. It is non-null once initView has passed its null check.
     */
    private TalkDetailData mTalkDetailData;
    /**
     * Kept so the share popup in doWithShareOptionsClick has a view to anchor to.
     */
    private View mRootView;

    @Override
    protected View initView() {
        // The layout carries its own top bar (back, title, share), so the base header is hidden.
        getTitleHeaderBar().setVisibility(View.GONE);
        mContext = this;
        mTalkDetailData = (TalkDetailData) mContext.getIntent().getSerializableExtra("talkDetailData");
        // Without the intent extra nothing can be shown, so the page closes and a blank View is
        // still returned in place of the layout.
        if (mTalkDetailData == null) {
            showToast("数据出错，请重新再试");
            finish();
            return new View(mContext);
        }
        mFragments = new ArrayList<>(2);
        // Both fragments get the same talk id and differ only in the first constructor value; they
        // are added in the same order as the mTabs titles.
        mFragments.add(new TalkWorksListFragment(1000000000, mTalkDetailData.getTalkId()));
        mFragments.add(new TalkWorksListFragment(1000000001, mTalkDetailData.getTalkId()));
        mRootView = View.inflate(mContext, R.layout.activity_talk_detail, null);
        // Binding must run before any @BindView field below is used, since those fields are null
        // until then.
        ButterKnife.bind(this, mRootView);
        int mWindowWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        ViewGroup.LayoutParams params = sdv_bg.getLayoutParams();
        // The cover keeps a 750:270 width-to-height ratio; for example a 1080 px wide screen gives
        // 1080 * 270 / 750 = 388 px, integer division dropping the .8.
        params.height = mWindowWidth * 270 / 750;
        sdv_bg.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uiv_userPic.getLayoutParams();
        // Same height formula as the cover, less 25dp, so the avatar's top sits 25dp above the
        // cover's bottom edge and overlaps it.
        layoutParams.topMargin = mWindowWidth * 270 / 750 - UIUtils.dip2px(25);
        uiv_userPic.setLayoutParams(layoutParams);
        uiv_userPic.setVipIconSize(UIUtils.dip2px(15));
        stickyNavLayout.setOnStickStateChangeListener(mOnStickStateChangeListener);
        FragmentPagerAdapter adapter = new TalkWorkListFragmentAdapter(mContext.getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The tab strip takes its titles from the adapter's getPageTitle, so the adapter has to be
        // set on the pager first.
        mIndicator.setViewPager(mViewPager);
        Drawable discoverDrawable = getResources().getDrawable(R.drawable.icon_talkdetail_edit);
        // setCompoundDrawables draws nothing without bounds; the icon is drawn square at three
        // quarters of its intrinsic height, e.g. 48 px high gives 36 x 36.
        discoverDrawable.setBounds(0, 0,
                discoverDrawable.getIntrinsicHeight() * 3 / 4, discoverDrawable.getIntrinsicHeight() * 3 / 4);
        tv_editInfo.setCompoundDrawables(discoverDrawable, null, null, null);
        // Shows the title from the intent right away so the header is not blank while the request
        // runs; setDataShow writes the same two views again from the server data.
        if (!TextUtils.isEmpty(mTalkDetailData.getTitle())) {
            tv_talkName.setText(String.format("# %s #", mTalkDetailData.getTitle()));
            tv_title.setText(String.format("# %s #", mTalkDetailData.getTitle()));
        }
        // With no network only the intent data stays on screen; the check shows its own message.
        if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
            getDataFromServer();
        }
        return mRootView;
    }

    private void getDataFromServer() {
        // The reply comes back to dataResult, which only acts on this same op value 177.
        new TalkServiceTask(dataResult, 177, mTalkDetailData.getTalkId()).execute();
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception ex) throws Exception {
            // An exception or a reply that is not a Pair ends with the generic toast, and whatever
            // data is on screen stays.
            if (ex != null || !(result instanceof Pair)) {
                ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
                return;
            }
            if (op == 177) {
                Pair<Base, TalkDetailData> data = (Pair<Base, TalkDetailData>) result;
                Base res = data.first;
                // 0 means success; -1000 falls into the shared branch where the server's own
                // description is shown, and any other code shows the generic message.
                switch (res.getErrCode()) {
                    case 0:
                        // A success reply with no body leaves the current data and header
                        // unchanged.
                        if (data.second != null) {
                            mTalkDetailData = data.second;
                            setDataShow();
                        }
                        break;
                    case -1000:
                    default:
                        if (res.getErrCode() == -1000) {
                            ToastUtils.showToastShort(mContext, res.getDesc());
                        } else {
                            ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
                        }
                        break;

                }
            }
        }
    };

    /**
     * Redraws the header from mTalkDetailData; each text line is hidden rather than left empty
     * when all its parts are missing.
     */
    private void setDataShow() {
        if (!TextUtils.isEmpty(mTalkDetailData.getCover())) {
            sdv_bg.setImageURI(Uri.parse(mTalkDetailData.getCover()));
        }

        if (!TextUtils.isEmpty(mTalkDetailData.getTitle())) {
            tv_talkName.setText(String.format("# %s #", mTalkDetailData.getTitle()));
            tv_title.setText(String.format("# %s #", mTalkDetailData.getTitle()));
        }
        // Joins only positive counts: views 12 with praise 0 gives just the views part, and both
        // null or 0 leaves the builder empty so tv_talkNum is hidden.
        StringBuilder builder = new StringBuilder();
        Integer read = mTalkDetailData.getViews();
        if (read != null && read > 0) {
            builder.append(String.format("浏览次数 %s  ", read));
        }
        Integer collectNum = mTalkDetailData.getPraise();
        if (collectNum != null && collectNum > 0) {
            builder.append(String.format("作品被赞数 %s  ", collectNum));
        }
        if (builder.length() > 0) {
            tv_talkNum.setVisibility(View.VISIBLE);
            tv_talkNum.setText(builder.toString());
        } else {
            tv_talkNum.setVisibility(View.GONE);
        }
        uiv_userPic.showUserData(mTalkDetailData);
        if (!TextUtils.isEmpty(mTalkDetailData.getName())) {
            tv_userName.setVisibility(View.VISIBLE);
            tv_userName.setText(mTalkDetailData.getName());
        } else {
            tv_userName.setVisibility(View.GONE);
        }
        builder = new StringBuilder();
        // Same rule for the user line: labels and a positive fan count are joined, and the view is
        // hidden when neither is present.
        if (!TextUtils.isEmpty(mTalkDetailData.getArtLabels())) {
            builder.append(mTalkDetailData.getArtLabels()).append("  ");
        }
        Integer loves = mTalkDetailData.getFans();
        if (loves != null && loves > 0) {
            builder.append(String.format("粉丝 %s", String.valueOf(loves)));
        }
        if (builder.length() > 0) {
            tv_userInfo.setVisibility(View.VISIBLE);
            tv_userInfo.setText(builder.toString());
        } else {
            tv_userInfo.setVisibility(View.GONE);
        }

        // The share button only shows when a share URL exists, since doWithShareOptionsClick
        // builds the shared link from it.
        if (TextUtils.isEmpty(mTalkDetailData.getShareUrl())) {
            iv_share.setVisibility(View.GONE);
        } else {
            iv_share.setVisibility(View.VISIBLE);
        }
        updateState();
    }

    /**
     * Rechecks the header on every return to the page, e.g. after logging in or coming back from
     * the intro editor, since both change what updateState shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateState();
    }

    /**
     * With an intro, it is shown and the edit prompt hidden; without one, the edit prompt is only
     * made visible when the logged-in user id equals the topic's getId. The gift button is hidden
     * for that same owner, and updateTopViews runs last, after all header visibility changes.
     */
    private void updateState() {
        if (!TextUtils.isEmpty(mTalkDetailData.getIntro())) {
            tv_talkInfo.setVisibility(View.VISIBLE);
            tv_editInfo.setVisibility(View.GONE);
            tv_talkInfo.setText(mTalkDetailData.getIntro());
        } else {
            if (StarApp.getInstance().isLogin() && mTalkDetailData.getId() != null && StarApp.getInstance().getUserId() == mTalkDetailData.getId()) {
                tv_editInfo.setVisibility(View.VISIBLE);
            }
            tv_talkInfo.setVisibility(View.GONE);
        }
        if (StarApp.getInstance().isLogin() && mTalkDetailData.getId() != null && StarApp.getInstance().getUserId() == mTalkDetailData.getId()) {
            iv_giveGift.setVisibility(View.GONE);
        }
        stickyNavLayout.updateTopViews();
    }

    /**
     * One handler for every bound click, chosen by view id; the binder forwards each listed view
     * here.
     */
    @OnClick({R.id.tv_editInfo, R.id.tv_talkInfo, R.id.uiv_userPic, R.id.tv_userName,
            R.id.iv_giveGift, R.id.iv_share, R.id.iv_toBack,
            R.id.iv_participate})
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            // 个人中心
            case R.id.tv_userName:
            case R.id.uiv_userPic:
                // Opens the owner's user center; the id is put inside a nested Bundle stored under
                // the extra key userId, so the receiver reads that bundle first.
                if (mTalkDetailData != null && mTalkDetailData.getId() != null) {
                    intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("userId", mTalkDetailData.getId());
                    intent.putExtra("userId", bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_giveGift:
                // Needs network and an owner id; a logged-out user is sent to login instead of the
                // gift list.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext) && mTalkDetailData != null && mTalkDetailData.getId() != null) {
                    if (StarApp.getInstance().isLogin()) {
                        MobclickAgentUtil.clickStatistic("ST_GivingGift");
                        Intent gintent = new Intent(mContext, GiftListActivity.class);
                        gintent.putExtra("userId", mTalkDetailData.getId());
                        startActivity(gintent);
                    } else {
                        Intent intent1 = new Intent(mContext, LoginAcitvity.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.tv_talkInfo:
            case R.id.tv_editInfo:
                // 编辑话题贴子
                if (StarApp.getInstance().isLogin()) {
                    // Only the owner opens the intro editor; a click from a logged-in user who is
                    // not the owner does nothing.
                    if (mTalkDetailData.getId() != null && StarApp.getInstance().getUserId() == mTalkDetailData.getId()) {
                        Intent intent1 = new Intent(mContext, TalkInfoEditActivity.class);
                        intent1.putExtra("TalkDetailData", mTalkDetailData);
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(mContext, LoginAcitvity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_toBack:
                finish();
                break;
            case R.id.iv_share:
                doWithShareOptionsClick();
                break;
            case R.id.iv_participate:
                // Opening the recorder needs network, login, a profile with both name and sex, and
                // no compression in progress in the upload queue; each failed check ends with a
                // toast or the login screen.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    if (StarApp.getInstance().isLogin()) {
                        UserData userData = PreferenceCacheHelper.getUser(mContext);
                        if (StrUtil.isEmpty(userData.getName()) || StrUtil.isEmpty(userData.getSex())) {
                            ToastUtils.showToastShort(mContext, getString(R.string.tips_please_complete_your_information));
                            return;
                        }
                        if (ResuambleUploadQueue.getInstance().hasCompress()) {
                            ToastUtils.showToastShort(mContext, getString(R.string.tips_please_upload_after_compress));
                            break;
                        }
                        MobclickAgentUtil.clickStatistic("st_home_talkDetail_publish");
                        // The recorder gets an UpLoadtable preset with this topic (title and talk
                        // id) as its single TalkData.
                        List<TalkData> talks = new ArrayList<>(1);
                        TalkData talkData = new TalkData();
                        talkData.setTitle(mTalkDetailData.getTitle());
                        talkData.setId(mTalkDetailData.getTalkId());
                        talks.add(talkData);
                        UpLoadtable table = new UpLoadtable();
                        table.setTalkDatas(talks);
                        table.setTanlentType(2);
                        Intent mIntent = new Intent(mContext, MediaRecorderActivity.class);
                        mIntent.putExtra("UpLoadtable", table);
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(mContext, LoginAcitvity.class);
                        startActivity(mIntent);
                    }
                }
                break;
        }
    }

    /**
     * When stuck the bar turns white with dark icons and a black title; otherwise the bar is
     * clear, the icons white and the title transparent, so only the header's own tv_talkName shows
     * the name.
     */
    private StickyNavLayout.onStickStateChangeListener mOnStickStateChangeListener = new StickyNavLayout.onStickStateChangeListener() {
        @Override
        public void isStick(boolean isStick) {
            if (isStick) {
                iv_toBack.setImageResource(R.drawable.go_back_selecter);
                iv_share.setImageResource(R.drawable.selector_users_center_share_black);
                tv_title.setTextColor(Color.BLACK);
                rl_tab.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                iv_toBack.setImageResource(R.drawable.go_back_selecter_white);
                iv_share.setImageResource(R.drawable.selector_users_center_share_white);
                tv_title.setTextColor(Color.TRANSPARENT);
                // fully transparent white
                rl_tab.setBackgroundColor(0x00FFFFFF);
            }
        }

        // Scroll progress is not used; only the stuck state changes the bar.
        @Override
        public void scrollPercent(float percent) {

        }
    };

    /**
     * The EventBus registration and the AppManager reference made here are both removed in
     * onDestroy, so they last as long as the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AppManager.getAppManager().setTalkDetailsActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().setTalkDetailsActivity(null);
    }

    /**
     * Event 2 carries edited topic data; only its intro is copied into the current data before the
     * header is refreshed, and other event codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.what) {
            case 2:
                if (event.data instanceof TalkDetailData) {
                    TalkDetailData data = (TalkDetailData) event.data;
                    mTalkDetailData.setIntro(data.getIntro());
                    updateState();
                }
                break;
        }
    }

    @Override
    protected void doWithShareOptionsClick() {
        // Appends &type=1 to the share URL and passes the intro, title and cover as the share text
        // and image, with 3 as the fixed third argument.
        ShareUtil shareUtil = new ShareUtil(mContext);
        shareUtil.setShareContent(mTalkDetailData.getShareUrl() + "&type=1", mTalkDetailData.getIntro(), 3,
                mTalkDetailData.getTitle(), mTalkDetailData.getCover());
        shareUtil.postShare(mRootView);
    }

    /**
     * Reads the current data, so it only works once initView has set mTalkDetailData.
     */
    public int getTalkId() {
        return mTalkDetailData.getTalkId();
    }

    /**
     * Serves the pages straight from mFragments; toUpperCase only changes titles whose letters
     * have case.
     */
    class TalkWorkListFragmentAdapter extends FragmentPagerAdapter {
        public TalkWorkListFragmentAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position % mTabs.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
