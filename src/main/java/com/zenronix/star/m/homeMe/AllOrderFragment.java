/*
 * Shows a paged, pull-to-refresh list of orders in one of two modes chosen by orderStatus. A value
 * of -1 lists OrderDetailData fetched by ArtistActionTask (op 109), and any other value lists
 * TicketOrderBriefData fetched by TicketBuyArtTask (op 163). Pull-to-refresh resets the offset and
 * the first-load flag, while load-more asks for the next page. Both paths end in dataResult, which
 * clears the list on a first load, appends the page, advances first and tells the load-more
 * container whether more pages may exist. Tapping a row opens a detail screen for a result, and
 * onActivityResult or updateData then edits the matching row.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketOrderBriefData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.ui.OrderPayEntryActivity;
import com.zenronix.star.ui.TicketOrderPayDetailActivity;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.PersonOrderWithListViewHolder;
import com.zenronix.star.viewholders.TicketOrderWithListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class AllOrderFragment extends TitleBaseFragment implements
		AdapterView.OnItemClickListener{

	/**
	 * REQUEST_CODE for onActivityResult
	 */
	private static final int ALLORDERFRAGMENT_CODE =1;
	/**
	 * Request code for the ticket detail screen; a RESULT_OK reply under this code removes the row
	 * at the returned position.
	 */
	private static final int TICKET_ORDER_ITEM=2;
	/**
	 * Adapter
	 */
	private ListViewDataAdapter<OrderDetailData> mAdapter;
	/**
	 * Only one of mAdapter and adapter is built, depending on orderStatus, and the other stays
	 * null.
	 */
	private ListViewDataAdapter<TicketOrderBriefData> adapter;

	/**
	 * LoadMoreListViewContainer
	 */
	private LoadMoreListViewContainer mLoadMoreContainer;

	/**
	 * PtrFrameLayout
	 */
	private InterceptPtrClassicFrameLayout mPtrFrameLayout;

	/**
	 * ListView
	 */
	private ListView listView;
	/**
	 * 页码，每页加载的数据个数
	 */
	private final int COUNT = 5;
	/**
	 * Offset of the next page to request. It moves forward by COUNT on every successful page, so with
	 * COUNT = 5 it reads 0, 5, 10.
	 */
	private int first = 0;
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * -1 selects activity orders, and other values select ticket orders; the value is also sent to
	 * the server as the LimitParam id.
	 */
	private int orderStatus;
	/**
	 * 记录是否为首次加载（刷新）
	 */
	private boolean mIsFirstLoad = true;
	/**
	 * The no-argument constructor leaves orderStatus at 0, which stands until a saved state
	 * restores it.
	 */
	public AllOrderFragment(int fragmentType){
		orderStatus = fragmentType;
	}
	public AllOrderFragment() {
		
	}
	/**
	 * Cached root view, reused across createView calls.
	 */
	View rootView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates the layout and wires the views. Later calls detach the cached
		// view from its old parent, because Android does not allow a view that already has a
		// parent to be added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_load_more_list_view,
					null);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		this.getTitleHeaderBar().setVisibility(View.GONE);
		return rootView;
	}

	private void initData(Bundle savedInstanceState) {
		// orderStatus has to be restored before the adapters are built, because the branch below
		// picks the adapter type from it.
		if (savedInstanceState != null) {
			orderStatus = savedInstanceState.getInt("orderStatus");
		}
		mContext = this.getActivity();
		if(orderStatus==-1){
			mAdapter = new ListViewDataAdapter<OrderDetailData>(
					new ViewHolderCreator<OrderDetailData>() {
						@Override
						public ViewHolderBase<OrderDetailData> createViewHolder(
								int position) {
							return new PersonOrderWithListViewHolder(
									AllOrderFragment.this, mAdapter);
						}
					});
		}else{
			adapter= new ListViewDataAdapter<TicketOrderBriefData>(new ViewHolderCreator<TicketOrderBriefData>() {
				
				@Override
				public ViewHolderBase<TicketOrderBriefData> createViewHolder(int position) {
					return new TicketOrderWithListViewHolder(AllOrderFragment.this, adapter);
				}
			});
		}

	}

	private void initView() {
		mLoadMoreContainer = (LoadMoreListViewContainer) rootView
				.findViewById(R.id.load_more_list_view_container);
		// With automatic loading off, the next page is fetched only when the container calls
		// onLoadMore.
		mLoadMoreContainer.setAutoLoadMore(false);
		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Clearing mIsFirstLoad makes dataResult append the page instead of
						// replacing the list.
						mIsFirstLoad = false;
						if (NetworkUtils.isNetworkAvailable(mContext)) {
							getDataFromServer();
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.umeng_common_network_break_alert),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		listView = (ListView) rootView
				.findViewById(R.id.load_more_small_image_list_view);
		if (orderStatus==-1) {
			listView.setAdapter(mAdapter);
		} else {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(this);

		mPtrFrameLayout = (InterceptPtrClassicFrameLayout) rootView
				.findViewById(R.id.load_more_list_view_ptr_frame);
		// The refresh header stays open for at least 1000 ms.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					// Resetting the offset to 0 and setting the first-load flag makes the reply
					// replace the list.
					first = 0;
					mIsFirstLoad = true;
					getDataFromServer();
				} else {
					// Without a network no request is sent, so the header must be closed here or
					// it would stay open.
					mPtrFrameLayout.refreshComplete();
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.umeng_common_network_break_alert),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A refresh may start only when the default handler reports that the list can be
				// pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}
		});
	}

	/**
	 * Builds a page request with id = orderStatus, limit = COUNT and first = the current offset;
	 * for example, the third page sends first = 10 and limit = 5. The op code 109 or 163 given to
	 * the task comes back in onResult and picks the parsing branch.
	 */
	private void getDataFromServer() {
		LimitParam limitParam = new LimitParam();
		limitParam.setId(orderStatus);
		limitParam.setLimit(COUNT);
		limitParam.setFirst(first);
		if(orderStatus==-1){
			ArtistActionTask task = new ArtistActionTask(dataResult, 109, limitParam);
			task.execute();
		}else{
			TicketBuyArtTask ticketTask = new TicketBuyArtTask(dataResult,163,limitParam);
			ticketTask.execute();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Fetches when the page becomes visible while mIsFirstLoad is still true; any non-null
		// reply clears the flag.
		if (isVisibleToUser && mIsFirstLoad) {
			getDataFromServer();
		}
	}
	private DataResult dataResult = new DataResult(){


		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// The refresh header is closed on every reply, failed ones included.
			mPtrFrameLayout.refreshComplete();
			// A null result ends the first-load state without touching the list or the offset.
			if (result == null) {
				mIsFirstLoad = false;
				return ;
			}
			switch (op) {
			case 109:{
				Pair<Base, List<OrderDetailData>> pair = (Pair<Base, List<OrderDetailData>>) result;
				Base base = pair.first;
				switch (base.getErrCode()) {
				case 0:
					List<OrderDetailData> dataList = pair.second;
					// The offset moves forward only on error code 0.
					first += COUNT;
					if(mIsFirstLoad){
						mAdapter.getDataList().clear();
						// On a first load a null list is reported as empty, and more pages are
						// reported only when a full page came back: 5 items leaves load-more open,
						// while 3 items closes it. Later pages are never reported as empty.
						mLoadMoreContainer.loadMoreFinish(dataList == null, dataList == null ? false : dataList.size() == COUNT);
					}else{
						mLoadMoreContainer.loadMoreFinish(false, dataList == null ? false : dataList.size() == COUNT);
					}
					if (dataList != null && !dataList.isEmpty()) {					
						mAdapter.getDataList().addAll(dataList);
					}
					mAdapter.notifyDataSetChanged();
					break;
				// -1000 shows the server's description, and other codes are ignored.
				case -1000:
					Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
			case 163:
				Pair<Base, List<TicketOrderBriefData>> pair_tic = (Pair<Base, List<TicketOrderBriefData>>) result;
				Base b = pair_tic.first;
				if(b.getErrCode()==-1000){
					Toast.makeText(getActivity(), b.getDesc(), Toast.LENGTH_SHORT).show();
				}else if(b.getErrCode()==0){
					List<TicketOrderBriefData> tickets = pair_tic.second;
					first += COUNT;
					if(mIsFirstLoad){
						adapter.getDataList().clear();
						mLoadMoreContainer.loadMoreFinish(tickets==null, tickets==null?false:tickets.size() == COUNT);
					}else{
						mLoadMoreContainer.loadMoreFinish(false, tickets == null ? false:tickets.size()==COUNT);
					}
					if(tickets!=null&&!tickets.isEmpty()){
						adapter.getDataList().addAll(tickets);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
			// Reached after every non-null reply, so later replies append unless a refresh sets
			// the flag again.
			mIsFirstLoad = false;
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (orderStatus==-1) {
			int count = mAdapter.getDataList().size();
			// Positions past the end of the data list, such as any footer row, are ignored.
			if (position > count - 1) {
				return;
			}
			Intent intent = new Intent(mContext, OrderPayEntryActivity.class);
			intent.putExtra("orderSummaryData",
					(Serializable) mAdapter.getDataList().get(position));//传递信息给下一页
			intent.putExtra("orderNo", mAdapter.getDataList().get(position)
					.getOrderNo());//传递订单编号
			intent.putExtra("comeFrom", "AllOrderFragment");
			// The reply arrives in onActivityResult under ALLORDERFRAGMENT_CODE.
			startActivityForResult(intent, ALLORDERFRAGMENT_CODE);
		} else {//门票列表的点击响应事件
			int count = adapter.getDataList().size();
			if(position>count-1){
				return ;
			}
			Intent intent = new Intent(mContext, TicketOrderPayDetailActivity.class);
			intent.putExtra("flag", "ALLORDERFRAGMENT");//传递当前操作的fragment标记
			// The detail screen returns this position, and onActivityResult removes the row at it.
			intent.putExtra("position", position);//传递当前项在listView中的位置信息
			intent.putExtra("itemData", (Serializable)adapter.getDataList().get(position));
			startActivityForResult(intent, TICKET_ORDER_ITEM);
		}

	}

	/** 活动订单页面刷新*/
	public void updateData(OrderDetailData orderData){
		if (mAdapter!=null){
			// getTargetData finds the row by order number and already copies orderData's status
			// onto it.
			OrderDetailData targetData = getTargetData(orderData);
			switch(orderStatus){
			case -1:
				if(targetData!=null){
					targetData.setOrderStatus(orderData.getOrderStatus());
				}
				break;
			case 0:
				if(targetData!=null){
					mAdapter.getDataList().remove(targetData);
				}
				break;
			case 2:
				mAdapter.getDataList().add(orderData);
				mLoadMoreContainer.loadMoreFinish(false, false);
				break;
			}
			mAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Action key 1 removes the matching row, and other keys only redraw the list. If no row
		// matches, targetData is null and remove finds nothing to delete.
		if(requestCode ==  ALLORDERFRAGMENT_CODE && data!= null){
			int actionKey = data.getIntExtra("action_key", 0);
			OrderDetailData orderData = (OrderDetailData) data.getSerializableExtra("returnResult");
			OrderDetailData targetData = getTargetData(orderData);
			switch(actionKey){
			case 1:
				mAdapter.getDataList().remove(targetData);
				break;
			}
			mAdapter.notifyDataSetChanged();
		}else if(requestCode==TICKET_ORDER_ITEM&&resultCode == Activity.RESULT_OK ){
			int position = data.getIntExtra("position", -1);
			// A missing position defaults to -1 and is skipped.
			if(position>=0){
			adapter.getDataList().remove(position);
			adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Linear search by order number that stops at the first match and, as a side effect, copies
	 * orderData's status onto that row. Returns null when there is no adapter, list or orderData,
	 * or when no row matches.
	 */
	private OrderDetailData getTargetData(OrderDetailData orderData) {
		ArrayList<OrderDetailData> dataList;
		OrderDetailData temp = null;
		if(mAdapter != null){
			dataList= mAdapter.getDataList();
			if(dataList==null||orderData == null){
				return null;
			}
			for(OrderDetailData orderSummaryData : dataList){
				if(orderData.getOrderNo().equals(orderSummaryData.getOrderNo())){
					orderSummaryData.setOrderStatus(orderData.getOrderStatus());
					temp = orderSummaryData;
					break;
				}
			}
		}
		return temp;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so initData restores the same mode after recreation, when the fragment may be
		// rebuilt through the no-argument constructor.
		outState.putInt("orderStatus", orderStatus);
		super.onSaveInstanceState(outState);
	}
	

}
