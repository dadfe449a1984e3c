/*
 * Builds an about page without fragments. It inflates its layout directly, sets the title and the
 * current version text, and hides the update-version row. The back icon, the usage-guide row and
 * the service-protocol row are wired to one click handler, which either finishes this screen or
 * starts another one.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.util.TaskUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
	private Context self;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with the application context and no parent, so the root's layout
		// params are dropped and setContentView supplies its own.
		LayoutInflater flater = LayoutInflater.from(getApplicationContext());
		View AboutMe = flater.inflate(R.layout.about_us_layout2_1, null);
		setContentView(AboutMe);
		
		RelativeLayout relativeLayout = (RelativeLayout) AboutMe.findViewById(R.id.relativeLayoutHeader);
		ImageView back = (ImageView) relativeLayout.findViewById(R.id.homeAsUpIndicator);
		back.setOnClickListener(this);
		TextView mTitle = (TextView) relativeLayout.findViewById(R.id.main_title);
		mTitle.setText("关于我们");
		TextView currentVersion = (TextView) AboutMe.findViewById(R.id.currentVersion);
		String versionName = TaskUtils.getVersionName(getApplicationContext());
		currentVersion.setText(versionName);
		RelativeLayout updateVersion = (RelativeLayout) AboutMe.findViewById(R.id.updateVersion);
		updateVersion.setVisibility(View.GONE);
		RelativeLayout usageGuide = (RelativeLayout) AboutMe.findViewById(R.id.circularsPager);
		usageGuide.setOnClickListener(this);
		RelativeLayout serviceProtocol = (RelativeLayout) AboutMe.findViewById(R.id.serviceProtocol);
		serviceProtocol.setOnClickListener(this);
		
		self = this;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from the three wired views are told apart by id; any other id does nothing.
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.circularsPager:
			Intent intent = new Intent(this, GuideActivity.class);
			// The guide screen receives the integer extra comeFrom with the value 1.
			intent.putExtra("comeFrom", 1);
			startActivity(intent);
			break;
		case R.id.serviceProtocol:
			Intent intent2 = new Intent(this, UserAgreementActivity.class);
			startActivity(intent2);
		default:
			break;
		}
	}
}
