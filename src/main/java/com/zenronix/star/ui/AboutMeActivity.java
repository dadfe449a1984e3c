/*
 * Shows an about screen. The activity places an AboutMeFragment as its content and fills the
 * shared title bar with a page title and a right-hand service-agreement link. Clicks on back and
 * on that link go through one onClick. The nested fragment writes the app version name into its
 * layout.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.BaseFragment;
import com.zenronix.star.m.homeMe.UserAgreementActivity;
import com.zenronix.star.util.TaskUtils;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener{
	private TextView   titleView;
	private TextView   rightTitleView;

	/**
	 * 关于我们activity
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentFragment(new AboutMeFragment());
		initTitleBar();
		rightTitleView = (TextView) findViewById(R.id.main_right_title);
		titleView = (TextView) findViewById(R.id.main_title);
		rightTitleView.setText("服务协议");
		rightTitleView.setOnClickListener(this);
		titleView.setText("关于我们");
		this.findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id. Back closes this screen, the right title opens
		// UserAgreementActivity, and any other id is ignored.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.main_right_title:
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public static final class AboutMeFragment extends BaseFragment{
		private TextView   versionView;
		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			versionView = (TextView) view.findViewById(R.id.VelTextView);
			String versionName = TaskUtils.getVersionName(getActivity());
			// A null version name leaves the layout's own text in place. Otherwise the label is
			// the fixed prefix joined directly to the version, with no space between them.
			if (versionName != null) {
				versionView.setText("我来秀"+versionName);
			}
		}
		@Override
		public final void setContentLayoutId() {
			// Only the layout id is assigned to the inherited field; no view is inflated here.
			contentLayoutId = R.layout.about_us_layout;
		}
	}
}
