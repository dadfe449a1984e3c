package com.zenronix.star.a;

/**
 * Base that the older screens import from this package; the older screens' base activity does
 * the work.
 */
public abstract class BaseActivity extends com.zenronix.star.base.BaseActivity {
}
