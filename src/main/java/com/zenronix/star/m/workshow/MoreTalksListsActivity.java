/*
 * Shows a paged, pull-to-refresh list of talks for one community id taken from the launching
 * Intent. initView builds the list, sets a refresh handler that resets paging and a load-more
 * listener, and then sends the first request. getDataFromServer sends a TalkServiceTask with the
 * current offset and moves the offset forward before the reply arrives. The shared dataResult
 * callback either replaces the adapter's data, while mIsRequestFirst is set, or appends to it. On
 * any failure it moves the offset back so the same page is asked for again.
 */
package com.zenronix.star.m.workshow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.recyclerview.LoadmoreRecyclerView;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.customview.recyclerview.RecyclerHolderCreator;
import com.zenronix.star.customview.recyclerview.RecyclerViewBaseAdapter;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.List;

/**
 * Description:热门话题更多列表
 */
public class MoreTalksListsActivity extends TitleBaseActivity {
    @BindView(R.id.pcf_refresh)
    InterceptPtrClassicFrameLayout pcf_refresh;
    @BindView(R.id.rv_content)
    LoadmoreRecyclerView mRecyclerView;
    /**
     * True until a request succeeds; while it is set, a success clears the adapter before adding,
     * and both success and failure close the pull-to-refresh header.
     */
    private boolean mIsRequestFirst = true;
    private Context mContext;
    /**
     * Offset of the next page. It advances by COUNT when a request is sent and steps back if it fails:
     * 0, 20, 40, and so on.
     */
    private int first;
    private static final int COUNT = 20;
    private RecyclerViewBaseAdapter<TalkDetailData> mAdapter;
    /**
     * Community id from the Intent extra "CommunityId"; -1 is the default when the extra is
     * absent.
     */
    private int mCommunityId;

    @Override
    protected View initView() {
        mContext = this;
        mCommunityId = getIntent().getIntExtra("CommunityId",-1);
        if(mCommunityId==-1){
            ToastUtils.showToastShort(mContext,"数据错误，请稍后再试!");
            finish();
        }
        setHeaderTitle("热门话题");
        View rootView = View.inflate(mContext, R.layout.fragment_community_works_lists, null);
        ButterKnife.bind(this, rootView);
        pcf_refresh.setLoadingMinTime(1000);
        pcf_refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is judged from the RecyclerView itself, not from the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    //重新加载刷新
                    mIsRequestFirst = true;
                    first = 0;
                    getDataFromServer();
                }else{
                    // With no network no callback will arrive, so the header is closed here.
                    pcf_refresh.refreshComplete();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new LoadmoreRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    // Load-more sends the current offset, which the previous request already moved
                    // forward.
                    getDataFromServer();
                } else {
                    mRecyclerView.setLoadError();
                }
            }
        });
        mAdapter = new RecyclerViewBaseAdapter<>(new RecyclerHolderCreator<TalkDetailData>() {
            @Override
            public RecyclerBaseHolder<TalkDetailData> createViewholder(ViewGroup parent, int viewType) {
                // Rows are inflated without a parent; MoreTalksListsHolder then sets its own
                // layout params on the row root.
                View rootView = View.inflate(mContext,R.layout.item_talk_lists,null);
                return new MoreTalksListsHolder(rootView,mContext);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setShowLoading();
        // The first page goes out with first = 0 and mIsRequestFirst still true.
        getDataFromServer();
        return rootView;
    }

    /**
     * Sends one page request with op 176, the same op the callback switches on, and moves first
     * forward by COUNT at once. Example: first 20 sends offset 20 and limit 20 and leaves first at
     * 40; a failed reply brings it back to 20.
     */
    private void getDataFromServer() {
        LimitParam iParam = new LimitParam();
        iParam.setFirst(first);
        iParam.setLimit(COUNT);
        iParam.setId(mCommunityId);
        new TalkServiceTask(dataResult, 176, iParam).executeN();
        first += COUNT;
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception ex) throws Exception {
            // Exceptions, null results and results that are not a Pair all take this path: a
            // toast, closing the header on a first load, the load-error state, and stepping the
            // offset back.
            if (ex != null ||result == null  || !(result instanceof Pair)) {
                ToastUtils.showToastShort(mContext, "对不起，系统异常，请稍后再试!");
                if (mIsRequestFirst) {
                    pcf_refresh.refreshComplete();
                }
                mRecyclerView.setLoadError();
                first -= COUNT;
                return;
            }
            switch (op) {
                case 176:

                    Pair<Base, List<TalkDetailData>> pair = (Pair<Base, List<TalkDetailData>>) result;
                    Base res = pair.first;
                    // Error code 0 is success; every other code goes to the error branches below.
                    switch (res.getErrCode()) {
                        case 0:
                            List<TalkDetailData> TalkDetailDatas = pair.second;
                            // On a first load the old list is dropped before the new page is
                            // added, and an empty or null first page shows the empty state.
                            if (mIsRequestFirst) {
                                pcf_refresh.refreshComplete();
                                //首先清除adapter里数据，在添加进数据
                                mAdapter.getDataList().clear();
                                if (TalkDetailDatas == null || TalkDetailDatas.size() == 0) {
                                    mRecyclerView.setEmpty();
                                }
                            }

                            mRecyclerView.loadMoreComplete();
                            if (TalkDetailDatas != null) {
                                // A page shorter than COUNT means there are no more pages.
                                // Example: 13 items with COUNT 20 turns load-more off after those
                                // 13 are added.
                                if (TalkDetailDatas.size() < COUNT) {
                                    mRecyclerView.setNoMore(true);
                                }
                                mAdapter.addAll(TalkDetailDatas);
                            }
                            // Called even when the page is null, so a list cleared by a refresh is
                            // still redrawn.
                            mAdapter.notifyDataSetChanged();
                            break;
                        // Error -1000 shows the server's own text. Other error codes show the
                        // error state without a message.
                        case -1000:
                            ToastUtils.showToastShort(mContext, res.getDesc());
                            // falls through
                        default:
                            if (mIsRequestFirst) {
                                pcf_refresh.refreshComplete();
                            }
                            mRecyclerView.setLoadError();
                            first -= COUNT;
                            return;
                    }
                    break;
            }
            // The early returns above skip this line, so after a failed result the next result
            // still counts as a first load.
            mIsRequestFirst = false;
        }
    };
}
