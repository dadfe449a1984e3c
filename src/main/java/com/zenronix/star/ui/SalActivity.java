/*
 * Shows a user's services in a list with pull-to-refresh and automatic load-more paging, and opens
 * a detail screen when a row is tapped. Each page is requested with ArtistActionTask op 143 using
 * the offset first and the page size count. The shared result callback appends the returned rows,
 * or replaces them on a refresh. isfresh records which of the two started the request, and the
 * load-more footer is told whether another full page may follow.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.PerformLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.SalAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.m.dateArtist.GoodsDetailActivity;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 约Ta服务
 *
 */
public class SalActivity extends TitleBaseActivity {

	private PtrFrameLayout pfl;
	private LoadMoreListViewContainer container;
	private ListView listview;
	private SalAdapter adapter;

	private List<PerformData> listdata;

	// 当前的第一条
	private int first = 0;
	/**
	 * Page size; a reply with exactly this many rows lets load-more continue.
	 */
	private int count = 10;
	/**
	 * True when the pending request came from pull-to-refresh, so the callback clears old rows
	 * before adding.
	 */
	private boolean isfresh = false;
	private int userId;

	@Override
	protected View initView() {

		View view = LayoutInflater.from(SalActivity.this).inflate(R.layout.activity_sal, null);

		// userId comes from the launching intent and defaults to 0 when missing.
		userId = this.getIntent().getIntExtra("userId", 0);
		
		TitleHeaderBar headbar = getTitleHeaderBar();
		headbar.setTitle("约ta服务");
		headbar.getRightTextView().setVisibility(View.GONE);

		// Views must be found before listeners are attached and before initData binds the adapter
		// and sends the first request.
		initview(view);
		initlistener();
		initData();

		return view;
	}

	private void initview(View view) {
		pfl = (PtrFrameLayout) view.findViewById(R.id.sale_load_more_list_view_ptr_frame);
		container = (LoadMoreListViewContainer) view.findViewById(R.id.s_load_more_list_view_container);
		listview = (ListView) view.findViewById(R.id.s_load_more_small_image_list_view);
	}

	private void initlistener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Ignores taps whose position falls outside the loaded rows.
				if (listdata != null && position >= 0 && listdata.size() > position) {
					{
						Intent serviceIntent = new Intent(SalActivity.this, GoodsDetailActivity.class);
						serviceIntent.putExtra("serviceId", listdata.get(position).getId());
						serviceIntent.putExtra("isvisible_value", "1");
						startActivity(serviceIntent);
					}
				}
			}
		});
		
		pfl.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				// A refresh restarts paging at offset 0.
				first = 0;
				isfresh = true;
				getDataFromServer();

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
			}
		});
	}

	private void initData() {

		container.setAutoLoadMore(true);
		container.useDefaultFooter();
		container.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {

				isfresh = false;
				getDataFromServer();

			}
		});
		
		listdata = new ArrayList<PerformData>();
		adapter = new SalAdapter(SalActivity.this, listdata);
		listview.setAdapter(adapter);
		getDataFromServer();
	}

	private void getDataFromServer() {
		PerformLimitParam params = new PerformLimitParam();
		params.setType(1);
		params.setFirst(first);
		params.setLimit(count);
		params.setUserId(userId);

		ArtistActionTask task = new ArtistActionTask(result, 143, params);
		task.execute();
		// The offset advances as soon as the request is sent, not when it succeeds: the first load
		// asks for 0-9 and leaves first at 10, a load-more asks for 10-19, and a refresh resets to
		// 0 and leaves it at 10 again.
		first += count;
	}

	private DataResult result = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception ex) throws Exception {
			// The pull-to-refresh header is closed for every reply; an exception also ends
			// load-more with no further pages.
			pfl.refreshComplete();
			
			if (ex != null) {
				container.loadMoreFinish(true, false);
			}

			switch (op) {
			case 143:
				if (result != null) {
					Pair<Base, List<PerformData>> pair = (Pair<Base, List<PerformData>>) result;
					Base res = pair.first;
					int errCode = res.getErrCode();
					switch (errCode) {
					case 0:
						List<PerformData> list = pair.second;
						if (list != null && !list.isEmpty()) {
							
							// On a refresh the old rows are cleared before the new page is added.
							if(isfresh){
								if (listdata != null && !listdata.isEmpty()) {
									listdata.clear();
								}
								// hasMore is true only for a full page: 10 rows keep auto
								// load-more on, 7 rows turn it off.
								container.loadMoreFinish(list == null, list == null ? false : list.size() == count);//允许上拉加载
							}else{
								container.loadMoreFinish(false, list == null ? false : list.size() == count);//允许上拉加载
							}
							
							listdata.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							// An empty page ends paging.
							container.loadMoreFinish(true, false);//未加载到数据
						}
						break;
						
					case -1000:
						container.loadMoreFinish(true, false);
						Toast.makeText(SalActivity.this, res.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			}
		}
	};
}
