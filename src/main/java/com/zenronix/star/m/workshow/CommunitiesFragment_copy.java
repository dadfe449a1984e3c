/*
 * Shows community categories as tabs over a ViewPager of CommunityWorksFragment pages, with a
 * popup grid for jumping straight to a tab. On first view creation the categories are read from
 * the page cache, and a server request always follows that read; a successful server reply
 * replaces the tab list, rewrites the cache and updates the pages. The mTribeDatas and fragments
 * lists are kept index-aligned: tab i takes its title from mTribeDatas and its page from
 * fragments. Every load starts the tab list with two fixed tabs before the fetched categories, and
 * the first successful load turns pull-to-refresh off.
 */
package com.zenronix.star.m.workshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.db.helper.CommunitiesPageCacheInsideHelper;
import com.zenronix.star.db.helper.PageCacheHelper;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.DbDataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区二级模块
 */
@SuppressLint("InflateParams")
public class CommunitiesFragment_copy extends TitleBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	private InterceptPtrClassicFrameLayout ipf_frameLayout;
	private TabPageIndicator tabPageIndicator;
	private ViewPager vp_viewPager;// 与指示器绑定
	private int mSelectedPosition = 0;// 当前选中位置
	private Context mContext;
	private GridViewWithHeaderAndFooter grid_communities_lists;
	private ListViewDataAdapter<TribeData> mCommunityTypeAdapter;
	private CommunitiesAdapter mCommunitiesAdapter;
	// 社区分类弹窗显示隐藏
	private PopupWindow popupWindow;
	/**
	 * Tab list read by the pager adapter and the popup grid; after a load, indexes 0 and 1 hold
	 * the fixed tabs and the categories follow.
	 */
	private List<TribeData> mTribeDatas = new ArrayList<TribeData>();;

	/**
	 * Pages aligned by index with mTribeDatas; initData refills it from the child fragment manager
	 * so pages restored by the system are reused, not duplicated.
	 */
	private ArrayList<CommunityWorksFragment> fragments = new ArrayList<CommunityWorksFragment>();

	private PageCacheHelper CommunitiesHelper;
	public FragmentManager fmm;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Runs on every view creation, before the rootView check, so fragments is resynced even
		// when the old view is reused.
		initData(savedInstanceState);
		// Inflation and setupViews happen only while rootView is null, so the cache read and
		// server request start only on first creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_communities, null);
			setupViews(rootView);
		} else {
			container.removeView(rootView);
		}
		getTitleHeaderBar().setVisibility(View.GONE);
		// A position of 0 is changed to 1, so a fresh screen, or one saved on the first tab, opens
		// on the second tab (the hot tab after a load).
		if (mSelectedPosition == 0) {
			mSelectedPosition = 1;
		}
		tabPageIndicator.setCurrentItem(mSelectedPosition);
		return rootView;
	}

	/** 初始化当前数据 */
	private void initData(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// The key spelling must match the one written in onSaveInstanceState, or the default 0
			// comes back.
			mSelectedPosition = savedInstanceState.getInt("mSelectedPositon");
		}
		
		List<Fragment> lists = getChildFragmentManager().getFragments();
		fragments.clear();
		// getFragments can return null, which the loop condition guards against.
		for ( int i = 0;lists!=null && i < lists.size();i++ ) {
			
			Fragment fg = lists.get(i);
			if ( fg != null && fg instanceof CommunityWorksFragment ) {
				
				fragments.add((CommunityWorksFragment)fg);
			}
		}
	}

	/** 初始化各个控件 */
	protected void setupViews(View rootView) {

		mContext = getActivity();
		initViews(rootView);
		// 数据缓存
		CommunitiesPageCacheInsideHelper helper = new CommunitiesPageCacheInsideHelper();
		CommunitiesHelper = PageCacheHelper.getInstance(helper, TribeData.class);
		// Op 1 is the case handled in dbDataResult, which then starts the server fetch.
		CommunitiesHelper.readCache(dbDataResult, 1);
	}

	/** 初始化各个控件 */
	private void initViews(View rootView) {

		rootView.findViewById(R.id.rl_communities_more).setOnClickListener(this);
		ipf_frameLayout = (InterceptPtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
		ipf_frameLayout.setLoadingMinTime(1000);
		ipf_frameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				// When offline the refresh indicator is closed at once, so it does not keep
				// spinning.
				if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {

					getDataFromServer();
				} else {
					ipf_frameLayout.refreshComplete();
				}
			}
		});
		
		tabPageIndicator = (TabPageIndicator) rootView.findViewById(R.id.tpi_tabPageIndicator);
		vp_viewPager = (ViewPager) rootView.findViewById(R.id.vp_viewpager);
		mCommunitiesAdapter = new CommunitiesAdapter(getChildFragmentManager());

		vp_viewPager.setAdapter(mCommunitiesAdapter);
		tabPageIndicator.setViewPager(vp_viewPager);
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Kept for getPosition and for onSaveInstanceState.
				mSelectedPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// dataResult
	private DataResult dataResult = new DataResult() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onResult(int op, Object result, Exception exception) throws Exception {

			// The toast does not stop processing; the result is still examined and the refresh is
			// closed below.
			if (exception != null) {

				ToastUtils.showToastShort(mContext,mContext.getResources().getString(R.string.umeng_common_network_break_alert));
			}
			switch (op) {
			// 53 is the op passed to TribeServiceTask in getDataFromServer.
			case 53:
				if (result != null && result instanceof Pair) {
					
					Pair<Base, List<TribeData>> pair = (Pair<Base, List<TribeData>>) result;
					Base res = pair.first;
					Integer errCode = res.getErrCode();
					switch (errCode) {
					case 0:

						List<TribeData> actDatas = pair.second;
						if ( actDatas != null && !actDatas.isEmpty() ) {
							
							PreferenceCacheHelper.saveTribeDatas(actDatas);
							// addHotTab clears the list before addAll, so repeated replies replace
							// the tabs instead of stacking; for example 5 categories give 7 tabs.
							addHotTab();//添加关注和热门
							mTribeDatas.addAll(actDatas);
							CommunitiesHelper.writeCache(actDatas);
							initFragments();
							
							// Only the first successful load ends the refresh and disables
							// pulling; later loads find it disabled and skip this.
							if (!ipf_frameLayout.getDisable()) {
								ipf_frameLayout.refreshComplete();
								ipf_frameLayout.setDisable(true);
							}
							mCommunitiesAdapter.notifyDataSetChanged();
							tabPageIndicator.notifyDataSetChanged();
						}
						break;

					// Only error code -1000 shows the server's description; other codes are
					// ignored.
					case -1000:
						ToastUtils.showToastShort(mContext, res.getDesc());
						break;
					}
				}
				break;
			}
			// Closes the indicator on every path that did not disable it, including errors and
			// empty lists.
			if (!ipf_frameLayout.getDisable()) {
				ipf_frameLayout.refreshComplete();
			}
		}
	};

	// dbDataResult
	private DbDataResult dbDataResult = new DbDataResult() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onResult(int op, Object result) {

			switch (op) {
			case 1:

				List<TribeData> actDatas = (List<TribeData>) result;
				// An empty or missing cache leaves the tabs unchanged, but the server fetch below
				// still runs.
				if ( actDatas != null && ! actDatas.isEmpty() ) {
					
					addHotTab();
					mTribeDatas.addAll(actDatas);
					// 实例化viewPage内的每一个fragment
					initFragments();
					if (!ipf_frameLayout.getDisable()) {
						ipf_frameLayout.refreshComplete();
						ipf_frameLayout.setDisable(true);
					}
					mCommunitiesAdapter.notifyDataSetChanged();
					tabPageIndicator.notifyDataSetChanged();
				}
				
				// Runs after every cache read, so cached tabs are shown first and then replaced by
				// the server reply.
				getDataFromServer();
				break;
			}
		}
	};

	/**
	 * 获取社区分类
	 */
	private void getDataFromServer() {
		
		LimitParam limitParam = new LimitParam();
		new TribeServiceTask(dataResult, 53, limitParam).execute();
	}

	/**
	 * 添加关注和热门
	 */
	private void addHotTab() {

		// Clearing here is what makes each load rebuild the tab list from scratch.
		mTribeDatas.clear();
		TribeData attentionTab = new TribeData();
		attentionTab.setName("我关注");
		attentionTab.setId(1000000000);
		mTribeDatas.add(attentionTab);

		TribeData hotTab = new TribeData();
		hotTab.setName("热门");
		hotTab.setId(1000000001);
		mTribeDatas.add(hotTab);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_communities_more:// 更多分类
			MobclickAgentUtil.clickStatistic("st_home_artistShow_workLists_more");
			initCommunitiesTypePopWindow();
			break;

		case R.id.rl_communities_up:// 点击上面空白区域
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	private void initCommunitiesTypePopWindow() {

		// The window and its grid are built on the first tap only; later taps reuse them.
		if (popupWindow == null) {
			View popView = View.inflate(getActivity(), R.layout.communities_types_pop_view, null);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPopView(popView);
			// 设置popupWindow点击外部消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupAnimationTop); // 设置popupWindow动画
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

		popupWindow.showAsDropDown(getTitleHeaderBar());
		popupWindow.update();
	}

	private void initPopView(View popView) {

		grid_communities_lists = (GridViewWithHeaderAndFooter) popView.findViewById(R.id.grid_communities_lists);
		popView.findViewById(R.id.rl_communities_up).setOnClickListener(this);

		// The grid receives mTribeDatas in order, fixed tabs included, so a grid position equals a
		// tab index.
		if (mTribeDatas != null && mTribeDatas.size() > 0) {
			mCommunityTypeAdapter.getDataList().clear();
			mCommunityTypeAdapter.getDataList().addAll(mTribeDatas);
		}
		grid_communities_lists.setAdapter(mCommunityTypeAdapter);
		mCommunityTypeAdapter.notifyDataSetChanged();
		grid_communities_lists.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		popupWindow.dismiss();
		// Relies on the grid and tabs sharing indexes, as filled in initPopView.
		tabPageIndicator.setCurrentItem(position);
	}

	/**
	 * 实例化viewPage当中的内容
	 */
	public void initFragments() {

		// Fragments are reused by index: a changed category id calls refresh, the same id only
		// updates talk data, and missing indexes get a new fragment.
		if (mTribeDatas != null) {

			for (int i = 0; i < mTribeDatas.size(); i++) {
				
				int id = mTribeDatas.get(i).getId();
				List<TalkData> talkData = mTribeDatas.get(i).getTalkData();
				
				if ( i < fragments.size() ) {
					
					if ( fragments.get( i ).getmCommunityId() != id ) {
						
						fragments.get( i ).refresh( id, talkData );
					} else {
						
						fragments.get( i ).setTalkDatas(talkData);
					}
				} else {
					//新建
					CommunityWorksFragment fg = new CommunityWorksFragment( id, talkData );
					fragments.add(fg);
				}
			}
			
			// 移除多余的fragment
			for ( int j = fragments.size() - mTribeDatas.size(),index = mTribeDatas.size();j > 0;j -- ) {
				
				fragments.remove( index ) ;
			}
		}
	}

	/**
	 * 返回当前选中Tab位置
	 */
	public int getPosition() {
		return mSelectedPosition;
	}

	private class CommunitiesAdapter extends FragmentPagerAdapter {

		public CommunitiesAdapter(FragmentManager fm) {
			super(fm);
			// Exposes the child fragment manager that backs this adapter.
			fmm = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return mTribeDatas.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {

			// Logs the tab position and title for statistics each time the pager asks for a page.
			MobclickAgentUtil.clickCommunities(position, getPageTitle(position));
			// Requires fragments to hold at least getCount() entries, which initFragments ensures
			// before each notifyDataSetChanged.
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so
			// replaced pages and titles are picked up.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {

			return mTribeDatas.size();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in initData under the same key.
		outState.putInt("mSelectedPositon", mSelectedPosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts true, so onResume skips the page check until onHiddenChanged reports the fragment as
	 * shown.
	 */
	private boolean mIsHiden = true;

	@Override
	public void onResume() {
		super.onResume();

		if (!mIsHiden) {
			FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_COMMUNITIES, mContext);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// When shown again, the first page gets setLogoutRerfresh and the pager is asked to redraw
		// its pages.
		if (!hidden) {
			if (fragments != null && fragments.size() > 0) {
				fragments.get( 0 ).setLogoutRerfresh();
			}
			mCommunitiesAdapter.notifyDataSetChanged();
		}

		mIsHiden = hidden;
		// The page check runs both here on unhide and in onResume while the fragment is visible.
		if (!mIsHiden) {
			FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_COMMUNITIES, mContext);
		}
	}
}
