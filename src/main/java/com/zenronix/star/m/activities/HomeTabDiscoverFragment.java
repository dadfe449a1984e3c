/*
 * Hosts a two-tab pager: a sliding title strip over a ViewPager whose pages are a
 * HomeActivitysFragment and a NearbyPerformsFragment. createView inflates and binds the layout
 * only on its first call. After that it keeps the same root view and detaches it from any earlier
 * parent, so it can be returned again. Each page is taken back from the child fragment manager by
 * the tag the pager adapter gives it, or created new, so mFragments holds the instances the pager
 * really shows. updateLoc forwards a location change to both pages.
 */
package com.zenronix.star.m.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *发现界面
 */
@SuppressLint("InflateParams")
public class HomeTabDiscoverFragment extends TitleBaseFragment {
    @BindView(R.id.stl_title) SlidingTabLayout stl_title;
    @BindView(R.id.vp_content) ViewPager vp_content;
    /**
     * Indexed by page position in getPageTitle, so it must have at least as many entries as
     * mFragments, which holds two.
     */
    private String[] mTitles = {"精彩活动", "网红专区"};
    private List<Fragment> mFragments;
    private HomeActivitysFragment mHomeActivitysFragment;
    private NearbyPerformsFragment mNearbyPerformsFragment;
    private View rootView;
    /**
     * Restored from the saved bundle in initData and written back in onSaveInstanceState.
     */
    private int showIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the rootView check, so showIndex is reset or restored on every view
        // creation, even when the old root view is reused.
        initData(savedInstanceState);
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_tab_discover, null);
            ButterKnife.bind(this, rootView);

            // pageTag reads vp_content's id, so this must come after ButterKnife.bind.
            // FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager id and the
            // item id, and by default the item id is the position.
            Fragment restoredHome = getChildFragmentManager().findFragmentByTag(pageTag(0));
            Fragment restoredNearby = getChildFragmentManager().findFragmentByTag(pageTag(1));
            // The instanceof test also covers a null lookup. When no page is found, a new fragment
            // is built, and the adapter adds it later through getItem.
            mHomeActivitysFragment = restoredHome instanceof HomeActivitysFragment
                    ? (HomeActivitysFragment) restoredHome : new HomeActivitysFragment();
            mNearbyPerformsFragment = restoredNearby instanceof NearbyPerformsFragment
                    ? (NearbyPerformsFragment) restoredNearby : new NearbyPerformsFragment();

            mFragments = new ArrayList<>(2);
            mFragments.add(mHomeActivitysFragment);
            mFragments.add(mNearbyPerformsFragment);

            DiscoverPagerAdapter mAdapter = new DiscoverPagerAdapter(getChildFragmentManager());
            vp_content.setAdapter(mAdapter);
            stl_title.setViewPager(vp_content);
        }

        // A reused root view may still sit in the container of the previous view creation.
        // Returning a view that already has a parent makes the framework throw, so it is removed
        // first.
        ViewParent parent = rootView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
        // Hides the base class header bar each time the view is created.
        this.getTitleHeaderBar().setVisibility(View.GONE);
        return rootView;
    }

    /**
     * For position 1 and a pager id of N this gives "android:switcher:N:1", the same tag
     * FragmentPagerAdapter uses, so restored pages can be found.
     */
    private String pageTag(int position) {
        return "android:switcher:" + vp_content.getId() + ":" + position;
    }

    private void initData(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            showIndex = savedInstanceState.getInt("showIndex");
        } else {
            showIndex = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("showIndex", showIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the outer mFragments and mTitles. FragmentPagerAdapter only calls getItem when the
     * manager has no fragment under that page's tag.
     */
    private class DiscoverPagerAdapter extends FragmentPagerAdapter {

        DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Both child fragments are created in createView, so calling this before createView has run
     * dereferences null. The pager adds them when the tab is first shown; before that there is no
     * page to move (as they first load, the nearby shows read the stored position and the events
     * the home's city).
     */
    public void updateLoc(){
        // The home page's isAdded state gates both calls, so the nearby page is only updated once
        // the home page has been added.
        if (mHomeActivitysFragment.isAdded()) {
            mHomeActivitysFragment.updateLoc();
            mNearbyPerformsFragment.updateLoc();
        }
    }
}
