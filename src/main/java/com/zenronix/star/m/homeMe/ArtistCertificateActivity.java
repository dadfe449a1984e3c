/*
 * Shows the user's artist certification status, drawing first from the cached user and then from a
 * server check. initView inflates a frame container and starts the check as operation 117, and
 * onResume reloads the cached user and calls createView, which puts either the not-applied layout
 * or the result layout into the frame. When the check returns a status that differs from the
 * cached one, dataResult writes it back to the preference cache and calls createView again. Both
 * apply buttons log a statistic event and open ArtistUpCertificateOneActivity.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.VipVerifyData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.UIUtils;

@SuppressLint("InflateParams")
public class ArtistCertificateActivity extends TitleBaseActivity implements
        View.OnClickListener {

    /**
     * Set in initView and passed to the preference cache helper as the context.
     */
    private ArtistCertificateActivity mContext;

    private UserData userData;
    /**
     * The one container that createView fills, replacing its child on each call.
     */
    private FrameLayout content_view;
    private TextView tv_apply_again;
    private ImageView iv_res_icon;
    private TextView tv_result, tv_reason;
    private LinearLayout ll_result_reason;

    private ImageView iv_artist_certificate_dec;

    @Override
    protected View initView() {
        setHeaderTitle(getString(R.string.i_am_artist));
        mContext = this;
        View rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_artist_certificate, null);

        content_view = (FrameLayout) rootView.findViewById(R.id.fl_main_content);

        checkStatusFromServer();

        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the cache on every resume picks up any status saved while another screen was
        // in front, such as after returning from the apply flow.
        userData = PreferenceCacheHelper.getUser(mContext);
        createView();
    }

    protected void createView() {
        // createView runs on every resume and after each status change from the server, so the old
        // child is cleared first; without this the layouts would stack up in the frame.
        content_view.removeAllViews();
        View rootView;
        // A null or -2 status gets the not-applied layout, so the switch below never unboxes a
        // null.
        if (userData.getVipStatus() == null
                || userData.getVipStatus() == -2) {// 未申请
            rootView = LayoutInflater.from(this).inflate(
                    R.layout.activity_artist_certificate_notapply, null);

            iv_artist_certificate_dec = (ImageView) rootView
                    .findViewById(R.id.iv_artist_certificate_dec);
            iv_artist_certificate_dec.setImageDrawable(getResources()
                    .getDrawable(R.drawable.artist_certificate_dec));

            rootView.findViewById(R.id.tv_apply_now).setOnClickListener(this);
        } else {
            rootView = LayoutInflater.from(this).inflate(
                    R.layout.activity_artist_certificate_result, null);

            iv_res_icon = (ImageView) rootView.findViewById(R.id.iv_res_icon);
            tv_result = (TextView) rootView.findViewById(R.id.tv_result);
            ll_result_reason = (LinearLayout) rootView
                    .findViewById(R.id.ll_result_reason);
            tv_reason = (TextView) rootView.findViewById(R.id.tv_reason);
            tv_apply_again = (TextView) rootView
                    .findViewById(R.id.tv_apply_again);
            tv_apply_again.setOnClickListener(this);

            // Status 1 uses the certificate_res_sucess icon, 0 the certificate_res_process icon
            // and -1 the certificate_res_failed icon. Only -1 shows the reason row and the
            // apply-again button. Any other value keeps the result layout exactly as it was
            // inflated.
            switch (userData.getVipStatus()) {
                case 1:
                    iv_res_icon.setImageResource(R.drawable.certificate_res_sucess);
                    tv_result.setText("恭喜成功通过审核，欢迎加入");
                    ll_result_reason.setVisibility(View.GONE);
                    tv_apply_again.setVisibility(View.GONE);
                    break;
                case 0:
                    iv_res_icon.setImageResource(R.drawable.certificate_res_process);
                    tv_result.setText("申请提交成功，小编已收到\n正马不停蹄的赶在1个工作日内处理\n客官请耐心等候！");
                    ll_result_reason.setVisibility(View.GONE);
                    tv_apply_again.setVisibility(View.GONE);
                    break;
                case -1:
                    iv_res_icon.setImageResource(R.drawable.certificate_res_failed);
                    tv_result.setText("审核没有通过\n听说在主页添加作品，会大大提高\n审核通过率哦");
                    ll_result_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText(userData.getReason());
                    tv_apply_again.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        content_view.addView(rootView);
    }

    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            // A null result is dropped even when an exception came with it, so a failed request
            // leaves the cached view in place.
            if (null == result) return;
            switch (op) {
                case 117:
                    Pair<Base, VipVerifyData> pair = (Pair<Base, VipVerifyData>) result;
                    Base res = pair.first;
                    switch (res.getErrCode()) {
                        case 0:
                            try {
                                VipVerifyData verifyData = pair.second;
                                // The view is not rebuilt when the server sends no status or the
                                // same status as the cache. For example, a cached 0 and a server
                                // -1 are unequal, so the code goes on to store -1 and its reason,
                                // and the rejected layout appears.
                                if (verifyData == null || verifyData.getStatus() == null || verifyData.getStatus().equals(userData.getVipStatus())) {
                                    return;
                                }

                                userData.setVipStatus(verifyData.getStatus());
                                if (verifyData.getStatus() == -1)
                                    userData.setReason(verifyData.getReason());
                                // Saving the user here means the next onResume, which reads from
                                // the cache, keeps the new status rather than reverting to the old
                                // one.
                                PreferenceCacheHelper.setUser(mContext, userData);
                                createView();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            break;
                        // Error -1000 shows the server's description in a toast; any other error
                        // code is ignored without a message.
                        case -1000:
                            showToast(res.getDesc());
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 先根据本地缓存的内容显示结果，然后向服务器更新回话内容，并显示
    private void checkStatusFromServer() {
        // With no network the request is skipped, and the screen keeps what the cache showed.
        if (!NetworkUtils.isNetWorkAvaliableWithMsg(UIUtils.getContext()))
            return;
        UserActionTask userActionTask = new UserActionTask(dataResult,
                117);
        userActionTask.execute();
    }

    // 现在申请，再次申请
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two ids fall through to shared code, so applying for the first time and applying
            // again follow the same path.
            case R.id.tv_apply_now:
            case R.id.tv_apply_again:
                MobclickAgentUtil.clickStatistic("st_home_me_applyCertification_apply");
                Intent intent = new Intent(ArtistCertificateActivity.this, ArtistUpCertificateOneActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel statistic is logged after the default back handling has run.
        MobclickAgentUtil.clickStatistic("st_home_me_applyCertification_cancel");
    }
}
