package com.zenronix.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.R;
import com.zenronix.star.baseView.RefreshListView;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.tasks.OpDefine;

/**
 * Holds OtherPersonalActivity's views (other_personal_content) and drives the screen once they
 * exist: it sets the views up, loads the user's detail with the first 10 works (op 28), and loads
 * again from the start on a pull and the next 10 when the list asks for more.
 */
public class OtherPersonalFragment extends Fragment {

	private static final int PAGE_SIZE = 10;

	private final OtherPersonalActivity activity;

	public OtherPersonalFragment() {
		this(null);
	}

	OtherPersonalFragment(OtherPersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.other_personal_content, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activity == null) {
			return;
		}
		activity.initViews();
		activity.initData();
		activity.listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(true);
			}

			@Override
			public void onLoadMore() {
				load(false);
			}
		});
		load(true);
	}

	/**
	 * Asks for the works from the start (fromStart) or for the next page; offset moves on when the
	 * request is sent.
	 */
	void load(boolean fromStart) {
		if (fromStart) {
			activity.offset = 0;
			activity.page = 1;
		} else {
			activity.page++;
		}
		LimitParam limitParam = new LimitParam();
		limitParam.setFirst(activity.offset);
		limitParam.setLimit(PAGE_SIZE);
		limitParam.setId(activity.artWork.getUserId());
		new ApiTask(activity.loadListener, OpDefine.OP_GET_FRDDETAIL, limitParam).execute();
		activity.offset += PAGE_SIZE;
	}
}
