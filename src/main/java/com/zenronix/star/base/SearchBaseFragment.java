package com.zenronix.star.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A search-bar fragment whose content is one layout: getLayoutId names it and setupViews gets it
 * once inflated.
 */
public abstract class SearchBaseFragment extends SearchBarFragment {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(getLayoutId(), null);
		setupViews(contentView);
		return contentView;
	}

	protected abstract int getLayoutId();

	protected abstract void setupViews(View contentView);
}
