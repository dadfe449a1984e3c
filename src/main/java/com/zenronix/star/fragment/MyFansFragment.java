/*
 * Shows a paged list of users fetched with UserActionTask op 92, twenty per request, with
 * pull-to-refresh and a load-more footer; the TitleBaseFragment title bar is hidden. createView
 * builds the views and starts the first request. getDataFromNet sends the page at offset first and
 * then advances it, and dataResult either replaces the adapter's data on a first request or
 * appends to it. onActivityResult copies a changed relation back into the matching row when
 * another screen returns result code 6.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.UserInfoData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.viewholders.DiscoverWithListViewHolder;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyFansFragment extends TitleBaseFragment  {
	private  ListViewDataAdapter<Object> mAdapter;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListView lv_datas;
	/**
	 * True until the first Pair result is handled and again after each pull-to-refresh; while
	 * true, a successful page replaces the adapter's data instead of being appended.
	 */
	private boolean mIsFirstRequest = true;
	private Context mContext;
	private PtrFrameLayout mPtrFrameLayout;
	private static final int COUNT = 20;
	/**
	 * Offset of the next request: 0, 20, 40 and so on as requests are sent, reset to 0 on refresh;
	 * a request tried offline leaves it unchanged.
	 */
	private int first = 0;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		View mRootView =  LayoutInflater.from(mContext).inflate(R.layout.activity_my_works, null);
		lv_datas=(ListView) mRootView.findViewById(R.id.lv_datas);
		mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.load_more_list_view_ptr_frame);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_datas, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// When offline, a refresh shows a toast and calls refreshComplete at once, because
				// no result will arrive to stop the header.
				if(NetworkUtils.isNetworkAvailable(UIUtils.getContext())){
					first = 0;
					mIsFirstRequest = true;
					getDataFromNet();
				}else{
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.umeng_common_network_break_alert), 0).show();
					mPtrFrameLayout.refreshComplete();
				}
			}
		});
		loadMoreContainer = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromNet();
			}
		});
		
		mAdapter = new ListViewDataAdapter<Object>(new ViewHolderCreator<Object>() {
			@Override
			public ViewHolderBase<Object> createViewHolder(int position) {
				// Every row uses a DiscoverWithListViewHolder given this fragment and the adapter.
				return new DiscoverWithListViewHolder(MyFansFragment.this,mAdapter);
			}
		});
		lv_datas.setAdapter(mAdapter);
		// The first page is requested before the title bar is hidden and the view is returned; its
		// data arrives through dataResult.
		getDataFromNet();
		
		getTitleHeaderBar().setVisibility(View.GONE);
		return mRootView;
	}
	/**
	 * 联网请求获取数据
	 */
	
	public void getDataFromNet(){
		if(NetworkUtils.isNetworkAvailable(UIUtils.getContext())){
			LimitParam limitParam=new LimitParam();
			limitParam.setFirst(first);
			limitParam.setLimit(COUNT);
			UserActionTask seemeTask=new UserActionTask(dataResult,92,limitParam);
			seemeTask.executeN();
			// Advanced as soon as the task starts, before its result comes back.
			first += COUNT;
		}else{
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.umeng_common_network_break_alert), 0).show();
		}
		
	}

	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// Any result stops the refresh header, including one for another op or an error.
			mPtrFrameLayout.refreshComplete();
			switch (op) {
			case 92:
				if(result != null && result instanceof Pair){
					Pair<Base,List<UserInfoData>> pair=(Pair<Base,List<UserInfoData>>)result;
					Base base=pair.first;
					Integer errCode = base.getErrCode();
					switch (errCode){
					case 0:
						List<UserInfoData> actDatas=pair.second;
						// A 20-user page leaves load-more on; 12 users end it, and a null list
						// ends it as empty.
						if(mIsFirstRequest){
							loadMoreContainer.loadMoreFinish(actDatas == null, actDatas != null
									&& actDatas.size() == COUNT);
							// Clearing before the addAll below makes a refresh replace the old
							// rows.
							mAdapter.getDataList().clear();
						}else{
							loadMoreContainer.loadMoreFinish(false, actDatas != null
									&& actDatas.size() == COUNT);
						}
						if(actDatas!=null&&!actDatas.isEmpty()){
							mAdapter.getDataList().addAll(actDatas);
						}
						mAdapter.notifyDataSetChanged();
						break;
					// For -1000 the server's description is shown; other non-zero codes change
					// nothing on screen.
					case -1000:
						Toast.makeText(mContext,base.getDesc(),Toast.LENGTH_SHORT).show();
						break;
					}
					// Cleared after any Pair result, errors included, so later pages are appended.
					mIsFirstRequest = false;
				}
				
				break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 6){
			UserData userData=(UserData)data.getSerializableExtra("userData");
			// Rows are matched by id, and a null id on either side never matches.
			Integer newId=userData != null ? userData.getId() : null;
			ArrayList<Object> userInfos=mAdapter.getDataList();
			// Every row is cast to UserInfoData, and only the first row with the same id gets the
			// new relation before the loop stops.
			if(userData!=null&&userInfos != null){
				for(Object workData:userInfos){
					UserInfoData userInfo=(UserInfoData)workData;
					Integer id=userInfo.getId();
					if(id!=null&&newId!=null&&id.equals(newId)){
						userInfo.setRelation(userData.getRelation());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		
	}

}
