/*
 * Shows community categories as swipeable tabs, each backed by a CommunityWorksFragment page, plus
 * a popup grid for jumping to any category. On first view creation the cache loader is initialised
 * and asked for stored TribeData. Its updateData callback fills the tabs and then requests the
 * category list from the server, whose dataResult callback rebuilds them and saves the list back
 * to the cache. Both paths rebuild mTribeDatas and the parallel fragments list together, since the
 * pager adapter reads both by the same index. mSelectedPosition is the shared selected-tab index:
 * tab selection and the popup grid write it, and it is saved across state restores.
 */
package com.zenronix.star.m.workshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.cache.CacheManager;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.viewholders.CommunitiesTypeWithGridViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/***
 * 明星圈fragment
 */
@SuppressLint("InflateParams")
public class CommunitiesFragment extends TitleBaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Set by the pager adapter's constructor to the child fragment manager it pages with.
	 */
	public FragmentManager fmm;
	/**
	 * 明星圈顶部bar： tab选项卡、更多图标
	 */
	private SlidingTabLayout tabPageIndicator;
	/**
	 * Pull-to-refresh container; it is turned off after the first non-empty category list is
	 * shown, and nothing here turns it back on.
	 */
	private InterceptPtrClassicFrameLayout ipf_frameLayout;
	private ViewPager vp_viewPager;
	private View rootView;

	/**
	 * 明星圈tab adapter
	 */
	private CommunitiesAdapter mCommunitiesAdapter;
	/**
	 * 分类popview 的 gridview adapter
	 */
	private ListViewDataAdapter<TribeData> mCommunityTypeAdapter;
	/**
	 * 分类popview 的 gridview
	 */
	private GridViewWithHeaderAndFooter grid_communities_lists;
	/**
	 * 当前选中的位置
	 */
	private int mSelectedPosition = 0;
	/**
	 * 弹出更多的类别
	 */
	private PopupWindow popupWindow;
	/**
	 * 明星圈tab 数据
	 */
	private List<TribeData> mTribeDatas = new ArrayList<TribeData>();
	/**
	 * Pages kept index-aligned with mTribeDatas: entry i serves tab i, so both lists must be
	 * rebuilt together.
	 */
	private ArrayList<CommunityWorksFragment> fragments = new ArrayList<CommunityWorksFragment>();
	private Activity mContext;

	/**
	 * Reuses the inflated root when the fragment's view is recreated; in that case it is detached
	 * from the container first so it can be returned again.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		initData(savedInstanceState);
		if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_communities, null);
            setupViews(rootView);
        } else {
            container.removeView(rootView);
        }

		getTitleHeaderBar().setVisibility(View.GONE);
        // A position of 0, whether the default or restored, is moved to 1, the fixed "热门" tab that
        // addHotTab places second.
        if (mSelectedPosition == 0) {
        	mSelectedPosition = 1;
        }
        tabPageIndicator.setCurrentTab(mSelectedPosition, false);

		return rootView;
	}
	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The key must match the one written in onSaveInstanceState, spelling included.
			mSelectedPosition = savedInstanceState.getInt("mSelectedPositon");
		}
		// Cleared only for a new view, before cached or server data arrive; a kept view keeps its
		// fragments, because getItem reads fragments by tab index.
		if (rootView == null) {
			fragments.clear();
		}
	}
	protected void setupViews(View rootView) {
		mContext = getActivity();
		// The loader is initialised before loadCache; cached data comes back through
		// mCacheLoader.updateData, which also starts the server request.
		mCacheLoader.init(mContext);
		initViews(rootView);
		mCacheLoader.loadCache(getClass().getSimpleName(), TribeData.class.getSimpleName(), -1, -1, -1);
	}
	/**
	 * 初始化view
	 * 
	 * @param rootView
	 */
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
				// With no network the refresh is completed immediately so the pull header does not
				// stay in its refreshing state.
				if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
					getDataFromServer();
				} else
					ipf_frameLayout.refreshComplete();
			}
		});
		tabPageIndicator = (SlidingTabLayout) rootView.findViewById(R.id.tpi_tabPageIndicator);
		vp_viewPager = (ViewPager) rootView.findViewById(R.id.vp_viewpager);
		// Pages are child fragments of this fragment, managed by its child fragment manager.
		mCommunitiesAdapter = new CommunitiesAdapter(getChildFragmentManager());
		vp_viewPager.setAdapter(mCommunitiesAdapter);
		tabPageIndicator.setViewPager(vp_viewPager);
		tabPageIndicator.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabReselect(int position) {
			}
			@Override
			public void onTabSelect(int position) {
				// Keeps the selection so later rebuilds and view recreation return to this tab.
				mSelectedPosition = position;
			}
		});
	}
	/**
	 * 获取明星圈的类型数据，展示tab
	 */
	private void getDataFromServer() {
		LimitParam limitParam = new LimitParam();
		// 53: 获取明星圈类型
		TribeServiceTask getCommuntiesTypeDataTask = new TribeServiceTask(dataResult, 53, limitParam);
		getCommuntiesTypeDataTask.execute();
	}
	/**
	 * Handles the category request. On a non-empty success list it stores the list in preferences
	 * and the cache besides rebuilding the tabs. For example, 5 categories give 7 tabs, with
	 * indices 0 and 1 being the fixed tabs.
	 */
	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			if (e != null) {
				ToastUtils.showToastShort(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert));
			} else {
				switch (op) {
				case 53:
					if (result != null && result instanceof Pair) {
						Pair<Base, List<TribeData>> pair = (Pair<Base, List<TribeData>>) result;
						Base res = pair.first;
						Integer rc = res.getErrCode();
						switch (rc) {
						case 0:
							List<TribeData> actDatas = pair.second;
							if (actDatas != null && !actDatas.isEmpty()) {
								PreferenceCacheHelper.saveTribeDatas(actDatas);
								// addHotTab clears mTribeDatas, so it must run before the new
								// categories are appended; initFragments then builds one page per
								// entry so the adapter's count and the fragments list agree.
								addHotTab();
								mTribeDatas.addAll(actDatas);
								initFragments();
								// The first successful load ends the refresh and disables
								// pull-to-refresh; later loads skip this because it is already
								// disabled.
								if (!ipf_frameLayout.getDisable()) {
									ipf_frameLayout.refreshComplete();
									ipf_frameLayout.setDisable(true);
								}
								mCommunitiesAdapter.notifyDataSetChanged();
								tabPageIndicator.notifyDataSetChanged();
								// Restores the selection after the tab strip has rebuilt its tabs.
								tabPageIndicator.setCurrentTab(mSelectedPosition);
								mCacheLoader.saveCache(getClass().getSimpleName(), TribeData.class.getSimpleName(), -1, -1, actDatas);
							}
							break;
						// This error code shows the server's description to the user; other codes
						// are ignored silently.
						case -1000:
							ToastUtils.showToastShort(mContext, res.getDesc());
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
			}
			// Runs for every result, failures included, so an active pull ends unless
			// pull-to-refresh has already been disabled.
			if (!ipf_frameLayout.getDisable()) {
				ipf_frameLayout.refreshComplete();
			}
		}
	};

	/**
	 * Starts true, so onResume does nothing until onHiddenChanged has reported the fragment as
	 * shown.
	 */
	private boolean mIsHiden = true;

	/**
	 * Resets mTribeDatas to just the two fixed tabs, "关注" at index 0 and "热门" at index 1; callers
	 * append the fetched categories after them.
	 */
	private void addHotTab(){
		mTribeDatas.clear();
		TribeData attentionTab = new TribeData();
		attentionTab.setName("关注");
		attentionTab.setId(1000000000);
		mTribeDatas.add(attentionTab);

		TribeData hotTab = new TribeData();
		hotTab.setName("热门");
		hotTab.setId(1000000001);
		mTribeDatas.add(hotTab);
	}
	/**
	 * 主要是明星广场分类的点击事件
	 */
	@Override
	public void onClick(View v) {
		// rl_communities_up lives in the popup layout and gets this listener in initPopView.
		switch (v.getId()) {
		case R.id.rl_communities_more:
			// 点击更多 埋点统计
			MobclickAgentUtil.clickStatistic("st_home_artistShow_workLists_more");
			initCommunitiesTypePopWindow();
			break;
		case R.id.rl_communities_up:
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		}
	}
	/**
	 * 弹出更多的类型栏
	 */
	private void initCommunitiesTypePopWindow() {
		// The popup is built only on the first tap of "more"; later taps reuse it and refresh the
		// grid's copy of mTribeDatas.
		if (popupWindow == null) {
			View popView = View.inflate(getActivity(), R.layout.communities_types_pop_view, null);
			// Focusable and outside-touchable with a background drawable, so a touch outside the
			// popup or the back key closes it.
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPopView(popView);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupAnimationTop);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		} else {
			mCommunityTypeAdapter.getDataList().clear();
			mCommunityTypeAdapter.getDataList().addAll(mTribeDatas);
			mCommunityTypeAdapter.notifyDataSetChanged();
		}
		// show window
		popupWindow.showAsDropDown(getTitleHeaderBar());
		popupWindow.update();

	}
	/**
	 * 初始化更多栏里的类型选项
	 * @param popView
	 *            popupWindow的view
	 */
	private void initPopView(View popView) {
		grid_communities_lists = (GridViewWithHeaderAndFooter) popView.findViewById(R.id.grid_communities_lists);
		popView.findViewById(R.id.rl_communities_up).setOnClickListener(this);
		mCommunityTypeAdapter = new ListViewDataAdapter<TribeData>(new ViewHolderCreator<TribeData>() {
			@Override
			public ViewHolderBase<TribeData> createViewHolder(int position) {
				// Each holder gets this fragment and the adapter it belongs to.
				return new CommunitiesTypeWithGridViewHolder(CommunitiesFragment.this, mCommunityTypeAdapter);
			}
		});
		 // The grid starts with a copy of the current tabs; if none are loaded yet it starts empty
		 // and is refilled on the next tap of "more".
		 if (mTribeDatas != null && mTribeDatas.size() > 0) {
			 mCommunityTypeAdapter.getDataList().clear();
			 mCommunityTypeAdapter.getDataList().addAll(mTribeDatas);
		 }
		grid_communities_lists.setAdapter(mCommunityTypeAdapter);
		mCommunityTypeAdapter.notifyDataSetChanged();
		// 更多gridview list点击事件
		grid_communities_lists.setOnItemClickListener(this);
	}
	// 更多gridview list点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid lists mTribeDatas in tab order, so the clicked position is used directly as the
		// tab index.
		popupWindow.dismiss();
		mSelectedPosition = position;
		tabPageIndicator.setCurrentTab(mSelectedPosition, false);
	}
	/**
	 * 加载tabPage的fragment
	 */
	 public void initFragments(){
               // Discards the old pages so that each rebuild yields exactly one page per
               // mTribeDatas entry, carrying that entry's id and talk data.
               fragments.clear();
               if (mTribeDatas != null) {
            	   for (int i = 0; i < mTribeDatas.size(); i++) {
            			int id = mTribeDatas.get(i).getId();
            			List<TalkData> talkData = mTribeDatas.get(i).getTalkData();
            			CommunityWorksFragment fg = new CommunityWorksFragment(id,talkData);
            			fragments.add(fg);
            	   }
               }
	 }
	/**
	 * viewpage的适配器
	 */
	private class CommunitiesAdapter extends FragmentStatePagerAdapter {
		/**
		 * Besides handing the manager to the base class, publishes it through the outer fmm field.
		 */
		CommunitiesAdapter(FragmentManager fm) {
			super(fm);
			fmm = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTribeDatas.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {
			// 明星圈分类点击统计
			MobclickAgentUtil.clickCommunities(position, getPageTitle(position));
			// The statistic is sent whenever the pager asks for a new page at this position, not
			// on every tab selection.
			return fragments.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, which is
			// how a rebuilt fragments list reaches the pager.
			return POSITION_NONE;
		}
		@Override
		public int getCount() {
			return mTribeDatas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Refreshes the page's talk data from the current entry before the base class attaches
			// or creates it.
			fragments.get(position).setTalkDatas(mTribeDatas.get(position).getTalkData());
			return super.instantiateItem(container, position);
		}
	}
	/**
	 * 保存数据
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved before the superclass call and read back in initData.
		outState.putInt("mSelectedPositon", mSelectedPosition);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Exposes the selected tab index to callers outside this fragment.
	 */
	public int getPosition(){
		return mSelectedPosition;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the PAGE_COMMUNITIES page check only when the fragment is currently shown.
		if (!mIsHiden) {
			FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_COMMUNITIES, mContext);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// When shown again, the first page (the "关注" tab once data is loaded) gets
		// setLogoutRerfresh. Notifying the adapter then recreates all pages through POSITION_NONE.
		if (!hidden) {
			if (fragments != null && fragments.size() > 0) {
				fragments.get(0).setLogoutRerfresh();
			}
			if (mCommunitiesAdapter != null) {
				mCommunitiesAdapter.notifyDataSetChanged();
			}
		}

		mIsHiden = hidden;
		if (!mIsHiden) {
			FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil.PageParm.PAGE_COMMUNITIES, mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cache loader initialised in setupViews.
		mCacheLoader.close();
	}
	private CacheManager mCacheLoader = new CacheManager() {
		@SuppressWarnings("unchecked")
		@Override
		public void updateData(Object data, int currentVersion) {
			// Cached categories are shown with the same rebuild steps as the server path, without
			// saving. Whether or not the cache had data, a fresh server request follows when the
			// network check passes.
			if(data != null && data instanceof List){
				 List<TribeData> actDatas = (List<TribeData>) data;
	        	 if (actDatas.size() > 0) {
						addHotTab();
						mTribeDatas.addAll(actDatas);
						initFragments();
						if (!ipf_frameLayout.getDisable()) {
							ipf_frameLayout.refreshComplete();
							ipf_frameLayout.setDisable(true);
						}
						mCommunitiesAdapter.notifyDataSetChanged();
						tabPageIndicator.notifyDataSetChanged();
						tabPageIndicator.setCurrentTab(mSelectedPosition);
	        	 }
			}
			if (NetworkUtils.isNetWorkAvaliableWithMsg(mContext)) {
				getDataFromServer();
			}
		}
	};
}
