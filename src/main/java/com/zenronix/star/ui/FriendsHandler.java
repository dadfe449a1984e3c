package com.zenronix.star.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * FriendsListInfoActivity's handler on the main thread, which times the letter hint.
 */
final class FriendsHandler extends Handler {

	FriendsHandler(FriendsListInfoActivity activity) {
		super(Looper.getMainLooper());
	}
}
