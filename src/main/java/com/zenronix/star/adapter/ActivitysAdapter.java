/*
 * Shows a list of ArtWorkData as rows of two cells: row n shows items 2n and 2n+1, and with an odd
 * count the second cell of the last row is hidden. getView inflates or reuses a Holder_FIVE and
 * sets both cells' heights from the screen width. It then fills avatar, praise count, text and
 * picture through ConfigConstants image requests, with the picture source and a type badge chosen
 * by each item's type. A tap on a cell reads the item back from that cell's tag and opens
 * UserWorkDetailActivity with request code 1.
 */
package com.zenronix.star.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;
import com.yixia.camera.util.DeviceUtils;

import java.util.List;

public class ActivitysAdapter extends BaseAdapter {
	/**
	 * Equals the value getItemViewType returns for an ArtWorkData item.
	 */
	private static final int FIVE = 5;
	/**
	 * Read once in the constructor; every row's cell height is derived from it.
	 */
	private int mWindowWidth;
	
	private Context mContext;
	private List<ArtWorkData> discoverDatas;
	/**
	 * May be null, and then the click handler needs mContext to be an Activity.
	 */
	private Fragment listFragment;

	public ActivitysAdapter(Context trendingActivity,
			List<ArtWorkData> discoverDatas,Fragment fragment) {
		this.mContext = trendingActivity;
		this.discoverDatas = discoverDatas;
		mWindowWidth = DeviceUtils.getScreenWidth(trendingActivity);
		this.listFragment = fragment;
	}

	@Override
	public int getCount() {
		// Rounds half the item count up: 5 items give 2 + 1 = 3 rows, 4 give 2, and an empty list
		// gives 0.
		return (discoverDatas.size() % 2 == 0) ? discoverDatas.size() / 2
				: discoverDatas.size() / 2 + 1;
	}

	@Override
	public ArtWorkData getItem(int position) {
		// Indexes the list by position as is, while getView reads position*2 and position*2+1, so
		// for row 1 this returns item 1 although the row shows items 2 and 3.
		return discoverDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder_FIVE holder_FIVE = null;
		// Integer half of the screen width less list padding, e.g. (1080 - 30) / 2 = 525 px; it
		// sets both cells' height and the size of the main picture requests.
		int picHeight = (mWindowWidth - mContext.getResources().getDimensionPixelSize(R.dimen.list_padding_dis)) / 2;
		
		// For a non-null ArtWorkData at this position the type is 5 (FIVE). Any other value leaves
		// holder_FIVE null, so nothing is bound and convertView is returned unchanged.
		final int itemType = getItemViewType(position);
		if (convertView == null) {
			switch (itemType) {
			case FIVE:
				convertView = View.inflate(
						mContext,
						R.layout.gird_activity_item, null);
				
				holder_FIVE = new Holder_FIVE();
				holder_FIVE.contentPraise_one = (TextView) convertView.findViewById(R.id.contentPraise_one);
				holder_FIVE.contentPraise_two = (TextView) convertView.findViewById(R.id.contentPraise_two);
				holder_FIVE.img_person_one = (SimpleDraweeView) convertView.findViewById(R.id.img_person_one);
				holder_FIVE.img_person_two = (SimpleDraweeView) convertView.findViewById(R.id.img_person_two);
				holder_FIVE.img_show_one = (SimpleDraweeView) convertView.findViewById(R.id.img_show_one);
				holder_FIVE.img_show_two = (SimpleDraweeView) convertView.findViewById(R.id.img_show_two);
				holder_FIVE.show_content_layout = (RelativeLayout) convertView.findViewById(R.id.show_content_layout);
				holder_FIVE.show_content_layout_two = (RelativeLayout) convertView.findViewById(R.id.show_content_layout_two);
				
				// Heights are set only when a row is first inflated; reused rows keep them, which
				// holds because picHeight never changes for this adapter.
				ViewGroup.LayoutParams lp = holder_FIVE.show_content_layout.getLayoutParams();
				lp.height = picHeight;
				ViewGroup.LayoutParams lp1 = holder_FIVE.show_content_layout_two.getLayoutParams();
				lp1.height = picHeight;
				
				holder_FIVE.praise_img_one = (ImageView) convertView.findViewById(R.id.praise_img_one);
				holder_FIVE.praise_img_two = (ImageView) convertView.findViewById(R.id.praise_img_two);
				holder_FIVE.tv_comment_one = (TextView) convertView.findViewById(R.id.tv_comment_one);
				holder_FIVE.tv_comment_two = (TextView) convertView.findViewById(R.id.tv_comment_two);
				holder_FIVE.userName_one = (TextView) convertView.findViewById(R.id.userName_one);
				holder_FIVE.userName_two = (TextView) convertView.findViewById(R.id.userName_two);
				holder_FIVE.layout_one = (LinearLayout) convertView.findViewById(R.id.layout_one);
				holder_FIVE.layout_two = (LinearLayout) convertView.findViewById(R.id.layout_two);
				
				holder_FIVE.img_type = (SimpleDraweeView) convertView.findViewById(R.id.img_type);
				holder_FIVE.img_type_two = (SimpleDraweeView) convertView.findViewById(R.id.img_type_two);
				
				// The tag keeps the holder so the reuse branch can fetch it without new
				// findViewById calls.
				convertView.setTag(holder_FIVE);
				break;
			}
		} else {

			switch (itemType) {
			case FIVE:
				holder_FIVE = (Holder_FIVE) convertView.getTag();
				break;
			}
		}

		if (holder_FIVE != null) {
			ArtWorkData artWorkDataOne = discoverDatas.get(position * 2);
			// The item stored in the tag is what mOnClickListener reads to know which work was
			// tapped.
			holder_FIVE.layout_one.setTag(artWorkDataOne);
			holder_FIVE.layout_one.setOnClickListener(mOnClickListener);
			
			// Appending "" turns the count into text; an int passed to setText would be treated as
			// a resource id.
			holder_FIVE.contentPraise_one.setText(artWorkDataOne.getPraises()+"");
			
			//加载头像
			if (!StrUtil.isEmpty(artWorkDataOne.getPhoto())) {
				ImageRequest imageRequest = ConfigConstants.getImageRequest(
						holder_FIVE.img_person_one,
						artWorkDataOne.getPhoto(),
						ViewUtil.dip2px(mContext, 25),
						ViewUtil.dip2px(mContext, 25));
				
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,holder_FIVE.img_person_one);
				holder_FIVE.img_person_one.setController(draweeController);
			} else {
				holder_FIVE.img_person_one.setImageURI((Uri) null);
			}
			
			holder_FIVE.tv_comment_one.setText(artWorkDataOne.getContent());
			holder_FIVE.userName_one.setText(artWorkDataOne.getUserName());
			
			switch(artWorkDataOne.getType()){
			case 1:
				holder_FIVE.img_type.setVisibility(View.GONE);
				// Cleared first so that an empty media string leaves a blank cell instead of the
				// previous row's picture.
				holder_FIVE.img_show_one.setImageURI((Uri) null);
				if(!StrUtil.isEmpty(artWorkDataOne.getMedia())){
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							holder_FIVE.img_show_one,
							artWorkDataOne.getMedia(),picHeight,picHeight);
					
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,holder_FIVE.img_show_one);
					holder_FIVE.img_show_one.setController(draweeController); 
				}
				break;
			case 2:	
				holder_FIVE.img_type.setVisibility(View.VISIBLE);
				ImageRequest imageRequest_1 = ConfigConstants.getImageRequest(
						holder_FIVE.img_type,
						"res:// /2130838994",ViewUtil.dip2px(mContext, 60),ViewUtil.dip2px(mContext, 60));
				
