package com.zenronix.star.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the older screens that host fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
}
