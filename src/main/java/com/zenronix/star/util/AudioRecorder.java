package com.zenronix.star.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * A voice recording: the caller sets up and starts the platform recorder (mediaRecorder); stop
 * ends the recording and frees the recorder.
 */
public class AudioRecorder {

	public final MediaRecorder mediaRecorder = new MediaRecorder();

	/**
	 * Stops and frees the recorder.
	 *
	 * @throws IOException when the recorder was not recording, so no file was written
	 */
	public void stop() throws IOException {
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("录音失败", e);
		} finally {
			mediaRecorder.release();
		}
	}
}
