/*
 * Binds one published artwork (ArtWorkData) into a square grid cell and sends taps either to the
 * author's user center or to the work detail screen. The constructor works out mItemWidth once, as
 * half the screen width less a small margin, and initView applies it to the image. onBindView
 * stores a DataContainer, holding the adapter position and the data, as the tag of each of the
 * three clickable views, and onClick reads that tag back. A click therefore works only after
 * onBindView has run for the item. getTextViewHeight picks a one- or two-line text height from the
 * measured width of the content.
 */
package com.zenronix.star.m.workshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.ArtWorkData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.view.UserImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 作品展示 - 发布作品列表
 */

class CommunityWorksListHolder extends RecyclerBaseHolder<ArtWorkData> {
    @BindView(R.id.sdv_pic)
    SimpleDraweeView sdv_pic;
    @BindView(R.id.iv_hot_tab)
    View iv_hot_tab;
    @BindView(R.id.tv_worksinfo)
    TextView tv_worksinfo;
    @BindView(R.id.tv_praises)
    TextView tv_praises;
    @BindView(R.id.rl_show_content_layout)
    View rl_show_content_layout;
    @BindView(R.id.uiv_pic)
    UserImageView uiv_pic;
    @BindView(R.id.tv_userName)
    TextView tv_userName;

    private Context mContext;
    /**
     * Side length in pixels of the square cover image; getTextViewHeight also compares measured
     * text width against it.
     */
    private int mItemWidth;
    /**
     * Tag payload set on each clickable view in onBindView, so onClick gets both the data and the
     * adapter position it was bound at; the position is what the EventBus message carries.
     */
    private class DataContainer{
        int poistion;
        ArtWorkData mArtWorkData;
        DataContainer(int position, ArtWorkData artWorkData){
            this.poistion = position;
            this.mArtWorkData = artWorkData;
        }
    }
    CommunityWorksListHolder(View itemView,Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080 px wide screen where dip2px(3) is 9 px gives (1080 - 18) / 2 = 531 px
        // per cell; integer division drops any odd pixel.
        width = width - UIUtils.dip2px(3) * 2;
        mItemWidth = width / 2;
        initView();
    }

    /**
     * Runs once from the constructor, not on each bind, since the cell size depends only on the
     * screen.
     */
    public void initView() {
        ViewGroup.LayoutParams layoutParams = sdv_pic.getLayoutParams();
        layoutParams.height = mItemWidth;
        layoutParams.width = mItemWidth;
        sdv_pic.setLayoutParams(layoutParams);
        uiv_pic.setVipIconSize(UIUtils.dip2px(8));
    }

    @OnClick({R.id.rl_show_content_layout, R.id.tv_userName, R.id.uiv_pic})
    public void onClick(View v) {
        // The tag is the DataContainer set in onBindView; if no bind has run yet the tag is null
        // and the field access on the next line throws.
        DataContainer mData = (DataContainer)v.getTag();
        ArtWorkData artWorkData = mData.mArtWorkData;
        switch (v.getId()) {
            case R.id.uiv_pic:
            case R.id.tv_userName:
                //查看用户中心
                Intent intent = new Intent(UIUtils.getContext(), UserCenterActivity.class);
                Bundle data = new Bundle();
                // The user id is nested in a Bundle stored under the extra key "userId", so the
                // receiving screen must read the Bundle first and then the int inside it.
                data.putInt("userId", artWorkData.getUserId());
                intent.putExtra("userId", data);
                mContext.startActivity(intent);

                break;
            case R.id.rl_show_content_layout://查看作品详情
                //点击item更新数据
                EventBus.getDefault().post(new MessageEvent(1, mData.poistion));
                // The statistics event is recorded only when the holder was created with the home
                // activity as its context.
                if (mContext instanceof NewHomeActivity) {
                    MobclickAgentUtil.clickStatistic("st_home_artistshow_worklists_clickwork");
                }

                Intent mIntent = new Intent(mContext, UserWorkDetailActivity.class);
                // Origin 1 and the whole ArtWorkData object go into the Intent as extras.
                mIntent.putExtra("Origin", 1);

                mIntent.putExtra("artArtWorkData", artWorkData);
                mContext.startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onBindView(ArtWorkData artWorkData, int position) {
        // Each of the three clickable views gets its own DataContainer, so onClick can read it
        // from whichever view fired.
        rl_show_content_layout.setTag(new DataContainer(position,artWorkData));
        tv_userName.setTag(new DataContainer(position,artWorkData));
        uiv_pic.setTag(new DataContainer(position,artWorkData));
        uiv_pic.showUserData(artWorkData);

        //布局初始化处理
        String url = null;
        // The cover URL wins and the media URL is the fallback; with neither, the image is cleared
        // so a recycled cell does not keep the previous item's picture.
        if(!StrUtil.isEmpty(artWorkData.getCover())){
            url = artWorkData.getCover();
        }else if(!StrUtil.isEmpty(artWorkData.getMedia())){
            url = artWorkData.getMedia();
        }
        if(url!=null){
            // The image request is sized to the square cell, mItemWidth by mItemWidth.
            ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_pic, url,mItemWidth,mItemWidth);
            DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest,sdv_pic);
            sdv_pic.setController(draweeController);
        }else{
            sdv_pic.setImageURI((android.net.Uri) null);
        }

        // Empty content hides the text; otherwise the view height is set from getTextViewHeight
        // before the text is shown.
        if (TextUtils.isEmpty(artWorkData.getContent())) {
            tv_worksinfo.setVisibility(View.GONE);
        } else {
            tv_worksinfo.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = tv_worksinfo.getLayoutParams();
            layoutParams.height = getTextViewHeight(artWorkData.getContent());
            tv_worksinfo.setLayoutParams(layoutParams);
            CommonMethod.setTextShow(tv_worksinfo,artWorkData.getContent());
        }
        if (TextUtils.isEmpty(artWorkData.getUserName())) {
            tv_userName.setVisibility(View.GONE);
        } else {
            tv_userName.setVisibility(View.VISIBLE);
            tv_userName.setText(artWorkData.getUserName());
        }
        Integer hot = artWorkData.getHot();
        // hot is an Integer, so the null test must come first; comparing a null hot to 1 would
        // throw while unboxing.
        if (hot!=null&&hot == 1) {
            iv_hot_tab.setVisibility(View.VISIBLE);
        } else {
            iv_hot_tab.setVisibility(View.GONE);
        }

        // String.valueOf turns the count into text, so the int overload of setText, which looks up
        // a string resource, is never chosen.
        tv_praises.setText(String.valueOf(artWorkData.getPraises()));

    }
    /**
     * 根据文字的多少，返回文字TextView的高度
     */
    private int getTextViewHeight(String textContent) {
        Paint paint = new Paint();
        // 13sp turned into pixels by multiplying by the scaled density.
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        float text_size = 13*scale;
        paint.setTextSize(text_size);// 设置字体大小
        float text_width = paint.measureText(textContent);// 得到总体长度
        // 每个汉字大小
        float size = text_width / textContent.length();
        // If the whole text fits on one line within the cell it gets 23dp, otherwise 46dp.
        // Example: at scaledDensity 3 the text size is 39 px, and content measuring 600 px against
        // a 531 px cell gets 46dp.
        return text_width < mItemWidth ? UIUtils.dip2px(23) : UIUtils.dip2px(46);
    }
}
