/*
 * Hosts a feed screen with BaseActivity's header hidden, picking the fragment from the
 * friend_circle_type extra. A value of 2 adds a GroupCircleFragment, and 1 or a missing extra adds
 * a MomentsFragment. Any other value adds no fragment. The chosen fragment is kept in its own
 * field, and the other field stays null.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.GroupCircleFragment;
import com.zenronix.star.fragment.MomentsFragment;

/**
 * 朋友圈
 */
public class FriendCircleActivity extends BaseActivity {

    private MomentsFragment timelineFragment;
    private GroupCircleFragment groupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        getHeaderView().setVisibility(View.GONE);
        int type = getIntent().getIntExtra("friend_circle_type", 1);
        if (type == 2) {
            groupFragment = new GroupCircleFragment();
            addFragment(groupFragment);
        }else if (type == 1) {
            timelineFragment = new MomentsFragment();
            addFragment(timelineFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
