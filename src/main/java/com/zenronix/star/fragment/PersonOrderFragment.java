/*
 * Shows a paged list of performances for userId, fetched five at a time through ArtistActionTask
 * with op 107. The load-more container asks for the next page, and initData asks for the first.
 * Each request advances the shared offset `first` before its result arrives. The callback appends
 * each returned page to the adapter's list and tells the container whether a full page came back,
 * which decides whether more can be loaded.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformTimeData;
import com.ixvodex.star.results.PerformanceData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.PersonShowAdapter;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class PersonOrderFragment extends BaseFragment {
	/**
	 * Built on the initial empty performs list of pfd; later pages are appended to the adapter's
	 * own list.
	 */
	private PersonShowAdapter mAdapter;
	private PerformanceData pfd;
	/**
	 * Page size, also used to decide whether another page may exist.
	 */
	private final int count = 5;
	private Context mContext;
	/**
	 * Offset of the next page to request.
	 */
	private int first = 0;
	private boolean isFirst = true;
	private LoadMoreListViewContainer mLoadMoreContainer;
	private ListView mCommList;
	private boolean isNeedNet = false;
	private TextView myShowCount;

	@SuppressLint("InflateParams")
	@Override
	protected View initView(LayoutInflater inflater) {
		mContext = getActivity();
		pfd = new PerformanceData();
		pfd.setPerforms(new ArrayList<PerformTimeData>());
		View rootView = inflater
				.inflate(R.layout.fragment_my_leave_message, null);
		mLoadMoreContainer = (LoadMoreListViewContainer) rootView
				.findViewById(R.id.load_more_list_view_container);
		mCommList = (ListView) rootView.findViewById(R.id.myListView);
		mAdapter = new PersonShowAdapter(pfd.getPerforms(),mContext);
		mCommList.setDivider(getResources().getDrawable(
				R.color.list_divider_color));
		mCommList.setAdapter(mAdapter);
		mLoadMoreContainer.setAutoLoadMore(true);
		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromService();
			}
		});
		return rootView;
	}

	/**
	 * Example: with first at 0, the request asks for rows 0 to 4 and first becomes 5; the next
	 * call asks from 5.
	 */
	private void getDataFromService() {
		LimitParam limitParam = new LimitParam();
		limitParam.setId(userId);
		limitParam.setLimit(count);
		limitParam.setFirst(first);
		ArtistActionTask task = new ArtistActionTask(dataResult,
				107, limitParam);
		task.execute();
		first += count;
	}

	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			if (result == null)
				return;
			switch (op) {
			case 107:
				Pair<Base, PerformanceData> pfield = (Pair<Base, PerformanceData>) result;
				Base base = pfield.first;
				int errCode = base.getErrCode();
				switch (errCode) {
				case 0:
					// pfd is replaced by the response; the adapter keeps appending to its own
					// list.
					pfd = pfield.second;
					List<PerformTimeData> datas = pfd.getPerforms();
					// A null page adds nothing and does not finish the load-more state.
					if (datas == null) {
						datas = new ArrayList<PerformTimeData>();
						mAdapter.getDataList().addAll(datas);
						mAdapter.notifyDataSetChanged();
					} else {
						// More pages are assumed only when exactly count items arrived, for
						// example 5 returned means continue, 3 means stop.
						mLoadMoreContainer.loadMoreFinish(false, datas.size() == count);
						if (isFirst) {
							if (datas != null) {
								mLoadMoreContainer.setVisibility(View.VISIBLE);
								mAdapter.getDataList().addAll(datas);
								mAdapter.notifyDataSetChanged();
								if (myShowCount != null) {
									myShowCount.setText(pfd.getCount());
								}
							}
						} else {
							// When isFirst is false, the list is hidden and its load-more footer
							// removed.
							mCommList.setVisibility(View.GONE);
							mCommList.removeFooterView(mLoadMoreContainer
									.getFootView());
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void initData() {
		getDataFromService();
	}

	/**
	 * When visible and isNeedNet is set, a load is posted after 500 ms.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isNeedNet) {
			Handler handler = new Handler();
			handler.postDelayed(LOAD_DATA, 500);
		} else {
			if (isNeedNet) {
				Handler handler = new Handler();
				handler.removeCallbacks(LOAD_DATA);
			}
		}
	}

	private Runnable LOAD_DATA = new Runnable() {

		@Override
		public void run() {
			// isNeedNet is cleared first so the delayed load runs once per time it is set.
			isNeedNet = false;
			getDataFromService();

		}
	};
}
