/*
 * Shows a combined search result of channels, users and art works, each group led by a
 * DiscoverMoreData header row, with more art works paged in through a load-more footer. setupViews
 * builds the list and renders any result passed in the activity intent. showData takes either a
 * new result Pair, which replaces the list, or a search string, which is stored in a five-entry
 * history. getMoreData requests the next art work page with op 33, and dataResult appends it or
 * rolls the offset back on error. onActivityResult copies subscribe, praise or comment changes
 * onto matching items.
 */
package com.zenronix.star.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.SearchParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SearchData;
import com.ixvodex.star.results.SearchLabelData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.SearchListAdapter;
import com.zenronix.star.base.SearchBaseFragment;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.bean.UsersItemType;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ISearchServiceTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Fragment
 *
 */
public class SearchResultFragment extends SearchBaseFragment {
	private String currentSearch;
	private ListView mListView;
	private LoadMoreListViewContainer loadMoreContainer;
	private List<Object> mList = null;
	private SearchListAdapter adapter = null;
	private PtrFrameLayout mPtrFrameLayout;
	private Pair<Base, SearchData> result = null;
	private int count = 10;
	/**
	 * Offset of the next art work page; it starts at 10 and a pull refresh sets it back to 10, so
	 * the first load-more asks for items 10 to 19.
	 */
	private int first = 10;