				DraweeController draweeController_1 = ConfigConstants.getDraweeController(imageRequest_1,holder_FIVE.img_type);
				holder_FIVE.img_type.setController(draweeController_1);
				// Cleared before the cover is loaded, so an empty cover string leaves a blank
				// picture.
				holder_FIVE.img_show_one.setImageURI((Uri) null);
				
				if(!StrUtil.isEmpty(artWorkDataOne.getCover())){
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							holder_FIVE.img_show_one,
							artWorkDataOne.getCover(),picHeight,picHeight);
					
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,holder_FIVE.img_show_one);
					holder_FIVE.img_show_one.setController(draweeController); 
				}
				break;
				
			case 3:
				holder_FIVE.img_type.setVisibility(View.VISIBLE);
				ImageRequest imageRequest_ = ConfigConstants.getImageRequest(
						holder_FIVE.img_type,
						"res:// /2130837674",ViewUtil.dip2px(mContext, 60),ViewUtil.dip2px(mContext, 60));
				
				DraweeController draweeController_ = ConfigConstants.getDraweeController(imageRequest_,holder_FIVE.img_type);
				holder_FIVE.img_type.setController(draweeController_);
				holder_FIVE.img_show_one.setImageURI((Uri) null);
				
				if(!StrUtil.isEmpty(artWorkDataOne.getCover())){
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							holder_FIVE.img_show_one,
							artWorkDataOne.getCover(),picHeight,picHeight);
					
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,holder_FIVE.img_show_one);
					holder_FIVE.img_show_one.setController(draweeController); 
				}
				break;
			}
			
			// The second index exists only when the list has an item there; with 5 items, row 2
			// asks for index 5, which is out of range, so the cell is hidden.
			if (position * 2 + 1 < discoverDatas.size()) {
				ArtWorkData artWorkDatatwo = discoverDatas.get(position * 2 + 1);
				holder_FIVE.layout_two.setTag(artWorkDatatwo);
				holder_FIVE.layout_two.setOnClickListener(mOnClickListener);
				
				holder_FIVE.contentPraise_two.setText(artWorkDatatwo.getPraises()+"");
				
				//加载头像
				if (!StrUtil.isEmpty(artWorkDatatwo.getPhoto())) {
					ImageRequest imageRequest = ConfigConstants.getImageRequest(
							holder_FIVE.img_person_two,
							artWorkDatatwo.getPhoto(),
							ViewUtil.dip2px(mContext, 25),
							ViewUtil.dip2px(mContext, 25));
					
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,holder_FIVE.img_person_two);
					holder_FIVE.img_person_two.setController(draweeController);
				} else {
					holder_FIVE.img_person_two.setImageURI((Uri) null);
				}
				
				holder_FIVE.tv_comment_two.setText(artWorkDatatwo.getContent());
				holder_FIVE.userName_two.setText(artWorkDatatwo.getUserName());
				
				// Made visible again because this reused row may last have been shown as an odd
				// last row with its second cell hidden.
				holder_FIVE.layout_two.setVisibility(View.VISIBLE);	
				
				// Unlike the first cell, the second cell sets its picture with setImageURI on the
				// parsed string, without a sized request, and leaves img_show_two as it was when
				// the string is empty.
				switch (artWorkDatatwo.getType()) {
				case 1:

					holder_FIVE.img_type_two.setVisibility(View.GONE);
					if (!StrUtil.isEmpty(artWorkDatatwo.getMedia())) {
						holder_FIVE.img_show_two.setImageURI(Uri.parse(artWorkDatatwo.getMedia()));
					}
					break;
				case 2:
					holder_FIVE.img_type_two.setVisibility(View.VISIBLE);
					ImageRequest imageRequest3 = ConfigConstants
							.getImageRequest(holder_FIVE.img_type_two,
									"res:// /2130838994",
									ViewUtil.dip2px(mContext, 60),
									ViewUtil.dip2px(mContext, 60));

					DraweeController draweeController2 = ConfigConstants
							.getDraweeController(imageRequest3,
									holder_FIVE.img_type_two);
					holder_FIVE.img_type_two.setController(draweeController2);

					if (!StrUtil.isEmpty(artWorkDatatwo.getCover())) {
						holder_FIVE.img_show_two.setImageURI(Uri
								.parse(artWorkDatatwo.getCover()));
					}
					break;
				case 3:
					holder_FIVE.img_type_two.setVisibility(View.VISIBLE);
					ImageRequest imageRequest3_ = ConfigConstants
							.getImageRequest(holder_FIVE.img_type_two,
									"res:// /2130837674",
									ViewUtil.dip2px(mContext, 60),
									ViewUtil.dip2px(mContext, 60));

					DraweeController draweeController2_ = ConfigConstants
							.getDraweeController(imageRequest3_,
									holder_FIVE.img_type_two);
					holder_FIVE.img_type_two.setController(draweeController2_);

					if (!StrUtil.isEmpty(artWorkDatatwo.getCover())) {
						holder_FIVE.img_show_two.setImageURI(Uri
								.parse(artWorkDatatwo.getCover()));
					}
					break;
				}
				
			} else {
				// INVISIBLE keeps the cell's space in the layout, so the first cell keeps its
				// width in the last row.
				holder_FIVE.layout_two.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Every row uses the same Holder_FIVE layout.
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns 5 for an ArtWorkData item; otherwise it falls back to BaseAdapter, which returns
		// 0, a value getView does not handle.
		int type = -1;
		Object object = discoverDatas.get(position);
		if (object instanceof ArtWorkData) {
			type = 5;
			return type;
		}
		return super.getItemViewType(position);
	}
	/**
	 * One listener is shared by every cell; it works from the view's tag, not from a position.
	 */
	private View.OnClickListener mOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ArtWorkData artWorkData = (ArtWorkData) v.getTag();
			Intent intent = new Intent(mContext, UserWorkDetailActivity.class);
			// Passes "Origin" = 1 along with the tapped item under the key "artArtWorkData".
			intent.putExtra("Origin", 1);
			intent.putExtra("artArtWorkData",artWorkData);
			if(listFragment != null){
				// With a fragment the result goes to that fragment. Without one, mContext is cast
				// to Activity, and that cast fails if it is any other kind of Context.
				listFragment.startActivityForResult(intent, 1);
			}else{
				((Activity)mContext).startActivityForResult(intent, 1);
			}
		}
	};
	
	/**
	 * Caches the views of one row; each field ending in _one belongs to the first cell, and each
	 * ending in _two or otherwise paired belongs to the second.
	 */
	class Holder_FIVE{
		LinearLayout layout_one;
		LinearLayout layout_two;
		SimpleDraweeView img_person_one;
		SimpleDraweeView img_person_two;
		SimpleDraweeView img_show_one;
		SimpleDraweeView img_show_two;
		TextView contentPraise_one;
		TextView contentPraise_two;
		TextView tv_comment_one;
		TextView tv_comment_two;
		TextView userName_one;
		TextView userName_two;
		ImageView praise_img_one;
		ImageView praise_img_two;
		RelativeLayout show_content_layout;
		RelativeLayout show_content_layout_two;
		SimpleDraweeView img_type;
		SimpleDraweeView img_type_two;
		
	}
}
