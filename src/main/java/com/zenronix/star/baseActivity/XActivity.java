package com.zenronix.star.baseActivity;

import android.widget.Toast;

/**
 * Base of activities that show their pages as fragments in one container. Back first pops a page
 * put on the back stack; on the last page a screen with a close warning asks for a second back
 * press within two seconds before it closes.
 */
public abstract class XActivity extends BaseActivity {

	private static final long CLOSE_INTERVAL = 2000;

	private long mLastBackTime;

	/**
	 * The text shown at the first back press on the last page, or null to close at once.
	 */
	protected abstract String getCloseWarning();

	/**
	 * Id of the view that holds the page fragments, or 0 when there is none.
	 */
	protected abstract int getFragmentContainerId();

	@Override
	public void onBackPressed() {
		if (getFragmentContainerId() != 0
				&& getSupportFragmentManager().findFragmentById(getFragmentContainerId()) != null
				&& getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			return;
		}
		String warning = getCloseWarning();
		long now = System.currentTimeMillis();
		if (warning != null && now - mLastBackTime > CLOSE_INTERVAL) {
			mLastBackTime = now;
			Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
			return;
		}
		super.onBackPressed();
	}
}
