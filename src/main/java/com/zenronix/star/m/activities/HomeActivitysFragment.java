/*
 * Shows a paged list of discover topics, filtered by the current city when one is known. On view
 * creation it loads a cached first page, and the cache callback then fetches from the server when
 * online. Pull-to-refresh, automatic load-more, a city change when the page is shown, and a
 * 30-minute staleness check all fetch through getDataFromServer. Paging advances the first offset
 * by COUNT for each request, and requestGeneration drops replies to requests sent before the
 * latest refresh. Only the first page of a refresh replaces the list and is written back to the
 * cache. Tapping an item opens a screen chosen by its type.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ProvCityData;
import com.ixvodex.star.results.SquareTopicData;
import com.ixvodex.star.results.artist.ArtistData;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.BuyTicketActActivity;
import com.zenronix.star.ui.CompetityDetailActivity;
import com.zenronix.star.ui.OffLineActivitysActivity;
import com.zenronix.star.ui.VotingActivity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ActivitysListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

/**
 * Discover page
 */
@SuppressLint("InflateParams")
public class HomeActivitysFragment extends TitleBaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * Page size. A reply holding exactly COUNT items is taken to mean more pages may follow.
     */
    private static final int COUNT = 10;
    @BindView(R.id.load_more_small_image_list_view)
    ListView mListView;
    private ListViewDataAdapter<SquareTopicData> mAdapter;
    @BindView(R.id.load_more_list_view_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;
    private CubeFragmentActivity mContext;
    /**
     * Offset of the next page to request. It advances as soon as each request is sent and is reset
     * to 0 by refreshData.
     */
    private int first = 0;
    /**
     * True until the first reply after a refresh is handled. It decides whether a reply replaces
     * or appends to the list, and whether it is cached.
     */
    private boolean isFirstRequest = true;
    /**
     * Bumped on every refresh; replies to requests sent before the latest refresh are dropped.
     */
    private int requestGeneration = 0;
    /**
     * City used to filter requests. frontCityData holds the last city already loaded, so a change
     * can be detected.
     */
    private ProvCityData currentCityData;
    private ProvCityData frontCityData;

    /**
     * Shared result handler, reached only through the generation filter in getDataFromServer. For
     * op 136, error code 0 hands the list on, -1000 shows the server's text, and any other code is
     * ignored.
     */
    private DataResult dataResult = new DataResult() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // Runs for every current result, including errors and null, so the pull header always stops.
            mPtrFrameLayout.refreshComplete();
            switch (op) {
                case 136:
                    if (result != null) {
                        Pair<Base, List<SquareTopicData>> pair = (Pair<Base, List<SquareTopicData>>) result;
                        Base res = pair.first;
                        switch (res.getErrCode()) {
                            case 0:
                                handleActivitysData(pair.second);
                                break;
                            case -1000:
                                ToastUtils.showToastShort(mContext, res.getDesc());
                                break;
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // initData comes first so mContext is set before the cache loader is initialised. A kept
        // rootView is detached from its old parent before being returned again. The cache is
        // loaded last because its callback fills mAdapter, which setupViews creates.
        initData();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load_more_list_view, null);
            setupViews(rootView);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        getTitleHeaderBar().setVisibility(View.GONE);
        getCacheData();
        return rootView;
    }

    private void initData() {
        mContext = getContext();
        mCacheLoader.init(mContext);
    }

    /**
     * On a cache hit, a non-empty cached list replaces the shown rows. The server fetch then runs
     * whether or not the cache had data. Because first is 0 and isFirstRequest is true at that
     * point, the server's first page replaces the cached rows.
     */
    private CacheManager mCacheLoader = new CacheManager() {

        @SuppressWarnings("unchecked")
        @Override
        public void updateData(Object data, int cacheId) {
            if (data != null) {
                if (data instanceof List) {
                    try {
                        List<SquareTopicData> listdata = (List<SquareTopicData>) data;
                        if (listdata.size() > 0) {
                            mAdapter.getDataList().clear();
                            mAdapter.getDataList().addAll(listdata);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                getDataFromServer();
            }
        }
    };

    protected void setupViews(View contentView) {
        // Stamps the shared time used by the 30-minute staleness checks in onResume and
        // onHiddenChanged.
        MyDataModule.getInstance().online_ac = System.currentTimeMillis();
        ButterKnife.bind(this, contentView);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    refreshData();
                } else {
                    // When offline no request is sent, so no reply will arrive to stop the header;
                    // it is stopped here instead.
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    // Load-more keeps the current generation and uses the already advanced offset,
                    // so its reply appends.
                    getDataFromServer();
                }
            }
        });
        mAdapter = new ListViewDataAdapter<SquareTopicData>(
                new ViewHolderCreator<SquareTopicData>() {
                    @Override
                    public ViewHolderBase<SquareTopicData> createViewHolder(int position) {
                        return new ActivitysListViewHolder();
                    }
                });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // A page first made after the fix came (the discover tab passes a fix on only to pages it
        // has) starts from the city that updateLoc would have given it.
        if (PreferenceCacheHelper.IsLocSuccess() && getActivity() instanceof NewHomeActivity) {
            // Setting both fields to the same city means a later updateLoc with that city does not
            // trigger another refresh.
            currentCityData = frontCityData = ((NewHomeActivity) getActivity()).getmCurrentCity();
        }
    }

    /**
     * The city id is sent only when a city is known. Each request captures the current generation,
     * and its reply is forwarded only if no refresh has happened since. For example, a load-more
     * sent at generation 2 is dropped if a refresh has moved the count to 3. The offset advances
     * whether or not the request later succeeds: 0, 10, 20 and so on.
     */
    private void getDataFromServer() {
        LimitParam limitparam = new LimitParam();
        if (currentCityData != null) {
            limitparam.setId(currentCityData.getId());
        }
        limitparam.setFirst(first);
        limitparam.setLimit(COUNT);
        final int generation = requestGeneration;
        SquareActionTask task = new SquareActionTask(new DataResult() {
            @Override
            public void onResult(int op, Object result, Exception e) throws Exception {
                if (generation == requestGeneration) {
                    dataResult.onResult(op, result, e);
                }
            }
        }, 136, limitparam);
        task.execute();
        first = first + COUNT;
    }

    private void handleActivitysData(List<SquareTopicData> squareTopicDatas) {
        if (isFirstRequest) {
            mAdapter.getDataList().clear();
            // On the first page, a null list marks the container as empty with no more pages.
            // Otherwise there are more pages only if exactly COUNT rows came back: 10 rows gives
            // true, 7 gives false.
            loadMoreContainer.loadMoreFinish(squareTopicDatas == null ? true
                    : false, squareTopicDatas == null ? false
                    : squareTopicDatas.size() == COUNT);
        } else {
            loadMoreContainer.loadMoreFinish(false, squareTopicDatas == null ? false
                    : squareTopicDatas.size() == COUNT);
        }
        if (squareTopicDatas != null) {
            mAdapter.getDataList().addAll(squareTopicDatas);
        }
        // Only a non-empty first page is cached, so an empty reply never overwrites a good cache.
        if (isFirstRequest && squareTopicDatas != null && squareTopicDatas.size() > 0) {
            saveCacheData();
        }
        mAdapter.notifyDataSetChanged();
        isFirstRequest = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgentUtil.clickStatistic("st_home_discover_activity_online_click_activity");

        SquareTopicData squareTopicData = mAdapter.getDataList().get(position);
        Intent intent = new Intent();
        intent.putExtra("bannerData", (Serializable) mAdapter.getDataList().get(position));
        // Types 2, 6, 7, 8 and 9 each open their own screen, and every one of them also receives
        // the whole item as "bannerData". Any other type shows a toast and returns without
        // starting anything.
        switch (squareTopicData.getType()) {
            case 2:
                intent.setClass(mContext, ActivitysDetailsActivity.class);
                break;
            case 6:
                intent.setClass(mContext, OffLineActivitysActivity.class);
                break;
            case 7:
                intent.putExtra("bannerDataId", squareTopicData.getId());
                intent.setClass(mContext, BuyTicketActActivity.class);
                break;
            case 8:
                intent.setClass(mContext, VotingActivity.class);
                break;
            case 9:
                intent.putExtra("name", squareTopicData.getName());
                intent.putExtra("url", squareTopicData.getUrl());
                intent.putExtra("picture", squareTopicData.getPicture());
                // Unlike the detail activity's link, this path passes true and also forwards the
                // share URL.
                intent.putExtra("isNotAppendType", true);
                intent.putExtra("shareUrl", squareTopicData.getShareUrl());
                intent.putExtra("shareInfo", squareTopicData.getNote());
                intent.setClass(mContext, CompetityDetailActivity.class);
                break;
            default:
                ToastUtils.showToastShort(mContext, "不支持的活动类型");
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the page is shown, it refreshes if the city changed or none was recorded, and
            // again if 30 minutes have passed. If both happen, two refreshes are sent and only the
            // second one's replies are kept, because it bumped the generation last.
            currentCityData = ((NewHomeActivity) getActivity()).getmCurrentCity();
            if (frontCityData == null || !frontCityData.equals(currentCityData)) {
                refreshData();
            }
            frontCityData = currentCityData;
            long onlineTime = System.currentTimeMillis();
            // Elapsed milliseconds divided by 60 and then 1000 gives whole minutes. For example,
            // 1,800,000 ms gives 30, which triggers a refresh; 1,799,999 gives 29, which does not.
            if (((onlineTime - MyDataModule.getInstance().online_ac) / 60 / 1000) >= 30)//毫秒 --> 分
            {
                refreshData();
                MyDataModule.getInstance().online_ac = onlineTime;
            }
        }
    }

    private void refreshData() {
        // The generation is bumped before the new request is sent, so that request carries the new
        // value and every older reply is dropped.
        requestGeneration++;
        isFirstRequest = true;
        first = 0;
        getDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        long onlineTime = System.currentTimeMillis();
        if (((onlineTime - MyDataModule.getInstance().online_ac) / 60 / 1000) >= 30)//毫秒 --> 分
        {
            refreshData();
            MyDataModule.getInstance().online_ac = onlineTime;
        }
    }

    /**
     * Refreshes only when the activity's current city differs from the last loaded one, or when no
     * city was loaded yet.
     */
    public void updateLoc() {
        currentCityData = ((NewHomeActivity) getActivity()).getmCurrentCity();
        if (frontCityData == null || !frontCityData.equals(currentCityData)) {
            refreshData();
        }
        frontCityData = currentCityData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCacheLoader.close();
    }

    private void getCacheData() {
        // Loading and saving use the same key pair, this class's simple name and ArtistData's
        // simple name, so saveCacheData writes where getCacheData reads.
        mCacheLoader.loadCache(getClass().getSimpleName(),
                ArtistData.class.getSimpleName(), -1, -1, -1);
    }

    private void saveCacheData() {
        mCacheLoader.saveCache(getClass().getSimpleName(),
                ArtistData.class.getSimpleName(), -1, -1, mAdapter.getDataList());
    }
}
