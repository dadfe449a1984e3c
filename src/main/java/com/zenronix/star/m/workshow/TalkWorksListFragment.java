/*
 * Shows a talk's artworks in a two-column staggered grid, fetched ten at a time. The constructor's
 * talk type picks the request: op 179 for the hot list or op 178 for the newest list. The first
 * page is requested in onResume until a response has been handled, and later pages come from the
 * list's load-more callback. Each response appends to the adapter's list and switches the list
 * into its empty, no-more or error state. EventBus messages, received between createView and
 * onDestroyView, record which item was clicked and later update or remove that item.
 */
package com.zenronix.star.m.workshow;

import android.content.Context;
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
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.customview.recyclerview.RecyclerHolderCreator;
import com.zenronix.star.customview.recyclerview.RecyclerViewBaseAdapter;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkWorksListFragment extends TitleBaseFragment {
    /**
     * Type codes passed to the constructor; any other value makes getDataFromServer show an error
     * toast and send nothing.
     */
    public static final int TYPE_TALK_WORK_HOT = 1000000000;//作品列表页热门
    public static final int TYPE_TALK_WORK_NEW = 1000000001;//作品列表页最新
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    LoadmoreRecyclerView mRecyclerView;
    private RecyclerViewBaseAdapter<ArtWorkData> mAdapter;

    /**
     * Offset of the next page. It advances when a request is sent and steps back if it fails: 0,
     * then 10, then 20.
     */
    private int first = 0;
    private int mTalkType = -1;
    private int mTalkId = -1;
    /**
     * Stays true until a Pair response arrives, so a failed first load is retried on the next
     * onResume.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Position in the adapter list of the last clicked item, set by event 1; at -1,
     * checkUpdateData matches nothing.
     */
    private int mClickPosition = -1;
    private Context mContext;
    private static final int COUNT = 10;
    public TalkWorksListFragment() {

    }

    public TalkWorksListFragment(int talkType, int talkId) {
        mTalkType = talkType;
        mTalkId = talkId;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_detail_works_lists, null);
        ButterKnife.bind(this, view);
        initData();
        getTitleHeaderBar().setVisibility(View.GONE);
        EventBus.getDefault().register(TalkWorksListFragment.this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirstRequest) {
            getDataFromServer();
            // A failed request steps first back, so a retry here asks for the same page again.
            mRecyclerView.setShowLoading();
        }
    }

    private void initData() {
        mContext = getContext();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Gap handling is off, so span assignments are cleared on each scroll state change
                // and the next layout reassigns items to columns.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new LoadmoreRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Without a network no request is sent and the list shows its load error state,
                // leaving first unchanged.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    getDataFromServer();
                } else {
                    mRecyclerView.setLoadError();
                }
            }
        });
        mAdapter = new RecyclerViewBaseAdapter<>(new RecyclerHolderCreator<ArtWorkData>() {

            @Override
            public RecyclerBaseHolder<ArtWorkData> createViewholder(ViewGroup parent, int viewType) {
                View itemView;
                itemView = View.inflate(mContext, R.layout.item_community_work_show, null);
                CommunityWorksListHolder holder = new CommunityWorksListHolder(itemView, mContext);
                return holder;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends a request for COUNT items starting at first, then advances first straight away rather
     * than on reply, so the callback must step it back on failure. Trace: with first at 0 it sends
     * offset 0 and becomes 10; a failed reply returns it to 0, while a good one leaves 10 for the
     * next page.
     */
    private void getDataFromServer() {
        int op;
        switch (mTalkType) {
            case TYPE_TALK_WORK_HOT:
                op = 179;
                break;
            case TYPE_TALK_WORK_NEW:
                op = 178;
                break;
            default:
                ToastUtils.showToastShort(mContext, "数据异常，请稍候再试!");
                return;
        }
        LimitParam lp = new LimitParam();
        lp.setFirst(first);
        lp.setLimit(COUNT);
        lp.setId(mTalkId);
        TalkServiceTask task = new TalkServiceTask(dataResult, op, lp);
        task.executeN();
        first += COUNT;
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // An exception, a null result or a non-Pair result counts as failure: error state,
            // offset rolled back, and mIsFirstRequest left unchanged.
            if (e != null || result == null || !(result instanceof Pair)) {
                ToastUtils.showToastShort(mContext, "对不起，系统异常，请稍后再试!");
                mRecyclerView.setLoadError();
                first -= COUNT;
                return;
            }
            // Ends the load-more spinner before the result is inspected.
            mRecyclerView.loadMoreComplete();
            switch (op) {
                case 179:
                case 178:
                    Pair<Base, List<ArtWorkData>> pair = (Pair) result;
                    Base res = pair.first;
                    switch (res.getErrCode()) {
                        case 0:
                            List<ArtWorkData> actDatas = pair.second;
                            // On the first page, a null list means nothing to show, while fewer
                            // than COUNT items (say 7) means this page is also the last. On later
                            // pages either case ends paging.
                            if (mIsFirstRequest) {
                                if (actDatas == null) {
                                    //设置没有数据
                                    mRecyclerView.setEmpty();
                                } else if (actDatas.size() < COUNT) {
                                    //设置没有跟多数据
                                    mRecyclerView.setNoMore(true);

                                }

                            } else {
                                if (actDatas == null || actDatas.size() < COUNT) {
                                    mRecyclerView.setNoMore(true);
                                }
                            }
                            if (actDatas != null) {
                                int positionStart = mAdapter.getDataList().size();
                                // New items are appended after earlier pages, and the whole list
                                // is redrawn.
                                mAdapter.getDataList().addAll(actDatas);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        // Shows the server's description and rolls the offset back so the same
                        // page is asked for again. Codes other than 0 and -1000 leave the list and
                        // the offset as they are.
                        case -1000://服务器异常
                            ToastUtils.showToastShort(mContext, res.getDesc());
                            mRecyclerView.setLoadError();
                            first -= COUNT;
                            break;
                    }
                    break;
            }
            // Reached for any Pair result, including error codes, so a later onResume will not
            // reload.
            mIsFirstRequest = false;
        }
    };

    /**
     * Runs on the main thread, so the adapter can be changed directly. Event 1 carries the clicked
     * position. Event 4 carries a changed artwork whose like state, like count and comment count
     * are copied onto the shown item. Event 5 carries an artwork to drop from the list. Events 4
     * and 5 act only when checkUpdateData finds the same id at the clicked position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            switch (event.what) {
                case 1:
                    mClickPosition = (int) event.data;
                    break;
                case 4:
                    ArtWorkData art = (ArtWorkData) event.data;
                    ArtWorkData showArtWork = checkUpdateData(art);
                    if (showArtWork != null) {
                        showArtWork.setPraise(art.isPraise());
                        showArtWork.setPraises(art.getPraises());
                        showArtWork.setComms(art.getComms());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    break;
                case 5:
                    ArtWorkData data = (ArtWorkData) event.data;
                    ArtWorkData showart = checkUpdateData(data);
                    if (showart != null) {
                        // Removes by the stored position, which checkUpdateData has just confirmed
                        // holds the same artwork.
                        mAdapter.getDataList().remove(mClickPosition);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Looks only at the item at mClickPosition, not the whole list. It returns that item when its
     * id equals the given artwork's id, and null otherwise, including for a null artwork, null ids
     * or an out-of-range position.
     */
    private ArtWorkData checkUpdateData(ArtWorkData data) {
        if (data == null || data.getId() == null) {
            return null;
        }
        ArtWorkData showArtWork = null;
        int artWordId = data.getId();
        List<ArtWorkData> mArtWorkLists = mAdapter.getDataList();
        if (mArtWorkLists != null && mClickPosition >= 0 && mArtWorkLists.size() > mClickPosition && mAdapter != null) {
            showArtWork = mArtWorkLists.get(mClickPosition);
            // The stored id is unboxed and compared as a number, so equal ids held in different
            // Integer objects still match.
            if (showArtWork.getId() == null || showArtWork.getId() != artWordId) {
                showArtWork = null;
            }
        }
        return showArtWork;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createView; unregistering here stops events reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(TalkWorksListFragment.this);
    }
}
