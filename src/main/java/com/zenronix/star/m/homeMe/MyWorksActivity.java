/*
 * Shows a user's own art works as a paged list of five items at a time, loaded from the server
 * when a network is available and from a local page cache otherwise. initView reads the user id,
 * wires the load-more footer to getDataFromNet and starts the first load. getDataFromNet asks
 * StatHolder to start an ArtWorkActionTask whose reply reaches dataResult as type 64, while cache
 * reads reach mDBDataResult as opt 1. Both callbacks append to statHolder.list, the list handed to
 * the adapter, and use mIsFirstRequest to decide whether to clear it first. onActivityResult
 * resets the offset first and mIsFirstRequest together to reload from the start.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyWorksActivity extends TitleBaseActivity  {

	private TalentShowListAdapter mAdapter;

	private ListView lv_datas;

	/**
	 * Page size, sent as the limit for every network request and cache read; a reply of exactly
	 * this many items is taken to mean more may follow.
	 */
	private static final int COUNT = 5;
	/**
	 * Offset of the next page. getDataFromNet adds COUNT after each network request, so it moves
	 * 0, 5, 10, and onActivityResult sets it back to 0.
	 */
	private int first = 0;

	private String Tag = "MyWorksActivity";
	private MyWorksActivity mContext;

	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * True until a type 64 network page has been handled; while true, a non-empty reply replaces
	 * the list instead of appending, and a null page marks the footer empty.
	 */
	private boolean mIsFirstRequest = true;
	private StatHolder statHolder;
	private int userId;
	private PageCacheHelper artWorkDataHelper;
	
	@Override
	protected View initView() {
		// initData must run first, because it creates statHolder and sets mContext, both of which
		// the adapter constructor below uses.
		initData();
		View mRootView = LayoutInflater.from(this).inflate(
				R.layout.activity_my_works, null);
		lv_datas = (ListView) mRootView.findViewById(R.id.lv_datas);
		loadMoreContainer = (LoadMoreListViewContainer) mRootView
				.findViewById(R.id.load_more_list_view_container);
		// need this code to add load more view to list view
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		// With auto load off, this handler runs only when the footer asks for more, and it always
		// goes to the network, never to the cache.
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {

				getDataFromNet();
			}
		});

		// The adapter gets the list that both callbacks fill and the same dataResult that network
		// pages report to.
		mAdapter = new TalentShowListAdapter(statHolder.list, mContext,
				dataResult, true, Integer.valueOf(3),
				new Integer(-100000), Tag, lv_datas,
				true);
		lv_datas.setAdapter(mAdapter);
		loadMoreContainer.setOnScrollListener(mAdapter);
		// Starts the first page as soon as the view is built.
		getDataFromNetOrDB();
		return mRootView;
	}
	

	private void initData() {
		setHeaderTitle("我的作品");
		mContext = this;
		
		statHolder = new StatHolder();
		Intent intent = getIntent();
		// The id is read from a Bundle stored under the extra key "userId", not from a plain int
		// extra, so that bundle must be present.
		Bundle bundle = intent.getBundleExtra("userId");
		userId = bundle.getInt("userId");
		MyWorksPageCacheInsideHelper cacheInsideHelper=new MyWorksPageCacheInsideHelper();
		// This helper is read by getDataFromDB and written when network pages arrive in
		// dataResult.
		artWorkDataHelper = PageCacheHelper.getInstance(cacheInsideHelper, ArtWorkData.class);
	}

	private void getDataFromDB() {
		// Reads cached items for scope 1 from the current offset; the reply comes back to
		// mDBDataResult as opt 1. The offset is not advanced here.
		artWorkDataHelper.readCacheInSpecifiedScope(mDBDataResult, 1, first, COUNT);
	}

	private void getDataFromNet() {
		if (NetworkUtils.isNetworkAvailable(mContext)) {

			// startFromHead reads first before the increment below, so with first = 0 it asks for
			// items 0 to 4 and first becomes 5.
			statHolder.startFromHead();
			first+=COUNT;
		} else {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void getDataFromNetOrDB() {
		// The adapter is stopped before each load, the same call that onPause makes.
		mAdapter.stop();
		if (NetworkUtils.isNetworkAvailable(UIUtils.getContext())) {
			getDataFromNet();
		} else {
			getDataFromDB();
		}
	}

	/**
	 * Holds the list the adapter shows and the current page task; startFromHead and startFromEnd
	 * differ only in the isRefreshAll flag they set.
	 */
	public class StatHolder {

		public List<ArtWorkData> list = new ArrayList<>();
		public ArtWorkActionTask actionTask;
		public boolean isRefreshAll;

		public void startFromHead() {

			LimitParam limitParam = new LimitParam();
			limitParam.setFirst(first);
			
			limitParam.setId(userId);
			limitParam.setLimit(COUNT);
			isRefreshAll = true;
			startArtWorkActionTask(limitParam);
		}

		public void startFromEnd() {
			LimitParam limitParam = new LimitParam();
			limitParam.setFirst(first);
			limitParam.setId(userId);
			limitParam.setLimit(COUNT);
			isRefreshAll = false;
			startArtWorkActionTask(limitParam);
		}

		public void startArtWorkActionTask(Object takeParam) {
			// A new task is built only when CommonUtil.cancelTask returns true for the current
			// one; otherwise no request is sent.
			if (CommonUtil.cancelTask(actionTask)) {
				// Type 64 tags the reply so that dataResult treats it as a page of works.
				actionTask = new ArtWorkActionTask(dataResult,
						64, takeParam);
				actionTask.executeN();
			}
		}
	}

	private DataResult mDBDataResult = new DataResult() {

		@Override
		public void onResult(int opt, Object result, Exception fail)
				throws Exception {
			switch (opt) {
			case 1:
				// cached data is only shown while offline
				if (!NetworkUtils.isNetworkAvailable(mContext) && result != null) {
					List<ArtWorkData> artWorkDatas = (List<ArtWorkData>) result;

					if (mIsFirstRequest) {
						// Arguments are (empty, has more): a reply of exactly COUNT items, say 5,
						// leaves loading open, while 3 items ends it.
						loadMoreContainer.loadMoreFinish(
								artWorkDatas == null,
								artWorkDatas == null
										|| artWorkDatas.size() != COUNT ? false
										: true);
					} else {
						loadMoreContainer.loadMoreFinish(
								false,
								artWorkDatas == null
										|| artWorkDatas.size() != COUNT ? false
										: true);
					}

					// Empty pages change nothing; the first non-empty page replaces the list and
					// later pages append.
					if (null != artWorkDatas && !artWorkDatas.isEmpty()) {
						if (mIsFirstRequest) {
							statHolder.list.clear();
						}
						statHolder.list.addAll(artWorkDatas);
						mAdapter.initCollectFlagList(statHolder.list.size());
						mAdapter.notifyDataSetChanged();
					}

				}
				break;

			}
		}

	};
	public DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int type, Object result, Exception fail)throws Exception {
			// Only timeouts raise a toast, and the switch below still runs with whatever result
			// came back.
			if (fail != null) {
				if (fail instanceof SocketTimeoutException) { // 超时
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
				}
			}

			switch (type) {
	        case 50: {
				if(result!=null){ 
					Base base=(Base) result;
					Integer status = base.getErrCode();
					switch (status) {
						case 0:
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							 // On success the adapter refreshes after the delete; if the list is
							 // then empty, the footer shows the empty state with nothing more to
							 // load.
							 mAdapter.refreshDataAfterDelete();
							 if(statHolder.list.size()==0){
									loadMoreContainer.loadMoreFinish(true, false);
							 }
							break;
						case -1000:
							Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
				}
	        }
				break;
			case 49: {
				Base base=(Base) result;
				// The list is redrawn only when the server reports a nonzero code.
				if(base!=null && base.getErrCode()!=0){
					mAdapter.notifyDataSetChanged();
				}
	        }
				break;
			case 64:{
				if(result!=null){ 
					Pair<Base, List<ArtWorkData>> res=(Pair<Base, List<ArtWorkData>>)result;
					Base base=res.first;
					Integer status = base.getErrCode();
					switch (status) {
					case 0:
								List<ArtWorkData> artWorkDatas = res.second;
								 // On the first page an empty reply leaves the old list in place,
								 // while a non-empty one clears it and writes the cache with
								 // writeCache; later pages go to addCache instead.
								 if (mIsFirstRequest) {
									 loadMoreContainer.loadMoreFinish(
												artWorkDatas == null,
												artWorkDatas == null
														|| artWorkDatas.size() != COUNT ? false
														: true);
									 if (null != artWorkDatas && artWorkDatas.size()>0) {
											statHolder.list.clear();
											artWorkDataHelper.writeCache(artWorkDatas);
									   }
								 } else {
									 loadMoreContainer.loadMoreFinish(
												false,
												artWorkDatas == null
														|| artWorkDatas.size() != COUNT ? false
														: true);
									 if(null != artWorkDatas && artWorkDatas.size()>0)
									   artWorkDataHelper.addCache(artWorkDatas);
								 }

								
								 
								if (null != artWorkDatas && artWorkDatas.size()>0) {
									statHolder.list.addAll(artWorkDatas);
									mAdapter.initCollectFlagList(statHolder.list.size());
									mAdapter.notifyDataSetChanged();
								}
								// Cleared after any page with code 0, even an empty one, so later
								// replies append.
								mIsFirstRequest=false;
						
						break;
					case -1000:
						Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		mAdapter.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		mAdapter.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 1 and an ArtWorkData extra, or any result that is not
		// RESULT_OK, reloads from offset 0 as a first request.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 && data != null
					&& data.getExtras().containsKey("ArtWorkData")) {
				first = 0;
				mIsFirstRequest = true;
				getDataFromNetOrDB();
			}
		} else {
			first = 0;
			mIsFirstRequest = true;
			getDataFromNetOrDB();
		}
	}

}
