/*
 * Shows the artists of one type as swipeable tabs, with one ArtistFragment per style. The
 * ArtistTypeData comes from the launching intent under "artistTypeData", and its style list drives
 * the page titles, the page count and the style id set on each fragment. Fragments the support
 * FragmentManager already holds are reused in order before new ones are created. The pager adapter
 * serves pages from that combined list.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.ixvodex.star.results.ArtistStyleData;
import com.ixvodex.star.results.ArtistTypeData;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.ArtistFragment;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ArtistSearchResultActivity extends BaseActivity {
	private ArtistSearchResultActivity activity;

	private ArtistTypeData typeData;
	private List<ArtistStyleData> styles;

	private List<ArtistFragment> fragments;

	@Override
	protected final boolean isBackEnabled() {
		return true;
	}

	@Override
	protected final View createContentView() {
		activity = this;

		// The intent must carry this extra. Nothing here handles it being absent, and typeData is
		// dereferenced on the next line.
		typeData = (ArtistTypeData) activity.getIntent().getSerializableExtra("artistTypeData");
		styles = typeData.getItems();

		setTitleText(typeData.getName());

		// 设置ViewPager
		fragments = new ArrayList<ArtistFragment>();

		// 这里记录下面FragmentPagerAdapter无法自动管理的,用于重建时重用
		final List<Fragment> existFragments = getSupportFragmentManager().getFragments();
		// The loop condition checks for a null list from getFragments, so a first launch with no
		// fragments skips reuse.
		for (int i = 0; existFragments != null && i < existFragments.size(); i++) {
			if (existFragments.get(i) instanceof ArtistFragment) {
				fragments.add((ArtistFragment) existFragments.get(i));
			}
		}

		// Existing fragments are matched to styles by position. With 2 reused fragments and 3
		// styles, indices 0 and 1 get their style id replaced and index 2 gets a new
		// ArtistFragment.
		for (int i = 0; styles != null && i < styles.size(); i++) {
			if (i < fragments.size()) {
				fragments.get(i).setStyleId(styles.get(i).getStyleId());
			} else {
				fragments.add(new ArtistFragment(styles.get(i).getStyleId()));
			}
		}

		// Only shows a warning; the pager is built either way.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
		}

		View contentView = View.inflate(this, R.layout.activity_artist_search_results, null);
		TabPageIndicator tabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.tpi_viewpager_indicator);
		ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_viewpager);
		viewPager.setAdapter(new ArtistPagerAdapter(getSupportFragmentManager()));
		tabPageIndicator.setViewPager(viewPager);

		return contentView;
	}

	/**
	 * Reads styles and fragments from the outer activity. getCount uses styles.size(), and the
	 * loop above makes fragments at least that long whenever styles is non-null.
	 */
	final private class ArtistPagerAdapter extends FragmentPagerAdapter {

		public ArtistPagerAdapter(FragmentManager fm) {
			super(fm);

			notifyDataSetChanged();
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return styles.get(position).getName();
		}

		@Override
		public final Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public final int getCount() {
			return styles.size();
		}
	}
}
