/*
 * Lists the art works of one topic, read from the hosting activity's intent extra, ten at a time
 * with automatic load-more. onCreateView inflates a fresh view, wires the list and adapter, and
 * sends the first request. Each reply arrives in dataResult, which appends to mArtWorkDatas, the
 * list the adapter was built over. Tapping a row opens the work's detail screen for a result, and
 * the returned comment and praise counts are copied onto the tapped item.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.RankingAdapter;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends Fragment {
    private static final int COUNT = 10;
    private View mRootView;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView mListView;
    private RankingAdapter mAdapter;
    /**
     * The same list object is passed to RankingAdapter. Appending to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<ArtWorkData> mArtWorkDatas;
    private TopicData mTopicData;
    private boolean mIsFirstRequest = true;
    private int first = 0;
    /**
     * The item last tapped. onActivityResult writes the returned counts into it and then clears
     * it.
     */
    private ArtWorkData mClickArtWorkData;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_activitys_listview, null);
        initViewAndData();
        // Sends the first page request straight after the views are wired.
        updateData();
        return mRootView;
    }

    private void initViewAndData() {
        loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) mRootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                updateData();
            }
        });
        // Paging is reset because each onCreateView builds a new list and adapter.
        mIsFirstRequest = true;
        first = 0;
        // 获取传过来的bannerData，请求作品
        mTopicData = (TopicData) getActivity().getIntent().getSerializableExtra("bannerData");
        mArtWorkDatas = new ArrayList<ArtWorkData>();
        mAdapter = new RankingAdapter(getActivity(), mArtWorkDatas, mOnClickListener);
        mListView.setFooterDividersEnabled(false);
        mListView.setAdapter(mAdapter);
    }

    private void updateData() {
        // With no network nothing is sent and dataResult is not called.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LimitParam limitParam = new LimitParam();
            limitParam.setFirst(first);
            limitParam.setId(mTopicData.getId());
            limitParam.setLimit(COUNT);
            // 33 is the op code matched in dataResult.
            SquareActionTask squareActionTask = new SquareActionTask(dataResult, 33, limitParam);
            squareActionTask.execute();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Depends on the adapter having set each clickable view's tag to its ArtWorkData.
            mClickArtWorkData = (ArtWorkData) v.getTag();
            Intent intent = new Intent(getActivity(), UserWorkDetailActivity.class);
            intent.putExtra("Origin", 1);
            intent.putExtra("artArtWorkData", mClickArtWorkData);
            // Request code 1. onActivityResult checks only the result code.
            startActivityForResult(intent, 1);
        }
    };

    /**
     * 请求后回调的方法
     */
    private DataResult dataResult = new DataResult() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // An exception only shows the network toast. The result is still handled below.
            if (e != null && getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
            }
            switch (op) {
                case 33:
                    if (result != null) {
                        Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
                        final Base base = pair.first;
                        Integer errCode = base.getErrCode();
                        switch (errCode) {
                            case 0:
                                //数据请求成功
                                List<ArtWorkData> tempDatas = pair.second;
                                if (mIsFirstRequest) {
                                    //如果是第一次加载数据
                                    loadMoreContainer.loadMoreFinish(tempDatas == null, (tempDatas == null || tempDatas.size() != COUNT) ? false : true);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, (tempDatas == null || tempDatas.size() != COUNT) ? false : true);
                                }
                                // The offset only moves forward after a reply with error code 0,
                                // so the next load-more after an error asks for the same page
                                // again.
                                first += COUNT;
                                if (tempDatas != null && tempDatas.size() > 0) {
                                    mArtWorkDatas.addAll(tempDatas);
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            // -1000 shows the server's description. Other error codes change
                            // nothing.
                            case -1000:
                                Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                    // Cleared only for replies with op 33.
                    mIsFirstRequest = false;
                    break;
            }
        }
    };

    /**
     * 从UserWorkDetailActivity中传回响应的评论数和赞数
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned counts are copied onto the tapped item rather than replacing it, so the
        // adapter's list keeps the same object.
        if (resultCode == 3 && data != null) {
            ArtWorkData artWorkData = (ArtWorkData) data.getSerializableExtra("artWorkData");
            if (mClickArtWorkData != null && artWorkData != null) {
                mClickArtWorkData.setComms(artWorkData.getComms());
                mClickArtWorkData.setPraise(artWorkData.isPraise());
                mClickArtWorkData.setPraises(artWorkData.getPraises());
                mAdapter.notifyDataSetChanged();
                mClickArtWorkData = null;
            }
        }
    }
}
