package com.zenronix.star.util;

/**
 * Told by the recorder when a piece has been recorded, and given the messages to show.
 */
public interface RecordCallback {

	void onRecordFinished(VideoSegment segment);

	void showToast(String message);
}
