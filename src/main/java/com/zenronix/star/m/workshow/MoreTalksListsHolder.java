/*
 * Binds one talk into a full-width row and opens TalkDetailsActivity with that talk when the row
 * is tapped. The constructor fixes the row at the screen width less 6dp and at 64dp high.
 * onBindView stores the data as the row's tag and shows or hides each text depending on whether
 * its value is present, and onClick reads the tag back.
 */
package com.zenronix.star.m.workshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.talk.TalkDetailData;
import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;

public class MoreTalksListsHolder extends RecyclerBaseHolder<TalkDetailData> {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_talkName)
    TextView tv_talkName;
    @BindView(R.id.tv_readNums)
    TextView tv_readNums;
    @BindView(R.id.tv_praiseNum)
    TextView tv_praiseNum;
    @BindView(R.id.tv_talkHoster)
    TextView tv_talkHoster;
    private Context mContext;
    public MoreTalksListsHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this,itemView);
        // Example: a 1080 px screen where dip2px(6) is 18 gives a 1062 px row; the new
        // LayoutParams replace the ones from the inflated layout.
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS - UIUtils.dip2px(6);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, UIUtils.dip2px(64));
        ll_root.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindView(TalkDetailData talkDetailData, int position) {
        // The tag is the only link between a bound row and onClick.
        ll_root.setTag(talkDetailData);
        if (!TextUtils.isEmpty(talkDetailData.getTitle())) {
            tv_talkName.setVisibility(View.VISIBLE);
            tv_talkName.setText(String.format("#%s#",talkDetailData.getTitle()));
        }else{
            tv_talkName.setVisibility(View.GONE);
        }
        // The counts are Integer, so null and zero both hide their text instead of showing 0.
        Integer readNums = talkDetailData.getViews();
        if(readNums!=null&&readNums>0){
            tv_readNums.setVisibility(View.VISIBLE);
            tv_readNums.setText(String.format("浏览量 %s",String.valueOf(readNums)));
        }else{
            tv_readNums.setVisibility(View.GONE);
        }
        Integer praise = talkDetailData.getPraise();
        if(praise!=null&&praise>0){
            tv_praiseNum.setVisibility(View.VISIBLE);
            tv_praiseNum.setText(String.format("被赞 %s",String.valueOf(praise)));
        }else{
            tv_praiseNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(talkDetailData.getName())) {
            tv_talkHoster.setVisibility(View.VISIBLE);
            tv_talkHoster.setText(String.format("题主: %s",talkDetailData.getName()));
        }else{
            tv_talkHoster.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_root)
    public void onClick(View view) {
        TalkDetailData talkDetailData = (TalkDetailData) view.getTag();
        // A null tag, as before any bind, shows a toast instead of opening the detail screen.
        if (talkDetailData != null) {
            Intent intent = new Intent(mContext, TalkDetailsActivity.class);
            intent.putExtra("talkDetailData", talkDetailData);
            mContext.startActivity(intent);
        }else{
            ToastUtils.showToastShort(mContext,"数据异常，请稍候再试!");
        }
    }
}
