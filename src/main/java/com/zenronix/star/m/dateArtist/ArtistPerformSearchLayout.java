/*
 * Shows a white horizontal row of performance-type tiles, each with a picture and a name, and
 * opens a search-result screen when a tile is tapped. Construction sizes the tiles from the screen
 * width and at once builds four blank placeholder tiles. setData replaces them with one tile per
 * item, at most four. Each tile carries its list index as a tag, which the click handler uses to
 * find its data item. The handler passes that item and the city id from setCityId to
 * ArtistSearchResultActivity, so the city id must be set before a tap to be carried.
 */
package com.zenronix.star.m.dateArtist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.PerformTypeData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.UIUtils;

import java.util.List;

/**
 * 该页面显示演出类型的ITEM
 * 
 * @ClassName: ArtistPerformSearchLayout
 */
public class ArtistPerformSearchLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Width of one tile in pixels: a quarter of the screen width left after the row's horizontal
     * padding.
     */
    private int mItemWith;
    private Context mContext;
    private List<PerformTypeData> mPerformTypeDatas;
    /**
     * Stays 0 until setCityId is called; it is read only when a tile is clicked.
     */
    private int mCurrentCityId;// 当前的城市ID

    public ArtistPerformSearchLayout(Context context) {
        super(context);
        init();
    }

    public ArtistPerformSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArtistPerformSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        mContext = this.getContext();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The 10dp taken off matches the 5dp left and right padding set below. If dip2px(10) gives
        // 30 on a 1080-pixel-wide screen, each tile is (1080 - 30) / 4 = 262 pixels.
        mItemWith = (dm.widthPixels - UIUtils.dip2px(10)) / 4;
        setPadding(UIUtils.dip2px(5), 0, UIUtils.dip2px(5), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        // No data is set yet, so this builds the four empty placeholder tiles.
        showViews();
    }

    public void setCityId(int cityId) {
        this.mCurrentCityId = cityId;
    }

    public void setData(List<PerformTypeData> performTypeDatas) {
        this.mPerformTypeDatas = performTypeDatas;
        showViews();
    }

    // 显示View
    private void showViews() {
        final int maxCount = 4;
        if (mPerformTypeDatas != null && mPerformTypeDatas.size() > 0) {
            // The tile count is capped at four, so six items give four tiles and three items give
            // three.
            addView(mPerformTypeDatas.size() <= maxCount ? mPerformTypeDatas.size() : maxCount, true);
        } else {
            addView(maxCount, false);
        }
    }

    /**
     * Rebuilds every tile from scratch, so calling setData again replaces the row and does not add
     * to it.
     */
    private void addView(int num, boolean hasData) {
        // Without this, each showViews call would add more tiles after the old ones.
        removeAllViews();
        for (int i = 0; i < num; i++) {
            LinearLayout layout =(LinearLayout) View.inflate(mContext, R.layout.item_view_artistperform_search, null);
            SimpleDraweeView sdv_pic = (SimpleDraweeView) layout.findViewById(R.id.sdv_pic);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWith, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            ViewGroup.LayoutParams layoutParams = sdv_pic.getLayoutParams();
            // The picture is a square whose side is the tile width less 18dp, for example 262 - 54
            // = 208 pixels when 18dp is 54 pixels.
            layoutParams.width = mItemWith - +UIUtils.dip2px(18);
            layoutParams.height = mItemWith - +UIUtils.dip2px(18);
            sdv_pic.setLayoutParams(layoutParams);
            layout.setPadding(0, UIUtils.dip2px(10), 0, UIUtils.dip2px(10));
            layout.setOnClickListener(this);
            // Placeholder tiles get index tags too, which is why onClick checks the index against
            // the list.
            layout.setTag(i);
            if (hasData) {
                PerformTypeData performTypeData = mPerformTypeDatas.get(i);
                // An empty or missing URL leaves the image view at its default image.
                if (!TextUtils.isEmpty(performTypeData.getPic1())) {
                    sdv_pic.setImageURI(Uri.parse(performTypeData.getPic1()));
                }

                if (!TextUtils.isEmpty(performTypeData.getName())) {
                    tv_name.setText(performTypeData.getName());
                    tv_name.setBackgroundColor(Color.WHITE);
                }
            }
            addView(layout);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The check drops taps on placeholder tiles, since the list is then null or empty.
        if (position >= 0 && mPerformTypeDatas != null && position < mPerformTypeDatas.size()) {
            final PerformTypeData performTypeData = mPerformTypeDatas.get(position);
            if (performTypeData != null) {
            	MobclickAgentUtil.clickArtistServiceTab(position, performTypeData);
                Intent intent = new Intent(mContext,ArtistSearchResultActivity.class);
                intent.putExtra("typeName", performTypeData.getName());
                intent.putExtra("typeId", performTypeData.getId());
                // Sends 0 when setCityId was never called.
                intent.putExtra("cityId", mCurrentCityId);
                mContext.startActivity(intent);
            }
        }
    }
}
