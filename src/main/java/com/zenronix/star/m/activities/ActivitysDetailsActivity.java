/*
 * Shows the detail page for one topic passed in under the "bannerData" extra: a header image and
 * description, a two-tab pager of entries and rankings, and a button that starts recording an
 * entry. initView reads the topic, inflates the layout, binds the views in setViews and fills them
 * in initDatas. It then registers a callback with the shared upload queue so that progress for
 * type "1" uploads appears in a progress bar. The works tab reports its count back through
 * dynamicinfor, which relabels the first tab. The share action and taps on the link or banner
 * build their intents from the same topic.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.dao.UpLoadInsideDao;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.ui.CompetityDetailActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIKit;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;
import com.zenronix.star.widget.HorizontalProgressBar;
import com.zenronix.star.widget.StickyNavLayout;
import com.yixia.camera.util.DeviceUtils;

import java.util.List;

@SuppressLint("InflateParams") 
public class ActivitysDetailsActivity extends TitleBaseActivity implements
        WorksListFragment.Dynamicinfor, View.OnClickListener {
    private UserData userData;
    private TextView uploadState;
    private RelativeLayout layout_progress;
    private HorizontalProgressBar horizontalProgressBar;
    private View ll_begin_game;
    private android.support.v4.app.FragmentPagerAdapter adapter;
    /**
     * Always this activity; it is set first in initView, and every later view lookup and intent
     * uses it.
     */
    private ActivitysDetailsActivity mContext;
    public com.zenronix.star.viewpagerindicator.TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private SimpleDraweeView show_event_detail_bg;
    private TextView show_event_detail_desc;

    private int mWindowWidth;
    private OssData ossDate = null;

    private View mRootView;

    private TopicData mTopicData;
    private StickyNavLayout snl_stickyNavLayout;
    private TextView tv_activityName;

    /**
     * Tab titles in the same order as mFragments; getPageTitle indexes this array modulo its
     * length.
     */
    private String[] CONTENT = new String[]{"参赛作品", "排行榜"};
    private List<UpLoadtable> loaderList = null;
    /**
     * These fragments are created once with the activity, and the pager adapter hands back these
     * same instances instead of making new ones.
     */
    private Fragment[] mFragments = new Fragment[]{new WorksListFragment(),
            new RankingListFragment(), };

    /**
     * Installed on the shared upload queue in initView, after the views exist. Each method reacts
     * only when type is "1" and posts its view changes to the main thread through
     * UIKit.runOnMainThreadSync.
     */
    private ResuambleUploadCallBack mCallBack = new ResuambleUploadCallBack() {

        @Override
        public void onUpdata(Object objectKey) {

        }

        @Override
        public void onSuccess(final UpLoadtable ObjectKey, String type) {
            if (type.equals("1")) {
                UIKit.runOnMainThreadSync(new Runnable() {

                    @Override
                    public void run() {

                        layout_progress.setVisibility(View.GONE);
                        uploadState.setText(mContext.getResources().getString(R.string.upload_success));
                    }
                });
            }
        }

        @Override
        public void onProgress(final UpLoadtable ObjectKey,
                final long currentSize, final long totalSize, String type) {

            if (type.equals("1")) {
                UIKit.runOnMainThreadSync(new Runnable() {
                    @Override
                    public void run() {
                        layout_progress.setVisibility(View.VISIBLE);
                        uploadState.setText(mContext.getResources().getString(R.string.uploading));
                        // The multiplication is done in long before the division so small ratios
                        // are not truncated to zero: 1 of 3 bytes gives 1*100/3 = 33, and 5 of 20
                        // gives 25.
                        horizontalProgressBar.setProgress((int) (currentSize * 100L / totalSize));
                    }
                });
            }
        }

        @Override
        public void onFailure(final UpLoadtable ObjectKey, String type) {

            if (type.equals("1")) {
                UIKit.runOnMainThreadSync(new Runnable() {
                    @Override
                    public void run() {
                        layout_progress.setVisibility(View.GONE);
                        uploadState.setText("上传失败");
                    }
                });
            }
        }

    };

    /**
     * If the intent carries no topic, the method shows a toast, finishes and returns an empty View
     * so the base class still gets a non-null view. setViews must run before initDatas because
     * initDatas writes into the views that setViews binds.
     */
    @Override
    protected View initView() {
        mContext = this;

        Intent intent = mContext.getIntent();
        mTopicData = (TopicData) intent.getSerializableExtra("bannerData");
        if (mTopicData == null) {
            showToast("数据出错，请重新再试");
            finish();
            return new View(mContext);
        }
        mRootView = View.inflate(mContext, R.layout.activitys_details_new, null);
        setViews();
        initDatas();
        // The callback is registered only after setViews, because its methods touch
        // layout_progress, uploadState and horizontalProgressBar.
        ResuambleUploadQueue.getInstance().setmCallBack(mCallBack);
        this.setHeaderTitle(mTopicData.getName());
        return mRootView;
    }

    // 设置数据初始化
    @SuppressWarnings("deprecation")
    private void initDatas() {

        // The header image is loaded only for a non-empty picture string, so an empty URI is never
        // parsed.
        if (!StrUtil.isEmpty(mTopicData.getPicture())) {
            show_event_detail_bg.setImageURI(Uri.parse(mTopicData.getPicture()));
        }
        show_event_detail_desc.setText(mTopicData.getNote());

        adapter = new GoogleMusicAdapter(mContext.getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);

        tv_activityName.setText(mTopicData.getName());

        // A null status counts the same as 1. In that case the start button is shown and the
        // sticky layout gets a 40dp bottom margin. In the other branch the button is hidden and
        // the margin is left unchanged.
        if (mTopicData.getStatus() == null || mTopicData.getStatus() == 1) {
            ll_begin_game.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) snl_stickyNavLayout
                    .getLayoutParams();
            params.bottomMargin = UIUtils.dip2px(40);
            snl_stickyNavLayout.setLayoutParams(params);
            mRootView.requestLayout();
        } else {
            ll_begin_game.setVisibility(View.GONE);
        }
    }

    private void setViews() {

        snl_stickyNavLayout = (StickyNavLayout) mRootView
                .findViewById(R.id.snl_stickyNavLayout);
        mIndicator = (TabPageIndicator) mRootView
                .findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) mRootView
                .findViewById(R.id.id_stickynavlayout_viewpager);

        // The UpLoadInsideDao is constructed only when cached OSS data exists with a non-empty
        // access id.
        ossDate = PreferenceCacheHelper.getUserOSS(mContext);
        if (ossDate != null && !TextUtils.isEmpty(ossDate.getAccessId())) {

            new UpLoadInsideDao(mContext);
        }

        mWindowWidth = DeviceUtils.getScreenWidth(mContext);

        show_event_detail_bg = (SimpleDraweeView) mRootView
                .findViewById(R.id.show_event_detail_bg);
        // The header height keeps a 173:360 ratio to the screen width. For example, a 1080 px wide
        // screen gives 1080*173/360 = 519 px.
        show_event_detail_bg.getLayoutParams().height = mWindowWidth * 173
                / 360;
        show_event_detail_bg.setOnClickListener(this);
        show_event_detail_desc = (TextView) mRootView
                .findViewById(R.id.show_event_detail_desc);
        tv_activityName = (TextView) mRootView.findViewById(R.id.activity_name);
        uploadState = (TextView) mRootView.findViewById(R.id.uploadState);
        layout_progress = (RelativeLayout) mRootView
                .findViewById(R.id.layout_progress);
        horizontalProgressBar = (HorizontalProgressBar) mRootView
                .findViewById(R.id.horizontalProgressBar);
        horizontalProgressBar.setMax(100);
        horizontalProgressBar.setPathBorderColor(getResources().getColor(R.color.color_progressbar_first));
        horizontalProgressBar.setPathColor(getResources().getColor(R.color.color_progressbar_second));

        // The progress bar starts visible when the queue already holds a matching upload row whose
        // isLoading is 0.
        if (queryDataR("channelortopic", "1")) {
            layout_progress.setVisibility(View.VISIBLE);
        }
        mRootView.findViewById(R.id.tv_activity_details_link)
                .setOnClickListener(this);

        ll_begin_game = mRootView.findViewById(R.id.ll_begin_game);
        ll_begin_game.setOnClickListener(this);
    }

    /**
     * Queries the upload queue for rows with "channelortopic" and "1" and caches the result in
     * loaderList. It returns true as soon as any row has isLoading 0, and false for a null or
     * empty list.
     */
    public boolean queryDataR(String key, String row) {
        loaderList = ResuambleUploadQueue.getInstance().queryDataR(
                "channelortopic", "1");
        if (loaderList != null && loaderList.size() > 0) {

            for (UpLoadtable uploadFormInfo : loaderList) {
                if (uploadFormInfo.getIsLoading() == 0) {
                    return true;
                }
            }

        }

        return false;
    }

    @Override
    public void dynamicinfor(int cout, Integer status) {
        // Called by the works list fragment with its entry count, which is formatted into the
        // first tab's label.
        mIndicator.setFirstText(getString(R.string.txt_new_works, cout));
        if (status != null && status != 1) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The link text and the header image open the same web detail page, with
            // isNotAppendType set to false.
            case R.id.tv_activity_details_link:
            case R.id.show_event_detail_bg:
                Intent intent = new Intent(mContext,
                        CompetityDetailActivity.class);
                intent.putExtra("name", mTopicData.getName());
                intent.putExtra("url", mTopicData.getUrl());
                intent.putExtra("picture", mTopicData.getPicture());
                intent.putExtra("isNotAppendType", false);
                intent.putExtra("shareInfo", mTopicData.getNote());
                startActivity(intent);

                break;
            case R.id.ll_begin_game:
                // Starting an entry takes four checks in order: the network is available (the
                // helper shows its own message otherwise), the user is logged in, name and sex are
                // filled in, and no compression is running. A logged-out user is sent to the login
                // screen instead.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {

                    if (StarApp.getInstance().isLogin()) {
                        userData = PreferenceCacheHelper.getUser(mContext);

                        if (!StrUtil.isEmpty(userData.getName())
                                && !StrUtil.isEmpty(userData.getSex())) {
                            if (ResuambleUploadQueue.getInstance()
                                    .hasCompress()) {
                                showToast(getString(R.string.tips_please_upload_after_compress));
                                // This break leaves the switch, so the recorder is not opened
                                // while a compression is pending.
                                break;
                            }

                            // The recorder receives a new upload record that carries only talent
                            // type 1 and this topic's id.
                            UpLoadtable mMpLoadtable = new UpLoadtable();
                            mMpLoadtable.setTanlentType(1);
                            mMpLoadtable.setTopicId(mTopicData.getId());
                            Intent intent2 = new Intent(mContext,
                                    MediaRecorderActivity.class);
                            intent2.putExtra("UpLoadtable", mMpLoadtable);
                            startActivity(intent2);
                        } else {
                            showToast(getString(R.string.tips_please_complete_your_information));
                        }

                    } else {
                        Intent intent3 = new Intent(mContext, LoginAcitvity.class);
                        startActivity(intent3);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Pages are served from the prebuilt mFragments array, so getCount is fixed at its length,
     * which is 2.
     */
    class GoogleMusicAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @SuppressLint("DefaultLocale")
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is upper-cased, which leaves the Chinese titles unchanged.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

    }


    /**
     * Shares only when a topic was loaded. The type=1 parameter is joined with "&" if the share
     * URL already has a "?", and with "?" otherwise. An empty share URL becomes just "?type=1".
     */
    @Override
    protected void doWithShareOptionsClick() {
        super.doWithShareOptionsClick();
        if (mTopicData != null) {
            MobclickAgentUtil.clickStatistic("ContestViewCtl_shareBtnTouchUpInside");
            ShareUtil mShareUtil = new ShareUtil(mContext);
            String url = "";
            if (!TextUtils.isEmpty(mTopicData.getShareUrl())) {
                url = mTopicData.getShareUrl();
            }
            mShareUtil.setShareContent(url + (url.contains("?") ? "&" : "?") + "type=1", mTopicData.getNote(),
                    3, mTopicData.getName(), mTopicData.getPicture());
            mShareUtil.postShare(mRootView);
        }

    }

    // For Fragment callback
    public WorksListFragment.Dynamicinfor getActivitysDetailsFragment(){
        // Returns this activity as the fragment's count listener. It is null until initView has
        // set mContext.
        return  mContext;
    }

    @Override
    protected boolean enableDefaultShare() {
        return true;
    }
}
