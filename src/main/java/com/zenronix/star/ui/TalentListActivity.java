/*
 * Hosts a TalentFragment list under a title taken from the intent, with a close button and a share
 * button. For a logged-in user, the share button first requests upload credentials through ApiTask
 * when none are stored, at most once until clearOssRequest resets the flag. It then records the
 * topic on the app and opens a share popup; a user who is not logged in is sent to the login
 * screen instead. A share click also sets shouldShowShare, so the next onPause posts
 * DelayedShareTask 100 ms later. onNewIntent reuses the screen for a new type and title.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.TalentFragment;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.ApiTask;
import com.zenronix.star.util.DisplayUtils;
import com.zenronix.star.util.OssConfigStore;
import com.zenronix.star.util.PopupHelper;

public class TalentListActivity extends BaseActivity implements View.OnClickListener {

    private StarApp app = null;
    private LinearLayout closeButton;
    /**
     * Boxed so a missing extra stays null; the value goes to the share topic and the fragment.
     */
    private Integer typeId = null;
    private TextView shareButton;
    private TextView titleText;
    private TalentFragment talentFragment;
    private String titleName = null;
    private LinearLayout emptyView;
    PopupHelper sharePopup;
    /**
     * Set by a share click and cleared by the next onPause once it has scheduled the delayed task.
     */
    private boolean shouldShowShare = false;
    /**
     * Set only when the network check passes and the task starts, so the credential request runs
     * once per screen until cleared.
     */
    boolean hasRequestedOss = false;

    static void clearOssRequest(TalentListActivity activity) {
        activity.hasRequestedOss = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talent_close:
                finish();
                break;
            case R.id.star_btn_share:
                if (app.isLogin()) {
                    // request upload credentials once when none are stored
                    OssData ossData = OssConfigStore.getOssData(this);
                    if(ossData == null || TextUtils.isEmpty(ossData.getAccessId())){
                        if(!hasRequestedOss){
                            // Without network no request is made and the flag stays false, so a
                            // later click tries again.
                            if (DisplayUtils.checkNetwork(null)) {
                                ApiTask task = new ApiTask(resultCallback, 25, null);
                                task.startTask(new Void[0]);
                                hasRequestedOss = true;
                            }
                        }
                    }
                    // show share popup window
                    shouldShowShare = true;
                    // The topic pair is stored before the popup opens, using the current typeId
                    // and title.
                    app.setShareTopic(new Pair(typeId, titleName));
                    sharePopup = new PopupHelper(this);
                    sharePopup.show(shareButton);
                    // popupType and the hidden hint are set after show, on the already visible
                    // popup.
                    sharePopup.popupType = 1;
                    sharePopup.hintView.setVisibility(View.GONE);
                } else {
                    // unlogged status
                    startActivity(new Intent(this, LoginAcitvity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.acitivty_talent_list);
        app = StarApp.getInstance();

        getWindow().setFormat(PixelFormat.TRANSLUCENT); // 背景透明
        //获张回来的数据
        titleName = getIntent().getStringExtra("titleName");
        // Read as a serializable extra, so the caller must have put it as an Integer.
        typeId = (Integer) getIntent().getSerializableExtra("typeId");
        getIntent().getIntExtra("Origin", 1);
        closeButton = (LinearLayout) findViewById(R.id.talent_close);
        shareButton = (TextView) findViewById(R.id.star_btn_share);

        titleText = (TextView) findViewById(R.id.talent_title_text);
        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        
        	titleText.setText(titleName);
        	shareButton.setText(getResources().getString(R.string.create_hold));
		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

        // A new fragment replaces whatever is in the container on each onCreate.
        talentFragment = new TalentFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.talent_list_container, talentFragment);
        ft.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The fragment and title follow the new type and title without recreating the activity.
        this.typeId = (Integer) intent.getSerializableExtra("typeId");
        talentFragment.setTypeId(typeId);
        this.titleName = intent.getStringExtra("titleName");
        titleText.setText(titleName);
    }

    /**
     * Receives the ApiTask result for the credential request started from onClick.
     */
    public ApiCallback resultCallback = new OssCredentialCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onPause() {
        // After a share click, DelayedShareTask is posted on a new Handler 100 ms later. The flag
        // is then cleared, so each click leads to at most one posted task.
        if (shouldShowShare) {
            new Handler().postDelayed(new DelayedShareTask(this), 100L);
        }
        shouldShowShare = false;
        super.onPause();
    }
}
