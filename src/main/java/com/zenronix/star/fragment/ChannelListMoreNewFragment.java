/*
 * Shows a paged list of either channel or follow results, chosen by the type of the data passed in
 * the launching intent, with pull-to-refresh and a load-more footer. Both gestures go through
 * updateData to getDataFromServer, which starts a TribeServiceTask with the current offset and
 * page size. The shared dataResult callback then routes the reply to handleChannelData,
 * handleFollowsData or handleFailure. The fields first and reqType carry state from request to
 * reply: first is advanced as each request is sent and rolled back after a failed load more, and
 * reqType decides whether a reply replaces or extends the adapter's list. onActivityResult edits
 * the shown list when a child screen returns a changed channel or user.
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

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.FollowData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;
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
 * 频道列表页
 */
@SuppressLint("InflateParams")
public class ChannelListMoreNewFragment extends TitleBaseFragment{
	// listview实例
	private ListView mListView;
	private ListViewDataAdapter<Object> mAdapter;// 数据适配器

	private LoadMoreListViewContainer loadMoreContainer;
	// 下拉刷新容器
	private PtrFrameLayout mPtrFrameLayout;
	/**
	 * Page size, sent as the limit and also used to tell whether a full page came back.
	 */
	private int count = 10;
	/**
	 * Read from the intent's "typeId" extra; stays null if that extra is absent.
	 */
	private Integer id = null;
	/**
	 * Offset of the next page to request; getDataFromServer advances it by count as each request
	 * is sent.
	 */
	private int first = 0;
	/**
	 * Its type picks which request is sent, so it must be non-null before getDataFromServer runs.
	 */
	private DiscoverMoreData discoverMoreData = null;
	private List<ChannelData> channelDatas;
	private List<FollowData> followDatas;

	private int REQ_TYPE_REFRESH = 1;
	private int REQ_TYPE_LOADMORE = 2;
	/**
	 * Starts as refresh so the first load from createView replaces the list.
	 */
	private int reqType = REQ_TYPE_REFRESH;
	private View contentView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the first request because id and discoverMoreData must already be set when
		// getDataFromServer is called at the end of this method.
		initData();
		
		getContext();

