/*
 * Builds and drives a face (emoticon) picker inside a given parent: it inflates the picker layout,
 * sizes its ViewPager and loads three face sets from FindOutFace. Faces are shown 20 per page
 * through ChatFacePagerAdapter, with a row of dot images tracking the page. The three type buttons
 * swap the adapter's content, reset to page 0, rebuild the dots and disable the button for the set
 * on screen, with CURIndex recording which set that is. The class is not itself a View; it only
 * holds references to the inflated views.
 */
package com.zenronix.star.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.FindOutFace;

import java.util.ArrayList;

public class ChatFaceLayout {

    public FragmentActivity mActivity;
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private LinearLayout mPointLinearLayout;
    private ImageView customfaceButton;
    private ImageView weibofaceButton;
    private TextView emojifaceButton;
    private Button SendaceButton;
    private ArrayList<ArrayList<FaceInfo>> faceList;
    private ChatFacePagerAdapter pagerAdapter;
    /**
     * Holds 0, 1 or 2, the index into faceList. It defaults to 0, which matches customfaceButton
     * being disabled in the constructor.
     */
    public int CURIndex;//当前显示的表情列表

    public ChatFaceLayout(FragmentActivity activity, ViewGroup parent) {
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
        View root = LayoutInflater.from(mActivity).inflate(R.layout
                .face_select_layout, null);
        parent.addView(root);
        mViewPager = (ViewPager) root.findViewById(R.id.faceViewPager);
        ViewGroup.LayoutParams param = mViewPager.getLayoutParams();
        // Height is two fifths of the first value from getScreenWidthAndHeight, with the integer
        // division done first: 1080 gives 1080/5*2 = 432.
        param.height = CommonUtil.getScreenWidthAndHeight(mActivity)[0] / 5 * 2;
        mViewPager.setLayoutParams(param);
        mPointLinearLayout = (LinearLayout) root.findViewById(R.id.facePointLayout);
        customfaceButton = (ImageView) root.findViewById(R.id.customFaceBt);
        weibofaceButton = (ImageView) root.findViewById(R.id.weiboFaceBt);
        emojifaceButton = (TextView) root.findViewById(R.id.emojiFaceBt);
        SendaceButton = (Button) root.findViewById(R.id.sendFaceBt);
        // faceList must be loaded before the adapter is built. It must hold at least three lists,
        // because the click handler reads indexes 0 to 2.
        collectFace();
        pagerAdapter = new ChatFacePagerAdapter(mFragmentManager, faceList.get(0));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // onPageScrolled reports the leftmost visible page, so the dot follows the drag
                // instead of waiting for the page to settle.
                updateIndicator(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        customfaceButton.setOnClickListener(faceTypeClick);
        weibofaceButton.setOnClickListener(faceTypeClick);
        emojifaceButton.setOnClickListener(faceTypeClick);
        customfaceButton.setEnabled(false);

        // Dot count is the number of 20-face pages, rounded up: 45 faces give 2 + 1 = 3 dots, 40
        // faces give 2, and an empty set gives 0.
        creatPoint(faceList.get(0).size() % 20 > 0 ? faceList.get(0).size() / 20 + 1 : faceList
                .get(0).size() / 20);

        updateIndicator(0);
    }

    /**
     * 表情切换
     */
    private View.OnClickListener faceTypeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == customfaceButton.getId()) {//自定义表情
                // Each branch runs only when another set is showing, so tapping the active type
                // does nothing. Inside a branch the content is swapped first, then the pager
                // returns to page 0 and the dots are rebuilt and reset.
                if (CURIndex != 0) {
                    CURIndex = 0;
                    pagerAdapter.setFragments(faceList.get(0));
                    mViewPager.setCurrentItem(0);
                    creatPoint(faceList.get(0).size() % 20 > 0 ? faceList.get(0).size() / 20 + 1
                            : faceList.get(0).size() / 20);
                    updateIndicator(0);
                    customfaceButton.setEnabled(false);
                    weibofaceButton.setEnabled(true);
                    emojifaceButton.setEnabled(true);
                }
            } else if (v.getId() == weibofaceButton.getId()) {//微博表情
                if (CURIndex != 1) {
                    CURIndex = 1;
                    pagerAdapter.setFragments(faceList.get(1));
                    mViewPager.setCurrentItem(0);
                    creatPoint(faceList.get(1).size() % 20 > 0 ? faceList.get(1).size() / 20 + 1
                            : faceList.get(1).size() / 20);
                    updateIndicator(0);
                    customfaceButton.setEnabled(true);
                    weibofaceButton.setEnabled(false);
                    emojifaceButton.setEnabled(true);
                }
            } else if (v.getId() == emojifaceButton.getId()) {//emoj表情
                if (CURIndex != 2) {
                    CURIndex = 2;
                    pagerAdapter.setFragments(faceList.get(2));
                    mViewPager.setCurrentItem(0);
                    creatPoint(faceList.get(2).size() % 20 > 0 ? faceList.get(2).size() / 20 + 1
                            : faceList.get(2).size() / 20);
                    updateIndicator(0);
                    customfaceButton.setEnabled(true);
                    weibofaceButton.setEnabled(true);
                    emojifaceButton.setEnabled(false);

                }
            }

        }
    };

    /**
     * 收集表情
     */
    public void collectFace() {
        faceList = FindOutFace.getFaceList((StarApp) mActivity.getApplication());
    }

    /**
     * 创建表情
     */
    public void creatFace() {

    }

    /**
     * 获取发送button
     *
     * @return button
     */
    public Button getSendButton() {
        return SendaceButton;
    }

    private void creatPoint(int n) {
        int childCount = mPointLinearLayout.getChildCount();
        // Reuses the existing dots: any extra ones are removed from index n on, and missing ones
        // are appended with the off image and a 4 dp right gap. updateIndicator decides which dot
        // is on.
        if (childCount > n) {
            mPointLinearLayout.removeViews(n, childCount - n);
        } else if (childCount < n) {
            for (int i = 0; i < n - childCount; i++) {
                ImageView ivPoint = new ImageView(mActivity);
                ivPoint.setImageResource(R.drawable.dot_off);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 0, CommonUtil.dip2px(mActivity, 4), 0);
                mPointLinearLayout.addView(ivPoint, params);
            }
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mPointLinearLayout.getChildCount(); i++) {
            ImageView ivPoint = (ImageView) mPointLinearLayout.getChildAt(i);
            // Exactly one dot is on when position is below the child count; a position past the
            // last dot leaves all of them off.
            if (i == position) {
                ivPoint.setImageResource(R.drawable.dot_on);
            } else {
                ivPoint.setImageResource(R.drawable.dot_off);
            }
        }
    }

}
