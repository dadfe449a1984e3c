/*
 * Displays one talk search result row and turns a tap into a selection. onBindView writes the
 * title as "# title #", shows the new flag when the talk has no id, and stores the TalkData as the
 * row's tag. onClick reads that tag back, posts it on the default EventBus as MessageEvent code 3
 * and finishes the activity given to the constructor.
 */
package com.zenronix.star.m.workPublish;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.R;
import com.zenronix.star.customview.recyclerview.RecyclerBaseHolder;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.util.LocalDisplay;

import org.greenrobot.eventbus.EventBus;

public class SearchTalkResultListHolder extends RecyclerBaseHolder<TalkData> {

    private Activity mActivity;
    @BindView(R.id.tv_dataName)
    TextView tv_dataName;   //名字
    @BindView(R.id.tv_flag_new)
    TextView tv_flag_new;   //新
    @BindView(R.id.ll_item)
    LinearLayout ll_item;

    public SearchTalkResultListHolder(Activity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // 设置内容视图布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( LocalDisplay.SCREEN_WIDTH_PIXELS,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        mActivity = activity;
    }

    @Override
    public void onBindView(TalkData talkData, int position) {
        // An empty or null title clears the text already on this recycled view.
        if (!TextUtils.isEmpty(talkData.getTitle())) {
            tv_dataName.setText(String.format("# %s #", talkData.getTitle()));
        } else {
            tv_dataName.setText("");
        }
        // The entry that TalkCreateActivity builds from the typed text has a null id, so it shows
        // the new flag; results that carry an id hide it.
        if(talkData.getId()==null){
            tv_flag_new.setVisibility(View.VISIBLE);
        }else{
            tv_flag_new.setVisibility(View.GONE);
        }
        ll_item.setTag(talkData);
    }

    @OnClick({R.id.ll_item})
    public void onClick(View view){
        Object obj = view.getTag();
        if (obj != null && obj instanceof TalkData) {
            TalkData talk = (TalkData) obj;
            EventBus.getDefault().post(new MessageEvent(3, talk));
            mActivity.finish();
        }
    }
}
