/*
 * Shows a pull-to-refresh, auto-loading list of works fetched page by page with the op from
 * getWorksOp(), ten per request. onCreateView wires both the pull handler and the load-more
 * handler to loadPage, which starts a FriendActionTask at the offset held in first. The answer
 * reaches dataResult, which appends the page, advances first by what arrived and tells the footer
 * whether more may follow. A pull bumps generation and resets first to 0, so the next answer
 * replaces the list and any answer started before the pull is dropped. The adapter is handed
 * dataResult too, so results of the rows' own actions arrive there and are filtered out by op.
 */
package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.adapter.TalentShowListAdapter;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.FriendActionTask;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of ui.FriendCircleActivity: the works of the user's friends (op 65), newest first,
 * a page at a time; a pull starts again from the first page.
 */
public class MomentsFragment extends Fragment {

	/**
	 * Page size: a page with exactly this many works is taken as a sign that another page may
	 * exist.
	 */
	private static final int COUNT = 10;

	private PtrFrameLayout ptrFrame;
	private LoadMoreListViewContainer loadMoreContainer;
	private TalentShowListAdapter adapter;
	private final List<ArtWorkData> works = new ArrayList<ArtWorkData>();
	/**
	 * Offset of the next page, equal to the number of works received since the last reset, so
	 * after two full pages it is 20.
	 */
	private int first = 0;
	/**
	 * Counts pulls; each request remembers the value it started under, and its answer is used only
	 * if no pull happened since.
	 */
	private int generation = 0;

	/**
	 * The op of the works list; FriendActionTask runs it with a LimitParam.
	 */
	protected int getWorksOp() {
		return OpDefine.OP_GET_FRIEND_ARTWORKS;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_load_more_list_view, container, false);
		final ListView listView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
		ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Bumping generation drops any answer still on its way, so a late page from before
				// the pull cannot be appended to the fresh list or move first.
				generation++;
				first = 0;
				loadPage();
			}
		});
		loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer container) {
				loadPage();
			}
		});
		adapter = new TalentShowListAdapter(works, getActivity(), dataResult, true,
				Integer.valueOf(-100000), getClass().getSimpleName(), this);
		listView.setAdapter(adapter);
		loadMoreContainer.setOnScrollListener(adapter);
		// The list outlives the view: when the view is built again over works already loaded,
		// nothing is fetched and the new adapter shows the kept works.
		if (works.isEmpty()) {
			first = 0;
			loadPage();
		}
		return rootView;
	}

	private void loadPage() {
		// Offline, the pull indicator and the footer are stopped at once with an error, and first
		// is left as it was, so the next load asks for the same page.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ptrFrame.refreshComplete();
			loadMoreContainer.loadMoreError(0, null);
			return;
		}
		LimitParam param = new LimitParam(first, COUNT);
		final int gen = generation;
		new FriendActionTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) throws Exception {
				// Only an answer whose request started after the latest pull is passed on to
				// dataResult.
				if (gen == generation) {
					dataResult.onResult(op, result, reason);
				}
			}
		}, getWorksOp(), param).execute();
	}

	/**
	 * Gets the pages this fragment asked for; the results of the rows' own actions (praise,
	 * share, ...) come here too and are left to the rows.
	 */
	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception reason) throws Exception {
			// Results of other ops (the rows' own actions) and answers that arrive after the
			// fragment has left its activity are ignored.
			if (op != getWorksOp() || getActivity() == null) {
				return;
			}
			ptrFrame.refreshComplete();
			if (reason != null || !(result instanceof Pair)) {
				loadMoreContainer.loadMoreError(0, null);
				return;
			}
			Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
			Base base = pair.first;
			if (base != null && base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS) {
				// first is 0 only for the first page after creation or after a pull, so the old
				// works are cleared only once the replacement page has arrived successfully; a
				// failed refresh keeps them.
				if (first == 0) {
					works.clear();
				}
				List<ArtWorkData> page = pair.second;
				if (page != null) {
					works.addAll(page);
					first += page.size();
				}
				adapter.notifyDataSetChanged();
				// Example: a page of 7 after 20 works makes first 27 and passes false as the
				// second argument, while a full page of 10 passes true.
				loadMoreContainer.loadMoreFinish(works.isEmpty(), page != null && page.size() == COUNT);
			} else {
				if (base != null && base.getDesc() != null) {
					ToastUtils.showToastShort(getActivity(), base.getDesc());
				}
				// On a server failure first is not moved, so the next load asks for the same
				// offset.
				loadMoreContainer.loadMoreError(0, null);
			}
		}
	};
}
