package com.zenronix.star.ui;

/**
 * Posted by TalentListActivity when it is paused right after a share tap (for instance when a
 * publish screen opens from the popup): closes the share popup if it is still open, so no window
 * stays attached to the paused screen.
 */
final class DelayedShareTask implements Runnable {

	private final TalentListActivity activity;

	DelayedShareTask(TalentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sharePopup != null) {
			activity.sharePopup.dismiss();
		}
	}
}
