/*
 * Grid of a user's art works that loads pages from the server as the user scrolls. initView builds
 * the adapter and the load-more container, and both the container's handler and initData call
 * updateData(). updateData() sends a UserActionTask only when the network is available. The reply
 * lands in dataResult, which appends the page to the adapter on success and rolls the offset back
 * on failure. onActivityResult copies praise and comment counts from a returned item onto the
 * matching grid entry.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.TelantWithGridViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.Iterator;
import java.util.List;

public class PersonArtWorksFragment_copy extends BaseFragment {

	private ListViewDataAdapter<ArtWorkData> mAdapter;
	private GridViewWithHeaderAndFooter gridView;
	private LoadMoreGridViewContainer loadMoreContainer;
	private Context mContext;
	/**
	 * Page size, which is also the step for the offset and the size that signals a full page.
	 */
	private int count = 10;
	/**
	 * Offset of the next page to request.
	 */
	private int first = 0;
	/**
	 * True until the first reply is handled; it changes how loadMoreFinish is told about a null
	 * result.
	 */
	private boolean mIsFirstRequest = true;
	private View rootView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept for the error toast shown from dataResult.
		mContext = getActivity();
		super.onCreate(savedInstanceState);
		
	}


	protected void updateData() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			getDataFromServer();
		}

	}

	private void getDataFromServer() {
		// With count 10, successive calls ask for offsets 0, 10, 20 and so on.
		LimitParam limitParam = new LimitParam();
		limitParam.setId(userId);
		limitParam.setFirst(first);
		limitParam.setLimit(count);
		// Action code 87 is matched again in dataResult to choose the reply branch.
		UserActionTask actionTask = new UserActionTask(dataResult,
				87, limitParam);
		actionTask.execute();
		// The offset advances as soon as the request is sent, not when the reply arrives, and
		// steps back when the request fails.
		first += count;
	}

	// 网络请求返回结果
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int action, Object param, Exception e)
				throws Exception {
			// After the toast there is no reply to handle.
			if (e != null) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.umeng_common_network_break_alert),
						Toast.LENGTH_SHORT).show();
				// Undoes the advance made when the request was sent, e.g. 20 back to 10, so the
				// next load asks for the same page.
				first -= count;
				return;
			}
			switch (action) {
			case 87:
				@SuppressWarnings("unchecked")
				Pair<Base, List<ArtWorkData>> pairData = (Pair<Base, List<ArtWorkData>>) param;
				Base base = pairData.first;
				Integer errCode = base.getErrCode();
				switch (errCode) {
				case 0:
					List<ArtWorkData> actDatas = (List<ArtWorkData>) pairData.second;

					loadMoreContainer.setVisibility(View.VISIBLE);
					// On the first reply the first argument is true only when the list is null,
					// and later replies always pass false; the second is true only for a full
					// page, e.g. 10 items when count is 10, while 7 items gives false.
					if (mIsFirstRequest) {
						loadMoreContainer.loadMoreFinish( actDatas == null,
								actDatas != null && actDatas.size() == count);

					} else {
						loadMoreContainer.loadMoreFinish(false, actDatas != null
									&& actDatas.size() == count);
					}
					if (actDatas != null) {
						// Appends rather than replaces, so pages build up in the order their
						// replies arrive.
						mAdapter.getDataList().addAll(actDatas);
					}
					mAdapter.notifyDataSetChanged();
					mIsFirstRequest = false;
					break;

				// -1000 shows the server's description and rolls the offset back; other codes keep
				// the advanced offset.
				case -1000:
					Toast.makeText(getActivity(), base.getDesc(), Toast.LENGTH_SHORT).show();
					first -= count;
					mIsFirstRequest = false;
					break;

				default:
					mIsFirstRequest = false;
					break;
				}
				break;

			default:
				mIsFirstRequest = false;
				break;
			}

		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 carries an updated item under the extra artWorkData.
		if (resultCode == 3) {
			ArtWorkData block = (ArtWorkData) data
					.getSerializableExtra("artWorkData");
			List<ArtWorkData> mList = mAdapter.getDataList();
			if (block != null && mList != null) {
				Integer id = block.getId();
				// Matches by non-null id, updates only the first match, then redraws.
				for (ArtWorkData b : mList) {
					Integer bId = b.getId();
					if (bId != null && id != null && bId.equals(id)) {
						b.setPraises(block.getPraises());
						b.setPraise(block.isPraise());
						b.setComms(block.getComms());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(
				R.layout.fragment_tribe_recommend_grid_view, null);
		mAdapter = new ListViewDataAdapter<ArtWorkData>(
				new ViewHolderCreator<ArtWorkData>() {

					@Override
					public ViewHolderBase<ArtWorkData> createViewHolder(
							int position) {
						// The host activity must be a UserCenterActivity, since its flag is passed
						// to every view holder.
						UserCenterActivity parent = (UserCenterActivity) getActivity();
						return new TelantWithGridViewHolder(
								PersonArtWorksFragment_copy.this,
								true, parent.flag);
					}
				});

		gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

		loadMoreContainer = (LoadMoreGridViewContainer) rootView
				.findViewById(R.id.load_more_grid_view_container);
		
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultFooter();
		// Load-more requests reuse updateData(), so the first page and later pages go through the
		// same path.
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				updateData();
			}
		});
		gridView.setAdapter(mAdapter);
		return rootView;
	}

	@Override
	public void initData() {
		// Requests the first page, starting at offset 0.
		updateData();

	}

	
}
