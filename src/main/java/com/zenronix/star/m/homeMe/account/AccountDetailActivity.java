/*
 * Shows the signed-in user's cash-flow history as a paged list that reloads on pull-down and
 * appends on scroll. initView fills the user id and adapter, inflates the layout, wires the pull
 * and load-more handlers, then sends the first request when the network is up. Every request goes
 * through getDataFromServer, which asks for COUNT items from offset first under request code 124,
 * and every result comes back to dataResult. The flag isFirstReFresh, set by whichever handler
 * started the request, tells dataResult whether to replace the list or add to it.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.CashFlowData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.ui.InterceptPtrClassicFrameLayout;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.List;

@SuppressLint("ViewHolder")
public class AccountDetailActivity extends TitleBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private AccountDetailActivity mContext;

	private InterceptPtrClassicFrameLayout ptr_frame;
	private LoadMoreListViewContainer lm_container;
	private ListView lv_bank_details;
	private ListViewDataAdapter<CashFlowData> adapter;

	/**
	 * True when the next result should replace the list rather than extend it; it starts true so
	 * the initial load clears the list, and the server-response paths in dataResult set it back to
	 * false.
	 */
	private boolean isFirstReFresh = true;
	private static final int COUNT = 10;
	/**
	 * Offset of the next page; getDataFromServer adds COUNT after each request, so requests ask
	 * for offsets 0, 10, 20 and so on until a pull-down sets it back to 0.
	 */
	private int first = 0;
	private int userId;

	@Override
	protected View initView() {
		// initData must run first because it sets mContext, which the inflate call below and the
		// adapter's view holders use.
		initData();
		View rootView = View.inflate(mContext,R.layout.activity_account_detail_lists,null);
		setViews(rootView);
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			getDataFromServer();
		}else {
			showToast(mContext.getResources().getString(R.string.umeng_common_network_break_alert));
		}
		return rootView;
	}

	private void getDataFromServer(){
		LimitParam param = new LimitParam(userId,first,COUNT);
		UserAccountTask bankTak = new UserAccountTask(dataResult, 124,param);
		bankTak.execute();
		// The offset moves forward when the request is sent, not when it returns, so the load-more
		// handler only has to call this method again to get the following page.
		first+=COUNT;

	}

	private void setViews(View rootView){
		setHeaderTitle("账户明细");

		ptr_frame = (InterceptPtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
		lm_container = (LoadMoreListViewContainer) rootView.findViewById(R.id.lm_container);
		lv_bank_details = (ListView) rootView.findViewById(R.id.lv_bank_details);


		ptr_frame.setLoadingMinTime(1000);
		ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull-down refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_bank_details, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting the offset and the flag makes the response replace the list, starting
				// again from item 0.
				first = 0;
				isFirstReFresh = true;
				getDataFromServer();
			}
		});

		lm_container.setAutoLoadMore(true);
		lm_container.useDefaultFooter();
		lm_container.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				isFirstReFresh = false;
				getDataFromServer();
			}
		});

		lv_bank_details.setAdapter(adapter);

	}

	private void initData(){
		mContext = this;
		userId = PreferenceCacheHelper.getUserId(mContext);
		adapter = new ListViewDataAdapter<>(new ViewHolderCreator<CashFlowData>() {
			@Override
			public ViewHolderBase<CashFlowData> createViewHolder(int position) {
				return new CashFlowDatasWithListViewHolder(mContext);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {}

	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// The pull header is closed on every outcome, including the failure path just below.
			ptr_frame.refreshComplete();
			if (e != null || result == null) {
				showToast("对不起，网络访问错误，请稍后再试！");
				lm_container.loadMoreFinish(true,false);
				return;
			}
			Pair<Base,List<CashFlowData>> bank_pair;
			boolean hasFullPage = true;
			switch (op) {
				case 124:
					bank_pair = (Pair<Base, List<CashFlowData>>) result;
					Base bank_res = bank_pair.first;
					switch (bank_res.getErrCode()) {
						case -1000:
							lm_container.loadMoreFinish(false,false);
							showToast(bank_res.getDesc());
							isFirstReFresh = false;
							break;
						case 0:
							List<CashFlowData> datas = bank_pair.second;
							if (isFirstReFresh) {
								adapter.getDataList().clear();
								// On a reload the first flag is set only when datas is null, and
								// on both paths the second flag is true only for a full page: 10
								// items give true, while 7 items or null give false.
								lm_container.loadMoreFinish((datas==null)?true:false,
										(datas==null||datas.size()!=COUNT)?false:hasFullPage);
							}else {
								lm_container.loadMoreFinish((false),(datas==null||datas.size()!=COUNT)?false:hasFullPage);
							}
							// Items are added after the clear above, so a reload shows just the
							// new page while a load-more extends the existing list.
							if (datas!=null&&!datas.isEmpty())
								adapter.getDataList().addAll(datas);
							adapter.notifyDataSetChanged();
							isFirstReFresh = false;
							break;
						default:
							isFirstReFresh = false;
							break;
					}
					break;

				default:
					isFirstReFresh = false;
					break;
			}
		}
	};

}
