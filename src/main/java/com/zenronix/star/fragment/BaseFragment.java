package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the older screens' fragments: a subclass names its layout in setContentLayoutId (by
 * setting contentLayoutId), and that layout is the fragment's view.
 */
public abstract class BaseFragment extends Fragment {

	protected int contentLayoutId;

	public abstract void setContentLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentLayoutId();
		return inflater.inflate(contentLayoutId, container, false);
	}
}
