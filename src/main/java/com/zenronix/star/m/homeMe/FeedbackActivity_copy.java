/*
 * Activity with an empty click handler; it defines no layout or other behavior.
 */
package com.zenronix.star.m.homeMe;

import android.app.Activity;
import android.view.View;

public class FeedbackActivity_copy extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
