/*
 * Shows a paged list of either channels or users that match a search text, picked by the type of
 * the DiscoverMoreData found in the hosting activity's intent under "data". createView reads that
 * data, wires pull-to-refresh and a load-more footer, and sends the first request. Both triggers
 * go through updateData to getDataFromServer, which starts a search task with op 81 for users or
 * 82 for channels and then advances the offset. The shared dataResult callback sends replies to
 * handleUserInfoData or handleChannelData, which read reqType to decide whether to replace or
 * append the adapter's list. onActivityResult copies subscribe or relation changes back onto a
 * listed item.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.SearchParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ISearchServiceTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.DiscoverWithListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索更多Fragment
 *
 */
@SuppressLint("InflateParams")
public class SearchMoreFragment extends TitleBaseFragment {
	private String title;
	/**
	 * Page size for every request; a reply holding exactly this many items is read as a sign that
	 * more pages may exist.
	 */
	private int count = 10;
	/**
	 * Offset of the next page to request; getDataFromServer adds count after each send, so after
	 * the first request it is 10.
	 */
	private int first = 0;
	private DiscoverMoreData discoverMoreData = null;
	private View contentView;
	private ListView mListView;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListViewDataAdapter<Object> mAdapter;

	private int REQ_TYPE_REFRESH = 1;
	private int REQ_TYPE_LOADMORE = 2;
	/**
	 * Set by the refresh or load-more handler just before a request; the result handlers read it
	 * to choose between replacing and appending.
	 */
	private int reqType = REQ_TYPE_REFRESH;
	private List<ChannelData> channelDatas;
	private List<UserInfoData> infoDatas;

