/*
 * Shows search results for one performance type as two swipeable tabs, "热门" and "全部", each one a
 * PerformDataSearchItemShowFragment. The header title comes from the "typeName" extra. initData
 * fills the fragment list before the layout is inflated, and the pager adapter then serves pages
 * from that list. When the activity is recreated, fragments the FragmentManager already holds are
 * reused and given their tab index again, rather than built anew.
 */
package com.zenronix.star.m.dateArtist;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果显示的界面
 * 
 */
@SuppressLint("InflateParams")
public class ArtistSearchResultActivity extends TitleBaseActivity {
	private ArtistSearchResultActivity mContext;
	private List<PerformDataSearchItemShowFragment> mFragmentList;

	@Override
	protected View initView() {
		// This must run first: the adapter made in initView reads mFragmentList, which initData
		// fills.
		initData();
		View view = View.inflate(this,R.layout.activity_artist_search_results,null);
		initView(view);
		return view;
	}

	private String[] titleName = { "热门", "全部" };

	private void initView(View view) {

		SlidingTabLayout tpi_indicator = (SlidingTabLayout) view.findViewById(R.id.tpi_viewpager_indicator);
		ViewPager vp_viewpager = (ViewPager) view.findViewById(R.id.vp_viewpager);
		MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		vp_viewpager.setAdapter(fragmentAdapter);
		tpi_indicator.setViewPager(vp_viewpager);
	}

	private void initData() {
		mContext = this;
		String typeName = mContext.getIntent().getStringExtra("typeName");
		setHeaderTitle(typeName);
		initsFragments();
		// A missing network only shows a toast; the screen still builds and the fragments still
		// load.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
		}
	}
    
	private void initsFragments() {
		mFragmentList=new ArrayList<PerformDataSearchItemShowFragment>();
        // After recreation the FragmentManager already holds the restored fragments, so they are
        // collected here instead of adding duplicates.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(int i=0;fragments!=null&&i<fragments.size();i++){
        	if(fragments.get(i) instanceof PerformDataSearchItemShowFragment){
        		mFragmentList.add((PerformDataSearchItemShowFragment) fragments.get(i));
        	}
        }
        for(int i=0;i<titleName.length;i++){  //两个    热门      全部 
        	if(i<mFragmentList.size()){  //复用已存在的Fragment
        		PerformDataSearchItemShowFragment fragment = mFragmentList.get(i);
        		// The function id follows the fragment's position in the collected list, so the
        		// first fragment found serves the first tab.
        		fragment.setFunctionId(i);
        	}else{   //不存在则新建
        		// A new fragment takes its tab index as its function id: 0 for "热门" and 1 for
        		// "全部".
        		mFragmentList.add(new PerformDataSearchItemShowFragment(i));
        	}
        }
	}

	@Override
    protected boolean enableDefaultBack() {
        return true;
    }

	@Override
	protected boolean enableDefaultSeach() {
		return true;
	}

	private class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it finds no fragment already attached for
			// the position.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			// The page count comes from the titles, so any extra restored fragments in the list
			// are never shown.
			return titleName.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleName[position];
		}
	}
}
