package com.zenronix.star.baseActivity;

import android.support.v4.app.FragmentActivity;

/**
 * The activity type that hosts CubeFragments: a fragment asks for its host through
 * CubeFragment.getContext and gets it as this type.
 */
public abstract class CubeFragmentActivity extends FragmentActivity {
}
