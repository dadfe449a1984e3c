/*
 * Runs a home tab that shows a banner slider, a perform-type search panel, a city selector and two
 * tabbed artist lists. Once the view is bound, cached banners, perform types and cities are
 * requested from the cache loader. Each cache callback renders what was stored and then starts the
 * matching network task. Network results return to dataResult under op codes 71, 184 and 104,
 * which render and re-save them. mCurrentCity is shared by handleCities, the broadcast receiver,
 * the city tap and updateLoc, and each of them pushes the chosen city to the label, the host
 * activity and the search panel.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformTypeData;
import com.ixvodex.star.results.ProvCityData;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.fragment.SearchFragment;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.ConditionServiceTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.CityChooseActivity;
import com.zenronix.star.ui.WithFragmentActivity;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.StickyNavLayout;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomeFirstPageFragment extends Fragment {

    /**
     * Set from getActivity() in initData. It serves as the context for receiver registration,
     * network checks, toasts and the cache loader.
     */
    private FragmentActivity mContext;

    @BindView(R.id.first_load_more_list_view_ptr_frame)
    PtrFrameLayout pfl;

    @BindView(R.id.demo_slider_banner)
    SliderBanner sliderBanner;

    //缓存类名
    private String mClassName;

    @BindView(R.id.v_artistSearch)
    ArtistPerformSearchLayout v_artistSearch;
    /**
     * 定位成功
     */
    private boolean mIsLocSuccess;
    /**
     * 用户是否手动切换城市
     */
    private boolean mIsUserSetting;

    /**
     * City the screen is filtered by. It starts as a bare object holding only a name, or id -1
     * when no city was saved, and is later replaced by a list entry in handleCities, the receiver
     * or updateLoc.
     */
    private ProvCityData mCurrentCity;

    /**
     * Entry with id -1 from the last city list. It is used as the fallback city and is left out of
     * the list passed to the chooser.
     */
    private ProvCityData mQuanGuo;

    @BindView(R.id.tv_cityName)
    TextView tv_cityName;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Scratch copy of mBaseCityLists, rebuilt on every city tap.
     */
    private ArrayList<ProvCityData> mCityLists;

    /**
     * Full city list as last received, mQuanGuo included. While it is empty the city chooser
     * cannot open.
     */
    private ArrayList<ProvCityData> mBaseCityLists;

    /**
     * 标签
     */
    private String[] mTitles = new String[]{"人气达人", "新人报道"};

    /**
     * Built once in initView and returned by the adapter, so both tabs always reuse these two
     * instances.
     */
    private Fragment[] mFragments = new Fragment[2];

    @BindView(R.id.snl_stickyNavLayout)
    StickyNavLayout snl_stickyNavLayout;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.id_stickynavlayout_indicator)
    SlidingTabLayout mIndicator;

    private SliderBannerController sliderBannerController;

    //是否定位过
    private boolean isLoc = false;

    private String locCityName;

    /**
     * 是否可以刷新
     */
    private boolean isRefresh = false;


    /**
     * Time of the previous tap on top_rl. It starts at 0, so the first tap never counts as a
     * double tap.
     */
    private long pre_time = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base for the 30-minute reload checks, reset after each timed reload. setRetainInstance
        // keeps this instance across configuration changes, so onCreate, and this stamp, run once
        // per instance.
        MyDataModule.getInstance().hometabpagetime = System.currentTimeMillis();
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_first_page, null);
        // Binding must precede initData, which may write to tv_cityName.
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        // Cache loading runs last: initData sets up the loader and lists the callbacks fill, and
        // initView creates the banner controller they use.
        getCacheData();
        NetworkUtils.isNetWorkAvaliableWithMsg(mContext);
        return rootView;
    }

    /**
     * Tags passed to loadCache and handed back to updateData to pick a branch.
     */
    private static final int TYPE_CITYCACHE = 1000;

    private static final int TYPE_BANNERCACHE = 1001;

    private static final int TYPE_PERFORMCACHE = 1002;

    /**
     * Each branch renders what the cache returned, then starts the matching network request, so
     * stored content shows while fresh data loads. A null or non-list value only skips the render
     * step.
     */
    private CacheManager mCacheLoader = new CacheManager() {
        @Override
        public void updateData(Object data, int type) {
            switch (type) {
                case TYPE_CITYCACHE:
                    if (data != null && data instanceof List) {
                        List<ProvCityData> db_ProvCity = (List<ProvCityData>) data;
                        if (db_ProvCity.size() > 0) {
                            handleCities(db_ProvCity);
                        }
                    }
                    getConditionCities();
                    break;
                case TYPE_BANNERCACHE:
                    if (data != null && data instanceof List) {
                        List<BannerData> db_Banner = (List<BannerData>) data;
                        if (db_Banner.size() > 0) {
                            mBannerDataList = db_Banner;
                        }
                        // Runs even when the cached list is empty; handleBannerData then uses
                        // whatever mBannerDataList already held.
                        handleBannerData();
                    }
                    getBannerData();
                    break;
                case TYPE_PERFORMCACHE:
                    if (data != null && data instanceof List) {
                        List<PerformTypeData> lists = (List<PerformTypeData>) data;
                        // The id is null while mCurrentCity is still the name-only object initData
                        // builds for a located user, so only a real id is passed on.
                        if (mCurrentCity != null && mCurrentCity.getId() != null) {
                            v_artistSearch.setCityId(mCurrentCity.getId());
                        }
                        v_artistSearch.setData(lists);
                    }
                    getArtistPerformData();
                    break;
            }
        }
    };

    private void getCacheData() {
        // Keys are this class's simple name plus the data class's simple name, matching the
        // saveCache calls in dataResult.
        mCacheLoader.loadCache(mClassName, BannerData.class.getSimpleName(), -1, -1, TYPE_BANNERCACHE);
        mCacheLoader.loadCache(mClassName, PerformTypeData.class.getSimpleName(), -1, -1, TYPE_PERFORMCACHE);
        mCacheLoader.loadCache(mClassName, ProvCityData.class.getSimpleName(), -1, -1, TYPE_CITYCACHE);
    }

    private void initData() {
        mContext = getActivity();
        mIsShow = false;
        mIsUserSetting = false;
        allDatas = new ArrayList<>();
        mCityLists = new ArrayList<>();
        mBaseCityLists = new ArrayList<>();

        mClassName = getClass().getSimpleName();
        mIsLocSuccess = PreferenceCacheHelper.IsLocSuccess();
        locCityName = PreferenceCacheHelper.getLocCity();

        mCurrentCity = new ProvCityData();

        // A successful location wins over the saved setting city. The label is then left for
        // handleCities to set.
        if (mIsLocSuccess) {
            mCurrentCity.setName(locCityName);
        } else {
            //获取缓存城市
            String settingCity = PreferenceCacheHelper.getSettingCity();
            if (TextUtils.isEmpty(settingCity)) {
                // With no saved city, fall back to id -1, the id handleCities treats as mQuanGuo.
                mCurrentCity.setId(-1);
                mCurrentCity.setName("全国");
            } else {
                mCurrentCity.setName(settingCity);
            }
            //设置初始化城市
            tv_cityName.setText(mCurrentCity.getName());
        }

        mBroadcastReceiver = new CityChooseBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_CLICK_QUANGUO");
        filter.addAction("UPDATE_SEARCH_ID");
        // Registered on every view creation and unregistered in onDestroyView, so each
        // registration is paired with one view.
        mContext.registerReceiver(mBroadcastReceiver, filter);
        mCacheLoader.init(mContext);
    }

    private void initView() {
        sliderBanner.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, SliderBannerController.Height));
        sliderBannerController = new SliderBannerController(sliderBanner, mContext);
        pfl.setLoadingMinTime(1000);
        //设置刷新条件
        pfl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, View content,
                                             View header) {
                // Refresh is allowed only after the sticky layout has reported through showy that
                // pulling may refresh. Each allowed check posts a reset that clears the permission
                // 150 ms later, so a stale report cannot start a later refresh.
                boolean y = false;
                if (isRefresh) {
                    y = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = false;
                        }
                    }, 150);
                }
                return y;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without network the refresh ends at once. With network, the first result to
                // reach dataResult ends it, because onResult calls refreshComplete for every op.
                if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
                    getBannerData();
                    getConditionCities();
                    getArtistPerformData();
                    // This fragment does not register for refresh_hot_and_new; only other
                    // receivers act on it.
                    Intent intent = new Intent("refresh_hot_and_new");
                    getActivity().sendBroadcast(intent);
                } else {
                    pfl.refreshComplete();
                }
                isRefresh = false;
            }
        });
        snl_stickyNavLayout.setMoveListener(new StickyNavLayout.IMoveLisntener() {
            @Override
            public void showy(boolean check) {
                // Stores the sticky layout's verdict for checkCanDoRefresh.
                isRefresh = check;
            }
        });

        mFragments[0] = new ArtistListsFragment(100000);
        mFragments[1] = new ArtistListsFragment(100001);
        FragmentPagerAdapter adapter = new TableTypeAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The indicator takes its tabs from the pager's adapter, so it is attached after
        // setAdapter.
        mIndicator.setViewPager(mViewPager);
    }

    @OnClick({R.id.tv_search, R.id.tv_cityName, R.id.top_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转搜索
            case R.id.tv_search:
                Intent intent1 = new Intent(getContext(), WithFragmentActivity.class);
                intent1.putExtra("mClass", SearchFragment.class);
                startActivity(intent1);
                break;
            case R.id.tv_cityName:
                // The chooser needs the server city list. Until one has been loaded from cache or
                // network, the tap only shows a toast.
                if (mBaseCityLists == null || mBaseCityLists.size() == 0) {
                    UIUtils.showToastSafe("读取列表失败，请刷新后再试！");
                    return;
                }
                mCityLists.clear();
                mCityLists.addAll(mBaseCityLists);
                Intent intent = new Intent(mContext, CityChooseActivity.class);
                // List.remove drops the first element equal to each argument, so the chooser gets
                // neither mQuanGuo nor the current city.
                mCityLists.remove(mQuanGuo);
                mCityLists.remove(mCurrentCity);
                // True only when location succeeded and the current city's name equals the located
                // name.
                intent.putExtra("isLoc", mCurrentCity.getName().equals(locCityName) && mIsLocSuccess);
                intent.putExtra("LocCity", mCurrentCity);
                intent.putExtra("cityLists", mCityLists);
                startActivityForResult(intent, 1);
                break;
            case R.id.top_rl:
                // double tap within one second scrolls everything back to the top
                long first_time = System.currentTimeMillis();
                // Example: taps at 5,000 and 5,600 ms differ by 600, so the second one scrolls and
                // broadcasts. A third tap at 6,800 is 1,200 after 5,600, so it does nothing.
                if (first_time - pre_time < 1000) {
                    snl_stickyNavLayout.scrollToAll();
                    Intent myintent = new Intent("list_scroll_top");
                    getActivity().sendBroadcast(myintent);
                }
                pre_time = first_time;
                break;
            default:
                break;
        }
    }

    /**
     * 接收其他界面传的参数。
     */
    private class CityChooseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // Only the two actions registered in initData reach this receiver.
            if ("UPDATE_CLICK_QUANGUO".equals(intent.getAction())) {
                mCurrentCity = mQuanGuo;
                mIsUserSetting = true;
            } else if ("UPDATE_SEARCH_ID".equals(intent.getAction())) {
                mCurrentCity = (ProvCityData) intent.getSerializableExtra("clickCity");
                if (mCurrentCity == null) {
                    return;
                }
                // The received city is swapped for the list entry with the same id, so later
                // removals and comparisons use the list's own object. There is no break, so with
                // duplicate ids the last match wins.
                for (ProvCityData cityData : mBaseCityLists) {
                    if (cityData.getId().equals(mCurrentCity.getId())) {
                        mCurrentCity = cityData;
                    }
                }
                // Marks a manual choice, which stops handleCities from replacing the name with the
                // located city.
                mIsUserSetting = true;
            }
            // Same updates as the end of handleCities: label, saved setting city, host activity
            // (which must be a NewHomeActivity) and search panel.
            tv_cityName.setText(mCurrentCity.getName());
            PreferenceCacheHelper.setSettingCity(mCurrentCity.getName());
            ((NewHomeActivity) getActivity()).setmCurrentCity(mCurrentCity);
            v_artistSearch.setCityId(mCurrentCity.getId());
        }
    }

    class TableTypeAdapter extends FragmentPagerAdapter {
        TableTypeAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                MobclickAgentUtil.clickStatistic("st_home_artistDate_artistHot");
            } else {
                MobclickAgentUtil.clickStatistic("st_home_artistDate_artistNew");
            }
            return mFragments[position];
        }

        @Override
        @SuppressLint("DefaultLocale")
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside mTitles; both arrays hold two entries here.
            return mTitles[position % mTitles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets handleBannerData know whether a banner arriving now may keep playing.
        mIsShow = true;
        if (allDatas != null && allDatas.size() != 0 && sliderBannerController != null)
            sliderBannerController.resume();

        // reload data once 30 minutes have passed
        long second_time = System.currentTimeMillis();
        // Integer minutes: 1,799,999 ms gives 29 and no reload, while 1,800,000 ms gives 30 and a
        // reload. The stamp moves only when a reload happens.
        if ((second_time - MyDataModule.getInstance().hometabpagetime) / (1000 * 60) >= 30) {
            validateView();
            MyDataModule.getInstance().hometabpagetime = second_time;
        }
        // mIsHidden starts true, so this check runs here only after onHiddenChanged has reported
        // the fragment shown.
        if (!mIsHidden)
            FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_DATE_ARTIST, mContext);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the banner. Showing resumes it and reruns the same 30-minute reload check
        // as onResume.
        if (hidden) {
            if (sliderBannerController != null) {
                sliderBannerController.pause();
            }
        } else {
            if (allDatas != null && allDatas.size() != 0 && sliderBannerController != null) {
                sliderBannerController.resume();
            }
            long second_time = System.currentTimeMillis();
            long pass_time = (second_time - MyDataModule.getInstance().hometabpagetime) / (1000 * 60);
            Log.v("pass_time", pass_time + "");
            if (pass_time >= 30) {
                validateView();
                MyDataModule.getInstance().hometabpagetime = second_time;
            }
        }
        // Stored after the branch so later onResume calls know whether the page is visible.
        mIsHidden = hidden;
        if (!mIsHidden)
            FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_DATE_ARTIST, mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsShow = false;
        // sliderBannerController is created in initView during onCreateView.
        sliderBannerController.pause();
    }

    private boolean mIsShow;

    private boolean mIsHidden = true;

    /**
     * Copy of the banners last handed to the controller. A non-empty list means the banner has
     * slides to resume.
     */
    private ArrayList<Object> allDatas;


    private List<BannerData> mBannerDataList;

    @SuppressLint("InflateParams")
    protected void handleBannerData() {
        // A null or empty list leaves the current banner untouched.
        if (mBannerDataList != null && mBannerDataList.size() > 0) {
            allDatas.clear();
            allDatas.addAll(mBannerDataList);
            sliderBannerController.play(allDatas);
            // If the fragment is not showing, the newly played banner is paused at once.
            if (!mIsShow) {
                sliderBannerController.pause();
            }
        }
    }

    /**
     * Each fetch is skipped silently without network. Results return to dataResult under the op
     * code passed here.
     */
    private void getConditionCities() {
        if (NetworkUtils.isNetworkAvailable(mContext))
            new ConditionServiceTask(dataResult, 104, null).execute();
    }

    private void getArtistPerformData() {
        if (NetworkUtils.isNetworkAvailable(mContext))
            new ArtistActionTask(dataResult, 184, null).execute();
    }

    private void getBannerData() {
        if (NetworkUtils.isNetworkAvailable(mContext))
            new TribeServiceTask(dataResult, 71).execute();
    }

    /**
     * Reconciles a fresh city list with mCurrentCity. Unless the user picked a city, the located
     * name is reread and wins. One pass finds mQuanGuo and the entry matching the current name.
     * Example: with entries {id -1} and {id 5, name A} and current name A, mQuanGuo becomes the
     * first entry and mCurrentCity the second. If isLoc is still false after the pass, mQuanGuo
     * becomes the current city.
     */
    private void handleCities(List<ProvCityData> lists) {
        if (!mIsUserSetting) {
            mIsLocSuccess = PreferenceCacheHelper.IsLocSuccess();
            locCityName = PreferenceCacheHelper.getLocCity();
            if (mIsLocSuccess)
                mCurrentCity.setName(locCityName);
        }
        mQuanGuo = null;
        mBaseCityLists.clear();
        mBaseCityLists.addAll(lists);
        for (ProvCityData cityData : lists) {
            //过滤全国。
            if (cityData.getId() == -1) {
                mQuanGuo = cityData;
            } else {
                if (cityData.getName().equals(mCurrentCity.getName())) {
                    // isLoc is never cleared, so once any call has matched, later calls skip the
                    // mQuanGuo fallback.
                    isLoc = true;
                    mCurrentCity = cityData;
                }
            }
        }
        if (!isLoc) {
            mCurrentCity = mQuanGuo;
        }
        tv_cityName.setText(mCurrentCity.getName());
        // Saved so that a later initData without location starts from this city.
        PreferenceCacheHelper.setSettingCity(mCurrentCity.getName());
        ((NewHomeActivity) getActivity()).setmCurrentCity(mCurrentCity);
        v_artistSearch.setCityId(mCurrentCity.getId());
    }


    private DataResult dataResult = new DataResult() {

        @Override
        @SuppressWarnings("unchecked")
        public void onResult(int op, Object result, Exception e) throws Exception {
            // Every result, success or failure, clears the refresh permission and ends the
            // pull-to-refresh indicator.
            isRefresh = false;
            pfl.refreshComplete();
            // A result must be a Pair of a status Base and a payload list. Anything else, or an
            // exception, yields one generic toast.
            if (e == null && result != null && result instanceof Pair) {
                switch (op) {
                    case 71:
                        Pair<Base, List<BannerData>> bannerPair = (Pair<Base, List<BannerData>>) result;
                        Base base2 = bannerPair.first;
                        // Error code -1000 shows the server's description and 0 means success. Any
                        // other code is dropped without a message.
                        switch (base2.getErrCode()) {
                            case -1000:
                                ToastUtils.showToastShort(mContext, base2.getDesc());
                                break;
                            case 0:
                                mBannerDataList = bannerPair.second;
                                if (mBannerDataList != null && mBannerDataList.size() > 0) {
                                    handleBannerData();
                                    // Banners and cities are cached only when non-empty, so an
                                    // empty response keeps the previous cache. Perform types below
                                    // are saved as received.
                                    mCacheLoader.saveCache(mClassName, BannerData.class.getSimpleName(), -1, -1, mBannerDataList);
                                }
                                break;
                        }
                        break;
                    case 184:
                        Pair<Base, List<PerformTypeData>> pair = (Pair<Base, List<PerformTypeData>>) result;
                        Base base = pair.first;
                        switch (base.getErrCode()) {
                            case -1000:
                                ToastUtils.showToastShort(mContext, base.getDesc());
                                break;
                            case 0:
                                List<PerformTypeData> lists = pair.second;
                                if (mCurrentCity != null && mCurrentCity.getId() != null) {
                                    v_artistSearch.setCityId(mCurrentCity.getId());
                                }
                                v_artistSearch.setData(lists);
                                mCacheLoader.saveCache(mClassName, PerformTypeData.class.getSimpleName(), -1, -1, lists);
                                break;
                        }
                        break;
                    case 104:
                        Pair<Base, List<ProvCityData>> cityPair = (Pair<Base, List<ProvCityData>>) result;
                        Base cityBase = cityPair.first;
                        switch (cityBase.getErrCode()) {
                            case -1000:
                                ToastUtils.showToastShort(mContext, cityBase.getDesc());
                                break;
                            case 0:
                                List<ProvCityData> lists = cityPair.second;
                                if (lists != null && lists.size() > 0) {
                                    handleCities(lists);
                                    mCacheLoader.saveCache(mClassName, ProvCityData.class.getSimpleName(), -1, -1, lists);

                                }
                                break;
                        }
                        break;
                }
            } else {
                ToastUtils.showToastShort(mContext, "数据异常，请稍后再试!");
            }
        }
    };

    /**
     * Reloads the three data sets without the refresh indicator or the refresh broadcast.
     */
    private void validateView() {
        getBannerData();
        getConditionCities();
        getArtistPerformData();
    }

    /**
     * Returns true only when location succeeded, the located name differs from the current city
     * and the loaded list has an entry with that name. It then switches to that entry but does not
     * save the setting city.
     */
    public boolean updateLoc() {
        if (PreferenceCacheHelper.IsLocSuccess()) {
            String locCity = PreferenceCacheHelper.getLocCity();
            if (locCity.equals(mCurrentCity.getName())) {
                return false;
            } else {
                if (mBaseCityLists.size() > 0) {
                    boolean flg = false;
                    for (ProvCityData cityData : mBaseCityLists) {
                        if (cityData.getName().equals(locCity)) {
                            mCurrentCity = cityData;
                            flg = true;
                            break;
                        }
                    }
                    if (flg) {
                        tv_cityName.setText(mCurrentCity.getName());
                        ((NewHomeActivity) getActivity()).setmCurrentCity(mCurrentCity);
                        v_artistSearch.setCityId(mCurrentCity.getId());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in initData.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released once the fragment itself is destroyed; each new view calls init on it again in
        // initData.
        mCacheLoader.close();
    }

}
