package com.zenronix.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;

/**
 * Shows one fragment full screen: the fragment class comes in the "mClass" extra. The fragment
 * reads its own data from this activity's intent.
 */
public class WithFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_fragment);
		// After a restart the fragment manager has put the fragment back already.
		if (savedInstanceState == null) {
			Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra("mClass");
			try {
				Fragment fragment = (Fragment) fragmentClass.newInstance();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.with_fragment_container, fragment)
						.commit();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}
}
