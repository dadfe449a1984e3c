/*
 * Shows a paged grid of art works for the topic passed in the host activity's intent under
 * "bannerData". It loads the first page from a local page cache and then from the network, ten
 * items at a time. On view creation it registers with EventBus, wires the grid and adapter, and
 * reads the first cached page. The cache callback calls updateData before checking its list. Each
 * network response forwards the count and status to the host's Dynamicinfor fragment and appends
 * the works. The first non-empty response replaces the list and rewrites the cache. Bus events
 * keep praise and comment counts, or deletions, in sync for the last clicked item.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareArtData;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.R;
import com.zenronix.star.db.helper.ChannelDetailCacheInsideHelper;
import com.zenronix.star.db.helper.PageCacheHelper;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.DbDataResult;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.TelantWithGridViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 主题活动作品界面
 */
public class WorksListFragment extends Fragment{
    /**
     * Page size sent as the limit of each request; a page holding exactly this many works signals
     * that more may follow.
     */
    private static final int COUNT =10;
    private View mRootView;
    private Context mContext;
    private LoadMoreGridViewContainer loadMoreContainer;
    private Dynamicinfor dynamicinfor=null;
    /**
     * Offset of the next page to request; updateData advances it by COUNT as soon as a task
     * starts, so with COUNT 10 successive requests ask for offsets 0, 10, 20.
     */
    private int first=0;
    private ListViewDataAdapter<ArtWorkData> mAdapter;
    /**
     * Stays true until a network page with at least one work arrives; while true, incoming data
     * replaces the adapter list instead of appending to it.
     */
    private boolean mIsFirstRequest = true;
    private TopicData mTopicData;
    private PageCacheHelper artWorkDataHelper;
    private GridViewWithHeaderAndFooter mListView;

