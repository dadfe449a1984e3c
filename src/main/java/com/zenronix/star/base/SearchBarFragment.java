/*
 * Base fragment that puts a search bar above subclass content and turns a typed query into a
 * search request for the first page of results. onCreateView inflates the frame, wires the bar's
 * back and search buttons, and adds the view from createView to the content container. A search
 * click trims the text. Blank text shows a toast and an empty Base; any other text goes to
 * doSearch, which starts an ISearchServiceTask whose callback, dataResult, passes the outcome to
 * showData.
 */
package com.zenronix.star.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvodex.star.params.SearchParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SearchData;
import com.zenronix.star.R;
import com.zenronix.star.fragment.CubeFragment;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.ISearchServiceTask;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;

public abstract class SearchBarFragment extends CubeFragment {

	/**
	 * Assigned in onCreateView before createView runs, so a subclass can already read it inside
	 * createView.
	 */
	protected LinearLayout mContentContainer;
	protected TitleWithSearchBar mTitleWithSearchBar;
	private DataResult dataResult = new DataResult() {
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {

			// Pair results reach showData as they are. A null result, any other type, or an error
			// passed in e reaches showData as an empty Base.
			if (result != null && result instanceof Pair) {

				Pair<Base, SearchData> object = (Pair<Base, SearchData>) result;
				showData(object);
			} else {
				showData(new Base());
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null root means the frame's own root layout attributes are not applied
		// against the fragment's container.
		ViewGroup view = (ViewGroup) inflater.inflate(getFrameLayoutId(), null);
		LinearLayout contentContainer = (LinearLayout) view
				.findViewById(R.id.cube_mints_content_frame_content);

		mTitleWithSearchBar = (TitleWithSearchBar) view
				.findViewById(R.id.cube_mints_content_frame_title_header);

		if (enableDefaultBack()) {
			mTitleWithSearchBar.setLeftOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the left container's space, so the rest of the bar
			// does not shift left.
			mTitleWithSearchBar.getLeftViewContainer().setVisibility(
					View.INVISIBLE);
		}
		mTitleWithSearchBar.setSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchText = mTitleWithSearchBar.getEv_search()
						.getText().toString().trim();
				if (StrUtil.isEmpty(searchText)) {
					UIUtils.showToastSafe(getResources().getString(
							R.string.search_txt_is_empty));
					showData(new Base());
					return;
				}
				doSearch(searchText);
			}
		});

		mContentContainer = contentContainer;

		View contentView = createView(inflater, view, savedInstanceState);
		// The subclass view is stretched to fill the content container in both directions.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		contentContainer.addView(contentView);

		return view;
	}

	/**
	 * An override must supply a layout with a LinearLayout cube_mints_content_frame_content and a
	 * TitleWithSearchBar cube_mints_content_frame_title_header, or the casts and lookups in
	 * onCreateView fail.
	 */
	protected int getFrameLayoutId() {
		return R.layout.cube_mints_base_content_frame_with_search_header;
	}

	private void onBackPressed() {
		getContext().onBackPressed();
	}

	protected boolean enableDefaultBack() {
		return true;
	}

	/**
	 * Writes the search field's text, not a separate title. It can only be called after
	 * onCreateView, because mTitleWithSearchBar is null before then.
	 */
	protected void setSearchTitle(String title) {
		mTitleWithSearchBar.setTitle(title);
	}

	/**
	 * Receives three kinds of argument: the query String once a search starts, a Pair<Base,
	 * SearchData> when results arrive, and an empty Base for a blank query or a failed search.
	 */
	protected abstract void showData(Object data);

	public void doSearch(String searchText) {
		SearchParam param = new SearchParam(searchText);
		// Offset 0 and limit 10 request only the first ten results.
		param.setFirst(0);
		param.setLimit(10);
		// 79: search request code
		ISearchServiceTask actionTask = new ISearchServiceTask(dataResult,
				79, param);
		actionTask.execute();
		// The query string goes to showData as soon as execute returns; the result Pair or an
		// empty Base comes separately through dataResult.
		showData(searchText);
	}

	public void dorefresh() {
		// Simulates a tap on the search button, so the current field text goes through the same
		// blank check and doSearch path again.
		mTitleWithSearchBar.getBtn_search().performClick();
	}
}
