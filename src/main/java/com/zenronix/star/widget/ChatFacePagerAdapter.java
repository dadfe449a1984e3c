/*
 * Splits a flat list of FaceInfo into chunks of 20 and serves one FaceFragment per chunk to a
 * ViewPager. setFragments swaps in a new face list. It removes the old fragments from the
 * FragmentManager, builds new ones the same way as the constructor and then refreshes the pager.
 */
package com.zenronix.star.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.fragment.FaceFragment;

import java.util.ArrayList;

public class ChatFacePagerAdapter extends FragmentPagerAdapter {

    public static final int CHAPTER_PAGE_NUM = 9;

    private ArrayList<Fragment> mFragments;
    private FragmentManager mFm;

    public ChatFacePagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFm = fm;
    }

    public ChatFacePagerAdapter(FragmentManager fm, ArrayList<FaceInfo> sourceFaceList) {
        super(fm);
        this.mFm = fm;
        ArrayList<ArrayList<FaceInfo>> temArrayLists = new ArrayList<>();
        // Chunking example: 45 faces give sub-lists [0,20), [20,40) and [40,45). The end index is
        // capped at the list size, and an empty list gives no pages.
        for (int i = 0; i < sourceFaceList.size(); i = i + 20) {
            ArrayList<FaceInfo> tempList = new ArrayList<>();
            tempList.addAll(sourceFaceList.subList(i, i + 20 >
                    sourceFaceList.size() ?
                    sourceFaceList.size() : i + 20));
            temArrayLists.add(tempList);
        }
        mFragments = new ArrayList<>();
        for (ArrayList<FaceInfo> faceList : temArrayLists) {
            FaceFragment faceFragment = FaceFragment.newInstans(faceList);
            mFragments.add(faceFragment);
        }
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so notifyDataSetChanged makes the ViewPager
        // destroy and re-create all pages rather than keep the old fragments.
        return POSITION_NONE;
    }

    public void setFragments(ArrayList<FaceInfo> sourceFaceList) {
        ArrayList<ArrayList<FaceInfo>> temArrayLists = new ArrayList<>();
        for (int i = 0; i < sourceFaceList.size(); i = i + 20) {
            ArrayList<FaceInfo> tempList = new ArrayList<>();
            tempList.addAll(sourceFaceList.subList(i, i + 20 >
                    sourceFaceList.size() ?
                    sourceFaceList.size() : i + 20));
            temArrayLists.add(tempList);
        }
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // FragmentPagerAdapter finds an existing fragment by a tag built from the container id and
        // the position. Removing the old fragments and running the transaction at once stops
        // instantiateItem from reattaching them for the new set.
        FragmentTransaction ft = mFm.beginTransaction();
        for (Fragment f : this.mFragments) {
            ft.remove(f);
        }
        ft.commit();
        mFm.executePendingTransactions();
        this.mFragments.clear();
        this.mFragments = null;
        this.mFragments = mFragments;
        for (ArrayList<FaceInfo> faceList : temArrayLists) {
            FaceFragment faceFragment = FaceFragment.newInstans(faceList);
            this.mFragments.add(faceFragment);
        }
        // Must run after mFragments holds the new fragments, because getCount and getItem read
        // that list during the refresh.
        notifyDataSetChanged();
    }
}
