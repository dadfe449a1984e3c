/*
 * Shows one head image view from its layout, passing the photo of a UserDetailData extra and a
 * 100dp square size into the aj chain, and closes on the first touch.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixvodex.star.results.UserDetailData;
import com.g.a.aj;
import com.zenronix.star.R;
import com.zenronix.star.util.DpUtils;

public class ShowBigHeadImageActivity extends Activity{
    private ImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_head);
        headImage = (ImageView)findViewById(R.id.head_img);

        // The caller must supply this extra; getPhoto is called without a null check.
        UserDetailData image = (UserDetailData)getIntent().getSerializableExtra("extra_big_head_image");
        aj.a(this)
                .a(image.getPhoto())
                .a(DpUtils.dip2px(this, 100f), DpUtils.dip2px(this, 100f))
                .a(headImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch action finishes the screen and is reported as consumed.
        finish();
        return true;
    }
}