		contentView = inflater.inflate(R.layout.fragment_load_more_list_view, null);
		mListView = (ListView) contentView.findViewById(R.id.load_more_small_image_list_view);
		mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_list_view_ptr_frame);

		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests the list view itself rather than the content view passed in, so a pull
				// starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts paging from offset 0.
				first = 0;
				reqType = REQ_TYPE_REFRESH;
				updateData();
			}
		});

		// load more container
		loadMoreContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The offset is left as it is, because it was already advanced when the previous
				// page was requested.
				reqType = REQ_TYPE_LOADMORE;
				updateData();
			}
		});

		mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object> () {
			@Override
			public ViewHolderBase<Object> createViewHolder(int position) {
				return new DiscoverWithListViewHolder(ChannelListMoreNewFragment.this, mAdapter);
			}
		});
		mListView.setAdapter(mAdapter);

		// First load: reqType is still refresh and first is 0.
		getDataFromServer();

		return contentView;
	}
	
	private void initData(){
		id = (Integer) getActivity().getIntent().getSerializableExtra("typeId");
		discoverMoreData = (DiscoverMoreData) getActivity().getIntent().getSerializableExtra("data");
		boolean isFromFriendList = getActivity().getIntent().getBooleanExtra("isFromFriendList", false);
		// When not opened from the friend list, the title is read from discoverMoreData, which
		// then must not be null.
		if(isFromFriendList){
			getTitleHeaderBar().setVisibility(View.GONE);
		}else{
			setHeaderTitle(discoverMoreData.getTitle());
		}
	}

	protected void updateData() {
		// Without a network nothing is sent, and this code does not end the refresh or load-more
		// state.
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			getDataFromServer();
		}
	}

	private void getDataFromServer() {
		LimitParam limitParam = new LimitParam();
		limitParam.setId(id);
		limitParam.setFirst(first);
		limitParam.setLimit(count);
		
		// Type 1 sends operation 56, whose reply holds ChannelData; any other type sends 54, whose
		// reply holds FollowData.
		if(discoverMoreData.getType() == 1){
			//频道
			TribeServiceTask actionTask = new TribeServiceTask(dataResult, 56,limitParam);
			actionTask.execute();
		}else{
			//达人
			TribeServiceTask actionTask = new TribeServiceTask(dataResult, 54,limitParam);
			actionTask.execute();
		}
		
		// With count 10, the first request uses offset 0 and leaves first at 10, and the next load
		// more asks from 10 and leaves it at 20.
		first = first + count;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * Dispatches on the operation number given to the task; an unknown operation is ignored.
	 */
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			switch (op) {
			case 56:
				if(result != null){
					Pair<Base, List<ChannelData>> res = (Pair<Base, List<ChannelData>>)result;
					Base base = res.first;
					// Switching on this Integer unboxes it, so a null error code throws
					// NullPointerException.
					Integer error = base.getErrCode();
					// Only 0 updates the list. For -1000 the server's description is shown as a
					// toast, and any other code only ends the loading state.
					switch (error) {
					case 0: {
						channelDatas = res.second;
						handleChannelData();
						break;
					}
					case -1000: {
						Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
						handleFailure();
						break;
					}
					default:
						handleFailure();
						break;
					}
				} else {
					handleFailure();
				}
				break;
			case 54:
				if(result != null){
					Pair<Base, List<FollowData>> pairC = (Pair<Base, List<FollowData>>)result;
					Base base = pairC.first;
					Integer error = base.getErrCode();
					// Same error handling as the channel branch, applied to the follow reply.
					switch (error) {
					case 0: {
						followDatas = pairC.second;
						handleFollowsData();
						break;
					}
					case -1000: {
						Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
						handleFailure();
						break;
					}
					default:
						handleFailure();
						break;
					}
				} else {
					handleFailure();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void handleChannelData(){
		mPtrFrameLayout.refreshComplete();

		if (reqType == REQ_TYPE_REFRESH) {
			// A refresh clears the old rows before the new page is added.
			mAdapter.getDataList().clear();
			mAdapter.notifyDataSetChanged();
			// Passes whether the list came back null and whether it holds exactly count items;
			// with count 10, a page of 7 gives false for the second argument.
			loadMoreContainer.loadMoreFinish(channelDatas == null, channelDatas != null && channelDatas.size() == count);
		} else {
			// On load more, the first argument is always false.
			loadMoreContainer.loadMoreFinish(false,  channelDatas != null && channelDatas.size() == count);
		}
		// A null or empty page leaves the list unchanged.
		if(channelDatas != null && channelDatas.size() > 0){
			mAdapter.getDataList().addAll(channelDatas);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void handleFollowsData(){
		mPtrFrameLayout.refreshComplete();

		if (reqType == REQ_TYPE_REFRESH) {
			mAdapter.getDataList().clear();
			
			mAdapter.notifyDataSetChanged();
			loadMoreContainer.loadMoreFinish(followDatas == null, followDatas != null && followDatas.size() == count);
		} else {
			loadMoreContainer.loadMoreFinish(false, followDatas != null && followDatas.size() == count);
		}
		// Follow rows are added only when logged in; on refresh the list has already been cleared
		// either way.
		if(StarApp.getInstance().isLogin()){
			if(followDatas != null && followDatas.size() > 0){
				mAdapter.getDataList().addAll(followDatas);
				mAdapter.notifyDataSetChanged();
		    }
		}
	}
	
	
	/**
	 * Ends the pull-to-refresh and load-more states after any unusable reply.
	 */
	private void handleFailure(){
		mPtrFrameLayout.refreshComplete();
		if (reqType == REQ_TYPE_LOADMORE) {
			// The page was not received, so the next load more asks for it again.
			first = first - count;
		}
		// Always reports a non-empty result with more to load.
		loadMoreContainer.loadMoreFinish(false, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null && resultCode == 3){
			Serializable obj = data.getSerializableExtra("channelData");
			if(obj instanceof ChannelData){
				ChannelData channelData = (ChannelData) obj;
				Integer newId = channelData.getId();
				ArrayList<Object> mList = mAdapter.getDataList();
				if(channelData != null && mList != null){
					for(Object workData : mList){
						// Each item is cast to ChannelData; a match that is no longer subscribed
						// is removed.
						ChannelData channel = (ChannelData) workData;
						Integer id = channel.getId();
						if(id != null && newId != null && id.equals(newId) ){
							if(!channelData.isSubscribe()){
								mAdapter.getDataList().remove(channel);
							}
							mAdapter.notifyDataSetChanged();
							// Returning right after a removal stops the for-each loop, so it never
							// iterates over the list after it has changed.
							return;
						}
					}
				 }
			}
		}else 
			if(data != null && resultCode == 6){
			Serializable obj = data.getSerializableExtra("userData");
			if(obj instanceof UserData){
				UserData userData = (UserData) obj;
				Integer newId = userData.getId();
				ArrayList<Object> mList = mAdapter.getDataList();
				if(userData != null && mList != null){
					for(Object workData : mList){
						// Each item is cast to FollowData and matched by id against the returned
						// user.
						FollowData userInfo = (FollowData) workData;
						Integer id = userInfo.getId();
						if(id != null && newId != null && id.equals(newId) ){
							// A relation of -1 removes the matched row; any other value only
							// refreshes the list.
							if(-1 == userData.getRelation()){
								mAdapter.getDataList().remove(workData);
							}
							mAdapter.notifyDataSetChanged();
							return;
						}
					}
				 }
			}
		}
	}
}
