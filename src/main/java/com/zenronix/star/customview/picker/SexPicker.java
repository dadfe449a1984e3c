/*
 * Option picker preset with two options; onlyMaleAndFemale drops the last option when more than
 * two exist.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;

public class SexPicker extends OptionPicker {
	public SexPicker(Activity activity) {
		super(activity, new String[] { "男", "女" });
	}

	public void onlyMaleAndFemale() {
		if (options.size() > 2) {
			options.remove(options.size() - 1);
		}
	}

}
