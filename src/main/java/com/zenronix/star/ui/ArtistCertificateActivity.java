/*
 * Shows the artist certification screen. On creation it inflates a shell layout and, when the
 * network is reachable, starts a RequestTask reporting to a shared callback. On every resume it
 * reloads the stored user data and rebuilds the inner frame. refreshResultView chooses between a
 * not-applied layout and a result layout from the user's VIP status, and both apply buttons open
 * the first step of the certification form. refreshResultView needs contentFrame, which only
 * createContentView sets.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.UserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.RequestTask;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.UserUtils;

/**
 * 艺人认证页
 */
@SuppressLint("InflateParams")
public class ArtistCertificateActivity extends BaseActivity implements View.OnClickListener {
	ArtistCertificateActivity activity;
	private FrameLayout contentFrame;
	private ImageView decImage;

	private ImageView resultIcon;
	private TextView resultText;
	private LinearLayout reasonLayout;
	private TextView reasonText;
	private TextView applyAgainText;

	UserData userData;

	/**
	 * Built when the field is initialised, with this activity, so it exists before
	 * createContentView sends the request that uses it.
	 */
	private ApiCallback taskCallback = new CertificateTaskCallback(this);

	@Override
	protected final View createContentView() {
		setTitleText(getString(R.string.i_am_artist));

		activity = this;

		View root = LayoutInflater.from(this).inflate(R.layout.activity_artist_certificate, null);
		contentFrame = (FrameLayout) root.findViewById(R.id.fl_main_content);

		// 加载数据
		if (NetworkUtils.isNetworkAvailable(StarApp.getInstance().getBaseContext())) {
			new RequestTask(taskCallback, 117).execute();
		} else {
			// Without a network no request is sent, but onResume still builds the screen from the
			// stored user data.
			showToast(activity.getResources().getString(R.string.umeng_common_network_break_alert));
		}

		return root;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored user data on every resume rather than once at creation, then rebuilds
		// the view from it.
		userData = UserUtils.getUserData(activity);
		refreshResultView();
	}

	/**
	 * 刷新认证结果页面
	 */
	protected final void refreshResultView() {
		// Clears the previous layout first; without this, each resume would add another child to
		// the frame.
		contentFrame.removeAllViews();

		View contentView;

		// Both null and -2 count as never applied. For example, a status of -2 shows the
		// not-applied layout with its apply-now button.
		if (userData.getVipStatus() == null || userData.getVipStatus() == -2) {
			contentView = LayoutInflater.from(this).inflate(R.layout.activity_artist_certificate_notapply, null);
			decImage = (ImageView) contentView.findViewById(R.id.iv_artist_certificate_dec);
			Drawable drawable = getResources().getDrawable(R.drawable.artist_certificate_dec);
			decImage.setImageDrawable(drawable);
			contentView.findViewById(R.id.tv_apply_now).setOnClickListener(this);
		} else {
			contentView = LayoutInflater.from(this).inflate(R.layout.activity_artist_certificate_result, null);
			resultIcon = (ImageView) contentView.findViewById(R.id.iv_res_icon);
			resultText = (TextView) contentView.findViewById(R.id.tv_result);
			reasonLayout = (LinearLayout) contentView.findViewById(R.id.ll_result_reason);
			reasonText = (TextView) contentView.findViewById(R.id.tv_reason);
			applyAgainText = (TextView) contentView.findViewById(R.id.tv_apply_again);
			applyAgainText.setOnClickListener(this);

			// 根据返回的状态显示结果
			switch (userData.getVipStatus()) {
				case 0:// 未审核
					resultIcon.setImageResource(R.drawable.certificate_res_process);

					resultText.setText("申请提交成功，小编已收到\n正马不停蹄的赶在1个工作日内处理\n客官请耐心等候！");
					reasonLayout.setVisibility(View.GONE);
					applyAgainText.setVisibility(View.GONE);
					break;
				case -1:// 未通过
					resultIcon.setImageResource(R.drawable.certificate_res_failed);
					resultText.setText("审核没有通过\n听说在主页添加作品，会大大提高\n审核通过率哦");
					reasonLayout.setVisibility(View.VISIBLE);
					// Only the rejected case fills in and shows the reason, and only it offers the
					// apply-again button.
					reasonText.setText(userData.getReason());
					applyAgainText.setVisibility(View.VISIBLE);
					break;
				case 1:// 正常
					resultIcon.setImageResource(R.drawable.certificate_res_sucess);
					resultText.setText("恭喜成功通过审核，欢迎加入");
					reasonLayout.setVisibility(View.GONE);
					applyAgainText.setVisibility(View.GONE);
					break;
			}
		}

		contentFrame.addView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both buttons open the same first form step, so applying again after a rejection
			// restarts the whole form.
			case R.id.tv_apply_now:
			case R.id.tv_apply_again:
				startActivity(new Intent(this, ArtistUpCertificateOneActivity.class));
				break;
		}
	}

}
