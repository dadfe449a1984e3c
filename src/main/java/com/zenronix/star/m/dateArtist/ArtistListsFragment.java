/*
 * Lists artists for either the hot or the new tab, chosen by a type given to the constructor and
 * restored from saved state after recreation. When the view is created it binds views, registers a
 * broadcast receiver, sets up the adapter and asks CacheManager for that type's cached list. The
 * cache callback appends any cached artists and then requests the first network page of ten. Each
 * request advances the offset. The first successful page replaces the list and, when non-empty, is
 * saved back to the cache; later pages are appended as the list scrolls. Broadcasts reset paging,
 * scroll to the top, or copy praise and comment counts back into the clicked artist's work.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.artist.ArtistData;
import com.zenronix.star.R;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ArtistListItemViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.io.Serializable;
import java.util.List;

/**
 * 约该界面的热门和最新列表类，每次获取十条数据，每次滑动到最底部请求下十条.
 *
 */
public class ArtistListsFragment extends Fragment {
    private static final int COUNT = 10;//每次请求的条数
    /**
     * Advanced by COUNT when each request starts, so requests ask for offsets 0, 10, 20 in turn.
     */
    private int first = 0;//第一条起始位置

    /**
     * The type also selects the request op (132 for hot, 133 for new), the cache key and the
     * TYPE_FLAG compared against returning broadcasts.
     */
    public static final int ARTIST_TYPE_HOT =100000;//热门标识
    public static final int ARTIST_TYPE_NEW =100001;//最新标识
    private Activity mContext;
    private ListViewDataAdapter<ArtistData> mAdapter;
    /**
     * While true, a successful response clears the list before adding its page and saves that page
     * to the cache.
     */
    private boolean isFirstRequest = true;
    @BindView(R.id.first_page_load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    ListView listView;
    //点击获取item，修改未点击后的数据，主要是作品的点赞和评论数量
    private int mOnclickItem=-1;
    //界面的类型标示
    private int mArtistType=-1;

    public ArtistListsFragment() {
    }
 public ArtistListsFragment(int type) {
        this.mArtistType=type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments recreated by the framework use the no-argument constructor, so the type comes
        // back from the bundle written in onSaveInstanceState.
        if(savedInstanceState!=null){//防止成员变量数据丢失
            mArtistType=savedInstanceState.getInt(TYPE);
        }
    }
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot_artist_list_view, null);
        ButterKnife.bind(this, rootView);

        // Unregistered again in onDestroyView.
        registerBoradcastReceiver();//注册广播
        initData();
        // Must follow initData, which initialises mCacheLoader and creates the adapter that the
        // cache callback fills.
        getCacheData();//获取缓存的数据

