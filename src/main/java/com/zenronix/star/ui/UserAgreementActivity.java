/*
 * Shows the bundled agreement text under a custom title bar. The activity adds a fragment, hides
 * the right-hand title item, sets the title text and closes itself when the back button is tapped.
 * The fragment reads the raw agreement resource as UTF-8 into its text view.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.BaseFragment;
import com.zenronix.star.util.TaskUtils;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new UserAgreementFragment());
		initTitleBar();
		findViewById(R.id.main_right_title).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.main_title);
		titleView.setText("用户协议");
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	@SuppressLint("ValidFragment")
	public static final class UserAgreementFragment extends BaseFragment {
		private TextView agreementView;
		String awFileText = "";

		@Override
		public final void setLayoutResource() {
			layoutResId = R.layout.user_agreement_activity_layout;
		}

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			agreementView = (TextView) view.findViewById(R.id.AgreementTextView);
			// When readText returns null, the text view keeps whatever text its layout gives it.
			String text = TaskUtils.readText(getActivity().getResources().openRawResource(R.raw.agreement), "UTF-8");
			if (text != null) {
				agreementView.setText(text);
			}
		}
	}

}