	/**
	 * 回调
	 */
	private DataResult dataResult = new DataResult() {

		// Op 81 carries users and op 82 channels, matching the codes sent in getDataFromServer. A
		// null result is ignored. errCode 0 stores the list and passes it to the matching handler,
		// and -1000 shows the server's description as a toast. On -1000 or any other code
		// refreshComplete is not called.
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			switch (op) {
			case 81:
				if (result == null) {
					break;
				}
				@SuppressWarnings("unchecked")
				Pair<Base, List<UserInfoData>> res = (Pair<Base, List<UserInfoData>>) result;
				final Base base = res.first;
				switch (base.getErrCode()) {
				case 0:
					infoDatas = res.second;
					handleUserInfoData();
					break;
				case -1000:
					Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 82:
				if (result != null) {
					@SuppressWarnings("unchecked")
					Pair<Base, List<ChannelData>> pairC = (Pair<Base, List<ChannelData>>) result;
					final Base base2 = pairC.first;
					switch (base2.getErrCode()) {
					case 0:
						channelDatas = pairC.second;
						handleChannelData();
						break;
					case -1000:
						Toast.makeText(getActivity(), base2.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			}
		}
	};

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without the "data" extra there is nothing to search, so the activity is closed and an
		// empty placeholder view is returned.
		discoverMoreData = (DiscoverMoreData) getActivity().getIntent().getSerializableExtra("data");
		if (discoverMoreData == null) {
			getActivity().finish();
			return new View(getActivity());
		}
		// Type 1 titles the screen for channels and type 2 for users; getDataFromServer uses the
		// same type to pick the request.
		switch (discoverMoreData.getType()) {
		case 1:
			title = "搜索频道";
			break;
		case 2:
			title = "搜索用户";
			break;
		}
		setHeaderTitle(title);

		getContext();
		contentView = inflater.inflate(R.layout.fragment_load_more_list_view, null);
		mListView = (ListView) contentView.findViewById(R.id.load_more_small_image_list_view);
		// 下拉刷新
		mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_list_view_ptr_frame);
		// 设置加载中最小时间
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull only starts a refresh when the list itself can be pulled down, which is
				// checked against mListView rather than the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The offset is reset only when the network is up; offline, updateData just ends
				// the refresh, so the old offset is kept.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					first = 0;
				}
				reqType = REQ_TYPE_REFRESH;
				updateData();
			}
		});
		// 加载更多
		loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Marks the coming reply as an append, so the handlers keep the rows already
				// shown.
				reqType = REQ_TYPE_LOADMORE;
				updateData();
			}
		});
		// Data Adapter
		mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object>() {

			@Override
			public ViewHolderBase<Object> createViewHolder(int position) {
				// 发现和搜索是发现的SearchMoreFragment里面的item是用一个的
				return new DiscoverWithListViewHolder(SearchMoreFragment.this, mAdapter);
			}
		});
		mListView.setAdapter(mAdapter);
		// The first fetch runs with first = 0 and reqType still REQ_TYPE_REFRESH, so its reply
		// fills the empty list through the replace branch.
		getDataFromServer();
		return contentView;
	}

	/**
	 * 刷新table列表
	 */
	protected void updateData() {
		// Offline, no request is sent and first is not advanced; only the pull-to-refresh
		// indicator is closed.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			getDataFromServer();
		} else {
			mPtrFrameLayout.refreshComplete();
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer() {
		// Type 2 searches users with op 81 and any other type searches channels with op 82; both
		// send the same text, offset and limit.
		if (discoverMoreData.getType() == 2) {
			SearchParam param = new SearchParam(discoverMoreData.getSearchText());
			param.setFirst(first);
			param.setLimit(count);
			ISearchServiceTask iSearchServiceTask = new ISearchServiceTask(dataResult,
					81, param);
			iSearchServiceTask.execute();
		} else {
			SearchParam param = new SearchParam(discoverMoreData.getSearchText());
			param.setFirst(first);
			param.setLimit(count);
			ISearchServiceTask iSearchServiceTask = new ISearchServiceTask(dataResult,
					82, param);
			iSearchServiceTask.execute();
		}
		// The offset advances as soon as the task starts, before any reply; for example first 0
		// becomes 10, so the next load-more asks for items 10 to 19.
		first += count;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 用户刷新
	 */
	private void handleUserInfoData() {
		// On refresh the old rows are cleared first. loadMoreFinish is told the list is empty only
		// when a refresh returned null, and that more exist only for a full page; with count 10, a
		// page of 10 users offers more and a page of 7 ends paging.
		mPtrFrameLayout.refreshComplete();
		if (reqType == REQ_TYPE_REFRESH) {
			mAdapter.getDataList().clear();
			mAdapter.notifyDataSetChanged();
			loadMoreContainer.loadMoreFinish(infoDatas == null, infoDatas != null && infoDatas.size() == count);
		} else {
			loadMoreContainer.loadMoreFinish(false, infoDatas != null && infoDatas.size() == count);
		}

		// Only non-empty pages are appended, so an empty refresh leaves the list cleared.
		if (infoDatas != null && infoDatas.size() > 0) {
			mAdapter.getDataList().addAll(infoDatas);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 频道刷新
	 */
	private void handleChannelData() {
		// Same replace-or-append rule as handleUserInfoData, applied to channelDatas.
		mPtrFrameLayout.refreshComplete();
		if (reqType == REQ_TYPE_REFRESH) {
			mAdapter.getDataList().clear();
			mAdapter.notifyDataSetChanged();
			loadMoreContainer.loadMoreFinish(channelDatas == null, channelDatas != null && channelDatas.size() == count);
		} else {
			loadMoreContainer.loadMoreFinish(false, channelDatas != null && channelDatas.size() == count);
		}

		if (channelDatas != null && channelDatas.size() > 0) {
			mAdapter.getDataList().addAll(channelDatas);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Result code 3 brings back a ChannelData; the listed channel with the same non-null id takes
	 * its subscribe flag and is handed to this activity's own caller as result 3. Result code 6
	 * brings back a UserData whose relation is copied onto the matching UserInfoData. Only the
	 * first match is updated.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		if (data != null && resultCode == 3) {
			Serializable obj = data.getSerializableExtra("channelData");
			if (obj instanceof ChannelData) {
				ChannelData channelData = (ChannelData) obj;
				Integer newId = channelData.getId();
				ArrayList<Object> mList = mAdapter.getDataList();
				if (channelData != null && mList != null) {

					for (Object workData : mList) {
						ChannelData channel = (ChannelData) workData;
						Integer id = channel.getId();
						if ((id != null && newId != null && id.equals(newId))) {
							channel.setSubscribe(channelData.isSubscribe());
							intent.putExtra("channelData", channel);
							// Passes the updated channel on to the screen that opened this
							// activity, so that it can update its own copy.
							SearchMoreFragment.this.getActivity().setResult(3, intent);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else if (data != null && resultCode == 6) {
			Serializable obj = data.getSerializableExtra("userData");
			if (obj instanceof UserData) {
				UserData userData = (UserData) obj;
				Integer newId = userData.getId();
				ArrayList<Object> mList = mAdapter.getDataList();
				if (userData != null && mList != null) {

					for (Object workData : mList) {
						UserInfoData userInfo = (UserInfoData) workData;
						Integer id = userInfo.getId();
						if ((id != null && newId != null && id.equals(newId))) {
							userInfo.setRelation(userData.getRelation());
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}

		}
	}

}
