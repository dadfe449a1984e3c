/*
 * Lists the first twenty talent works of one category as plain text rows. load() sends the type id
 * with offset 0 through a TalentActionTask, and dataResult replaces every row with the answer.
 * setTypeId reloads at once only after onCreateView has made the adapter; before that, the next
 * onCreateView loads with the new id.
 */
package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.TalentActionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The talent works of one category (the type id), newest page first, one row per work: the
 * author and the work's text. Setting another type reloads the list.
 */
public class TalentFragment extends Fragment {
	private static final int LIMIT = 20;

	private Integer typeId;
	private ArrayAdapter<String> adapter;
	private final List<String> rows = new ArrayList<String>();

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
		if (adapter != null) {
			load();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		load();
		return listView;
	}

	private void load() {
		// until a type is set, the one the host screen was started with
		Integer id = typeId != null ? typeId : (Integer) getActivity().getIntent().getSerializableExtra("typeId");
		// Always the first page: offset 0, at most LIMIT (20) works.
		LimitParam param = new LimitParam(id, 0, LIMIT);
		new TalentActionTask(dataResult, OpDefine.OP_GET_TALENTLIST, param).execute();
	}

	private final DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int whichAction, Object result, Exception reason) throws Exception {
			// A failed or unexpected answer leaves the rows as they are; the adapter check skips
			// answers that arrive before a view exists.
			if (reason != null || !(result instanceof Pair) || adapter == null) {
				return;
			}
			Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
			if (pair.first == null || pair.first.getErrCode() == null || pair.first.getErrCode() != ErrCode.SUCCESS) {
				return;
			}
			// Rows are replaced, not appended, so each answer shows one category only.
			rows.clear();
			if (pair.second != null) {
				for (ArtWorkData work : pair.second) {
					String content = work.getContent() == null ? "" : work.getContent();
					// Example: user "A" with content "hi" gives "A：hi" (a full-width colon); a
					// null user name gives just "hi", and null content becomes "".
					rows.add(work.getUserName() == null ? content : work.getUserName() + "：" + content);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
}