	/**
	 * 回调
	 */
	private DataResult dataResult = new DataResult() {

		// Op 33 is the art work page from getMoreData. On errCode 0 a non-empty page is appended,
		// and more is offered only for a full page of count items. Any other code shows the
		// description and subtracts count from first, undoing the advance made in getMoreData so a
		// retry asks for the same page; the footer is left offering more.
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			switch (op) {
			case 33:
				@SuppressWarnings("unchecked")
				Pair<Base, List<ArtWorkData>> res = (Pair<Base, List<ArtWorkData>>) result;
				final Base base = res.first;
				switch (base.getErrCode()) {
				case 0:
					List<ArtWorkData> infoDatas = res.second;
					if (infoDatas != null && infoDatas.size() > 0) {
						mList.addAll(infoDatas);
						adapter.notifyDataSetChanged();
					}
					loadMoreContainer.loadMoreFinish(false, infoDatas != null && infoDatas.size() == count);
					break;
				case -1000:
				default:
					Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
					first -= count;
					loadMoreContainer.loadMoreFinish(false, true);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void setupViews(View contentView) {
		mListView = (ListView) contentView.findViewById(R.id.load_more_small_image_list_view);
		// 下拉刷新
		mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_list_view_ptr_frame);
		// 设置加载中最小时间
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Puts the art work offset back at its starting value of 10 before dorefresh runs.
				first = 10;
				dorefresh();
			}
		});
		// 加载更多
		loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getMoreData();
			}
		});
		// The adapter is built on this same list, so changes to mList followed by
		// notifyDataSetChanged are what update the screen.
		mList = new ArrayList<Object>();
		adapter = new SearchListAdapter(mList, getActivity(), this, mListView);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(adapter);
		// A starting result and search text can arrive in the intent as "result" and
		// "currentSearch"; the title is set only when the result has data and the text is not
		// empty.
		result = (Pair<Base, SearchData>) getActivity().getIntent().getSerializableExtra("result");
		currentSearch = getActivity().getIntent().getStringExtra("currentSearch");
		if (result != null && result.second != null) {
			SearchData searchData = result.second;
			handleSearchGlobal(searchData);
			if (!StrUtil.isEmpty(currentSearch)) {
				setSearchTitle(currentSearch);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_load_more_list_view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void showData(Object object) {
		// A Pair is a new result: it ends the refresh and replaces the whole list. A String is a
		// search term, which goes into the history. A Base only ends the refresh.
		if (object != null && object instanceof Pair) {
			mPtrFrameLayout.refreshComplete();
			result = (Pair<Base, SearchData>) object;
			mList.clear();
			adapter.notifyDataSetChanged();
			if (result != null && result.second != null) {
				SearchData searchData = result.second;
				handleSearchGlobal(searchData);
			}
		} else if (object != null && object instanceof String) {
			// 处理搜索内容
			currentSearch = (String) object;
			// On first use the saved list can be null; then only the new term is saved.
			List<SearchLabelData> listData = PreferenceCacheHelper.loadArray(getContext());
			List<SearchLabelData> listSave = new ArrayList<SearchLabelData>();
			SearchLabelData data = new SearchLabelData();
			data.setContent(currentSearch);
			// The history keeps at most 5 entries, newest first. Saved [a,b,c,d,e] plus search f
			// becomes [f,a,b,c,d]. A term that is already saved is not moved, so searching c keeps
			// [a,b,c,d,e].
			if (listData == null || !listData.contains(data)) {
				listSave.add(0, data);
			}
			if (listData != null && listData.size() > 5 - listSave.size()) {
				listSave.addAll(listData.subList(0, 5 - listSave.size()));
			} else if (listData != null) {
				listSave.addAll(listData);
			}
			PreferenceCacheHelper.saveArray(listSave, getContext());
		} else if (object != null && object instanceof Base) {
			mPtrFrameLayout.refreshComplete();
		}
	}

	/**
	 * 获得更多数据
	 */
	private void getMoreData() {
		// Uses currentSearch and the current offset, then advances the offset at once; dataResult
		// subtracts it again if the reply is an error.
		SearchParam param = new SearchParam(currentSearch);
		param.setFirst(first);
		param.setLimit(count);
		ISearchServiceTask iSearchServiceTask = new ISearchServiceTask(dataResult, 33, param);
		iSearchServiceTask.execute();
		first += count;
	}

	/**
	 * 处理得到的搜索结果数据
	 * 
	 * @param searchData
	 */
	private void handleSearchGlobal(SearchData searchData) {
		// Each non-empty group is added as a header row followed by its items, always in the order
		// channels, users, art works. The channel header offers more only when exactly 3 channels
		// came back, and the user header only for exactly 5.
		if (searchData.getChannels() != null && searchData.getChannels().size() > 0) {
			DiscoverMoreData discoverMoreData = new DiscoverMoreData();
			discoverMoreData.setTitle("相关频道");
			discoverMoreData.setToWhere(SearchMoreFragment.class);
			discoverMoreData.setSearchText(currentSearch);
			discoverMoreData.setType(1);
			discoverMoreData.setHasMore(searchData.getChannels().size() == 3);
			mList.add(discoverMoreData);
			mList.addAll(searchData.getChannels());
			adapter.setSizeofChannel(searchData.getChannels().size());
		}
		if (searchData.getUsers() != null && searchData.getUsers().size() > 0) {
			DiscoverMoreData discoverMoreData = new DiscoverMoreData();
			discoverMoreData.setTitle("相关用户");
			discoverMoreData.setToWhere(SearchMoreFragment.class);
			discoverMoreData.setSearchText(currentSearch);
			discoverMoreData.setType(2);
			discoverMoreData.setHasMore(searchData.getUsers().size() == 5);
			mList.add(discoverMoreData);
			// All users go into one UsersItemType row instead of one row per user.
			UsersItemType usersItemType = new UsersItemType();
			usersItemType.setUsers(searchData.getUsers());
			mList.add(usersItemType);
		}
		if (searchData.getArtWorks() != null && searchData.getArtWorks().size() > 0) {
			DiscoverMoreData discoverMoreData = new DiscoverMoreData();
			discoverMoreData.setTitle("相关作品");
			// The art work header leads nowhere; further art works come only from the load-more
			// footer.
			discoverMoreData.setToWhere(null);
			discoverMoreData.setType(3);
			mList.add(discoverMoreData);
			mList.addAll(searchData.getArtWorks());
			// The footer offers more only when exactly count art works came back; for example, 10
			// works leave load-more open and 6 end it.
			loadMoreContainer.loadMoreFinish(searchData.getArtWorks() == null, searchData.getArtWorks() != null
					&& searchData.getArtWorks().size() == count);
		}
		// When no group had any items the footer is finished as empty with nothing more to load.
		if (mList.size() == 0) {
			loadMoreContainer.loadMoreFinish(true, false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Result code 3 carries either a ChannelData, whose subscribe flag is copied to the listed
	 * channel with the same non-null id, or else an ArtWorkData, whose praise count, praise flag
	 * and comment count are copied to the matching work. Rows are checked by type first because
	 * the list mixes header rows, user groups and items.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 3) {
			Serializable obj = data.getSerializableExtra("channelData");
			if (obj instanceof ChannelData) {
				ChannelData channelData = (ChannelData) obj;
				Integer newId = channelData.getId();
				if (channelData != null && mList != null) {

					for (Object workData : mList) {
						if (workData instanceof ChannelData) {
							ChannelData channel = (ChannelData) workData;
							Integer id = channel.getId();
							if ((id != null && newId != null && id.equals(newId))) {
								channel.setSubscribe(channelData.isSubscribe());
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} else {
				obj = data.getSerializableExtra("artWorkData");
				if (obj instanceof ArtWorkData) {
					ArtWorkData artWorkData = (ArtWorkData) obj;
					Integer newId = artWorkData.getId();
					if (artWorkData != null && mList != null) {

						for (Object objData : mList) {
							if (objData instanceof ArtWorkData) {
								ArtWorkData workData = (ArtWorkData) objData;
								Integer id = workData.getId();
								if ((id != null && newId != null && id.equals(newId))) {
									workData.setPraises(artWorkData.getPraises());
									workData.setPraise(artWorkData.isPraise());
									workData.setComms(artWorkData.getComms());
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.stop();
	}

}
