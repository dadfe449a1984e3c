/*
 * Shows a contest's works in an auto-loading list, ten per request: type 2 asks for works by rank
 * and any other type for the newest. loadPage reads the contest from the host activity's intent,
 * starts a SquareActionTask at offset first and advances first by a full page at once. dataResult
 * appends the answer and takes the advance back when the page failed. The type comes from the
 * arguments set by the one-int constructor; the empty constructor leaves none, which counts as
 * type 1.
 */
package com.zenronix.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareArtData;
import com.ixvodex.star.results.SquareTopicData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.RankingAdapter;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the contest screen (ui.CompetitionActivity): the contest's works, newest first
 * (type 1) or by rank (type 2), a page at a time. The contest is the SquareTopicData the host
 * screen was started with. A tap opens the work.
 */
public class TopicFragment extends Fragment {

	private static final int COUNT = 10;

	private LoadMoreListViewContainer loadMoreContainer;
	private RankingAdapter adapter;
	private final List<ArtWorkData> works = new ArrayList<ArtWorkData>();
	/**
	 * Offset of the next request, moved ahead by COUNT as each request starts: 0, 10, 20 and so
	 * on.
	 */
	private int first = 0;

	/**
	 * Kept so the framework can build the fragment again; without arguments the type falls back to
	 * 1.
	 */
	public TopicFragment() {
	}

	public TopicFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_activitys_listview, container, false);
		loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
		ListView listView = (ListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer container) {
				loadPage();
			}
		});
		adapter = new RankingAdapter(getActivity(), works, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserWorkDetailActivity.class);
				// The tapped view's tag is cast to ArtWorkData and handed on under
				// "artArtWorkData", so the adapter must tag each tappable view with its work.
				intent.putExtra("artArtWorkData", (ArtWorkData) v.getTag());
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
		// Works survive a new view, so only an empty list triggers the first load.
		if (works.isEmpty()) {
			first = 0;
			loadPage();
		}
		return rootView;
	}

	private void loadPage() {
		SquareTopicData topic = (SquareTopicData) getActivity().getIntent()
				.getSerializableExtra(SquareTopicData.class.getSimpleName());
		// Without a contest in the intent, or without a network, the footer shows an error and
		// first is not moved.
		if (topic == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
			loadMoreContainer.loadMoreError(0, null);
			return;
		}
		int type = getArguments() != null ? getArguments().getInt("type", 1) : 1;
		LimitParam param = new LimitParam(topic.getId(), first, COUNT);
		int op = type == 2 ? OpDefine.OP_SQUARE_GET_HOT_ARTS : OpDefine.OP_GET_SQUAREARTS;
		new SquareActionTask(dataResult, op, param).execute();
		// Advanced before any answer. Example: from 10 the request asks for works 10 to 19 and
		// first becomes 20; a failed answer sets it back to 10.
		first += COUNT;
	}

	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception reason) throws Exception {
			if (getActivity() == null) {
				return;
			}
			if (!(result instanceof Pair)) {
				// the page did not come: the next load asks for it again
				first -= COUNT;
				loadMoreContainer.loadMoreError(0, null);
				return;
			}
			Pair<Base, ?> pair = (Pair<Base, ?>) result;
			Base base = pair.first;
			if (base != null && base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS) {
				// the contest's works come with their count (SquareArtData), the ranked ones alone
				List<ArtWorkData> page = pair.second instanceof SquareArtData
						? ((SquareArtData) pair.second).getArtWorks() : (List<ArtWorkData>) pair.second;
				if (page != null) {
					works.addAll(page);
				}
				adapter.notifyDataSetChanged();
				// More is expected only when exactly COUNT works came back; a null page adds
				// nothing and passes false.
				loadMoreContainer.loadMoreFinish(works.isEmpty(), page != null && page.size() == COUNT);
			} else {
				if (base != null && base.getDesc() != null) {
					Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
				}
				first -= COUNT;
				loadMoreContainer.loadMoreError(0, null);
			}
		}
	};
}
