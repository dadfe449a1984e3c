package com.zenronix.star.activity;

/**
 * Base that the older screens import under this name; the older screens' base activity does the
 * work.
 */
public abstract class AppBaseActivity extends com.zenronix.star.base.BaseActivity {
}
