/*
 * Renders a ranked list of ArtWorkData rows. The first three places get medal drawables and later
 * places get a 1-based number. Every row's root view carries its record as the tag and shares one
 * caller-supplied click listener, so the listener finds the tapped item from that tag. The picture
 * area depends on the item type. Type 1 loads the media URI directly. Types 2 and 3 overlay a
 * resource icon and load the cover through ConfigConstants image requests sized to 60dp.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class RankingAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list reference, and getCount, getItem and getView all
	 * read it directly.
	 */
	private List<ArtWorkData> mArtWorkDatas = null;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * One listener is shared by all rows; it tells them apart by the ArtWorkData set as each
	 * root's tag.
	 */
	private View.OnClickListener mOnClickListener;
	
	public RankingAdapter(Context context, List<ArtWorkData> mArtWorkDatas, View.OnClickListener mOnClickListener) {
		this.mArtWorkDatas = mArtWorkDatas;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mOnClickListener = mOnClickListener;
	}
	
	@Override
	public int getCount() {
		return mArtWorkDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mArtWorkDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtWorkData mArtWorkData = mArtWorkDatas.get(position);
		ViewHolder holder;
		if(convertView == null){
			// The row is inflated with a null parent, so layout params on the row's root element
			// are not applied; the class-level lint suppression covers this.
			convertView = mInflater.inflate(R.layout.ranking_list_item, null);
			holder = new ViewHolder();
			holder.first_img = (ImageView)convertView.findViewById(R.id.first_img);
			holder.img_show = (SimpleDraweeView)convertView.findViewById(R.id.img_show);
			holder.img_type = (SimpleDraweeView)convertView.findViewById(R.id.img_type);
			holder.rank_nub = (TextView)convertView.findViewById(R.id.rank_nub);
			holder.comment = (TextView)convertView.findViewById(R.id.comment);
			holder.userName_one = (TextView)convertView.findViewById(R.id.userName_one);
			holder.contentPraise_one = (TextView)convertView.findViewById(R.id.contentPraise_one);
			holder.root = (LinearLayout)convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The tag and listener are set on every bind, not only on inflation, so a recycled row
		// reports the record it now shows.
		holder.root.setTag(mArtWorkData);
		holder.root.setOnClickListener(mOnClickListener);
		// Positions 0, 1 and 2 show an icon instead of a number. Each branch sets the visibility
		// of both views because a recycled row may come from the other case.
		if(position == 0){
			holder.first_img.setVisibility(View.VISIBLE);
			holder.first_img.setImageResource(R.drawable.first_icon);
			holder.rank_nub.setVisibility(View.GONE);
		} else if (position == 1) {
			holder.first_img.setVisibility(View.VISIBLE);
			holder.first_img.setImageResource(R.drawable.second_icon);
			holder.rank_nub.setVisibility(View.GONE);
		} else if (position == 2) {
			holder.first_img.setVisibility(View.VISIBLE);
			holder.first_img.setImageResource(R.drawable.third_icon);
			holder.rank_nub.setVisibility(View.GONE);
		} else {
			holder.first_img.setVisibility(View.GONE);
			holder.rank_nub.setVisibility(View.VISIBLE);
			// Position is 0-based and the sum is taken before the string append, so position 3
			// shows '4'.
			holder.rank_nub.setText(position + 1 + "");
		}
		
		holder.userName_one.setText(mArtWorkData.getUserName());
		CommonMethod.setTextShow(holder.comment, mArtWorkData.getContent());
		holder.contentPraise_one.setText(mArtWorkData.getMark() + "");
		ImageRequest imageRequest;
		DraweeController draweeController;
		// A type other than 1, 2 or 3 matches no case and leaves img_type and img_show as they
		// were, including any images from a recycled row.
		switch(mArtWorkData.getType()){
			case 1:
				holder.img_type.setVisibility(View.GONE);
				if(!StrUtil.isEmpty(mArtWorkData.getMedia())){
					holder.img_show.setImageURI(Uri.parse(mArtWorkData.getMedia()));
				} else {
					// Setting a null URI clears the image, so a recycled row does not keep the
					// previous item's picture.
					holder.img_show.setImageURI((Uri) null);
				}
				break;
			case 2:
				holder.img_type.setVisibility(View.VISIBLE);
				// The overlay icon goes through the same request helper as network images, using a
				// resource URI, sized 60dp square.
				imageRequest = ConfigConstants.getImageRequest(holder.img_type, "res:// /2130838994", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
				draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_type);
				holder.img_type.setController(draweeController);
				if(!StrUtil.isEmpty(mArtWorkData.getCover())){
					imageRequest = ConfigConstants.getImageRequest(holder.img_show, mArtWorkData.getCover(), ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
					draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_show);
					holder.img_show.setController(draweeController);
				} else {
					holder.img_show.setImageURI((Uri) null);
				}
				break;
			// This case matches type 2 except for the overlay icon resource.
			case 3:
				holder.img_type.setVisibility(View.VISIBLE);
				imageRequest = ConfigConstants.getImageRequest(holder.img_type, "res:// /2130837674", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
				draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_type);
				holder.img_type.setController(draweeController);
				if(!StrUtil.isEmpty(mArtWorkData.getCover())){
					imageRequest = ConfigConstants.getImageRequest(holder.img_show, mArtWorkData.getCover(), ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
					draweeController = ConfigConstants.getDraweeController(imageRequest, holder.img_show);
					holder.img_show.setController(draweeController);
				} else {
					holder.img_show.setImageURI((Uri) null);
				}
				break;
		}
		return convertView;
	}
	
	class ViewHolder{
		private ImageView first_img;
		private SimpleDraweeView img_show;
		private SimpleDraweeView img_type;
		private TextView rank_nub;
		private TextView comment;
		private LinearLayout root;
		private TextView userName_one;
		private TextView contentPraise_one;
	}
}
