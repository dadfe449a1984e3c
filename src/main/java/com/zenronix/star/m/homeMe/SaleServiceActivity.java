/*
 * Hosts two swipeable tabs, one for services on sale and one for factory places, using a ViewPager
 * and two tab labels whose colours and underline bars stay in step with the selected page.
 * initView builds the title bar with a publish button, then wires the listeners and creates the
 * fragments and adapter in that order. The publish button clears the draft fields held by
 * MyDataModule and ServiceModule before opening the goods editor for a result. show_position and
 * flag both record the selected tab, position 0 or 1, as flag 1 or 2.
 */
package com.zenronix.star.m.homeMe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.fragment.FactoryFragment;
import com.zenronix.star.fragment.SalingFragment;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.ui.EditGoodsFragmentActivity;
import com.zenronix.star.util.MobclickAgentUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleServiceActivity extends TitleBaseActivity implements
		View.OnClickListener, SalingFragment.OperateService, FactoryFragment.IFactoryLisntener {
	private TextView saling_tv, factory_place_tv;
	private View right_line, left_line;
	/**
	 * Records the selected tab: 1 for the sale tab and 2 for the factory tab.
	 */
	private int flag = 1;
	private TitleHeaderBar headbar;
	private static final String FLAGSA = "SALING";
	private static final String FLAGFA = "FACTORY";
	private SalingFragment sfragment = null;
	private FactoryFragment ffragment = null;
	private ViewPager viewPager;
	private SalServiceAdapter adapter;
	private List<Fragment> list;
	private FragmentManager fmm;
	/**
	 * Index of the page to show, 0 for sale and 1 for factory, and passed to setCurrentItem after
	 * a tab tap.
	 */
	private int show_position = 0;  
	private int requestCode=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initView() {
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_saleservice,null);
		headbar = getTitleHeaderBar();
		headbar.setTitle(getResources().getString(R.string.sale_service));
		headbar.getRightTextView().setVisibility(View.VISIBLE);
		headbar.setRightViewTitle(getResources().getString(R.string.publish_service));
		headbar.getRightTextView().setTextColor(getResources().getColor(R.color.color_ff6600));
		initview(rootview);
		initListener();
		// initData must come after initview, because it sets the adapter on the viewPager that
		// initview looks up.
		initData();
		return rootview;
	}

	private void initview(View view) {
		saling_tv = (TextView) view.findViewById(R.id.saling); 
		factory_place_tv = (TextView) view.findViewById(R.id.factory);
		right_line = view.findViewById(R.id.right_line);
		left_line = view.findViewById(R.id.left_line);
		viewPager = (ViewPager) view.findViewById(R.id.sal_viewpager); 
	}

	private void initListener() {
		saling_tv.setOnClickListener(this); 
		factory_place_tv.setOnClickListener(this);
		headbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SaleServiceActivity.this,EditGoodsFragmentActivity.class);
				// The bundle is nested inside the intent under the key "userId" rather than added
				// as separate extras; ac_flag "2" is passed as a string.
				Bundle bundel=new Bundle();
				bundel.putString("userId", String.valueOf(StarApp.getInstance().getUserId()));
				bundel.putString("ac_flag", "2");
				intent.putExtra("userId", bundel);
				// Resets the shared draft state so the editor opens empty rather than showing a
				// previously edited service.
				MyDataModule.getInstance().flag=2;
				MyDataModule.getInstance().performData=null;
				ServiceModule.getInstance().type=null;
				ServiceModule.getInstance().style=null;
				MyDataModule.getInstance().start_date=null;
				MyDataModule.getInstance().end_date=null;
				startActivityForResult(intent, requestCode);
				// service_id is cleared after the editor is launched; startActivityForResult
				// returns at once, so this still runs before the new screen is shown.
				MyDataModule.getInstance().service_id=0;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) { 
				// Swiping only restyles the tabs, and pages other than 0 and 1 leave the styling
				// as it was.
				if (position == 0) {
					saling_tv.setTextColor(getResources().getColor(
							R.color.sal_title_yellow)); 
					factory_place_tv.setTextColor(getResources().getColor(
							R.color.sal_title_gray));
					left_line.setVisibility(View.VISIBLE); 
					right_line.setVisibility(View.INVISIBLE);
					show_position = 0;
					flag = 1;
				} else if (position == 1) {
					saling_tv.setTextColor(getResources().getColor(
							R.color.sal_title_gray)); 
					factory_place_tv.setTextColor(getResources().getColor(
							R.color.sal_title_yellow));
					left_line.setVisibility(View.INVISIBLE); 
					right_line.setVisibility(View.VISIBLE);
					show_position = 1;
					flag = 2; 
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData() {
		setFragments();
		adapter = new SalServiceAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter); 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.saling:
			saling_tv.setTextColor(getResources().getColor(
					R.color.sal_title_yellow)); 
			factory_place_tv.setTextColor(getResources().getColor(
					R.color.sal_title_gray));
			left_line.setVisibility(View.VISIBLE); 
			right_line.setVisibility(View.INVISIBLE);
			show_position = 0;
			flag = 1; 
			break;
		case R.id.factory:
			saling_tv.setTextColor(getResources().getColor(
					R.color.sal_title_gray)); 
			factory_place_tv.setTextColor(getResources().getColor(
					R.color.sal_title_yellow));
			left_line.setVisibility(View.INVISIBLE); 
			right_line.setVisibility(View.VISIBLE);
			show_position = 1;
			flag = 2; 
			break;
		default:
			break; 
		}
		// Switching the pager here also fires onPageSelected when the page changes, which applies
		// the same styling a second time.
		viewPager.setCurrentItem(show_position);
	}

	/**
	 * Each call appends two new fragments to the list, so it runs once from initData. The list
	 * order fixes the pages: sale at index 0 and factory at index 1.
	 */
	private void setFragments() {
		if (list == null) {
			list = new ArrayList<Fragment>();
		} 
		sfragment = new SalingFragment();
		ffragment = new FactoryFragment(); 
		list.add(sfragment);  
		list.add(ffragment);
	}

	/**
	 * The four OperateService callbacks have empty bodies here.
	 */
	@Override
	public void downshop() {
	}

	@Override
	public void delete() {
	}

	@Override
	public void upshop() {
	}

	@Override
	public void deleteshop() {
	}

	/**
	 * Serves the fragments straight from list, so the page count is always the list size, two
	 * after setFragments.
	 */
	private class SalServiceAdapter extends FragmentPagerAdapter {

		public SalServiceAdapter(FragmentManager fm) {
			super(fm);
			// Keeps the fragment manager in the activity's fmm field.
			fmm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		} 
		@Override
		public int getItemPosition(Object object) { 
			// POSITION_NONE tells the pager to treat every page as changed whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	protected void onResume() { 
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back event is logged after the base class has handled the press.
		MobclickAgentUtil.clickStatistic("st_home_me_myService_back");
	}
}
