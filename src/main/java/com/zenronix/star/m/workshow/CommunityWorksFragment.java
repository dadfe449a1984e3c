/*
 * Shows a two-column staggered grid of art works for one community id, paged ten at a time from
 * the server, with pull-to-refresh, load-more and an optional talks header. createView builds the
 * view once, shows cached works for the id, then requests page 0 from the server. Each request
 * goes through getWorksDataFromServer, and its result comes back through dataResult. The shared
 * fields first and mIsRequestFirst tie a request to its response: page 0 replaces the list and the
 * cache, and later pages append. EventBus events keep the clicked item in step with edits and
 * deletions made elsewhere.
 */
package com.zenronix.star.m.workshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.customview.recyclerview.RecyclerHolderCreator;
import com.zenronix.star.customview.recyclerview.RecyclerViewBaseAdapter;
import com.zenronix.star.customview.recyclerview.RecyclerViewItemAnimator;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.FriendActionTask;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityWorksFragment extends TitleBaseFragment {

    /**
     * Sentinel community ids that getWorksDataFromServer sends as their own requests instead of
     * passing them on as a tribe id; getTalksFromServer skips both.
     */
    public static final int COMMUNITYID_ATTENTION = 1000000000;
    public static final int COMMUNITYID_HOTWORKS = 1000000001;
    @BindView(R.id.pcf_refresh)
    InterceptPtrClassicFrameLayout pcf_refresh;
    @BindView(R.id.rv_content)
    LoadmoreRecyclerView mRecyclerView;
    private static final int COUNT = 10;
    /**
     * Offset of the next page to request. It is advanced as soon as a request is sent and wound
     * back on failure.
     */
    private int first = 0;
    private int mCommunityId = -1;

    private RecyclerViewBaseAdapter<ArtWorkData> mAdapter;
    /**
     * When true, the next works response is treated as page 0: it clears the list, saves the cache
     * and ends the pull-to-refresh.
     */
    private boolean mIsRequestFirst = true;
    private View rootView;
    private CubeFragmentActivity mContext;
    /**
     * Adapter position of the item last opened, from event what 1; -1 means none.
     */
    private int mClickPosition = -1;
    /**
     * Id of the signed-in user when the list was last loaded, compared in setLogoutRerfresh.
     */
    private int mCacheUserId;
    private List<TalkData> mTalkDatas;
    private TalksShowView mTalksShowView;
    /**
     * Type returned by addHeaderView, kept because removeHeaderView needs it back.
     */
    private int headerType;

    public CommunityWorksFragment() {
    }

    public CommunityWorksFragment(int communityId, List<TalkData> talkData) {
        super();
        this.mCommunityId = communityId;
        this.mTalkDatas = talkData;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mCacheLoader.init(mContext);
        // Restores the id saved under the same key in onSaveInstanceState.
        if (savedInstanceState != null) {
            mCommunityId = savedInstanceState.getInt("mCommunityId");
        }
        // The inflated view is kept across view recreation; a reused view must be detached from
        // its old parent first, because Android will not add a view that already has one.
        if (rootView == null) {
            initData(inflater);
            // Cached works are keyed by the two class names and the community id, the same key
            // saveCache uses in dataResult.
            mCacheLoader.loadCache(CommunityWorksFragment.class.getSimpleName(), ArtWorkData.class.getSimpleName(), mCommunityId, -1, -1);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        getTitleHeaderBar().setVisibility(View.GONE);
        // Paired with the unregister in onDestroyView, since createView runs again each time the
        // view is recreated.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @SuppressLint("InflateParams")
    private void initData(LayoutInflater inflater) {
        // Starts the 30-minute staleness clock that onResume checks.
        MyDataModule.getInstance().home_c_time = System.currentTimeMillis();
        mCacheUserId = StarApp.getInstance().getUserId();
        rootView = inflater.inflate(R.layout.fragment_community_works_lists, null);
        ButterKnife.bind(this, rootView);
        pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to page 0 so the response replaces the list; when offline,
                // refreshComplete is still called so the pull header does not stay open.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    MobclickAgentUtil.clickStatistic("st_home_artistShow_workLists_refresh");
                    mIsRequestFirst = true;
                    first = 0;
                    getWorksDataFromServer();
                    getTalksFromServer();
                } else {
                    pcf_refresh.refreshComplete();
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the recycler view, not the content argument, as the view tested for being
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // With gap handling off, the manager does not rearrange items on its own, so span
        // assignments are recomputed on every scroll-state change instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });

        mRecyclerView.setLoadingListener(new LoadmoreRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // When offline, the footer is put into its error state instead of sending a
                // request, and the offset is left unchanged.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    MobclickAgentUtil.clickStatistic("st_home_artistSHow_workLists_loadmore");
                    getWorksDataFromServer();
                } else {
                    mRecyclerView.setLoadError();
                }
            }

        });
        mAdapter = new RecyclerViewBaseAdapter<>(new RecyclerHolderCreator<ArtWorkData>() {
            @Override
            public RecyclerBaseHolder<ArtWorkData> createViewholder(ViewGroup parent, int viewType) {
                View rootView = View.inflate(mContext, R.layout.item_community_work_show, null);
                return new CommunityWorksListHolder(rootView, mContext);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Event what 1 records the clicked position; what 4 and 5 apply only when checkUpdateData
     * confirms the event's item is still the one at that position.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            switch (event.what) {
                case 1:
                    mClickPosition = (Integer) event.data;
                    break;
                case 4://评论的改变
                    ArtWorkData _data = (ArtWorkData) event.data;
                    ArtWorkData mWorkData = checkUpdateData(_data);
                    if (mWorkData != null) {
                        mWorkData.setPraise(_data.isPraise());
                        mWorkData.setPraises(_data.getPraises());
                        mWorkData.setComms(_data.getComms());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5://删除作品
                    ArtWorkData mWorkData1 = checkUpdateData((ArtWorkData) event.data);
                    if (mWorkData1 != null) {
                        // Removes by the recorded position, which checkUpdateData has just matched
                        // by id.
                        mAdapter.getDataList().remove(mClickPosition);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the item at mClickPosition only if its id equals the given item's id, else null. For
     * example, with position 3 holding id 42, an event for id 42 returns that item, and one for id
     * 17 returns null. Because id is an int, the comparison unboxes getId() and compares values.
     */
    private ArtWorkData checkUpdateData(ArtWorkData data) {
        ArtWorkData _data = null;
        if (data == null || data.getId() == null) {
            return null;
        }
        int id = data.getId();
        List<ArtWorkData> mArtWorkLists = mAdapter.getDataList();
        if (mArtWorkLists != null && mClickPosition >= 0 && mArtWorkLists.size() > mClickPosition && mAdapter != null) {
            _data = mArtWorkLists.get(mClickPosition);
            if (_data.getId() != null && _data.getId() == id) {
            } else {
                _data = null;
            }
        }
        return _data;
    }

    /**
     * Selects the task and op code by community id: the two sentinels send only paging, and any
     * other id is sent as the tribe id. For example, with first at 0 the request asks for offset
     * 0, limit 10, and first becomes 10 before any result arrives.
     */
    private void getWorksDataFromServer() {
        switch (mCommunityId) {
            case COMMUNITYID_ATTENTION:
                LimitParam iParam = new LimitParam();
                iParam.setFirst(first);
                iParam.setLimit(COUNT);
                new FriendActionTask(dataResult, 129, iParam).executeN();
                break;
            case COMMUNITYID_HOTWORKS:
                LimitParam hParam = new LimitParam();
                hParam.setFirst(first);
                hParam.setLimit(COUNT);
                new TribeServiceTask(dataResult, 173, hParam).executeN();
                break;
            default:
                LimitParam param = new LimitParam();
                param.setId(mCommunityId);
                param.setFirst(first);
                param.setLimit(COUNT);
                new TribeServiceTask(dataResult, 74, param).executeN();
                break;
        }
        first += COUNT;
    }

    @Override
    public void onResume() {
        super.onResume();
        long second = System.currentTimeMillis();
        // Elapsed whole minutes since home_c_time. For example, 31 minutes gives 31, which reloads
        // page 0 and talks and restarts the clock; 29 does nothing.
        long diff = (second - MyDataModule.getInstance().home_c_time) / (1000 * 60);
        if (diff >= 30) {
            validateView();
            MyDataModule.getInstance().home_c_time = second;
        }
        // Runs on every resume so talks set by refresh or setTalkDatas appear.
        showTalks();
    }

    /**
     * Acts only for the attention feed. It reloads from page 0 when the signed-in user id differs
     * from the one the list was loaded for.
     */
    public void setLogoutRerfresh() {
        if (mCommunityId == COMMUNITYID_ATTENTION) {
            int tempUserId = StarApp.getInstance().getUserId();
            if (mCacheUserId != tempUserId) {
                mCacheUserId = tempUserId;
                first = 0;
                mIsRequestFirst = true;
                getWorksDataFromServer();
            }
        }
    }

    /**
     * The adapter exists only after createView, so before then only the id and talks are stored,
     * and createView loads them later. Talks passed here are shown at the next showTalks call.
     */
    public void refresh(int mCommunityId, List<TalkData> talkData) {
        this.mCommunityId = mCommunityId;
        if (mAdapter != null) {
            first = 0;
            mIsRequestFirst = true;
            mCacheLoader.loadCache(CommunityWorksFragment.class.getSimpleName(), ArtWorkData.class.getSimpleName(), mCommunityId, -1, -1);
        }
        setTalkDatas(talkData);
    }

    public void setTalkDatas(List<TalkData> talkData) {
        this.mTalkDatas = talkData;
    }

    private void showTalks() {
        // Adds the header once and reuses it; an empty or null talk list removes the header and
        // drops the view so a later list builds a new one.
        if (mTalkDatas != null && mTalkDatas.size() != 0) {
            if (mTalksShowView == null) {
                mTalksShowView = new TalksShowView(mContext);
                headerType = mRecyclerView.addHeaderView(mTalksShowView);
            }
            mTalksShowView.showTalks(mTalkDatas, mCommunityId);
        } else {
            if (mTalksShowView != null) {
                mRecyclerView.removeHeaderView(mTalksShowView, headerType);
                mTalksShowView = null;
            }
        }
    }

    public int getmCommunityId() {
        return mCommunityId;
    }

    public void setmCommunityId(int mCommunityId) {
        this.mCommunityId = mCommunityId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mCommunityId", mCommunityId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Same reload as pull-to-refresh but without the network check.
     */
    private void validateView() {
        first = 0;
        mIsRequestFirst = true;
        getWorksDataFromServer();
        getTalksFromServer();
    }

    private void getTalksFromServer() {
        // Talks are fetched only for real tribe ids; the response is handled under op 53 in
        // dataResult.
        if (mCommunityId != COMMUNITYID_ATTENTION && mCommunityId != COMMUNITYID_HOTWORKS) {
            LimitParam limitParam = new LimitParam();
            new TribeServiceTask(dataResult, 53, limitParam).execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCacheLoader.close();
    }

    /**
     * Handles every server response by op code. Works ops 129, 74 and 173 share one paging path,
     * and op 53 carries the tribe list with talks.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            if (e != null || result == null || (!(result instanceof Pair<?, ?>))) {
                ToastUtils.showToastShort(mContext, "对不起，系统异常，请稍后再试!");
                // A failed talks request only shows the toast; it must not touch refresh state or
                // wind back the works offset.
                switch (op) {
                    case 53:
                        return;
                    default:
                        break;
                }
                if (mIsRequestFirst) {
                    pcf_refresh.refreshComplete();
                }
                // Undoes the advance made when the request was sent. For example, a failed request
                // for offset 10 leaves first at 20, and this returns it to 10 so load-more asks
                // for the same page again.
                first -= COUNT;
                mRecyclerView.setLoadError();
                return;
            }
            switch (op) {
                case 129://关注
                case 74://部落主-圈
                case 173:
                    @SuppressWarnings("unchecked")
                    Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
                    Base res = pair.first;
                    switch (res.getErrCode()) {
                        case 0:
                            List<ArtWorkData> actDatas = pair.second;
                            // Page 0 replaces the list and refreshes the cache; a null page-0 list
                            // shows the empty state instead.
                            if (mIsRequestFirst) {
                                pcf_refresh.refreshComplete();
                                if (actDatas != null) {
                                    mAdapter.getDataList().clear();
                                    mCacheLoader.saveCache(CommunityWorksFragment.class.getSimpleName(), ArtWorkData.class.getSimpleName(), mCommunityId, -1, actDatas);
                                } else {
                                    mRecyclerView.setEmpty();
                                }
                            }
                            mRecyclerView.loadMoreComplete();
                            if (actDatas != null) {
                                // A short page means the end. For example, 7 items against a page
                                // size of 10 turns load-more off.
                                if (actDatas.size() < COUNT) {
                                    mRecyclerView.setNoMore(true);
                                }
                                mAdapter.getDataList().addAll(actDatas);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            break;
                        case -1000:
                            ToastUtils.showToastShort(mContext, res.getDesc());
                            first -= COUNT;
                            if (mIsRequestFirst) {
                                pcf_refresh.refreshComplete();
                            }
                            mRecyclerView.setLoadError();
                            break;
                        // Other error codes leave the list and offset as they are.
                        default:
                            break;
                    }
                    // Cleared after any works response with a parsed result, so later pages
                    // append.
                    mIsRequestFirst = false;
                    break;
                case 53:
                    @SuppressWarnings("unchecked")
                    Pair<Base, List<TribeData>> pTribe = (Pair<Base, List<TribeData>>) result;
                    Base base = pTribe.first;
                    switch (base.getErrCode()) {
                        case 0:
                            List<TribeData> actDatas = pTribe.second;
                            if (actDatas != null) {
                                for (int i = 0; i < actDatas.size(); i++) {
                                    // Stops at the first tribe whose id matches, and replaces the
                                    // stored talks only when its list is non-empty.
                                    if (actDatas.get(i).getId() == mCommunityId) {
                                        List<TalkData> talkData = actDatas.get(i).getTalkData();
                                        if (talkData != null && talkData.size() > 0) {
                                            setTalkDatas(talkData);
                                            showTalks();
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        case -1000:
                            ToastUtils.showToastShort(mContext, base.getDesc());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cache callback. A non-empty cached list replaces the adapter contents; then, if the network
     * is available, page 0 is requested with the loading footer shown, and that response replaces
     * the cached items.
     */
    private CacheManager mCacheLoader = new CacheManager() {
        @Override
        public void updateData(Object data, int operater) {
            if (data != null && (data instanceof List<?>)) {
                @SuppressWarnings("unchecked")
                List<ArtWorkData> actDatas = (List<ArtWorkData>) data;
                if (actDatas.size() > 0) {
                    mAdapter.clear();
                    mAdapter.addAll(actDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                mRecyclerView.setShowLoading();
                getWorksDataFromServer();
            }
        }
    };

}