        return rootView;
    }

    private void initData(){
        mContext = getActivity();
        // Initialised here, before getCacheData calls loadCache.
        mCacheLoader.init(mContext);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Without a network connection a message is shown and no page is requested.
                if (!NetworkUtils.isNetWorkAvaliableWithMsg(mContext))
                    return;
                getArtistListDatas();

            }
        });
        //初始化adapter
        mAdapter = new ListViewDataAdapter<ArtistData>(new ViewHolderCreator<ArtistData>() {
            @Override
            public ViewHolderBase<ArtistData> createViewHolder(int position) {
                return new ArtistListItemViewHolder(ArtistListsFragment.this,mArtistType);
            }
        });
        listView.setAdapter(mAdapter);
    }
    //数据结果回调接口，此处只需要数据结果回调部分即可
    DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // A failed request stops auto-loading and returns early, leaving isFirstRequest
            // unchanged.
            if (e != null) {
                loadMoreContainer.loadMoreFinish(true, false);
                return;
            }
            switch (op) {
            /*
                最热数据请求结果返回
             */
                case 132:
                 /*
                最新数据请求结果返回
                */
                case 133:
                    Pair<Base, List<ArtistData>> pair = (Pair<Base, List<ArtistData>>) result;
                    Base base = pair.first;
                    switch (base.getErrCode()){
                        case 0:
                            List<ArtistData> listdata = pair.second;
                            if (isFirstRequest) {
                                mAdapter.getDataList().clear();
                                // More pages are expected only when exactly COUNT artists came
                                // back; for example 10 keeps loading on, while 4 or a null list
                                // stops it.
                                loadMoreContainer.loadMoreFinish(listdata == null, listdata == null || listdata.size() != COUNT ? false : true);

                            } else {
                                loadMoreContainer.loadMoreFinish(false, listdata == null || listdata.size() != COUNT ? false : true);
                            }

                            if (listdata != null) {
                                mAdapter.getDataList().addAll(listdata);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Only a non-empty first page is saved, so an empty response leaves
                            // the stored cache as it was.
                            if (isFirstRequest && listdata != null && listdata.size() > 0) {
                                saveCacheData();
                            }
                            break;
                        case -1000:
                            // Error -1000 stops loading and shows the server's description; other
                            // non-zero codes only mark the first request as done below.
                            loadMoreContainer.loadMoreFinish(true, false);
                            ToastUtils.showToastShort(getActivity(), base.getDesc());
                            break;
                    }
                    break;
            }
            // Cleared after any response that carried no exception, whatever its error code.
            isFirstRequest = false;
        }
    };
    /*
        第一个和第二个界面请求数据的方法
     */
    private void getArtistListDatas(){
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        // Any other type value sends nothing and leaves first unchanged.
        if (mArtistType==ARTIST_TYPE_HOT){//最热
            LimitParam limitParam=new LimitParam(first,COUNT);
            ArtistActionTask actionTask = new ArtistActionTask(dataResult, 132, limitParam);
            actionTask.execute();
            first+=COUNT;
        }else if(mArtistType==ARTIST_TYPE_NEW){//最新
            LimitParam limitParam=new LimitParam(first,COUNT);
            ArtistActionTask actionTask = new ArtistActionTask(dataResult, 133, limitParam);
            actionTask.execute();
            first+=COUNT;
        }
    }
    /*
         广播注册实现方法
     */
    private void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_hot_and_new");
        myIntentFilter.addAction("list_scroll_top");
        myIntentFilter.addAction("upDate_full_screen_Data_return");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /*
        接收广播使用的实现类
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            switch (action) {
              /*
                下拉刷新
              */
                case "refresh_hot_and_new":
                    // Restarting at offset 0 with isFirstRequest set makes the next successful
                    // page replace the list and refresh the cache.
                    first=0;
                    isFirstRequest=true;
                    getArtistListDatas();
                    break;
                case "list_scroll_top":
                    //点击item滑动到顶部并设置其位置
                    listView.setSelection(0);
                    break;
                case "upDate_full_screen_Data_return":
                    int typeFlag = intent.getIntExtra("TYPE_FLAG", 0);
                    // The TYPE_FLAG sent by intentPicFullScreen must match, so only the tab that
                    // opened the viewer applies the update.
                    if (typeFlag == mArtistType) {//同一个界面
                        Serializable data = intent.getSerializableExtra("artWorkData");
                        int position = intent.getIntExtra("position", -1);
                        // position indexes the artist's works list, and mOnclickItem the artist
                        // row in the adapter.
                        if (data instanceof ArtWorkData && mOnclickItem != -1 && position != -1) {
                            ArtWorkData resWorkdata = (ArtWorkData) data;
                            ArtistData artistData = mAdapter.getDataList().get(mOnclickItem);
                            ArtWorkData artWorkData = artistData.getWorks().get(position);
                            artWorkData.setPraise(resWorkdata.isPraise());
                            artWorkData.setPraises(resWorkdata.getPraises());
                            artWorkData.setComms(resWorkdata.getComms());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Bundle key under which the tab type survives recreation.
     */
    private static final String TYPE="mArtistType";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TYPE, mArtistType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBoradcastReceiver in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     hot or new item model click listener.
     **/
    public void intentPicFullScreen(int position,ArtistData artData,int item_position){
        //统计最热和最新用户点击作品的数量
        if(mArtistType==ARTIST_TYPE_HOT){
            // Counts work clicks per tab; any type other than hot is counted as new.
            MobclickAgentUtil.clickStatistic("st_home_artistDate_artistHot_userWork");
        }else{
            MobclickAgentUtil.clickStatistic("st_home_artistDate_artistNew_userWork");
        }
        // Remembers the artist row so the returning "upDate_full_screen_Data_return" broadcast can
        // find the work to update.
        mOnclickItem=item_position;
        Intent intent = new Intent(getActivity(), UserWorksShowPagerActivity.class);
        intent.putExtra("STATE_POSITION", position);
        intent.putExtra("userWorks", artData);
        intent.putExtra("TYPE_FLAG", mArtistType);
        startActivity(intent);
    }
    /**
     * Receives the cached list; it appends any cached artists and then always starts the first
     * network request.
     */
    private CacheManager mCacheLoader = new CacheManager(){
        @Override
        public void updateData(Object data, int type) {
            if(data!=null && data instanceof List){
                try {
                    List<ArtistData> listdata = (List<ArtistData>) data;
                    if (listdata.size() > 0) {
                        mAdapter.getDataList().addAll(listdata);
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // A list whose elements are not ArtistData is logged and skipped, and the
                    // network request below still runs.
                    e.printStackTrace();
                }
            }
            getArtistListDatas();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, after the view and its receiver are gone.
        mCacheLoader.close();
    }

    private void getCacheData() {
        // The key combines this class name, the artist class name and the type, so hot and new are
        // cached separately.
        mCacheLoader.loadCache(getClass().getSimpleName(), ArtistData.class.getSimpleName(),mArtistType, -1, -1);
    }

    private void saveCacheData() {
        // Uses the same key as getCacheData, so the saved first page is what the next launch
        // loads.
        mCacheLoader.saveCache(getClass().getSimpleName(), ArtistData.class.getSimpleName(),mArtistType, -1,
                mAdapter.getDataList());
    }
}
