package com.zenronix.star.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenronix.star.StarApp;
import com.zenronix.star.util.PreferenceCacheHelper;

/**
 * Base of the tab fragments of a user's page. The user shown comes from the host's intent: a
 * Bundle extra "userId" holding the int "userId". flag is true when that user is the one logged
 * in. The view comes from initView, and initData runs right after it.
 */
public abstract class BaseFragment extends Fragment {

	protected int userId;
	protected boolean flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getBundleExtra("userId");
		if (bundle != null) {
			userId = bundle.getInt("userId");
		}
		flag = StarApp.getInstance().isLogin()
				&& userId == PreferenceCacheHelper.getUserId(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater);
		initData();
		return view;
	}

	protected abstract View initView(LayoutInflater inflater);

	public abstract void initData();
}
