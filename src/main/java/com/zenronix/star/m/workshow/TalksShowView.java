/*
 * Lays out a list of talk titles as colored "#title#" tags, three per row, in a vertical white
 * panel that ends with a thin gray divider. init measures the screen once and sizes each tag to a
 * third of the width minus 24dp. showTalks rebuilds all rows from scratch on every call. Tapping a
 * tag opens either the more-talks list for the stored community id or the detail screen for that
 * talk, depending on the sign of its id.
 */
package com.zenronix.star.m.workshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.zenronix.star.R;
import com.zenronix.star.util.MobclickAgentUtil;

import java.util.List;

public class TalksShowView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private int ll_width;
    private int mItemWidth;
    /**
     * Screen density set by init, which every constructor calls, so dp2px can use it afterwards.
     */
    private Float SCREEN_DENSITY;
    private int mCommunityId = -1;

    public TalksShowView(Context context) {
        super(context);
        init();
    }

    public TalksShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public TalksShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TalksShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mContext = getContext();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        SCREEN_DENSITY = dm.density;
        setOrientation(VERTICAL);
        ll_width = dm.widthPixels;
        // Example: a 1080px wide screen at density 3 gives (1080 - 72) / 3 = 336px per tag.
        mItemWidth = (dm.widthPixels - dp2px(24)) / 3;
        setBackgroundColor(Color.WHITE);
    }

    public void showTalks(List<TalkData> talks, int communityId) {
        mCommunityId = communityId;
        removeAllViews();
        // A null or empty list leaves the view empty, without even the divider.
        if (talks == null || talks.size() == 0) {
            return;
        }
        LinearLayout containser = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(ll_width, LayoutParams.WRAP_CONTENT);
        containser.setPadding(dp2px(3), dp2px(6), dp2px(3), 0);
        containser.setLayoutParams(layoutParams);
        addView(containser);
        int shown = 0;
        for (int i = 0; i < talks.size(); i++) {
            TalkData talkData = talks.get(i);
            String str =talkData.getTitle();
            if(TextUtils.isEmpty(str)){
                continue;
            }
            // Rows and the first-in-row margin follow the count of tags shown, so a skipped empty
            // title does not leave its row short.
            if (shown > 0 && shown % 3 == 0) {
                containser = new LinearLayout(mContext);
                layoutParams = new LayoutParams(ll_width, LayoutParams.WRAP_CONTENT);
                // Rows after the first also get 6dp bottom padding; the first row has none.
                containser.setPadding(dp2px(3), dp2px(6), dp2px(3), dp2px(6));
                containser.setLayoutParams(layoutParams);
                addView(containser);
            }
            // The first tag in each row gets no left margin, so rows start flush with the
            // container padding.
            TextView tv = createTextView(shown % 3 == 0);
            tv.setText(String.format("#%s#", talkData.getTitle()));
            tv.setTag(talkData);
            tv.setOnClickListener(this);

            GradientDrawable background = (GradientDrawable) tv.getBackground();
            // Adds full alpha to the stored color, so 0x3399ff becomes opaque 0xff3399ff. The cast
            // relies on bg_tv_talk producing a GradientDrawable.
            background.setColor(talkData.getColor() + 0xff000000);
            containser.addView(tv);
            shown++;
        }
        View line = new View(mContext);
        LayoutParams lp = new LayoutParams(ll_width, dp2px(1));
        line.setLayoutParams(lp);
        line.setBackgroundColor(0xffdddddd);

        addView(line);
    }

    private TextView createTextView(boolean isFirst) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_tv_talk));
        tv.setSingleLine();
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        LayoutParams lpp = new LayoutParams(mItemWidth, dp2px(25));
        lpp.width = mItemWidth;
        if (!isFirst) {
            lpp.leftMargin = dp2px(6);
        }

        tv.setLayoutParams(lpp);
        return tv;
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, and adding 0.5 truncates to 17.
     */
    private int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    @Override
    public void onClick(View v) {
        TalkData talkData = (TalkData) v.getTag();
        // Tags whose talk has no id do nothing when tapped.
        if (talkData != null && talkData.getId() != null) {
            MobclickAgentUtil.clickStatistic("st_home_artistShow_workLists_clickTalk");
            // A negative id opens the full talk list for the community given to showTalks.
            // Otherwise a TalkDetailData with only its id and title set is passed to the detail
            // screen under "talkDetailData".
            if (talkData.getId().intValue() < 0) {
                Intent intent = new Intent(mContext, MoreTalksListsActivity.class);
                intent.putExtra("CommunityId", mCommunityId);
                mContext.startActivity(intent);
            } else {
                TalkDetailData data = new TalkDetailData();
                data.setTalkId(talkData.getId());
                data.setTitle(talkData.getTitle());
                Intent intent = new Intent(mContext, TalkDetailsActivity.class);
                intent.putExtra("talkDetailData", data);
                mContext.startActivity(intent);
            }
        }
    }
}
