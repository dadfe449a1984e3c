/*
 * A splash screen that fades its layout in and, three seconds after it becomes visible, either
 * opens the home screen or only closes itself. The decision rests on
 * FunctionPageManagerUtil.checkShowPage for the guide page. A single Handler and Runnable created
 * in onCreate are posted in onResume and withdrawn in onPause, so the timer runs only while the
 * screen is in front.
 */
package com.zenronix.star.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.util.FunctionPageManagerUtil;

/**
 * @description 启动页面
 */
public class SplashActivity extends BaseActivity {
    private Handler mHandler;
    private Runnable mRunable;
    /**
     * The delay in milliseconds before the runnable leaves the splash screen.
     */
    private static final long LOC_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTranslucentStatus();
        RelativeLayout rootLayout = (RelativeLayout)this.findViewById(R.id.splash_root);
        SimpleDraweeView bigImg = (SimpleDraweeView)this.findViewById(R.id.bigImg);
        bigImg.setImageURI(Uri.parse("res:// /2130838725"));
        // Fades the whole layout from 30% to full opacity over 1.5 seconds, which is half of the
        // 3-second wait.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1);
        animation.setDuration(1500);
        rootLayout.startAnimation(animation);
        mHandler = new Handler();

        mRunable = new Runnable() {
            @Override
            public void run() {
                // When checkShowPage returns false, this runnable opens NewHomeActivity. When it
                // returns true, the runnable starts no activity. The splash finishes in both
                // cases.
                boolean isShowed = FunctionPageManagerUtil.checkShowPage(FunctionPageManagerUtil
                                .PageParm.PAGE_GUIDE
                        , SplashActivity
                                .this);
                if (!isShowed) {
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    startActivity(intent);
                }
                SplashActivity.this.finish();
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runnable is posted again on every resume, so the 3 seconds count from the latest
        // resume.
        mHandler.postDelayed(mRunable, LOC_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable on pause stops it from firing while the screen is hidden, and
        // coming back starts the full delay again.
        mHandler.removeCallbacks(mRunable);
    }

    @TargetApi(11)
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions leave the window as
        // it is. OR-ing the flag in keeps the window's other flags.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
    }
}
