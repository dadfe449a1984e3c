package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenronix.star.baseActivity.CubeFragmentActivity;

/**
 * Base of the fragments that live in a CubeFragmentActivity. Subclasses give their content
 * through createView; the frame around it is made by the subclass's onCreateView.
 */
public abstract class CubeFragment extends Fragment {

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * The host activity; null while the fragment is not attached.
	 */
	@Override
	public CubeFragmentActivity getContext() {
		return (CubeFragmentActivity) getActivity();
	}
}
