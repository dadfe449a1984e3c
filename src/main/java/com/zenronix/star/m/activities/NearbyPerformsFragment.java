/*
 * Shows a paged list of offline activities near the stored location, with pull-to-refresh and
 * automatic load-more. Each createView first loads the cached list through mCacheLoader, and that
 * callback then sends a server request if the network is available. Later pages come from the
 * load-more handler. A pull-to-refresh, updateLoc, or a return after 30 minutes restarts from
 * offset zero. Replies arrive in dataResult, which either replaces or extends the adapter's list
 * and caches a non-empty first page. The paging state is shared: first moves forward when a
 * request is sent, and isFristRequest marks whether the next reply replaces the list.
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

import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.artist.ArtistData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.CommentListActivity2;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.OffLineActivitysListHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.List;

/**
 * 网红专区
 */
@SuppressLint("InflateParams")
public class NearbyPerformsFragment extends TitleBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Page size. A reply with exactly this many items is read as a sign that more pages may
     * follow.
     */
    private static final int COUNT = 10;
    @BindView(R.id.load_more_list_view_container) LoadMoreListViewContainer loadMoreContainer;
    @BindView(R.id.load_more_list_view_ptr_frame) PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.load_more_small_image_list_view) ListView mListView;
    private View rootView;
    private CubeFragmentActivity mContext;
    private ListViewDataAdapter<OfflineActivityData> mAdapter;
    /**
     * Offset for the next request. getDataFromServer adds COUNT as soon as it sends, before the
     * reply arrives.
     */
    private int first = 0;
    /**
     * validateView sets this to true so the next reply clears the list first. It is set to false
     * after any reply is handled.
     */
    private boolean isFristRequest = true;
    private DataResult dataResult = new DataResult() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // Ends the refresh indicator on every reply, whatever the op or error code.
            mPtrFrameLayout.refreshComplete();
            switch (op) {
                case 128:
                    if (result != null) {
                        Pair<Base, List<OfflineActivityData>> pair = (Pair<Base, List<OfflineActivityData>>) result;
                        final Base res = pair.first;
                        Integer errCode = res.getErrCode();
                        switch (errCode) {
                            case 0:
                                List<OfflineActivityData> offlineActDatas = pair.second;
                                if (isFristRequest) {
                                    mAdapter.getDataList().clear();
                                    // The first argument is true only when the list is null. The
                                    // second is true only when exactly COUNT items came back. For
                                    // example, 10 items give (false, true), 7 give (false, false),
                                    // and null gives (true, false).
                                    loadMoreContainer.loadMoreFinish(offlineActDatas == null, (offlineActDatas == null || offlineActDatas.size() != COUNT) ? false : true);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, (offlineActDatas == null || offlineActDatas.size() != COUNT) ? false : true);
                                }
                                if (offlineActDatas != null)
                                    mAdapter.getDataList().addAll(offlineActDatas);
                                // The cache is saved only for a non-empty first page. At that
                                // point the adapter list, just cleared and refilled, holds exactly
                                // that page.
                                if (isFristRequest && offlineActDatas != null && offlineActDatas.size() > 0) {
                                    saveCacheData();
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            // -1000 shows the server's description. Any other error code ends
                            // the load-more without a message.
                            case -1000:
                                ToastUtils.showToastShort(mContext, res.getDesc());
                                break;
                            default:
                                loadMoreContainer.loadMoreFinish(false, true);
                                break;
                        }
                    } else {
                        // A null result ends the load-more the same way an unmatched error code
                        // does.
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                    break;
            }
            // Cleared after every reply, including replies whose op is not 128.
            isFristRequest = false;
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every createView, so the cache loader is set up again after onDestroyView has
        // closed it.
        initData();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load_more_list_view, null);
            setupViews(rootView);
        }else{
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        this.getTitleHeaderBar().setVisibility(View.GONE);
        // Loads the cache on every view creation, and the loader's callback also starts a server
        // request.
        getCacheData();
        return rootView;
    }

    private void initData(){
        mContext = getContext();
        mCacheLoader.init(mContext);
    }

    protected void setupViews(View contentView) {
        // Stamps near_show when the views are set up, so the 30-minute checks in onResume and
        // onHiddenChanged count from here.
        MyDataModule.getInstance().near_show = System.currentTimeMillis();
        ButterKnife.bind(this, contentView);
        // 1 Init Ptr Refresh
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView rather than the content view the frame passes in, so a pull
                // only starts a refresh when the list allows it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network the refresh is ended at once, and no request is sent.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    validateView();
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
        // 2 Init Load More
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more requests the page at the current offset without checking the network.
                getDataFromServer();
            }
        });
        // 3 SimpleListViewAdapter
        mAdapter = new ListViewDataAdapter<OfflineActivityData>(new ViewHolderCreator<OfflineActivityData>() {
            @Override
            public ViewHolderBase<OfflineActivityData> createViewHolder(int position) {
                return new OffLineActivitysListHolder();
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }


    /**
     * Reads the location from preferences on every call, so a request after updateLoc uses the
     * newly stored position. For example, with first at 20 this asks for up to 10 items from
     * offset 20, and first becomes 30.
     */
    private void getDataFromServer() {
        double latitude = PreferenceCacheHelper.getLocLatitude();
        double longitude = PreferenceCacheHelper.getLocLongitude();
        LatlngLimitParam param = new LatlngLimitParam();
        param.setLat(latitude);
        param.setLng(longitude);
        param.setFirst(first);
        param.setLimit(COUNT);
        // 128 is the op code that dataResult's switch matches.
        SquareActionTask actionTask = new SquareActionTask(dataResult, 128, param);
        actionTask.execute();
        first += COUNT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        MobclickAgentUtil.clickStatistic("st_home_discover_activity_performce_click_performs");
        OfflineActivityData offlineActivityData = mAdapter.getDataList().get(position);
        // The tapped item is kept in MyDataModule.offdata and is also passed in the intent.
        MyDataModule.getInstance().offdata = offlineActivityData;
        Intent intent = new Intent(mContext, CommentListActivity2.class);
        intent.putExtra("isFromNearyFragment", true);
        intent.putExtra("offlineActivityData", offlineActivityData);
        startActivity(intent);
    }

    /**
     * Resets the paging state so the reply starts again from offset zero and replaces the list.
     */
    private void validateView() {
        isFristRequest = true;
        first = 0;
        getDataFromServer();
    }

    public void updateLoc() {
        validateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        long second = System.currentTimeMillis();
        // Whole minutes by integer division. For example, 29 minutes 59 seconds gives 29, so no
        // refresh happens.
        long minutes = (second - MyDataModule.getInstance().near_show)/1000/60;
        if(minutes >= 30){//超过30分钟刷新
            this.validateView();
            MyDataModule.getInstance().near_show = second;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            long second = System.currentTimeMillis();
            long minutes = (second - MyDataModule.getInstance().near_show)/1000/60;
            // Applies the same 30-minute rule when the fragment is shown again.
            if(minutes >= 30){//超过30分钟刷新
                this.validateView();
                MyDataModule.getInstance().near_show = second;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loader that initData set up. The next createView sets it up again.
        mCacheLoader.close();
    }

    /**
     * Cache callback. A non-empty cached list replaces the adapter contents. Then a server request
     * is sent whenever the network is available, whether or not any cache was found.
     */
    private CacheManager mCacheLoader = new CacheManager() {
        @SuppressWarnings("unchecked")
        @Override
        public void updateData(Object data, int type) {
            if (data != null && data instanceof  List) {
                // The cast is unchecked, so element types are not verified here. The catch keeps a
                // bad cache entry from stopping the server request below.
                try {
                    List<OfflineActivityData> listdata = (List<OfflineActivityData>) data;
                    if(listdata.size() > 0) {
                        mAdapter.getDataList().clear();
                        mAdapter.getDataList().addAll(listdata);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //缓存只在首次加载,加载完以后刷新以新数据为数
            if(NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                getDataFromServer();
            }
        }
    };

    private void getCacheData() {
        // Uses the same class-name and ArtistData-name key as saveCacheData, so it reads back what
        // that method wrote.
        mCacheLoader.loadCache(getClass().getSimpleName(), ArtistData.class.getSimpleName(), -1, -1,-1);
    }

    private void saveCacheData() {
        mCacheLoader.saveCache(getClass().getSimpleName(), ArtistData.class.getSimpleName(),
                -1, -1,mAdapter.getDataList());
    }
}
