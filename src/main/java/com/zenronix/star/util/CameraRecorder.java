package com.zenronix.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import java.io.File;
import java.util.List;

/**
 * Records pieces of video with the device camera, shown on a surface. Each piece goes to a new
 * file in the path provider's folder; when it stops, the record callback gets it with its length
 * and its first frame as the cover.
 */
@SuppressWarnings("deprecation")
public class CameraRecorder {

	private SurfaceView surfaceView;
	private PathProvider pathProvider;
	private RecordCallback recordCallback;
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private MediaRecorder mediaRecorder;
	private String recordingPath;
	private long recordingStart;

	/**
	 * Opens the back camera.
	 */
	public CameraRecorder(Context context) {
		openCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			camera.setDisplayOrientation(90);
		} catch (RuntimeException e) {
			camera = null;
		}
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setPathProvider(PathProvider pathProvider) {
		this.pathProvider = pathProvider;
	}

	public void setRecordCallback(RecordCallback recordCallback) {
		this.recordCallback = recordCallback;
	}

	/**
	 * The camera's preview size, the one the camera prefers for video; null when the camera
	 * could not be opened.
	 */
	public Camera.Size getPreviewSize() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
			if (size == null) {
				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
				size = sizes != null && !sizes.isEmpty() ? sizes.get(0) : parameters.getPreviewSize();
			}
			return size;
		}
		return null;
	}

	public void startPreview() {
		if (camera == null) {
			openCamera();
		}
		if (camera == null || surfaceView == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (Exception e) {
			report("无法打开相机预览");
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/** Switches between the back and the front camera. */
	public void switchCamera() {
		if (Camera.getNumberOfCameras() < 2 || isRecording()) {
			return;
		}
		release();
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		openCamera();
		startPreview();
	}

	public boolean isRecording() {
		return mediaRecorder != null;
	}

	/** Milliseconds recorded of the current piece; 0 when not recording. */
	public int getDuration() {
		return isRecording() ? (int) (System.currentTimeMillis() - recordingStart) : 0;
	}

	/** Starts recording a new piece. */
	public void startRecord() {
		if (camera == null || isRecording() || pathProvider == null) {
			return;
		}
		File dir = new File(pathProvider.getTempDirPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		recordingPath = new File(dir, "segment_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
		MediaRecorder recorder = new MediaRecorder();
		try {
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
			recorder.setOutputFile(recordingPath);
			recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
			if (surfaceView != null) {
				recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			}
			recorder.prepare();
			recorder.start();
			mediaRecorder = recorder;
			recordingStart = System.currentTimeMillis();
		} catch (Exception e) {
			recorder.release();
			camera.lock();
			report("无法开始录制");
		}
	}

	/** Stops recording; the piece goes to the record callback. */
	public void stopRecord() {
		if (!isRecording()) {
			return;
		}
		int duration = getDuration();
		boolean ok = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		mediaRecorder.release();
		mediaRecorder = null;
		camera.lock();
		if (!ok) {
			new File(recordingPath).delete();
			report("录制失败");
			return;
		}
		VideoSegment segment = new VideoSegment(recordingPath, duration);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(recordingPath);
			segment.coverBitmap = retriever.getFrameAtTime(0);
		} catch (Exception ignored) {
		} finally {
			VideoScreenShotsUtil.release(retriever);
		}
		if (recordCallback != null) {
			recordCallback.onRecordFinished(segment);
		}
	}

	/** Stops any recording and frees the camera. */
	public void release() {
		if (isRecording()) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException ignored) {
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void report(String message) {
		if (recordCallback != null) {
			recordCallback.showToast(message);
		}
	}

	/** Writes the picture to the file as a JPEG; false when it cannot. */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		return file != null && VideoScreenShotsUtil.saveBitmap(file.getPath(), bitmap);
	}
}
