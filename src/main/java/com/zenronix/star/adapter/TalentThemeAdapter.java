/*
 * Shows groups of art-type entries as list rows in one of five image layouts. getItemViewType
 * turns each group's layout code into a view type. getView inflates and sizes a layout for that
 * type the first time, keeps its image views in a holder stored as the row's tag, then binds the
 * group's entries by fixed index through the ConfigConstants request and controller helpers. Every
 * image view gets its ArtistTypeData as its tag and the one click listener given to the
 * constructor, so that listener can read the tapped entry from the view's tag. getView writes the
 * computed type into the field type, and both of its switches then read it.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.ImageSize;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.StrUtil;

import java.util.List;

public class TalentThemeAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list itself, so getCount, getItem and getView read its
	 * current contents; a null list makes getCount throw.
	 */
	private List<ArtistTypeGroupData> mList = null;// 列表数据
	private LayoutInflater mInflater;// 解析容器
	/**
	 * Shared by every image view in every row; it receives the tapped view, whose tag holds that
	 * view's ArtistTypeData entry.
	 */
	private View.OnClickListener btnClickListener;// 按钮点击事件监听器
	/**
	 * View-type codes returned by getItemViewType; each must stay below getViewTypeCount (5),
	 * because the list keeps one pool of recycled rows per code.
	 */
	public static final int VALUE_TIME_TIP = 0;// 下沉式 大 小 小
	public static final int VALUE_LEFT_TEXT = 1;// 左 大 右 小
	public static final int VALUE_LEFT_IMAGE = 2;// 左 小 大 小
	public static final int VALUE_LEFT_AUDIO = 3;// 单图
	public static final int VALUE_RIGHT_TEXT = 4;// 下沉式 左 小 右 小

	public TalentThemeAdapter(Context ctx, List<ArtistTypeGroupData> list,
			View.OnClickListener onClickListener) {
		this.mList = list;
		// One inflater from the context's system service, reused for every row this adapter
		// builds.
		this.mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.btnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A non-null convertView is a recycled row of the same view type, since the list pools
		// rows by getItemViewType.
		View view = convertView;
		ArtistTypeGroupData mConditionGroupData = mList.get(position);

		int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
		// Assigned to the field, not a local, so the inflate, holder and bind switches below all
		// use this position's type.
		type = getItemViewType(position);
		// Each layout reads fixed indices from this list: types 0 and 2 need three entries, type 1
		// needs two and type 3 needs one, or get throws IndexOutOfBoundsException; type 4 handles
		// fewer than two in its catch.
		List<ArtistTypeData> conditons = mConditionGroupData.getArtTypes();

		ViewHolderTypeOne viewHolderTypeOne = null;
		ViewHolderTypeTwo viewHolderTypeTwo = null;
		ViewHolderTypeThree viewHolderTypeThree = null;
		ViewHolderTypeFour viewHolderTypefour = null;// 单图
		ViewHolderTypeFive viewHolderTypefive = null;

		if (view == null) {
			switch (type) {
			case VALUE_TIME_TIP:// 下沉式
				viewHolderTypeOne = new ViewHolderTypeOne();
				// Inflating with a null parent drops the layout root's own size, so each case sets
				// AbsListView.LayoutParams explicitly right after.
				view = mInflater.inflate(R.layout.layout_talent_type_one, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ImageSize.mHomeTypeOneH);
				view.setLayoutParams(lp);

				viewHolderTypeOne.ivOne = (SimpleDraweeView) view
						.findViewById(R.id.img_one);

				viewHolderTypeOne.ivTwo = (SimpleDraweeView) view
						.findViewById(R.id.img_two);

				viewHolderTypeOne.ivThree = (SimpleDraweeView) view
						.findViewById(R.id.img_three);

				view.setTag(viewHolderTypeOne);
				break;
			case VALUE_LEFT_TEXT:// 右1/2
				viewHolderTypeTwo = new ViewHolderTypeTwo();
				view = mInflater.inflate(R.layout.layout_talent_type_two, null);
				// Row height is 42/70 of the screen width in integer math, for example 1080 * 42 /
				// 70 = 648 pixels on a 1080-pixel-wide screen.
				AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, width * 42 / 70);
				view.setLayoutParams(lp1);

				viewHolderTypeTwo.ivOne = (SimpleDraweeView) view
						.findViewById(R.id.img_one);

				viewHolderTypeTwo.ivTwo = (SimpleDraweeView) view
						.findViewById(R.id.img_two);

				view.setTag(viewHolderTypeTwo);
				break;
			case VALUE_LEFT_IMAGE:// 左大图
				viewHolderTypeThree = new ViewHolderTypeThree();
				view = mInflater.inflate(R.layout.layout_talent_type_three,
						null);
				AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, width * 42 / 70);
				view.setLayoutParams(lp2);

				viewHolderTypeThree.ivOne = (SimpleDraweeView) view
						.findViewById(R.id.img_one);

				viewHolderTypeThree.ivTwo = (SimpleDraweeView) view
						.findViewById(R.id.img_two);

				viewHolderTypeThree.ivThree = (SimpleDraweeView) view
						.findViewById(R.id.img_three);

				view.setTag(viewHolderTypeThree);
				break;
			case VALUE_LEFT_AUDIO:// 单图
				viewHolderTypefour = new ViewHolderTypeFour();
				view = mInflater
						.inflate(R.layout.layout_talent_type_four, null);
				// The single-picture row uses its own ImageSize height, the same height its
				// picture is later requested at.
				AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ImageSize.mHomeTypeFourH);
				view.setLayoutParams(lp3);

				viewHolderTypefour.ivOne = (SimpleDraweeView) view
						.findViewById(R.id.img_one);

				view.setTag(viewHolderTypefour);
				break;
			case VALUE_RIGHT_TEXT:
				viewHolderTypefive = new ViewHolderTypeFive();
				view = mInflater.inflate(R.layout.layout_talent_type_five, null);
				// Half the type 0 row height; both pictures in this row are also requested at that
				// half height.
				AbsListView.LayoutParams lp5 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ImageSize.mHomeTypeOneH / 2);
				view.setLayoutParams(lp5);

				viewHolderTypefive.ivOne = (SimpleDraweeView) view
						.findViewById(R.id.img_one);
				viewHolderTypefive.ivTwo = (SimpleDraweeView) view
						.findViewById(R.id.img_two);

				view.setTag(viewHolderTypefive);
				break;
			default:
				break;
			}
		} else {

			// Only the holder is fetched here; the cast matches because a recycled row was
			// inflated for this same type.
			switch (type) {
			case VALUE_TIME_TIP:// 下沉式
				viewHolderTypeOne = (ViewHolderTypeOne) view.getTag();
				break;
			case VALUE_LEFT_TEXT:// 右1/2
				viewHolderTypeTwo = (ViewHolderTypeTwo) view.getTag();
				break;
			case VALUE_LEFT_IMAGE:// 左大图
				viewHolderTypeThree = (ViewHolderTypeThree) view.getTag();
				break;
			case VALUE_LEFT_AUDIO:// 单图
				viewHolderTypefour = (ViewHolderTypeFour) view.getTag();
				break;
			case VALUE_RIGHT_TEXT:
				viewHolderTypefive = (ViewHolderTypeFive) view.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case VALUE_TIME_TIP:
			// An empty first picture clears the large image; an empty second or third picture
			// leaves its controller unchanged. The large image is requested at full row height, the
			// two small ones at half.
			if (!StrUtil.isEmpty(conditons.get(0).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeOne.ivOne, conditons.get(0).getPicture(),
						ImageSize.mHomeTypeOneWL, ImageSize.mHomeTypeOneH);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request, viewHolderTypeOne.ivOne);
				viewHolderTypeOne.ivOne.setController(draweeController);
			} else {
				viewHolderTypeOne.ivOne.setController(null);
			}
			if (!StrUtil.isEmpty(conditons.get(1).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeOne.ivTwo, conditons.get(1).getPicture(),
						ImageSize.mHomeTypeOneWL, ImageSize.mHomeTypeOneH / 2);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request, viewHolderTypeOne.ivTwo);
				viewHolderTypeOne.ivTwo.setController(draweeController);
			}
			if (!StrUtil.isEmpty(conditons.get(2).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeOne.ivThree,
						conditons.get(2).getPicture(),
						ImageSize.mHomeTypeOneWL, ImageSize.mHomeTypeOneH / 2);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request,
								viewHolderTypeOne.ivThree);
				viewHolderTypeOne.ivThree.setController(draweeController);
			}

			viewHolderTypeOne.ivOne.setTag(conditons.get(0));
			viewHolderTypeOne.ivTwo.setTag(conditons.get(1));
			viewHolderTypeOne.ivThree.setTag(conditons.get(2));
			viewHolderTypeOne.ivOne.setOnClickListener(btnClickListener);
			viewHolderTypeOne.ivTwo.setOnClickListener(btnClickListener);
			viewHolderTypeOne.ivThree.setOnClickListener(btnClickListener);
			break;
		case VALUE_LEFT_TEXT:
			// Both pictures are requested at half the screen width, the first at the full type 0
			// height and the second at half of it. An empty picture leaves the view's current
			// controller as it was.
			if (!StrUtil.isEmpty(conditons.get(0).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeTwo.ivOne, conditons.get(0).getPicture(),
						LocalDisplay.SCREEN_WIDTH_PIXELS / 2,
						ImageSize.mHomeTypeOneH);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request, viewHolderTypeTwo.ivOne);
				viewHolderTypeTwo.ivOne.setController(draweeController);
			}
			if (!StrUtil.isEmpty(conditons.get(1).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeTwo.ivTwo, conditons.get(1).getPicture(),
						LocalDisplay.SCREEN_WIDTH_PIXELS / 2,
						ImageSize.mHomeTypeOneH / 2);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request, viewHolderTypeTwo.ivTwo);
				viewHolderTypeTwo.ivTwo.setController(draweeController);
			}
			// Tags are set even when a picture is empty, so a tap still hands the entry to the
			// listener.
			viewHolderTypeTwo.ivOne.setTag(conditons.get(0));
			viewHolderTypeTwo.ivTwo.setTag(conditons.get(1));
			viewHolderTypeTwo.ivOne.setOnClickListener(btnClickListener);
			if (conditons.size() > 1) {
				viewHolderTypeTwo.ivTwo.setOnClickListener(btnClickListener);
			}
			break;
		case VALUE_LEFT_IMAGE:
			// Same request sizes as type 1, with a third half-height slot; empty pictures again
			// keep the current controller.
			if (!StrUtil.isEmpty(conditons.get(0).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeThree.ivOne, conditons.get(0)
								.getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS
								/ 2, ImageSize.mHomeTypeOneH);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request,
								viewHolderTypeThree.ivOne);
				viewHolderTypeThree.ivOne.setController(draweeController);
			}
			if (!StrUtil.isEmpty(conditons.get(1).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeThree.ivTwo, conditons.get(1)
								.getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS
								/ 2, ImageSize.mHomeTypeOneH / 2);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request,
								viewHolderTypeThree.ivTwo);
				viewHolderTypeThree.ivTwo.setController(draweeController);
			}
			if (!StrUtil.isEmpty(conditons.get(2).getPicture())) {
				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypeThree.ivThree, conditons.get(2)
								.getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS
								/ 2, ImageSize.mHomeTypeOneH / 2);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request,
								viewHolderTypeThree.ivThree);
				viewHolderTypeThree.ivThree.setController(draweeController);
			}
			viewHolderTypeThree.ivOne.setTag(conditons.get(0));
			viewHolderTypeThree.ivTwo.setTag(conditons.get(1));
			viewHolderTypeThree.ivThree.setTag(conditons.get(2));
			viewHolderTypeThree.ivOne.setOnClickListener(btnClickListener);
			viewHolderTypeThree.ivTwo.setOnClickListener(btnClickListener);
			viewHolderTypeThree.ivThree.setOnClickListener(btnClickListener);
			break;
		case VALUE_LEFT_AUDIO:
			// The single picture is requested at the full screen width and at the row height set
			// when this row was inflated.
			if (!StrUtil.isEmpty(conditons.get(0).getPicture())) {

				ImageRequest request = ConfigConstants.getImageRequest(
						viewHolderTypefour.ivOne, conditons.get(0)
								.getPicture(), LocalDisplay.SCREEN_WIDTH_PIXELS,
						ImageSize.mHomeTypeFourH);
				DraweeController draweeController = ConfigConstants
						.getDraweeController(request,
								viewHolderTypefour.ivOne);
				viewHolderTypefour.ivOne.setController(draweeController);

			}
			viewHolderTypefour.ivOne.setTag(conditons.get(0));
			viewHolderTypefour.ivOne.setOnClickListener(btnClickListener);
			break;
		case VALUE_RIGHT_TEXT:
			// With fewer than two art types, get(1) throws after the first image is requested. The
			// catch swallows it; the first image's tag and listener are set by then, and the second
			// image stays cleared.
			viewHolderTypefive.ivOne.setTag(null);
			viewHolderTypefive.ivOne.setOnClickListener(null);
			viewHolderTypefive.ivTwo.setTag(null);
			viewHolderTypefive.ivTwo.setOnClickListener(null);
			viewHolderTypefive.ivTwo.setController(null);
			try {
				if (!StrUtil.isEmpty(conditons.get(0).getPicture())) {
					// Both pictures are requested at the type 0 width and half its height, which
					// is also this row's height.
					ImageRequest request = ConfigConstants.getImageRequest(
							viewHolderTypefive.ivOne, conditons.get(0)
									.getPicture(), ImageSize.mHomeTypeOneWL,
							ImageSize.mHomeTypeOneH / 2);
					DraweeController draweeController = ConfigConstants
							.getDraweeController(request,
									viewHolderTypefive.ivOne);
					viewHolderTypefive.ivOne.setController(draweeController);
				}
				viewHolderTypefive.ivOne.setTag(conditons.get(0));
				viewHolderTypefive.ivOne.setOnClickListener(btnClickListener);
				if (!StrUtil.isEmpty(conditons.get(1).getPicture())) {
					ImageRequest request = ConfigConstants.getImageRequest(
							viewHolderTypefive.ivTwo, conditons.get(1)
									.getPicture(), ImageSize.mHomeTypeOneWL,
							ImageSize.mHomeTypeOneH / 2);
					DraweeController draweeController = ConfigConstants
							.getDraweeController(request,
									viewHolderTypefive.ivTwo);
					viewHolderTypefive.ivTwo.setController(draweeController);
				}
				viewHolderTypefive.ivTwo.setTag(conditons.get(1));
				viewHolderTypefive.ivTwo.setOnClickListener(btnClickListener);
			} catch (Exception e) {
				// 数据不足两项时忽略
			}
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct codes getItemViewType can return, here the five
		// constants 0 to 4.
		return 5;
	}

	/**
	 * Only an initial value; getView overwrites it on every call before reading it.
	 */
	private int type = 1;

	/**
	 * Maps the server layout code to a view type: 1 to 0, 2 to 1, 3 to 2, 4 to 3, 10 to 4. Any
	 * other code is shown as a single picture (3).
	 */
	@Override
	public int getItemViewType(int position) {
		ArtistTypeGroupData mConditionGroupData = mList.get(position);
		// 未知的布局值按单图显示
		int type = mConditionGroupData.getLayout();
		switch (type) {
		case 1:// 下沉式 大 小 小
			type = VALUE_TIME_TIP;
			break;
		case 2:// 左 大 右 小
			type = VALUE_LEFT_TEXT;
			break;
		case 3:// 左 小 大 小
			type = VALUE_LEFT_IMAGE;
			break;
		case 4:// 单图
			type = VALUE_LEFT_AUDIO;
			break;
		case 10:// 下沉式 左 小 右 小
			type = VALUE_RIGHT_TEXT;
			break;
		default:
			type = VALUE_LEFT_AUDIO;
			break;
		}
		return type;

	}

	/**
	 * Each holder keeps the views found once per inflated row, so rebinding a recycled row needs
	 * no findViewById.
	 */
	class ViewHolderTypeOne {// 下沉式 大 小 小
		private SimpleDraweeView ivOne, ivTwo, ivThree;
	}

	class ViewHolderTypeTwo {
		// 左 大 右 小
		private SimpleDraweeView ivOne, ivTwo;
	}

	class ViewHolderTypeThree {// 左 小 大 小
		private SimpleDraweeView ivOne, ivTwo, ivThree;
	}

	class ViewHolderTypeFour {// 单图
		private SimpleDraweeView ivOne;
	}

	// 下沉式 左 小 右 小
	class ViewHolderTypeFive {
		private SimpleDraweeView ivOne, ivTwo;
	}

}
