/*
 * Shows a bottom-sheet-like list of text items, one clickable row per name with thin dividers
 * between rows, and reports the tapped item to a listener before closing. The list given to
 * addItems is read in onCreate, so it has to be set before the dialog is first shown. Each row
 * carries its index as a tag, which onClick uses to look the name back up.
 */
package com.zenronix.star.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.util.UIUtils;

import java.util.List;

/**
 * 类似ios的ActionSheet Dialog
 */
public class AlertItemChooseDialog extends Dialog implements View.OnClickListener {

    private List<String> mItemNames;
    private ItemClickListener mItemClickListener;

    private Context mContext;

    public AlertItemChooseDialog(Context context) {
        super(context, R.style.alert_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = getContext();

        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setGravity(Gravity.CENTER);
        // Masking off the alpha byte leaves a fully transparent background.
        rootView.setBackgroundColor(Color.WHITE & 0x00ffffff);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(UIUtils.dip2px(20), 0, UIUtils.dip2px(20), 0);

        showItems(rootView);

        setContentView(rootView);
    }

    /**
     * Building stops at the first null or empty name, so that row and every later one are left
     * out.
     */
    private void showItems(LinearLayout rootView) {
        rootView.removeAllViews();
        if (mItemNames == null || mItemNames.size() == 0)
            return;
        for (int i = 0; i < mItemNames.size(); i++) {
            String name = mItemNames.get(i);
            if (TextUtils.isEmpty(name))
                return;

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(45)));
            textView.setBackgroundResource(getTextViewBackground(i));
            textView.setText(name);
            textView.setTextSize(16);
            textView.setTextColor(0xff222222);
            textView.setTag(i);
            textView.setOnClickListener(this);

            rootView.addView(textView);

            // 添加分割线
            if (i < mItemNames.size() - 1) {
                View view = new View(mContext);
                view.setBackgroundColor(0xffDDDDDD);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(1)));
                rootView.addView(view);
            }
        }
    }

    /**
     * Picks the row background by position so the list looks like one rounded group. A lone item
     * gets the single shape; otherwise the first gets the top shape, the last gets the bottom
     * shape and the rest get a plain middle background. For three items, indices 0, 1 and 2 map to
     * top, middle and bottom.
     */
    private int getTextViewBackground(int i) {
        int resId;
        // 当item只有一个
        if (mItemNames.size() == 1) {
            resId = R.drawable.selector_alertitemchoosedialog_item_single;
        }

        // 当item超过一个时，选择器
        else {
            if (i == 0) {
                resId = R.drawable.selector_alertitemchoosedialog_item_top;
            } else if (i == mItemNames.size() - 1) {
                resId = R.drawable.selector_alertitemchoosedialog_item_bottom;
            } else {
                resId = R.drawable.home_setting_ll_bg;
            }
        }
        return resId;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public AlertItemChooseDialog addItems(List<String> items) {
        this.mItemNames = items;
        return this;
    }


    @Override
    public void onClick(View v) {
        // The bounds check covers a list that was replaced or shortened through addItems after the
        // rows were built. The dialog closes on every tap, whether or not a listener ran.
        int position = (Integer) v.getTag();

        // 如果传入的item name list 不为空，则执行回调方法（如果设置监听器的情况）
        if (mItemNames != null && position >= 0 && position < mItemNames.size() && mItemClickListener != null) {
            mItemClickListener.onItemClick(mItemNames.get(position), position);
        }
        dismiss();
    }


    public interface ItemClickListener {
        void onItemClick(String content, int position);
    }

    public AlertItemChooseDialog setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        return this;
    }
}
