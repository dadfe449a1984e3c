/*
 * Shows a paged grid of the user's existing works to pick one for the upload held in the
 * "UpLoadtable" extra. Each page of COUNT items is requested through UserActionTask as op 150,
 * either from initView or when the load-more container asks for more, and is appended to the
 * adapter. Tapping a picture or video opens a preview carrying the upload and the chosen work, and
 * Back reopens MediaRecorderActivity. The activity registers itself with AppManager and clears
 * that registration in onDestroy.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.mediaRecord.PicPreviewActivity;
import com.zenronix.star.m.mediaRecord.VideoPlayerActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

public class OnlineWorksListsActivity extends TitleBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Page size, also used to judge whether more pages exist. Only a page of exactly 9 items
	 * reports more.
	 */
	private static final int COUNT = 9;
	/**
	 * Offset of the next page, advanced by COUNT as soon as a request is sent, whatever its
	 * outcome.
	 */
	private int first = 0;
	private GridViewWithHeaderAndFooter gridv_lists;
	private ListViewDataAdapter<ArtWorkData> mAdapter;
	private LoadMoreGridViewContainer loadMoreContainer;
	private OnlineWorksListsActivity mContext;
	private UpLoadtable uploadtable;
	/**
	 * Side of each square cell: a third of the screen width less 4 dp. For example, 1080 px at
	 * density 3 gives (1080 − 12) / 3 = 356 px.
	 */
	private int display_width;
	/**
	 * True until the first response is handled in any branch. It only changes the empty flag given
	 * to loadMoreFinish.
	 */
	private boolean mIsFirstRequest = true;

	@Override
	protected View initView() {
		// initData must run first because it sets mContext, which the inflate call below uses.
		initData();
		View rootView = View.inflate(mContext,
				R.layout.activity_online_works_grid_view, null);
		loadMoreContainer = (LoadMoreGridViewContainer) rootView
				.findViewById(R.id.load_more_grid_view_container);
		// 允许自动加载更多
		loadMoreContainer.setAutoLoadMore(true);
		// 使用默认加载更多
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getDataFromServer();
			}
		});
		mAdapter = new ListViewDataAdapter<ArtWorkData>(
				new ViewHolderCreator<ArtWorkData>() {
					@Override
					public ViewHolderBase<ArtWorkData> createViewHolder(
							int position) {
						return new OnlineWorksWithGridViewHolder();
					}
				});
		gridv_lists = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.gridv_lists);
		gridv_lists.setAdapter(mAdapter);
		gridv_lists.setOnItemClickListener(this);
		getDataFromServer();
		return rootView;
	}

	private void initData() {
		setHeaderTitle("请选择已有作品");
		mContext = this;
		display_width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay
				.dp2px(4.0F)) / 3;
		uploadtable = (UpLoadtable) getIntent().getSerializableExtra(
				"UpLoadtable");

		AppManager.getAppManager().setOnlineWorksListsActivity(mContext);
	}

	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// On failure loadMoreFinish is not called; only the first-request flag is cleared.
			if (e != null || result == null) {
				showToast("读取列表失败");
				mIsFirstRequest = false;
				return;
			}
			switch (op) {
			case 150:
				@SuppressWarnings("unchecked")
				Pair<Base, List<ArtWorkData>> pair = (Pair<Base, List<ArtWorkData>>) result;
				Base base = pair.first;
				switch (base.getErrCode()) {
				case 0:
					List<ArtWorkData> actDatas = pair.second;
					loadMoreContainer.setVisibility(View.VISIBLE);
					// loadMoreFinish takes (empty, hasMore). Only the first response can report
					// empty, when the list is null. hasMore is true only for a full page: 9 items
					// leave loading on, while 5 end it.
					if (mIsFirstRequest) {
						loadMoreContainer.loadMoreFinish(actDatas == null,
								actDatas == null || actDatas.size() != COUNT ? false
										: true);
					} else {
						loadMoreContainer
								.loadMoreFinish(
										false,
										actDatas == null
												|| actDatas.size() != COUNT ? false
												: true);
					}
					if (actDatas != null) {
						mAdapter.getDataList().addAll(actDatas);
					}
					mAdapter.notifyDataSetChanged();
					mIsFirstRequest = false;
					break;
				case -1000:
					showToast(base.getDesc());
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

	protected void getDataFromServer() {
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			LimitParam limitParam = new LimitParam();
			// Type 1 sends the topic id as lastId, type 2 sends the tribe id as id, and other
			// types send neither. Paging fields are always set.
			switch (uploadtable.getTanlentType()) {
			case 1:
				limitParam.setLastId(uploadtable.getTopicId());
				break;
			case 2:
				limitParam.setId(uploadtable.getTribeId());
				break;

			default:
				break;
			}
			limitParam.setFirst(first);
			limitParam.setLimit(COUNT);
			UserActionTask actionTask = new UserActionTask(dataResult,
					150, limitParam);
			actionTask.execute();
			first = first + COUNT;
		} else {
			showToast(mContext.getResources().getString(
					R.string.umeng_common_network_break_alert));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
		// Skips positions past the data list, such as footer cells of the header/footer grid.
		if (mAdapter == null || mAdapter.getDataList() == null
				|| position >= mAdapter.getDataList().size()) {
			return;
		}
		ArtWorkData artWorkData = mAdapter.getDataList().get(position);
		Intent intent = null;
		// Type 1 opens the picture preview with the media path, type 3 opens the video player, and
		// any other type does nothing.
		if (artWorkData.getType().intValue() == 1) {
			intent = new Intent(mContext, PicPreviewActivity.class);
			intent.putExtra("isPhotoPath", true);
			intent.putExtra("UpLoadtable", uploadtable);
			intent.putExtra("artWorkData", artWorkData);
			intent.putExtra("path", artWorkData.getMedia());
		} else if (artWorkData.getType().intValue() == 3) {
			intent = new Intent(mContext, VideoPlayerActivity.class);
			intent.putExtra("UpLoadtable", uploadtable);
			intent.putExtra("artWorkData", artWorkData);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The grid closes first, then the recorder is started again with the same upload data.
		super.onBackPressed();
		Intent intent = new Intent(mContext, MediaRecorderActivity.class);
		intent.putExtra("UpLoadtable", uploadtable);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().setOnlineWorksListsActivity(null);
	}

	@SuppressLint("InflateParams")
	private class OnlineWorksWithGridViewHolder extends
			ViewHolderBase<ArtWorkData> {

		private SimpleDraweeView sdv_img_cover;
		private ImageView iv_icon_video;

		@Override
		public void showData(int position, ArtWorkData artWorkData) {
			switch (artWorkData.getType()) {
			case 1:
				iv_icon_video.setVisibility(View.GONE);
				if (!StrUtil.isEmpty(artWorkData.getMedia())) {
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							sdv_img_cover, artWorkData.getMedia(),
							display_width, display_width);
					DraweeController draweeController = ConfigConstants
							.getDraweeController(imageRequest, sdv_img_cover);
					sdv_img_cover.setController(draweeController);
				} else {
					// The cast selects the Uri overload, clearing the image when there is no
					// source.
					sdv_img_cover.setImageURI((android.net.Uri) null);
				}
				break;
			case 3:
				iv_icon_video.setVisibility(View.VISIBLE);
				if (!StrUtil.isEmpty(artWorkData.getCover())) {
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							sdv_img_cover, artWorkData.getCover(),
							display_width, display_width);
					DraweeController draweeController = ConfigConstants
							.getDraweeController(imageRequest, sdv_img_cover);
					sdv_img_cover.setController(draweeController);
				} else {
					sdv_img_cover.setImageURI((android.net.Uri) null);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public View createView(LayoutInflater layoutInflater) {
			View rootView = layoutInflater.inflate(
					R.layout.item_online_works_view, null);
			iv_icon_video = (ImageView) rootView
					.findViewById(R.id.iv_icon_video);
			sdv_img_cover = (SimpleDraweeView) rootView
					.findViewById(R.id.sdv_img_cover);
			ViewGroup.LayoutParams lp = sdv_img_cover.getLayoutParams();
			lp.height = display_width;
			lp.width = display_width;
			sdv_img_cover.setLayoutParams(lp);
			return rootView;
		}
	}

}
