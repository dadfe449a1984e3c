/*
 * Shows a three-image guide pager with a row of gray dots, where a red dot slides to follow the
 * swipe. After layout, the spacing between the dots is measured once, and onPageScrolled uses it
 * to place the red dot. The last page swaps the dots for the action buttons. Any button click
 * records the guide page version and finishes the screen.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，包含3张图片，滑到最后一张时可以跳到登录页或进入主页。
 * 
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ArrayList<View> views;
	private FrameLayout fl_points;
	private LinearLayout ll_guid_graypoints;
	private LinearLayout ll_btns;
	private View v_redPoint;

	/**
	 * The number of pages, gray dots and the last-page index all come from this array's length.
	 */
	private int[] images = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	/**
	 * Pixel distance between two neighbouring gray dots; it stays 0 until the first layout pass.
	 */
	private int mPointDis;

	/**
	 * Left at -1 when the intent has no "comeFrom" extra; this selects the register and home
	 * buttons instead of exit.
	 */
	private int comeFrom = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		initData();

		v_redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Measured after layout because child positions are 0 before it, and it needs at
				// least two dots. The listener removes itself, so this runs only once.
				mPointDis = ll_guid_graypoints.getChildAt(1).getLeft() - ll_guid_graypoints.getChildAt(0).getLeft();
				v_redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	private void initView() {
		setContentView(R.layout.activity_welcome);
		comeFrom = getIntent().getIntExtra("comeFrom", -1);

		viewPager = (ViewPager) this.findViewById(R.id.vp_viewpage);
		fl_points = (FrameLayout) this.findViewById(R.id.fl_points);
		ll_guid_graypoints = (LinearLayout) this.findViewById(R.id.ll_guid_graypoints);
		v_redPoint = this.findViewById(R.id.v_guid_redpoint);
		ll_btns = (LinearLayout) this.findViewById(R.id.ll_btns);
		Button btn_reg = (Button) this.findViewById(R.id.btn_reg);
		Button btn_home = (Button) this.findViewById(R.id.btn_home);
		Button btn_exit = (Button) findViewById(R.id.btn_exit);

		if (comeFrom == -1) {
			btn_exit.setVisibility(View.GONE);
		} else {
			btn_reg.setVisibility(View.GONE);
			btn_home.setVisibility(View.GONE);
			btn_exit.setVisibility(View.VISIBLE);
		}

		btn_reg.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		views = new ArrayList<View>();
	}

	private void initData() {
		for (int i = 0; i < images.length; i++) {
			View view = View.inflate(this, R.layout.view_guide_show, null);
			SimpleDraweeView sdv_pic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
			sdv_pic.setImageURI(Uri.parse("res:// /" + images[i]));
			views.add(view);

			// Each dot is a 10dp square, with a 10dp left margin on every dot except the first.
			// This makes the spacing 20dp, for example 60px at density 3.
			int dip2px = UIUtils.dip2px(10);
			View point = new View(this);
			point.setBackgroundResource(R.drawable.point_guide_nor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
			if (i != 0)
				params.leftMargin = dip2px;
			point.setLayoutParams(params);

			ll_guid_graypoints.addView(point);
		}

		pagerAdapter = new BasePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private class BasePagerAdapter extends PagerAdapter {

		/**
		 * Replaced by the activity's list in the constructor, so pages are the pre-inflated views
		 * and are never created here.
		 */
		private List<View> views = new ArrayList<View>();

		public BasePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page view itself as its key.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v_redPoint.getLayoutParams();
		// Sliding offset of the red dot. For example, at position 1 with offset 0.5 and mPointDis
		// 60, the margin is 90px, halfway between the second and third dots.
		layoutParams.leftMargin = Math.round((position + positionOffset) * mPointDis);
		v_redPoint.setLayoutParams(layoutParams);
	}

	@Override
	public void onPageSelected(int position) {
		// The last index is 2 for three images; only there are the buttons shown and the dots
		// hidden.
		if (position == (images.length - 1)) {
			ll_btns.setVisibility(View.VISIBLE);
			fl_points.setVisibility(View.INVISIBLE);
		} else {
			ll_btns.setVisibility(View.INVISIBLE);
			fl_points.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every button, including exit, marks the guide as seen.
		PreferenceCacheHelper.setPageVerCode(FunctionPageManagerUtil.PageParm.PAGE_GUIDE.pageName,
				FunctionPageManagerUtil.PageParm.PAGE_GUIDE.pageVerCode);
		switch (v.getId()) {
		case R.id.btn_reg:
			MobclickAgentUtil.clickStatistic("RegisterRightNow_BtnTouchUpInside");
			Intent in = new Intent(GuideActivity.this, LoginAcitvity.class);
			in.putExtra("fromGuide", true);
			startActivity(in);
			break;
		case R.id.btn_home:
			Intent intent = new Intent(GuideActivity.this, NewHomeActivity.class);
			startActivity(intent);
			break;
		// The exit button lands here and only finishes the screen.
		default:
			break;
		}
		System.gc();
		finish();
	}
}
