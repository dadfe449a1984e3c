/*
 * Shows an about screen: it inflates the layout, sets the header title and the version text from
 * CommonUtil, and hides the update row. Taps on the back icon, the guide row and the agreement row
 * all go to the single onClick switch.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.ui.GuideActivity;
import com.zenronix.star.util.CommonUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent and then passed to setContentView, so the same
		// root view can be used to look up the child views in initUI.
		View rootView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.about_us_layout2_1, null);
		setContentView(rootView);
		initUI(rootView);
		mContext = this;
	}
	private void initUI(View rootView){
	    RelativeLayout rl_head = (RelativeLayout)rootView.findViewById(R.id.relativeLayoutHeader);
	    // The back icon and the title are looked up inside the header layout, so their ids only
	    // need to be unique within that header.
	    ImageView toBack = (ImageView) rl_head.findViewById(R.id.homeAsUpIndicator);
	    toBack.setOnClickListener(this);
	    TextView main_title = (TextView) rl_head.findViewById(R.id.main_title);
	    main_title.setText("关于我们");
		TextView currentVersion = (TextView) rootView.findViewById(R.id.currentVersion);
		String ver = CommonUtil.getVersionPlatformString(getApplicationContext());
		currentVersion.setText(ver);
		RelativeLayout updateVersion = (RelativeLayout) rootView.findViewById(R.id.updateVersion);
		// The update row is hidden and has no click listener, so onClick has no case for it.
		updateVersion.setVisibility(View.GONE);
		RelativeLayout circularsPager = (RelativeLayout) rootView.findViewById(R.id.circularsPager);
		circularsPager.setOnClickListener(this);
		RelativeLayout serviceProtocol = (RelativeLayout) rootView.findViewById(R.id.serviceProtocol);
		serviceProtocol.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, and ids without a case are ignored.
		switch(v.getId())
		{
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.circularsPager:
			Intent intent = new Intent(this,GuideActivity.class);
			// The integer extra comeFrom = 1 is read by GuideActivity, which decides what it
			// means.
			intent.putExtra("comeFrom",1);
			startActivity(intent);
			break;
		case R.id.serviceProtocol:
			Intent agreementIntent = new Intent(this,UserAgreementActivity.class);
			startActivity(agreementIntent);
			break;
		}
	}
}
