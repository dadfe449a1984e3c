/*
 * Binds one ArtistData row in an artist list owned by ArtistListsFragment. The constructor derives
 * a square thumbnail size from the screen width, and createView inflates the row, caches its views
 * and sizes three thumbnails to it. showData fills in the avatar, VIP badge, intro, sex icon,
 * name, labels, fan count and booking button, then up to three work thumbnails through judgeArtNum
 * and showImage. Clicks open the user center, the login or booking screen, or hand a full-screen
 * picture request back to the fragment. Click handlers are replaced on every bind, so each one
 * captures the current item.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.artist.ArtistData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.dateArtist.ArtistListsFragment;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.ui.LoginAcitvity;
import com.zenronix.star.ui.SalActivity;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ArtistListItemViewHolder extends ViewHolderBase<ArtistData> {


	private Context context; // 上下文

	private SimpleDraweeView sdv_head_icon; // 头像
	private TextView tv_name; // 名字
	private TextView tv_type; // 艺人类型
	private TextView tv_fans; // 粉丝数
	private TextView tv_date_ta; // 约Ta!!!
	private TextView tv_intro; // 艺人介绍
	private ImageView iv_sex; // 性别

	private SimpleDraweeView sdv_iv_1; // 第一张
	private SimpleDraweeView sdv_iv_2; // 第二张
	private SimpleDraweeView sdv_iv_3; // 第三张
	private LinearLayout ll_all_view_show; // 这整个view
	private TextView tv_fans_text;
	private View iv_vip;
	/**
	 * Compared with 100000 in the click handlers to choose the analytics event key; any other
	 * value counts as the newest list.
	 */
	private int mArtistType;//推荐还是最新


	/**
	 * Side, in pixels, of each square work thumbnail; used by both resetViewHeight and the image
	 * requests in showImage.
	 */
	private int result_width;
	private ArtistListsFragment mFragment;



	public ArtistListItemViewHolder(ArtistListsFragment fragment,int artistType){
		mFragment=fragment;
		mArtistType=artistType;
		// The fragment must already be attached, because its activity is the context for sizing,
		// inflating and starting activities.
		context = fragment.getActivity();
		int margin_pix = ViewUtil.dip2px(context, 30.0F);
		int result_pix = LocalDisplay.SCREEN_WIDTH_PIXELS - margin_pix;
		// Screen width minus a 30 dp margin is split three ways; for example, 1080 px wide with 30
		// dp as 90 px gives 990 / 3 = 330 px.
		result_width = result_pix / 3;
	}

	@Override
	public void showData(int position, final ArtistData itemData) {
		// Runs first because it stores a media string in sdv_iv_1's tag, which the tag writes
		// further down replace with the row position.
		judgeArtNum(itemData, sdv_iv_1, sdv_iv_2, sdv_iv_3, ll_all_view_show,
				position);


		if(!StrUtil.isEmpty(itemData.getPhoto())){
			ImageRequest imageRequest = ConfigConstants
					.getImageRequest(sdv_head_icon,
							itemData.getPhoto(),ViewUtil.dip2px(context, 48),ViewUtil.dip2px(context, 48));
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest,
							sdv_head_icon);
			sdv_head_icon.setController(draweeController);
		}else{
			sdv_head_icon.setImageURI((Uri) null);
		}

		Integer isVip = itemData.getIsVip();
		// A null VIP flag counts as not VIP; INVISIBLE keeps the badge's space so the row layout
		// does not shift.
		if(isVip!=null&&isVip==1){

			iv_vip.setVisibility(View.VISIBLE);

		}else{
			iv_vip.setVisibility(View.INVISIBLE);

		}


		if(StrUtil.isEmpty(itemData.getIntro())){
			tv_intro.setVisibility(View.GONE);
		}else{
			tv_intro.setVisibility(View.VISIBLE);
			tv_intro.setText(itemData.getIntro());
		}


		// Only the two exact sex strings get an icon; null or any other value hides it.
		if("男".equals(itemData.getSex())){
			iv_sex.setVisibility(View.VISIBLE);
			iv_sex.setImageResource(R.drawable.nan);
		}else if("女".equals(itemData.getSex())){
			iv_sex.setVisibility(View.VISIBLE);
			iv_sex.setImageResource(R.drawable.nv);
		}else{
			iv_sex.setVisibility(View.GONE);

		}




		tv_name.setText(itemData.getName());
		tv_type.setText(itemData.getArtLabels());


		// Null or zero fans hide both the count and its label.
		if(itemData.getFans()==null||itemData.getFans()==0){
			tv_fans_text.setVisibility(View.GONE);
			tv_fans.setVisibility(View.GONE);
		}else{
			tv_fans_text.setVisibility(View.VISIBLE);
			tv_fans.setVisibility(View.VISIBLE);
			tv_fans.setText(String.valueOf(itemData.getFans()));
		}

		// The booking button appears only for artists who offer a service and are not the
		// logged-in user.
		if(itemData.getHasService() == 1&&!itemData.getId().equals(PreferenceCacheHelper.getUserId(context))){
			tv_date_ta.setVisibility(View.VISIBLE);
		}else{
			tv_date_ta.setVisibility(View.GONE);
		}

		sdv_head_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mArtistType == 100000) { // 热门
					MobclickAgentUtil.clickStatistic("st_home_artistDate_artistHot_userPhoto");
				} else { // 最新
					MobclickAgentUtil.clickStatistic("st_home_artistDate_artistNew_userPhoto");
				}
				Intent itStar=new Intent(context,UserCenterActivity.class);
				Bundle b = new Bundle();
				// UserCenterActivity receives the id inside a Bundle stored under the extra key
				// userId, not as a plain int extra.
				b.putInt("userId", itemData.getId());
				itStar.putExtra("userId", b);
				context.startActivity(itStar);
			}
		});

		tv_date_ta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logged-out users are sent to login instead, and the analytics event is sent only
				// for logged-in taps.
				if(!StarApp.getInstance().isLogin()){
					Intent intent = new Intent(context, LoginAcitvity.class);
					context.startActivity(intent);
				}else{

					if (mArtistType == 100000) { // 热门
						MobclickAgentUtil.clickStatistic("st_home_artistDate_artistHot_date");
					} else { // 最新
						MobclickAgentUtil.clickStatistic("st_home_artistDate_artistNew_date");
					}
					Intent intent = new Intent(context, SalActivity.class);
					intent.putExtra("userId",itemData.getId());
					context.startActivity(intent);
				}
			}
		});


		// Each thumbnail carries its row position in the tag, which the handlers below read back
		// and cast to int.
		sdv_iv_1.setTag(position);
		sdv_iv_2.setTag(position);
		sdv_iv_3.setTag(position);

		sdv_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0, 1 and 2 are the thumbnail's index within the row's works.
				intentPicFullScreen(0,itemData,(int)v.getTag());
			}
		});

		sdv_iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentPicFullScreen(1,itemData,(int)v.getTag());
			}
		});

		sdv_iv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentPicFullScreen(2,itemData,(int)v.getTag());
			}
		});
	}

	private void judgeArtNum(ArtistData artData, SimpleDraweeView v1,
							 SimpleDraweeView v2, SimpleDraweeView v3,
							 LinearLayout all_view_show, int position) {
		// With no works the whole thumbnail strip is hidden and nothing else is touched.
		if (artData.getWorks() == null || artData.getWorks().size() <= 0) {
			all_view_show.setVisibility(View.GONE); // 隐藏整个view
			return;
		}

		all_view_show.setVisibility(View.VISIBLE);

		List<ArtWorkData> awd = artData.getWorks();
		int size = artData.getWorks().size();
		if (size == 1) {
			v1.setTag(awd.get(0).getMedia());
			if (v1.getTag() == null || v1.getTag().equals(awd.get(0).getMedia())) {
				// Unused slots are INVISIBLE rather than GONE, so the filled thumbnails keep their
				// width and position.
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);

				// Each thumbnail prefers the work's cover and falls back to its media URL when the
				// cover is empty.
				if(StrUtil.isEmpty(awd.get(0).getCover())){
					showImage(awd.get(0).getMedia(), v1);
				}else{
					showImage(awd.get(0).getCover(), v1);
				}
			}

		} else if (size == 2) {

			v1.setTag(awd.get(0).getMedia());

			if (v1.getTag() == null || v1.getTag().equals(awd.get(0).getMedia())) {
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.VISIBLE);
				v3.setVisibility(View.INVISIBLE);

				if(StrUtil.isEmpty(awd.get(0).getCover())){
					showImage(awd.get(0).getMedia(), v1);
				}else{
					showImage(awd.get(0).getCover(), v1);
				}

				if(StrUtil.isEmpty(awd.get(1).getCover())){
					showImage(awd.get(1).getMedia(), v2);
				}else{
					showImage(awd.get(1).getCover(), v2);
				}
			}

		} else if (size == 3) {

			v1.setTag(awd.get(0).getMedia());

			if (v1.getTag() == null || v1.getTag().equals(awd.get(0).getMedia())) {
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.VISIBLE);
				v3.setVisibility(View.VISIBLE);

				if(StrUtil.isEmpty(awd.get(0).getCover())){
					showImage(awd.get(0).getMedia(), v1);
				}else{
					showImage(awd.get(0).getCover(), v1);
				}

				if(StrUtil.isEmpty(awd.get(1).getCover())){
					showImage(awd.get(1).getMedia(), v2);
				}else{
					showImage(awd.get(1).getCover(), v2);
				}

				if(StrUtil.isEmpty(awd.get(2).getCover())){
					showImage(awd.get(2).getMedia(), v3);
				}else{
					showImage(awd.get(2).getCover(), v3);
				}
			}

		} else if (size > 3) {

			v1.setTag(awd.get(0).getMedia());

			if (v1.getTag() == null || v1.getTag().equals(awd.get(0).getMedia())) {
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.VISIBLE);
				v3.setVisibility(View.VISIBLE);

				if(StrUtil.isEmpty(awd.get(0).getCover())){
					showImage(awd.get(0).getMedia(), v1);
				}else{
					showImage(awd.get(0).getCover(), v1);
				}

				if(StrUtil.isEmpty(awd.get(1).getCover())){
					showImage(awd.get(1).getMedia(), v2);
				}else{
					showImage(awd.get(1).getCover(), v2);
				}

				if(StrUtil.isEmpty(awd.get(2).getCover())){
					showImage(awd.get(2).getMedia(), v3);
				}else{
					showImage(awd.get(2).getCover(), v3);
				}
			}
		}
	}

	private void showImage(String pic_str, SimpleDraweeView sdv) {
		// An empty URL loads a built-in resource image instead, at the same square size.
		if(!StrUtil.isEmpty(pic_str)){
			ImageRequest imageRequest = ConfigConstants
					.getImageRequest(sdv,
							pic_str,result_width,result_width);
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest,
							sdv);
			sdv.setController(draweeController);
		}else{
			// 没有图片时显示默认资源图
			ImageRequest imageRequest = ConfigConstants
					.getImageRequest(sdv,
							"res:// /2130838132",result_width,result_width);
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest,
							sdv);
			sdv.setController(draweeController);
		}
	}

	private void intentPicFullScreen(int position,ArtistData artData ,int item_position) {
		// The fragment handles the full-screen view, given the thumbnail index, the row's data and
		// its list position.
		mFragment.intentPicFullScreen(position,artData,item_position);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated without a parent, so the thumbnail sizes are set directly on each view's params
		// below.
		View rootView =  LayoutInflater.from(context).inflate(R.layout.adapter_hot_and_new, null);

		sdv_head_icon = (SimpleDraweeView) rootView.findViewById(R.id.first_head_icon);
		iv_vip=rootView.findViewById(R.id.iv_vip);
		tv_name= (TextView) rootView.findViewById(R.id.artist_name);
		iv_sex= (ImageView) rootView.findViewById(R.id.people_sex);
		tv_type= (TextView) rootView.findViewById(R.id.artist_type);
		tv_fans= (TextView) rootView.findViewById(R.id.tv_fans_num);
		tv_date_ta= (TextView) rootView.findViewById(R.id.date_ta);
		tv_intro= (TextView) rootView.findViewById(R.id.artist_intro);
		sdv_iv_1= (SimpleDraweeView) rootView.findViewById(R.id.first_image);
		sdv_iv_2= (SimpleDraweeView) rootView.findViewById(R.id.second_image);
		sdv_iv_3= (SimpleDraweeView) rootView.findViewById(R.id.third_image);
		ll_all_view_show=(LinearLayout)rootView.findViewById(R.id.all_pic_show);
		tv_fans_text=(TextView)rootView.findViewById(R.id.fans_text);

		resetViewHeight(sdv_iv_1);
		resetViewHeight(sdv_iv_2);
		resetViewHeight(sdv_iv_3);

		return rootView;
	}

	/**
	 * Makes the view a square of result_width on each side.
	 */
	private void resetViewHeight(SimpleDraweeView view) {
		ViewGroup.LayoutParams param = view.getLayoutParams();
		param.height = result_width;
		param.width= result_width;
		view.setLayoutParams(param);
	}
}
