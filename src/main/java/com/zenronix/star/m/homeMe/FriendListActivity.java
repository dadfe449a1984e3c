/*
 * Shows two tabs, fans and follows, each a fixed fragment in a ViewPager tied to a
 * SlidingTabLayout. The Intent extra positionFlg, which matches FLG_FANS or FLG_FOLLOW, picks the
 * starting tab; with -1 or no extra the first tab stays selected.
 */
package com.zenronix.star.m.homeMe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.fragment.ChannelListMoreNewFragment;
import com.zenronix.star.fragment.MyFansFragment;

public class FriendListActivity extends TitleBaseActivity {


    public static final int FLG_FANS = 0;
    public static final int FLG_FOLLOW = 1;
    private String[] titleName = {"粉丝", "关注"};
    /**
     * Order must match titleName and the FLG constants: index 0 is fans, 1 is follows; the adapter
     * returns these same instances each time.
     */
    private Fragment[] Fragments = {new MyFansFragment(), new ChannelListMoreNewFragment()};


    @Override
    protected View initView() {

        setHeaderTitle("通讯录");

        View view = View.inflate(this, R.layout.activity_artist_search_results, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        SlidingTabLayout tpi_indicator = (SlidingTabLayout) view.findViewById(R.id.tpi_viewpager_indicator);
        ViewPager vp_viewpager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        vp_viewpager.setAdapter(fragmentAdapter);
        tpi_indicator.setViewPager(vp_viewpager);

        // Example: positionFlg 1 opens the second tab; any value other than -1 is passed to
        // setCurrentItem unchanged.
        int positionFlg = getIntent().getIntExtra("positionFlg", -1);
        if (positionFlg != -1) {
            vp_viewpager.setCurrentItem(positionFlg);
        }
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        MyFragmentAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return Fragments[position];
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so titleName and Fragments must have the same
            // length.
            return titleName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleName[position];
        }
    }
}
