/*
 * Shows the user agreement: the activity hosts AboutUsFragment inside a title bar whose right
 * button is hidden, and its back button closes the screen. Once its view exists, the fragment
 * reads the raw "agreement" resource as UTF-8 text into a TextView.
 */
package com.zenronix.star.m.homeMe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.fragment.MyFragment;
import com.zenronix.star.util.CommonUtil;

public class UserAgreementActivity  extends BaseActivity implements View.OnClickListener {
	
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentViewFragment(new AboutUsFragment());
		creatThreeButtonTitle2();
		findViewById(R.id.main_right_title).setVisibility(View.GONE);
		title=(TextView) findViewById(R.id.main_title);
		title.setText("用户协议");
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// The back button is the only view registered with this listener, so any click closes the
		// screen.
		finish();
	}
	@SuppressLint("ValidFragment")
    public static class AboutUsFragment extends MyFragment {
                private TextView mAgreementTextView;
                String string;

                public AboutUsFragment() {
                	string="";

                }

                @Override
                public void onViewCreated(View view, Bundle savedInstanceState) {
                        super.onViewCreated(view, savedInstanceState);
                        initUI(view);
                }
                private void initUI(View container) {
            		mAgreementTextView = (TextView) container
            				.findViewById(R.id.AgreementTextView);
            		// Reads the whole raw resource on the calling thread. A null result leaves the
            		// TextView unchanged.
            		String string = CommonUtil.getInputStream2String(getActivity()
            				.getResources().openRawResource(R.raw.agreement), "UTF-8");
            		if (string != null) {
            			mAgreementTextView.setText(string);
            		}
            	}

                @Override
                public void inflateLayout() {
                        // The layout added here must contain AgreementTextView, because initUI
                        // looks it up after the view is created.
                        addContentView(R.layout.user_agreement_activity_layout);
                }
        }
}
