/*
 * Edits the intro text of a talk passed in through the intent extra "TalkDetailData". The text is
 * loaded into a counting edit box and compared with the stored intro when the user taps complete
 * or goes back. Only when the two differ is it sent to the server through a TalkServiceTask with
 * op 180. isContentChanged both answers whether anything changed and copies the edited text into
 * content, so saveData relies on it having run first. On success the result callback writes the
 * new intro into the same TalkDetailData object, which onDestroy then posts on the EventBus with
 * code 2.
 */
package com.zenronix.star.m.workshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.talk.TalkParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.customview.AnFQNumEditText;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TalkServiceTask;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class TalkInfoEditActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private AnFQNumEditText et_content;
    /**
     * Text to send: the original intro at start, replaced by the edited text each time
     * isContentChanged finds a difference.
     */
    private String content;
    private Context mContext;
    /**
     * Received through the intent; on a successful save its intro is overwritten in place, and the
     * object is posted from onDestroy.
     */
    private TalkDetailData mTalkDetailData;

    /**
     * Runs after the save request and hides the progress dialog in every case. Only error code 0
     * counts as success: it updates the intro and closes the screen. Code -1000 shows the server's
     * own description. Any other code, an exception or a non-Base result shows a generic network
     * message and leaves the screen open for another try.
     */
    private DataResult result = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            removeProgressDialog();
            if (e == null && result != null && (result instanceof Base)) {
                Base res = (Base) result;
                switch (res.getErrCode()) {
                    case 0:
                        mTalkDetailData.setIntro(content);
                        ToastUtils.showToastShort(mContext, "修改成功");
                        finish();
                        break;
                    case -1000://服务器异常
                        ToastUtils.showToastShort(mContext, res.getDesc());
                        break;
                    default:
                        ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
                        break;
                }
            } else {
                ToastUtils.showToastShort(mContext, "网络异常，请稍后再试!");
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_content_edit, null);
        setContentView(view);
        initView(view);
        mContext = this;
        // Without this data there is nothing to edit or to build the request from, so the screen
        // closes at once.
        mTalkDetailData = (TalkDetailData) getIntent().getSerializableExtra("TalkDetailData");
        if (mTalkDetailData == null) {
            ToastUtils.showToastShort(this, "数据异常，请稍后再试!");
            finish();
        } else {
            content = mTalkDetailData.getIntro();
            if (!TextUtils.isEmpty(content)) {
                et_content.setText(content);
            }
        }
    }

    private void initView(View view) {
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutHeader);
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.main_title);
        titleTextView.setText("编辑话题");
        ImageView goBack = (ImageView) relativeLayout.findViewById(R.id.homeAsUpIndicator);
        goBack.setOnClickListener(this);
        TextView complete = (TextView) relativeLayout.findViewById(R.id.complete);
        complete.setVisibility(View.VISIBLE);
        complete.setOnClickListener(this);
        complete.setTextColor(getResources().getColor(R.color.color_ff6600));
        et_content = (AnFQNumEditText) view.findViewById(R.id.et_content);
        et_content.getEditText().setHintTextColor(0xffaaaaaa);
        // Limits input to 140 characters with a percentage-style counter and a minimum height of
        // 170dp converted to pixels.
        et_content
                .setEtHint("请输入话题内容")
                .setLength(140)
                .setEtMinHeight(UIUtils.dip2px(170))
                .setType("Percentage")
                        .setLineColor("#ffffff").show();
    }

    @Override
    public void onClick(View v) {
        String text = et_content.getEditableText().toString();
        switch (v.getId()) {
            case R.id.homeAsUpIndicator:
                onBackPressed();
                break;
            case R.id.complete:
                // Unchanged text closes the screen without sending a request.
                if (isContentChanged()) {
                    saveData();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the update request from the stored talk's id, title and tribe id plus content, so
     * content must already hold the edited text set by isContentChanged. The progress dialog stays
     * up until the result callback removes it.
     */
    private void saveData() {
        showProgressDialog("正在修改内容");
        TalkParam param = new TalkParam();
        param.setId(mTalkDetailData.getTalkId());
        param.setIntro(content);
        param.setTitle(mTalkDetailData.getTitle());
        param.setTribeId(mTalkDetailData.getTribeId());
        // The user id field takes getId() of the talk data, which is separate from getTalkId()
        // used for the request id above.
        param.setUserId(mTalkDetailData.getId());
        TalkServiceTask task = new TalkServiceTask(result, 180, param);
        task.executeN();
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, asks whether to save. Saving keeps the screen open until the
        // callback finishes it on success, while declining discards the edit and closes.
        if (isContentChanged()) {
            showDialog("提示", "话题已修改，是否保存吗?", "保存", "不保存",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveData();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * Compares the edit box with the stored intro and treats null and empty as the same. Clearing
     * an already empty intro is no change, while clearing a non-empty one is a change to an empty
     * string. For example, an intro "abc" edited to "abd" returns true and sets content to "abd".
     */
    public boolean isContentChanged() {
        String charSequence = et_content.getEditableText().toString();
        if (TextUtils.isEmpty(mTalkDetailData.getIntro())) {
            if (!TextUtils.isEmpty(charSequence)) {
                content = charSequence;
                return true;
            }
            return false;
        } else if (!mTalkDetailData.getIntro().equals(charSequence)) {
            content = charSequence;
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted whether or not a save happened, so listeners receive the intro as last saved.
        EventBus.getDefault().post(new MessageEvent(2, mTalkDetailData));
    }
}
