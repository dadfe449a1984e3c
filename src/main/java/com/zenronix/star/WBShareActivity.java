/*
 * Adds nothing to WBShareCallBackActivity; all of its behavior is inherited.
 */
package com.zenronix.star;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