    /**
     * Receives the responses of the op-63 page requests started in updateData.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            switch (op) {
                case 63:
                    if (result != null) {
                        // The result pairs a status object with the page payload.
                        Pair<Base, SquareArtData> pair = (Pair<Base, SquareArtData>) result;
                        Base base = pair.first;
                        switch (base.getErrCode()) {
                            case 0: {
                                SquareArtData squareArtData =  pair.second;

                                if (dynamicinfor != null && squareArtData != null) {
                                    // Runs on every successful response, so the host fragment sees
                                    // the latest count and status even when the page is empty.
                                    dynamicinfor.dynamicinfor(squareArtData.getCount(), squareArtData.getStatus());
                                }

                                if (mIsFirstRequest) {
                                     // The second loadMoreFinish flag is true only for a page of
                                     // exactly COUNT works; for example 10 works keep auto-loading
                                     // on, while 7 works or a null list turn it off. On a first
                                     // request the first flag is true only when the payload is
                                     // null.
                                     loadMoreContainer.loadMoreFinish(squareArtData == null, squareArtData == null || squareArtData.getArtWorks() == null || squareArtData.getArtWorks().size() != COUNT ? false : true);
                                } else {
                                     loadMoreContainer.loadMoreFinish(false, squareArtData == null || squareArtData.getArtWorks() == null || squareArtData.getArtWorks().size() != COUNT ? false : true);
                                }

                                if(squareArtData != null && squareArtData.getArtWorks()!=null && squareArtData.getArtWorks().size()>0) {
                                    if (mIsFirstRequest) {
                                        // Drops the cache-seeded rows so the first network page
                                        // replaces them, and stores that page as the new cache.
                                        mAdapter.getDataList().clear();
                                        artWorkDataHelper.writeCache(squareArtData.getArtWorks(), true, false);
                                    }
                                    // After the first non-empty page, later pages take the else
                                    // branches above and are appended.
                                    mIsFirstRequest = false;
                                    mAdapter.getDataList().addAll(squareArtData.getArtWorks());
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                                break;
                            // For error code -1000 the server's description is shown as a toast;
                            // any other non-zero code is ignored.
                            case -1000:
                                Toast.makeText(getActivity(),base.getDesc(),Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives the cache read started in initBaseData under op 1.
     */
    private DbDataResult dbDataResult = new DbDataResult(){
        @Override
        public void onResult(int op, Object result) {
            switch (op) {
                case 1: {//读数据库
                    List<ArtWorkData> actDatas = (List<ArtWorkData>) result;
                    // The network fetch is started before the emptiness check, so an empty or
                    // missing cache still leads to a request.
                    updateData();
                    if (actDatas == null || actDatas.isEmpty()) {
                        return;
                    }
                    // While no network page has filled the list, cached works replace whatever the
                    // adapter holds.
                    if (mIsFirstRequest) {
                        mAdapter.getDataList().clear();
                        loadMoreContainer.loadMoreFinish(actDatas == null, actDatas == null || actDatas.size() != COUNT ? false : true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, actDatas == null || actDatas.size() != COUNT ? false : true);
                    }

                    mAdapter.getDataList().addAll(actDatas);
                    mAdapter.notifyDataSetChanged();


                }
                break;
            }
        }
    };
    //获取动态信息的回调界面
    public interface Dynamicinfor{
        void dynamicinfor(int count,Integer status);
    }
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tribe_recommend_grid_view, null);
        // Paired with the unregister in onDestroyView, once per view lifetime.
        EventBus.getDefault().register(this);
        // Must run before initBaseData, which keys the cache by mTopicData's id and triggers
        // callbacks that use the adapter and load-more container created here.
        initViewAndData();
        initBaseData();
        return mRootView;
    }

    private void initBaseData() {
        // Cache tables are scoped by topic id, so each topic keeps its own cached works.
        ChannelDetailCacheInsideHelper cacheManager = new ChannelDetailCacheInsideHelper(String.valueOf(mTopicData.getId()));
        artWorkDataHelper = PageCacheHelper.getInstance(cacheManager, ArtWorkData.class);
        artWorkDataHelper.createCacheTable();
        artWorkDataHelper.createEmptyTable(ChannelData.class);
        artWorkDataHelper.createEmptyTable(TopicData.class);

        // Reads up to COUNT cached works from offset first (0 at this point) and reports them to
        // dbDataResult with op 1.
        artWorkDataHelper.readCacheInSpecifiedScope(dbDataResult, 1, first, COUNT);
    }

    private void initViewAndData(){
        mContext = getActivity();
        loadMoreContainer = (LoadMoreGridViewContainer) mRootView.findViewById(R.id.load_more_grid_view_container);
        mListView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        // Scrolling near the end requests the next page through updateData.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                updateData();
            }
        });

        //初始化第一次数据标识
        mIsFirstRequest = true;
        first = 0;
        //获取传递参数
        mTopicData = (TopicData) getActivity().getIntent().getSerializableExtra("bannerData");
        //实例化界面传递参数接口
        try {
            // The host must be ActivitysDetailsActivity; its detail fragment receives the counts
            // from each page.
            dynamicinfor= ((ActivitysDetailsActivity)getActivity()).getActivitysDetailsFragment();
        }catch (ClassCastException e){
            throw new ClassCastException("The Activity must be implements Dynamicinfor");
        }
        mAdapter = new ListViewDataAdapter<ArtWorkData>(new ViewHolderCreator<ArtWorkData>() {
            @Override
            public ViewHolderBase<ArtWorkData> createViewHolder(int position) {
                return new TelantWithGridViewHolder(WorksListFragment.this);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updateData() {
        // Without a network connection no request is sent and first stays where it is.
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        LimitParam limitParam = new LimitParam();
        limitParam.setFirst(first);
        limitParam.setId(mTopicData.getId());
        limitParam.setLimit(COUNT);
        SquareActionTask squareActionTask = new SquareActionTask(dataResult, 63,limitParam);
        squareActionTask.execute();
        // The offset moves forward when the task starts, not when its response arrives.
        first += COUNT;
    }

    /**
     * Adapter position of the last clicked work, set by event 1; -1 until a click is reported.
     */
    private int mClickPosition=-1;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if(event!=null) {
            switch (event.what) {
                case 1:
                    mClickPosition = (Integer) event.data;
                    break;
                // Deletion removes the row at mClickPosition only when that row's id matches the
                // deleted work's id.
                case 5: // 删除作品
                    ArtWorkData artWorkData = (ArtWorkData) event.data;
                    if (checkUpdateData(artWorkData) != null) {
                        mAdapter.getDataList().remove(mClickPosition);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Copies the praise flag, praise count and comment count onto the matching row.
                case 4: {
                    ArtWorkData artWorkData1 = (ArtWorkData) event.data;
                    ArtWorkData data = checkUpdateData(artWorkData1);
                    if (data != null) {
                        data.setPraise(artWorkData1.isPraise());
                        data.setPraises(artWorkData1.getPraises());
                        data.setComms(artWorkData1.getComms());

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the adapter item at mClickPosition only when its id equals the given work's id. It
     * returns null when either id is null, the position is out of range, or the ids differ. For
     * example, with position 2 in a list of 5 whose item 2 has id 17, a work with id 17 returns
     * item 2, and id 18 returns null.
     */
    private ArtWorkData checkUpdateData(ArtWorkData artWorkData) {
        ArtWorkData temp = null;
        if (artWorkData != null && artWorkData.getId() != null) {
            int id = artWorkData.getId();

            List<ArtWorkData> mArtWorkLists = mAdapter.getDataList();
            if (mArtWorkLists != null && mClickPosition >= 0 && mArtWorkLists.size() > mClickPosition && mAdapter!= null) {
                ArtWorkData tempData = mArtWorkLists.get(mClickPosition);
                if (tempData.getId() != null && tempData.getId() == id) {
                    temp = tempData;
                }
            }
        }
        return temp;
    }
}
