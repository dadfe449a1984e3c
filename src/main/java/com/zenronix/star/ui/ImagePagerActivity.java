/*
 * Shows one full-screen image per address in a ViewPager, creating each image view in code and
 * dropping it when the pager discards the page. The page indicator is refreshed on every page
 * change and once for the starting page.
 */
package com.zenronix.star.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;

/**
 * Full-screen viewer of the pictures passed as "image_urls" (a String array of addresses or
 * Fresco uris), opening on "image_index" (counted from 1). The "n/total" line shows unless
 * "isShowIDX" is false. A tap closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * Never null after onCreate: a missing extra becomes an empty array, which the adapter and the
	 * indicator both rely on.
	 */
	private String[] mUrls;
	private TextView mIndicator;
	private boolean mShowIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		mUrls = getIntent().getStringArrayExtra("image_urls");
		if (mUrls == null) {
			mUrls = new String[0];
		}
		// The 1-based index is turned into a page and clamped: "image_index" 5 with three images
		// gives 4, then 2, the third page; with no images it ends at 0.
		int index = getIntent().getIntExtra("image_index", 1) - 1;
		index = Math.max(0, Math.min(index, mUrls.length - 1));
		mShowIndex = getIntent().getBooleanExtra("isShowIDX", true);

		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		mIndicator = (TextView) findViewById(R.id.image_pager_indicator);
		pager.setAdapter(new ImageAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// setCurrentItem does not necessarily report the first page to the listener, so the
		// indicator is set here directly.
		showIndex(index);
	}

	private void showIndex(int position) {
		// With no images the indicator hides even when "isShowIDX" is true.
		if (mShowIndex && mUrls.length > 0) {
			mIndicator.setVisibility(View.VISIBLE);
			mIndicator.setText((position + 1) + "/" + mUrls.length);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the image view itself as the page key, so identity is the
			// correct match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView image = new SimpleDraweeView(ImagePagerActivity.this);
			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			// A null entry leaves that page without a picture instead of failing in Uri.parse.
			if (mUrls[position] != null) {
				image.setImageURI(Uri.parse(mUrls[position]));
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
