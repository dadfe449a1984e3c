/*
 * Shows one voting topic and its participants in a grid. The topic arrives as a TopicData in the
 * "bannerData" extra; op 165 of SquareActionTask fetches its VoteData, and op 166 then loads
 * participants in pages of COUNT into a grid whose header holds a picture banner and the
 * description. All SquareActionTask requests report to the single dataResult callback, which
 * switches on the op code, and a successful op 165 is what triggers the first page. Paging state
 * lives in first and isFirstRequest, and both are reset together before a reload. Cells open
 * detail or gift screens for a result, and onActivityResult patches the remembered row's vote
 * count in place.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.vote.VoteArtistData;
import com.ixvodex.star.results.vote.VoteData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.CommonAdapter;
import com.zenronix.star.adapter.ViewHolder;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星投票首页
 */
public class VotingActivity extends TitleBaseActivity implements View.OnClickListener
{
    /**
     * Handled in onActivityResult by resetting paging and reloading the participant list from
     * offset 0.
     */
    private static final int REQUESTCODE_VOTE = 1000;

    /**
     * Used for the gift list opened from a cell's vote button; its result adds the app-wide
     * pending vote count to the remembered row.
     */
    private static final int REQUESTCODE_VOTE_ITEM = 1001;

    /**
     * Used for the detail screen opened from a cell's image; its result may carry a new
     * "vote_count" for the remembered row.
     */
    private static final int REQUESTCODE_VOTE_ITEM_DETAIL = 1002;

    /**
     * Page size for op 166. A response of exactly this many items is taken to mean more may
     * follow; fewer ends auto loading.
     */
    private static final int COUNT = 20;

    private View mRootView;

    private View titleView;

    private Context mContext;

    private TopicData mTopicData;

    private SliderBanner sb_showpics;

    private SliderBannerController sliderBannerController;

    private TextView tv_desc;

    private TextView voting;

    private GridViewWithHeaderAndFooter id_stickynavlayout_innerscrollview;

    private LoadMoreGridViewContainer loadMoreContainer;

    private CommonAdapter<VoteArtistData> commonAdapter;

    private LinearLayout ll_begin_game;

    /**
     * Offset of the next page to request. getVoteData advances it when the request is sent, so
     * successive calls ask for 0, 20, 40 and so on.
     */
    private int first = 0;

    private VoteData mVoteData;

    /**
     * Row whose screen was opened for a result. It is cleared once that result is applied, so a
     * later result cannot change the wrong row.
     */
    private VoteArtistData data_vote_item;

    private List<VoteArtistData> listData;

    /**
     * When true, the next successful op 166 response replaces listData instead of appending to it.
     */
    private boolean isFirstRequest = true;

