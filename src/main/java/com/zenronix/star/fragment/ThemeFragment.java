/*
 * Lets a subclass offer a list of topics and react to a tap on one. The topics are held in a
 * static list shared by every instance, so only a view created while that list is empty fetches
 * them (at most 50, from offset 0) through a TalentActionTask; later views copy the names from the
 * kept list. Row positions match list indices because showThemes adds names in list order, which
 * is how a tap finds its TopicData.
 */
package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.TalentActionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of themes (topics) to choose from, one name per row. The list is fetched once and kept
 * until reset(); a tap on a row goes to onThemeClick.
 */
public abstract class ThemeFragment extends Fragment {
	private static final int LIMIT = 50;

	/**
	 * Null until a successful answer, and again after reset(); while null, each new view sends a
	 * fetch.
	 */
	private static List<TopicData> sThemes;

	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/** Drops the kept list, so the next theme screen fetches it again. */
	public static void reset() {
		sThemes = null;
	}

	protected abstract void onThemeClick(TopicData theme);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards taps that arrive before the list is loaded or after reset() has cleared
				// it.
				if (sThemes != null && position < sThemes.size()) {
					onThemeClick(sThemes.get(position));
				}
			}
		});
		if (sThemes == null) {
			new TalentActionTask(dataResult, OpDefine.OP_GET_TOPICS, new LimitParam(0, LIMIT)).execute();
		} else {
			showThemes();
		}
		return listView;
	}

	private void showThemes() {
		names.clear();
		for (TopicData theme : sThemes) {
			names.add(theme.getName());
		}
		adapter.notifyDataSetChanged();
	}

	private final DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int whichAction, Object result, Exception reason) throws Exception {
			if (reason != null || !(result instanceof Pair)) {
				return;
			}
			Pair<Base, List<TopicData>> pair = (Pair<Base, List<TopicData>>) result;
			// Only a successful answer with a non-null list is kept; anything else leaves sThemes
			// null, so the next view tries again.
			if (pair.first != null && pair.first.getErrCode() != null && pair.first.getErrCode() == ErrCode.SUCCESS
					&& pair.second != null) {
				sThemes = pair.second;
				showThemes();
			}
		}
	};
}
