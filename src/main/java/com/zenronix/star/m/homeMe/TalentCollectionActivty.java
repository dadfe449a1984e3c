/*
 * Shows the user's collected art works in a paged list with pull-to-refresh and automatic
 * load-more. Pages of COUNT items are requested from the server with op 23 through StatHolder.
 * Replies land in dataResult, which appends them to StatHolder.list and writes the first page or
 * adds later pages to the PageCacheHelper cache. When the network is down, pages are read back
 * from that cache through mDBDataResult instead. The offset field first advances when a request
 * goes out and is rolled back if the reply carries an exception, and mIsFirstRequest decides
 * whether the next reply starts the list over or extends it.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.adapter.TalentShowListAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.db.helper.MyWorksPageCacheInsideHelper;
import com.zenronix.star.db.helper.PageCacheHelper;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TalentCollectionActivty extends TitleBaseActivity {

	private TalentCollectionActivty mContext;
	private StatHolder statHolder;
	private PageCacheHelper artWorkDataHelper;
	/**
	 * Page size; only a reply of exactly this many items is reported to the load-more container as
	 * having more pages.
	 */
	private static final int COUNT = 5;
	/**
	 * Offset of the next page. Example: the first load requests offset 0 and moves first to 5, the
	 * next load-more asks for 5 and moves it to 10; a failed reply moves it back by 5.
	 */
	private int first = 0;
	private String Tag = "TalentCollectionActivty";
	private TalentShowListAdapter mAdapter;
	private ListView lv_datas;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * True until the first page reply is handled; pull-to-refresh sets it again so that reply
	 * starts the list over.
	 */
	private boolean mIsFirstRequest = true;

	@Override
	protected View initView() {

		// Must run before inflating: it sets mContext, which LayoutInflater.from uses, and creates
		// statHolder, whose list the adapter is built on.
		initData();

		final View mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_my_works, null);

		lv_datas = (ListView) mRootView.findViewById(R.id.lv_datas);
		// 下拉控件
		mPtrFrameLayout = (PtrFrameLayout) mRootView
				.findViewById(R.id.load_more_list_view_ptr_frame);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_datas, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting first to 0 makes the request start from the top; without a network the
				// spinner is stopped here, because no reply will come to stop it.
				if (NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
					first = 0;
					mIsFirstRequest = true;
					getDataFromNet();
				}
				else{
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
					mPtrFrameLayout.refreshComplete();
				}
			}
		});
		// 上拉分页加载
		loadMoreContainer = (LoadMoreListViewContainer) mRootView
				.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Offline, paging continues from the local cache at the same offset.
				if (NetworkUtils.isNetworkAvailable(mContext))
					getDataFromNet();
				else
					getDataFromDB();
			}
		});
		// 展示list
		mAdapter = new TalentShowListAdapter(statHolder.list, mContext,
				dataResult, true, Integer.valueOf(3), true, new Integer(
						-100000), Tag, lv_datas);
		// The adapter is given dataResult too, so replies to its tasks also reach that callback;
		// it also receives scroll events through loadMoreContainer.
		lv_datas.setAdapter(mAdapter);
		loadMoreContainer.setOnScrollListener(mAdapter);
		getDataFromNetOrDB();
		return mRootView;
	}

	private void initData() {
		this.mContext = this;
		setHeaderTitle(R.string.txt_collect);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		MyWorksPageCacheInsideHelper cacheInsideHelper = new MyWorksPageCacheInsideHelper();
		artWorkDataHelper = PageCacheHelper.getInstance(cacheInsideHelper,
				ArtWorkData.class);

		statHolder = new StatHolder();

	}

	/**
	 * Reads COUNT cached items starting at first with op 1 and advances first at once; a cache
	 * read is never rolled back.
	 */
	private void getDataFromDB() {
		artWorkDataHelper
				.readCacheInSpecifiedScope(mDBDataResult, 1, first, COUNT);
		first += COUNT;

	}

	private void getDataFromNet() {

		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// startFromHead reads first before this line adds COUNT, so the request carries the
			// old offset.
			statHolder.startFromHead();
			first += COUNT;
		} else {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		}
	}

	private DataResult mDBDataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {

			if (1 == op) {
				// Cached pages are used only if the network is still down when they arrive;
				// otherwise the reply is dropped.
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					if (result != null) {
						List<ArtWorkData> actDatas = (List<ArtWorkData>) result;
						// On the first page the list is cleared even when the cache returns
						// nothing. The second argument to loadMoreFinish is true only for a full
						// page: 5 items report more, 3 do not.
						if (mIsFirstRequest) {
							loadMoreContainer
									.loadMoreFinish(
											actDatas == null,
											actDatas == null
													|| actDatas.size() != COUNT ? false
													: true);
							statHolder.list.clear();
						} else {
							loadMoreContainer
									.loadMoreFinish(
											false,
											actDatas == null
													|| actDatas.size() != COUNT ? false
													: true);
						}
						if (actDatas != null && !actDatas.isEmpty()) {

							statHolder.list.addAll(actDatas);
							// The adapter's collect-flag list is resized to the full list length
							// before the redraw.
							mAdapter.initCollectFlagList(statHolder.list.size());
							mAdapter.notifyDataSetChanged();

						}
						mIsFirstRequest = false;

					}
				}
			}
		}
	};

	private void getDataFromNetOrDB() {
		mAdapter.stop();
		if (NetworkUtils.isNetworkAvailable(UIUtils.getContext()))
			getDataFromNet();
		else
			getDataFromDB();
	}

	/**
	 * Holds the list backing the adapter and the current op 23 task.
	 */
	public class StatHolder {
		public ArtWorkActionTask actionTask;
		// 数据源
		public List<ArtWorkData> list;
		// 是否是刷新所有,true:刷新所有,false:刷新最后
		public boolean isRefreshAll;

		public StatHolder() {
			list = new ArrayList<ArtWorkData>();
		}

		/**
		 * 分页，从开始获取
		 */
		public void startFromHead() {
			LimitParam param = new LimitParam();
			param.setFirst(first);
			param.setLimit(COUNT);
			isRefreshAll = true;
			startArtWorkActionTask(param);
		}

		/**
		 * 分页，从最后面获取
		 */
		public void startFromEnd() {
			LimitParam param = new LimitParam();
			param.setFirst(first);
			param.setLimit(COUNT);
			isRefreshAll = false;
			startArtWorkActionTask(param);
		}

		/**
		 * 启动异步任务
		 * 
		 * @param param
		 *            参数
		 */
		public void startArtWorkActionTask(Object param) {
			// A new op 23 request goes out only when CommonUtil.cancelTask returns true for the
			// current task.
			if (CommonUtil.cancelTask(actionTask)) {
				actionTask = new ArtWorkActionTask(dataResult,
						23, param);
				actionTask.executeN();
			}
		}

	}

	public DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception ex)
				throws Exception {
			// Every reply, including op 49, stops the pull-to-refresh spinner.
			mPtrFrameLayout.refreshComplete();
			if (ex != null) {
				// Rolls back the offset that getDataFromNet advanced, so the next load asks for
				// the same page again.
				if (op == 23) {
					first -= COUNT;
				}
				if (ex instanceof SocketTimeoutException) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
				}
			}

			switch (op) {
			// 分页
			case 23:
				if (result != null) {
					Pair<Base, List<ArtWorkData>> res = (Pair<Base, List<ArtWorkData>>) result;
					Base base = res.first;

					switch (base.getErrCode()) {
					case -1000:
						Toast.makeText(mContext, base.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					case 0:

						List<ArtWorkData> actDatas = res.second;
						// On the first page the list is cleared and the page written with
						// writeCache only when data came back, so an empty refresh keeps the old
						// rows; later pages go through addCache. A reply of 5 items reports more
						// pages, 4 does not.
						if (mIsFirstRequest) {
							loadMoreContainer
									.loadMoreFinish(
											actDatas == null,
											actDatas == null
													|| actDatas.size() != COUNT ? false
													: true);
							if (actDatas != null && actDatas.size() > 0) {
								statHolder.list.clear();
								artWorkDataHelper.writeCache(actDatas);
							}
						} else {
							loadMoreContainer
									.loadMoreFinish(
											false,
											actDatas == null
													|| actDatas.size() != COUNT ? false
													: true);
							if (actDatas != null && actDatas.size() > 0) {
								artWorkDataHelper.addCache(actDatas);
							}
						}

						if (actDatas != null && actDatas.size() > 0) {
							statHolder.list.addAll(actDatas);
							mAdapter.initCollectFlagList(statHolder.list.size());
							mAdapter.notifyDataSetChanged();

						}
						mIsFirstRequest = false;
						break;
					default:
						break;
					}
				}
				break;
			case 49:
				// Any non-zero code just redraws the list from its unchanged data.
				Base base = (Base) result;
				if (base.getErrCode() != 0) {
					mAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onPause() {
		// The adapter is stopped before the base class pauses, and resumed before the base class
		// resumes.
		mAdapter.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		mAdapter.onResume();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 carries the updated work under the key artWorkData; its praise count,
		// praise flag and comment count are copied onto the first list item with the same id, and
		// the list is redrawn.
		if (resultCode == 3) {
			ArtWorkData artWorkData = (ArtWorkData) data
					.getSerializableExtra("artWorkData");
			Integer newId = artWorkData.getId();
			List<ArtWorkData> mList = statHolder.list;
			if (artWorkData != null && mList != null) {
				for (ArtWorkData workData : mList) {
					Integer id = workData.getId();
					if (id != null && newId != null && id.equals(newId)) {
						workData.setPraises(artWorkData.getPraises());
						workData.setPraise(artWorkData.isPraise());
						workData.setComms(artWorkData.getComms());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