    /**
     * Side length of each cell image: screen width minus 120dp, split into three. For example, at
     * 1080px wide and density 3 this is (1080 - 360) / 3 = 240px.
     */
    private int display_width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(120.0F))
            / 3;

    /**
     * True when the topic's status is -1. It marks vote buttons as selected and blocks both voting
     * and signing up.
     */
    private boolean isOffline = false;

    @Override
    protected View initView()
    {

        mContext = this;
        listData = new ArrayList<VoteArtistData>();
        // 获取跳转带过来的数据
        this.mTopicData = (TopicData) getIntent().getSerializableExtra("bannerData");
        // Without a topic nothing can be requested, so the activity closes and returns an empty
        // view instead of inflating the layout.
        if (mTopicData == null)
        {
            // 跳转页面错误
            finish();
            return new View(mContext);
        }

        mRootView = View.inflate(mContext, R.layout.fragment_voting_grid_view_with_header_and_footer, null);
        // The header layout is inflated on its own because setViews adds it to the grid as a
        // header view.
        titleView = View.inflate(mContext, R.layout.activity_voting_details_header_view, null);
        setHeaderTitle(mTopicData.getName());
        setViews();
        // Starts the load chain: op 165 fills the header, and only then is the first page
        // requested.
        getTopicData();

        return mRootView;
    }

    private void setViews()
    {

        sb_showpics = (SliderBanner) titleView.findViewById(R.id.sb_showpics);
        // The banner spans the full screen width and uses the controller's fixed height.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS,
                SliderBannerController.Height);
        sb_showpics.setLayoutParams(lyp);
        sb_showpics.setVisibility(View.VISIBLE);

        sliderBannerController = new SliderBannerController(sb_showpics, mContext);
        titleView.findViewById(R.id.tv_activity_details_link).setOnClickListener(this);
        tv_desc = (TextView) titleView.findViewById(R.id.tv_desc);

        voting = (TextView) mRootView.findViewById(R.id.voting);

        loadMoreContainer = (LoadMoreGridViewContainer) this.mRootView.findViewById(R.id.load_more_grid_view_container);
        // With auto loading on, reaching the grid's end calls the handler below, which fetches the
        // page at the current offset.
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
        {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer)
            {

                getVoteData();
            }
        });

        ll_begin_game = (LinearLayout) mRootView.findViewById(R.id.ll_begin_game);
        ll_begin_game.setOnClickListener(this);

        this.id_stickynavlayout_innerscrollview = (GridViewWithHeaderAndFooter) mRootView
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        this.id_stickynavlayout_innerscrollview.addHeaderView(titleView);
        this.commonAdapter = new CommonAdapter<VoteArtistData>(mContext, R.layout.voting_grid_item, listData)
        {

            @Override
            public void convert(ViewHolder holder, VoteArtistData t)
            {

                TextView tv_user_name = holder.getView(R.id.tv_user_name);
                TextView tv_nub_voting = holder.getView(R.id.tv_nub_voting);
                TextView tv_voting = holder.getView(R.id.tv_voting);
                // The selected state follows isOffline as it stands when the cell is bound.
                tv_voting.setSelected(isOffline);
                SimpleDraweeView draweeViewOne = holder.getView(R.id.sdv_gift_icon);
                ViewGroup.LayoutParams lp = draweeViewOne.getLayoutParams();
                lp.height = display_width;
                lp.width = display_width;
                draweeViewOne.setLayoutParams(lp);
                tv_user_name.setText(t.getName());
                tv_nub_voting.setText(t.getVotes() + " 票");
                // A cell with no photo loads a fixed local resource URI instead, at the same
                // square size.
                if (!StrUtil.isEmpty(t.getPhoto()))
                {
                    ImageRequest imageRequestOne = ConfigConstants.getImageRequest(draweeViewOne, t.getPhoto(),
                            display_width, display_width);
                    DraweeController controllerOne = ConfigConstants.getDraweeController(imageRequestOne, draweeViewOne);
                    draweeViewOne.setController(controllerOne);
                } else
                {
                    ImageRequest imageRequestOne = ConfigConstants.getImageRequest(draweeViewOne, "res:// /2130838301",
                            display_width, display_width);
                    DraweeController controllerOne = ConfigConstants.getDraweeController(imageRequestOne, draweeViewOne);
                    draweeViewOne.setController(controllerOne);
                }
                // The row is stored as the tag of both clickable views, so the one shared listener
                // can recover it.
                tv_voting.setTag(t);
                draweeViewOne.setTag(t);
                draweeViewOne.setOnClickListener(clickListener);
                tv_voting.setOnClickListener(clickListener);
            }

            // A single listener is shared by every cell and dispatches on the clicked view's id.
            private View.OnClickListener clickListener = new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    VoteArtistData temp = (VoteArtistData) v.getTag();
                    Intent intent = new Intent();
                    switch (v.getId())
                    {
                        case R.id.sdv_gift_icon:

                            intent.setClass(mContext, VotingDetailsActivity.class);
                            // Remembered so the REQUESTCODE_VOTE_ITEM_DETAIL result can update
                            // this row.
                            data_vote_item = temp;
                            intent.putExtra("bannerData", mTopicData);
                            intent.putExtra("mVoteData", mVoteData);
                            intent.putExtra("userId", temp.getUserId());
                            startActivityForResult(intent, REQUESTCODE_VOTE_ITEM_DETAIL);
                            break;
                        case R.id.tv_voting:

                            // The ended check comes before the login check, so an ended topic
                            // shows the toast even to users who are not logged in.
                            if (isOffline)
                            {
                                showToast("本期活动已结束");
                                break;
                            }
                            if (StarApp.getInstance().isLogin())
                            {
                                // Remembered only when the gift screen is really opened; the login
                                // redirect leaves data_vote_item unchanged.
                                data_vote_item = temp;
                                intent.setClass(mContext, GiftListActivity.class);
                                intent.putExtra("userId", temp.getUserId());
                                intent.putExtra("giveGifType", 1);
                                intent.putExtra("voteId", mTopicData.getId());
                                startActivityForResult(intent, REQUESTCODE_VOTE_ITEM);
                            } else
                            {
                                // 去登录
                                startActivity(new Intent(VotingActivity.this, LoginAcitvity.class));
                            }
                            break;
                    }
                }
            };
        };

        this.id_stickynavlayout_innerscrollview.setAdapter(commonAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs whatever resultCode is; the item branches act only if a row was
        // remembered.
        switch (requestCode)
        {
            case REQUESTCODE_VOTE:
                // Both resets are needed: without isFirstRequest the reloaded page would be
                // appended to the old rows.
                isFirstRequest = true;
                first = 0;
                getVoteData();
                break;
            case REQUESTCODE_VOTE_ITEM:
                // 投票成功 更新数据
                if (data_vote_item != null)
                {
                    // The added count comes from app-wide state rather than the returned intent.
                    // For example, 12 votes plus 5 gives 17; the value is then zeroed so it is not
                    // added twice.
                    int vote_num = StarApp.getInstance().getUser_vote_num();
                    data_vote_item.setVotes(data_vote_item.getVotes() + vote_num);
                    commonAdapter.notifyDataSetChanged();
                    data_vote_item = null;
                    StarApp.getInstance().setUser_vote_num(0);
                }
                break;
            case REQUESTCODE_VOTE_ITEM_DETAIL:
                // 投票成功 更新数据
                if (data_vote_item != null)
                {
                    // Falls back to the current count when there is no intent or no extra. The
                    // counts then match and no redraw happens.
                    int votes = data != null ? data.getIntExtra("vote_count", data_vote_item.getVotes())
                            : data_vote_item.getVotes();
                    if (votes != data_vote_item.getVotes())
                    {
                        data_vote_item.setVotes(votes);
                        commonAdapter.notifyDataSetChanged();
                    }
                    data_vote_item = null;
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.tv_activity_details_link:

                if (mVoteData != null)
                {
                    Intent intent = new Intent(mContext, CompetityDetailActivity.class);
                    intent.putExtra("name", mVoteData.getTitle());
                    intent.putExtra("url", mVoteData.getUrl());
                    // Passes the first banner picture, or an empty string when there are none.
                    intent.putExtra("picture", mVoteData.getPicts() != null && !mVoteData.getPicts().isEmpty()
                            ? mVoteData.getPicts().get(0) : "");
                    intent.putExtra("isNotAppendType", false);
                    intent.putExtra("shareInfo", mVoteData.getNotes());
                    startActivity(intent);
                }
                break;
            case R.id.ll_begin_game:

                if (mVoteData != null)
                {
                    if (StarApp.getInstance().isLogin())
                    {
                        // 判断是否已经报过名
                        if (voting.getText().toString().trim().equals(getString(R.string.my_voting_page)))
                        {
                            // 跳转个人详情
                            Intent intent = new Intent(mContext, VotingDetailsActivity.class);
                            intent.putExtra("bannerData", mTopicData);
                            intent.putExtra("mVoteData", mVoteData);
                            startActivity(intent);
                        } else
                        {
                            if (isOffline)
                            {
                                showToast("本期活动已结束");
                                break;
                            }
                            DataParam param = new DataParam();
                            param.setInt1(PreferenceCacheHelper.getUserId(mContext));
                            param.setInt2(mTopicData.getId());
                            // Op 169 sends the logged-in user id and the topic id; its answer is
                            // handled in dataResult.
                            new SquareActionTask(dataResult, 169, param)
                                    .execute();
                        }
                    } else
                    {
                        // 去登录
                        startActivity(new Intent(this, LoginAcitvity.class));
                    }
                }
                break;
        }
    }

    private DataResult dataResult = new DataResult()
    {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception
        {

            // The exception argument is not examined; each branch casts result to the pair type
            // that op returns.
            switch (op)
            {
                case 165:
                    Pair<Base, VoteData> vpair = (Pair<Base, VoteData>) result;
                    Base vbase = vpair.first;
                    // Only error codes 0 and -1000 are handled; any other code leaves the screen
                    // unchanged.
                    switch (vbase.getErrCode())
                    {
                        case 0:
                            mVoteData = vpair.second;
                            if (mVoteData == null)
                            {
                                showToast("系统数据错误！");
                            } else
                            {
                                setDataShow();
                                // The first page is requested only here, after VoteData is known,
                                // so the header and paging start in that order.
                                getVoteData();
                            }
                            break;
                        case -1000:
                            showToast(vbase.getDesc());
                            break;
                    }

                    break;
                case 169:

                    Pair<Base, String> pair = (Pair<Base, String>) result;
                    Base base = pair.first;
                    switch (base.getErrCode())
                    {
                        case 0:
                            showToast("报名成功！");
                            // After sign-up the list reloads from offset 0 so the new entry can
                            // appear. The new label makes the next tap open the personal page.
                            first = 0;
                            isFirstRequest = true;
                            getVoteData();
                            voting.setText(getString(R.string.my_voting_page));
                            break;
                        case -1000:
                            showToast(base.getDesc());
                            break;
                    }
                    break;
                case 166:

                    Pair<Base, List<VoteArtistData>> dpair = (Pair<Base, List<VoteArtistData>>) result;
                    Base dbase = dpair.first;
                    switch (dbase.getErrCode())
                    {
                        case 0:
                            List<VoteArtistData> list = dpair.second;
                            if (isFirstRequest)
                            {
                                listData.clear();
                                // For the first page, a null list is reported as empty, and there
                                // is more only when the list has exactly COUNT items. For example,
                                // 20 items keeps loading on and 7 turns it off.
                                loadMoreContainer.loadMoreFinish(list == null, list != null && list.size() == COUNT);
                            } else
                            {
                                loadMoreContainer.loadMoreFinish(false, list != null && list.size() == COUNT);
                            }
                            if (list != null)
                            {
                                listData.addAll(list);
                            }
                            // After any successful page, later responses append until something
                            // resets the flag.
                            isFirstRequest = false;
                            commonAdapter.notifyDataSetChanged();
                            break;
                        case -1000:
                            showToast(dbase.getDesc());
                            break;
                    }
                    break;
            }
        }
    };

    private void getTopicData()
    {

        // Op 165 takes only the topic id and answers with a Pair of Base and VoteData.
        new SquareActionTask(dataResult, 165, mTopicData.getId()).execute();
    }

    private void getVoteData()
    {

        LimitParam param = new LimitParam();
        param.setFirst(first);
        param.setLimit(COUNT);
        param.setId(mTopicData.getId());
        new SquareActionTask(dataResult, 166, param).execute();
        // The offset moves forward when the request is sent, not when its response arrives.
        first += COUNT;

    }

    private void setDataShow()
    {

        if (mVoteData.getPicts() != null && mVoteData.getPicts().size() > 0)
        {
            sb_showpics.setVisibility(View.VISIBLE);
            // The banner is stopped before playing again, so it restarts with the new picture
            // list.
            sliderBannerController.stopPlay();
            List<Object> tempList = new ArrayList<Object>();
            // The pictures are copied into a List of Object to match what play accepts.
            tempList.addAll(mVoteData.getPicts());
            sliderBannerController.play(mVoteData, tempList);
        }

        tv_desc.setText(mVoteData.getNotes());
        // Redraws cells already bound; isOffline is assigned only on the next line.
        commonAdapter.notifyDataSetChanged();
        isOffline = mVoteData.getStatus() == -1;
        // A signed-up user always gets the personal-page label, even if the topic has ended. If
        // neither case holds, the layout's default label stays.
        if (mVoteData.getIsSign() == 1)
        {
            voting.setText(getString(R.string.my_voting_page));
            voting.setSelected(false);
            ll_begin_game.setSelected(false);
        } else if (isOffline)
        {
            voting.setText("已结束");
            voting.setSelected(true);
            ll_begin_game.setSelected(true);
        }
    }

    @Override
    protected void doWithShareOptionsClick()
    {

        super.doWithShareOptionsClick();
        if (mVoteData != null)
        {
            MobclickAgentUtil.clickStatistic("ContestViewCtl_shareBtnTouchUpInside");

            ShareUtil shareUtil = new ShareUtil(mContext);
            // The share URL gets "&type=1" appended as-is, and the first picture is used as the
            // image, or an empty string when there are none.
            shareUtil.setShareContent(mVoteData.getShareUrl() + "&type=1", mVoteData.getNotes(), 3, mVoteData.getTitle(), mVoteData
                    .getPicts() != null && !mVoteData.getPicts().isEmpty() ? mVoteData.getPicts().get(0) : "");
            shareUtil.postShare(mRootView);
        }
    }

    @Override
    protected boolean enableDefaultShare()
    {

        // Always returns true, turning on the default share option whose click is handled in
        // doWithShareOptionsClick.
        return true;
    }

}
