/*
 * Binds one offline activity record to a list row. createView inflates the row layout, sizes the
 * picture and caches the child views in fields. showData then fills those views from an
 * OfflineActivityData, so createView must run before showData. The picture, distance, labels and
 * start-time parts each pick a filled state or a hidden or cleared state, so a rebound row does
 * not show values left by an earlier item.
 */
package com.zenronix.star.viewholders;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.OfflineActivityData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.StrUtil;

@SuppressLint("InflateParams")
public class OffLineActivitysListHolder extends ViewHolderBase<OfflineActivityData> {
	private TextView tv_title, tv_begin_time, tv_address,tv_distance,tv_identifying1,tv_identifying2,tv_identifying3;
	private ImageView iv_address;
	private SimpleDraweeView sdv_pic;
	/**
	 * The picture height keeps a 173:360 ratio to the full screen width, using integer division.
	 * On a 1080-pixel-wide screen this gives 1080 * 173 / 360 = 519 pixels. The same value sizes
	 * the view in createView and the image request in showData.
	 */
	public int Height = (LocalDisplay.SCREEN_WIDTH_PIXELS * 173 )/360;

	@Override
	public void showData(int position, OfflineActivityData itemData) {
		if (!StrUtil.isEmpty(itemData.getUrl())){
			// The request and controller come from ConfigConstants, built with the same screen
			// width and Height that createView gave the view.
			ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_pic, itemData.getUrl(), LocalDisplay.SCREEN_WIDTH_PIXELS, Height);
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, sdv_pic);
			sdv_pic.setController(draweeController);
		}else{
			// A null Uri clears the image, so a picture from an earlier showData call does not
			// stay on screen.
			sdv_pic.setImageURI((Uri) null);
		}
		tv_title.setText(itemData.getTitle());
		tv_address.setText(StrUtil.trimAll(itemData.getPlace()));
		// With no distance, the location icon and distance text are both hidden and the text is
		// left as it was. Otherwise both are shown, with the value passed through StrUtil.trimAll.
		if (TextUtils.isEmpty(itemData.getDistance())) {
			iv_address.setVisibility(View.GONE);
			tv_distance.setVisibility(View.GONE);
		}else {
			iv_address.setVisibility(View.VISIBLE);
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(StrUtil.trimAll(itemData.getDistance()));
		}
		String[] labels = itemData.getLabels();
		setLabelsShow(labels);
		// A ready-made show-time string takes priority. The start timestamp is formatted only when
		// that string is empty.
		if (!TextUtils.isEmpty(itemData.getShowTime())){
			tv_begin_time.setText(itemData.getShowTime());
		}else{
			setTimeShow(itemData.getStime());
		}
	}

	/**
	 * Builds the text from one timestamp: month-day, then the DateUtil.getWeekNumber value in
	 * full-width parentheses, then hour-minute.
	 */
	private void setTimeShow(Long stime) {
		String date_Md = DateUtil.getStringByFormat(stime,DateUtil.dateFormatMDV);
		String date_hm = DateUtil.getStringByFormat(stime, DateUtil.dateFormatHM);
		String weekNumber = DateUtil.getWeekNumber(stime, 1);
		tv_begin_time.setText(date_Md + "（" + weekNumber + "）" + date_hm);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View inflate = layoutInflater.inflate(R.layout.item_offine_activitys_list, null);
		sdv_pic = (SimpleDraweeView) inflate.findViewById(R.id.sdv_pic);
		// The picture is forced to the full screen width and to Height, so its aspect matches the
		// image size requested in showData.
		ViewGroup.LayoutParams layoutParams = sdv_pic.getLayoutParams();
		layoutParams.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
		layoutParams.height = Height ;
		sdv_pic.setLayoutParams(layoutParams);
		inflate.invalidate();
		tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_begin_time = (TextView) inflate.findViewById(R.id.tv_begin_time);
		tv_address = (TextView) inflate.findViewById(R.id.tv_address);
		iv_address = (ImageView) inflate.findViewById(R.id.iv_adress);
		tv_distance = (TextView) inflate.findViewById(R.id.tv_distance);
		tv_identifying1 = (TextView) inflate.findViewById(R.id.tv_identifying1);
		tv_identifying2 = (TextView) inflate.findViewById(R.id.tv_identifying2);
		tv_identifying3 = (TextView) inflate.findViewById(R.id.tv_identifying3);
		return inflate;
	}

	/**
	 * Fills at most three label views, in array order. A null or empty array hides all three. Any
	 * array longer than three falls into the default case, so labels past the third are dropped;
	 * four labels show labels[0] to labels[2].
	 */
	private void setLabelsShow(String[] labels) {
		if(labels == null){
			tv_identifying1.setVisibility(View.GONE);
			tv_identifying2.setVisibility(View.GONE);
			tv_identifying3.setVisibility(View.GONE);
		}else{
			switch (labels.length) {
				case 0:
					tv_identifying1.setVisibility(View.GONE);
					tv_identifying2.setVisibility(View.GONE);
					tv_identifying3.setVisibility(View.GONE);
					break;
				case 1:
					tv_identifying1.setVisibility(View.VISIBLE);
					tv_identifying2.setVisibility(View.GONE);
					tv_identifying3.setVisibility(View.GONE);
					tv_identifying1.setText(labels[0]);
					break;
				case 2:
					tv_identifying1.setVisibility(View.VISIBLE);
					tv_identifying2.setVisibility(View.VISIBLE);
					tv_identifying3.setVisibility(View.GONE);
					tv_identifying1.setText(labels[0]);
					tv_identifying2.setText(labels[1]);
					break;
				case 3:
				default:
					tv_identifying1.setVisibility(View.VISIBLE);
					tv_identifying2.setVisibility(View.VISIBLE);
					tv_identifying3.setVisibility(View.VISIBLE);
					tv_identifying1.setText(labels[0]);
					tv_identifying2.setText(labels[1]);
					tv_identifying3.setText(labels[2]);
					break;
			}
		}
	}
}
