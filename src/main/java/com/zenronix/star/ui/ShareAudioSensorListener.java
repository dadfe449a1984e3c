package com.zenronix.star.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

/**
 * While the recording plays: held to the ear (the proximity sensor is near), the sound goes to the
 * earpiece; away from it, to the speaker.
 */
class ShareAudioSensorListener implements SensorEventListener {

	private final ShareActAudioActivity activity;

	ShareAudioSensorListener(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		boolean near = event.values[0] < event.sensor.getMaximumRange();
		activity.audioManager.setMode(near ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
		activity.audioManager.setSpeakerphoneOn(!near);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
