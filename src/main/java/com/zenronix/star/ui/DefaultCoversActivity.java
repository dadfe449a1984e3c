/*
 * Shows nine bundled cover images in a three-column grid and opens a preview of the tapped one.
 * initData builds the drawable-id list and the square cell size before the layout is inflated.
 * Each holder sizes its image view and loads the drawable through the ConfigConstants helpers. A
 * click sends the drawable URI, a derived file name and an UpLoadtable to PicPreviewActivity. The
 * activity registers itself with AppManager while alive and clears that entry in onDestroy.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.mediaRecord.PicPreviewActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreGridViewContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认封面预览
 * 
 */
@SuppressLint("InflateParams") public class DefaultCoversActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * This is assigned in initData, so it is null until initView calls initData.
	 */
	private DefaultCoversActivity mContext;

	private GridViewWithHeaderAndFooter gridv_lists;
	private LoadMoreGridViewContainer loadMoreContainer;
	private int display_width;
	private  static final int COUNT = 9;
	private static final  String DEFUALT_COVER_NAME_END = ".jpg";
	private static final  String DEFUALT_COVER_NAME_FIRST = "p_cover_";

	private ListViewDataAdapter<Integer> mAdapter;
	private List<Integer> covers;
	
	@Override
	protected View initView() {
		// initData must run first, because View.inflate below uses mContext, which initData
		// assigns.
		initData();
		View rootView = View.inflate(mContext, R.layout.activity_online_works_grid_view, null);
		loadMoreContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.load_more_grid_view_container);
		loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// TODO 加载更多
				
			}
		});
		mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<Integer>() {
			@Override
			public ViewHolderBase<Integer> createViewHolder(int position) {
				return new DefaultCoversListHolder();
			}
		});
		mAdapter.getDataList().addAll(covers);
		gridv_lists = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridv_lists);
		gridv_lists.setOnItemClickListener(this);
		gridv_lists.setAdapter(mAdapter);
		return rootView;
	}
	
	private void initData() {
		setHeaderTitle("默认封面");
		mContext = this;
		AppManager.getAppManager().setDefaultCoversActivity(mContext);
		// The cell side is one third of the screen width after subtracting 4dp of spacing. For
		// example, with 1080px and 4dp = 12px, the side is (1080 - 12) / 3 = 356px.
		display_width = (LocalDisplay.SCREEN_WIDTH_PIXELS-LocalDisplay.dp2px(4.0F)) / 3;  //计算gridview 每个item的 宽度（(屏幕宽 - 间距宽) / 3）
		int temp = R.drawable.p_cover_1;
		covers = new ArrayList<>();
		// This adds p_cover_1's id plus 0 to 8, which relies on the nine cover drawables having
		// consecutive resource ids in that order.
		for(int i=0;i<COUNT;i++){
			covers.add(temp+i);
		}
	}
	
	private class DefaultCoversListHolder extends ViewHolderBase<Integer>{
		private SimpleDraweeView sdv_img_cover;
		@Override
		public View createView(LayoutInflater layoutInflater) {
			View rootView = layoutInflater.inflate(R.layout.item_default_cover_img, null);
			// Every item here is a still image, so the video badge in the shared item layout is
			// hidden.
			rootView.findViewById(R.id.iv_icon_video).setVisibility(View.GONE);//默认不是视频文件
			sdv_img_cover = (SimpleDraweeView) rootView.findViewById(R.id.sdv_img_cover);
			ViewGroup.LayoutParams lp = sdv_img_cover.getLayoutParams();
			lp.height = display_width;
			lp.width = display_width;
			sdv_img_cover.setLayoutParams(lp);
			return rootView;
		}

		@Override
		public void showData(int position, Integer itemData) {
			// The image is loaded by drawable id behind the res-scheme prefix and requested at the
			// cell size, so each square cell decodes one cell-sized image.
			ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_img_cover, "res:// /" + itemData, display_width, display_width);
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_img_cover);
			sdv_img_cover.setController(draweeController);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps to the file name with a 1-based suffix; for example, position 0 gives
		// "p_cover_1.jpg", matching the first drawable in covers.
		String fileName = DEFUALT_COVER_NAME_FIRST+(position+1)+DEFUALT_COVER_NAME_END;
		Intent intent = new Intent(mContext,PicPreviewActivity.class);
		UpLoadtable upLoadtable = new UpLoadtable();
		upLoadtable.setTanlentType(1000);
		intent.putExtra("path", "res:// /"+covers.get(position));
		intent.putExtra("fileName",fileName);
		intent.putExtra("isPhotoPath", true);
		intent.putExtra("UpLoadtable", upLoadtable);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears the reference registered in initData, so AppManager does not keep a
		// destroyed activity.
		AppManager.getAppManager().setDefaultCoversActivity(null);
	}

}
