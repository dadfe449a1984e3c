/*
 * Runs a portrait camera screen that captures a square photo, or imports one from the gallery, and
 * then hands its file path to ShareActStep2Activity. onCreate wires the views and registers as the
 * SurfaceHolder callback. surfaceCreated, or onResume when the surface survived a pause, calls
 * openCamera, which picks sizes through chooseSizes, sets the orientation, and then starts the
 * preview. A shot is written to tempPhotoPath and cropped by savePicture before photoView shows
 * it, and showResultPanel switches between the shooting controls and the retake/next panel. The
 * camera field is shared by the lifecycle methods and the click handlers, and it is released on
 * pause, on a camera switch and on destroy.
 */
package com.zenronix.star.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.util.DialogUtils;
import com.zenronix.star.util.PhotoUtils;
import com.zenronix.star.util.VideoImportTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so the preview surface drives camera opening, and
 * OnClickListener so one onClick switch serves every button; the back key also routes through it.
 */
@TargetApi(9)
public class ShareActPhotoActivity extends BaseActivity implements SurfaceHolder.Callback, OnClickListener{

	/**
	 * Holder of cameraPreview's surface; onResume checks that its surface is valid, and
	 * switch_camera binds the new camera to it.
	 */
	private SurfaceHolder previewHolder;
	WindowManager windowManager=null;
	Camera camera;
	/**
	 * Index passed to Camera.open and getCameraInfo; switch_camera toggles it, and savePicture
	 * branches on it.
	 */
	int cameraFacing=0;//摄像头编号：背面:0，前面:1
	/**
	 * Rotation computed in openCamera and applied both to the preview display and to the picture
	 * rotation parameter.
	 */
	private int displayOrientation=0;
	/**
	 * Set in openCamera when chooseSizes finds a pair; while it is null, updatePreviewLayout
	 * leaves the view size alone.
	 */
	private Size previewSize;
	RelativeLayout controlBar;
	private RelativeLayout topLayout;
	private RelativeLayout resultPanel;
	SurfaceView cameraPreview;
	TextView switchCameraButton;
	private TextView retakeButton;
	TextView nextButton;
	private ImageView shootButton;
	private TextView savePhotoButton;
	ImageView backButton;
	ImageView photoView;
	int screenWidth;
	/**
	 * Null until the user shoots or picks from the gallery; once it is set, back asks for
	 * confirmation and next passes it on.
	 */
	String tempPhotoPath;
	/**
	 * Receives the JPEG bytes from takePicture. savePicture deletes the file on any failure, so a
	 * missing file here means saving failed, and the screen falls back to the retake state through
	 * onClick.
	 */
	PictureCallback pictureCallback=new PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, final Camera camera) {
			savePicture(data, tempPhotoPath);
			if (!new File(tempPhotoPath).exists()) {
				onClick(retakeButton);
				return;
			}
			photoView.setImageBitmap(BitmapFactory.decodeFile(tempPhotoPath));
			photoView.setVisibility(View.VISIBLE);
		}
	};

	// Crops the taken picture to a square, mirrors front camera shots, and writes it as JPEG to path
	private void savePicture(byte[] data, String path) {
		try {
			Size pictureSize = camera.getParameters().getPictureSize();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			Log.v("**********************",
					"bitmap(w*h)=" + bitmap.getWidth() + "*" + bitmap.getHeight() + ", picSize(w*h)="
					+ pictureSize.width + "*" + pictureSize.height);
			// Side of the square crop; for a 1280x720 bitmap, min = 720.
			int min = Math.min(bitmap.getHeight(), bitmap.getWidth());
			Matrix matrix = new Matrix();
			// Back camera: a landscape bitmap is cropped from its top-left corner to min x min and
			// then rotated 90 degrees to portrait, so a 1280x720 shot keeps its leftmost 720x720
			// region.
			if (cameraFacing == 0) {
				if (bitmap.getWidth() > bitmap.getHeight()) {
					matrix.postRotate(90.0F);
				}
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, min, min, matrix, false);
			} else if (cameraFacing == 1) {
				int previewHeight = cameraPreview.getHeight();
				int offset;
				// offset is where the square starts along the longer side. If the preview height
				// differs from the screen height by more than 10 px, the full difference is used
				// (1280x720 gives 560). Otherwise the control bar height is subtracted, so a 200
				// px bar gives 360.
				if (Math.abs(windowManager.getDefaultDisplay().getHeight() - previewHeight) > 10) {
					offset = Math.abs(bitmap.getHeight() - bitmap.getWidth());
				} else {
					offset = Math.abs(bitmap.getHeight() - bitmap.getWidth()) - controlBar.getHeight();
				}
				// mirror the front camera image
				matrix.postScale(1.0F, -1.0F);
				// createBitmap throws if offset + min exceeds the bitmap's width (or its height
				// for portrait shots), and the catch then deletes the file; 560 + 720 = 1280 just
				// fits.
				if (bitmap.getWidth() >= bitmap.getHeight()) {
					matrix.postRotate(270.0F);
					bitmap = Bitmap.createBitmap(bitmap, offset, 0, min, min, matrix, false);
				} else {
					bitmap = Bitmap.createBitmap(bitmap, 0, offset, min, min, matrix, false);
				}
			}
			File file = new File(path);
			// Any failure here is printed and the file at path is deleted.
			BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}
			// Recycled only after the stream is closed; pictureCallback decodes the saved file
			// again rather than using this bitmap.
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			new File(path).delete();
		}
	}

	/**
	 * true hides the shoot and gallery buttons and shows the retake/next panel. false restores
	 * them and also hides photoView so the live preview shows again; callers make photoView
	 * visible after loading an image.
	 */
	private void showResultPanel(boolean b){
		if(b){
			shootButton.setVisibility(View.GONE);
			savePhotoButton.setVisibility(View.GONE);
			resultPanel.setVisibility(View.VISIBLE);
		}else{
			shootButton.setVisibility(View.VISIBLE);
			savePhotoButton.setVisibility(View.VISIBLE);
			resultPanel.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initWindow();
		setContentLayout(R.layout.activity_share_photo);
		windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		switchCameraButton=(TextView) findViewById(R.id.switch_camera);
		// With one camera or none, the switch button is hidden, so cameraFacing stays on the back
		// camera.
		if(Camera.getNumberOfCameras()<=1){
			switchCameraButton.setVisibility(View.GONE);
		}
		backButton=(ImageView) findViewById(R.id.back);
		findViewById(R.id.more).setVisibility(View.GONE);
		controlBar=(RelativeLayout) findViewById(R.id.controler_bar);
		topLayout=(RelativeLayout) findViewById(R.id.top);
		resultPanel=(RelativeLayout) findViewById(R.id.result_panel);
		retakeButton=(TextView) findViewById(R.id.retake);
		nextButton=(TextView) findViewById(R.id.next);
		shootButton=(ImageView) findViewById(R.id.shoot);
		savePhotoButton=(TextView) findViewById(R.id.save_photo);
		cameraPreview=(SurfaceView) findViewById(R.id.camera_preview);
		photoView=(ImageView) findViewById(R.id.photo_view);
		
		// topLayout starts displayWidth pixels down, just below a square area as wide as the
		// display, matching the square crop made by savePicture.
		LayoutParams topLayoutLayoutParams = (LayoutParams) topLayout.getLayoutParams();
		topLayoutLayoutParams.setMargins(0, displayWidth, 0, 0);
		topLayout.setLayoutParams(topLayoutLayoutParams);
		
		LayoutParams shootButtonLayoutParams = (LayoutParams) shootButton.getLayoutParams();
		// The shoot button is a square half the height left below that area; a 720x1280 display
		// gives (1280 - 720) / 2 = 280 px.
		shootButtonLayoutParams.width=shootButtonLayoutParams.height=(displayHeight-displayWidth)/2;
		shootButton.setLayoutParams(shootButtonLayoutParams);
		previewHolder = cameraPreview.getHolder();
		previewHolder.addCallback(this);
		// Push buffers are required for camera preview on old platform levels and are ignored on
		// newer ones.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		switchCameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shootButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		savePhotoButton.setOnClickListener(this);
		showResultPanel(false);
	}
	
	/**
	 * Returns {pictureSize, previewSize} built from picture sizes having one side equal to
	 * minWidthOrHeight, or null. Candidates are sorted largest area first, and the first one that
	 * is also a preview size is used for both. For 720, 1280x720 sorts before 960x720; if only
	 * 960x720 is a preview size, {960x720, 960x720} is returned.
	 */
	private Camera.Size[] chooseSizes(Camera.Parameters params,int minWidthOrHeight){
		List<Camera.Size> sizes = params.getSupportedPictureSizes();
		List<Camera.Size> tmpSizes = new ArrayList<Camera.Size>();
		for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext(); ) {
			Camera.Size size = it.next();
			if (size.height == minWidthOrHeight || size.width == minWidthOrHeight) {
				tmpSizes.add(size);
			}
		}
		if (!tmpSizes.isEmpty()) {
		
			Collections.sort(tmpSizes, new Comparator<Camera.Size>() {
				@Override
				public int compare(Camera.Size lhs, Camera.Size rhs) { // from big to small
					// Subtracting the areas puts larger sizes first; for example, 921600 for
					// 1280x720 sorts ahead of 691200 for 960x720.
					return rhs.width * rhs.height - lhs.height * lhs.width;
				}
			});
			
			List<Camera.Size> tmpSupportSizes = params.getSupportedPreviewSizes();
			for (Iterator<Camera.Size> it = tmpSizes.iterator(); it.hasNext(); ) {
				Camera.Size size = it.next();
				// contains relies on Camera.Size equality, which compares width and height.
				if (tmpSupportSizes.contains(size)) {
					return new Camera.Size[] { size, size };
				}
			}
			
			// no exact match: take the first preview size with the same aspect ratio
			for (Iterator<Camera.Size> it = tmpSizes.iterator(); it.hasNext(); ) {
				Camera.Size size = it.next();
				// Ratios are compared by exact double equality: 1280x720 matches a 1920x1080
				// preview, since both divide to the same quotient, but a size that is only near
				// 16:9 does not.
				double ratio = (double) size.width / size.height;
				for (int t = 0; t < tmpSupportSizes.size(); t++) {
					Camera.Size tmpSupportSize = tmpSupportSizes.get(t);
					double tmpRatio = (double) tmpSupportSize.width / tmpSupportSize.height;
					if (tmpRatio == ratio) {
						return new Camera.Size[] { size, tmpSupportSize };
					}
				}
			}
		}
		// Also reached when no picture size has that side; openCamera then tries a smaller side.
		return null;
	}
	private void updatePreviewLayout() {
		// Keep the preview's aspect ratio at the full display width
		if (previewSize != null) {
			// Camera preview sizes are landscape, so width and height swap for the portrait view:
			// displayWidth 720 with a 1280x720 preview gives 720 * 1280 / 720 = 1280. The cast
			// requires the view to sit in an AbsoluteLayout.
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cameraPreview.getLayoutParams();
			params.height = displayWidth * previewSize.width / previewSize.height;
			cameraPreview.setLayoutParams(params);
		}	
	}
	/**
	 * Opens the camera chosen by cameraFacing and sets focus, JPEG format, sizes and orientation
	 * before returning it. Any exception shows a toast and returns null, so every caller checks
	 * for null.
	 */
	private Camera openCamera() {
		Camera camera = null;
		Parameters params = null;
		try {
			
			camera = Camera.open(cameraFacing);
			params = camera.getParameters();
			if (cameraFacing == 0) {
				// Only the back camera gets a focus mode: auto from API 14, continuous-video below
				// it.
				if(Build.VERSION.SDK_INT >= 14){
					params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				}else{
				    params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
			}
			params.setPictureFormat(ImageFormat.JPEG);
				
			Size[] sizes;
			if (camera == null) {
				sizes = null;
			} else {
				Parameters supportedParams = camera.getParameters();
				// Tries sides of 720, then 480, then 320. If none match, the camera keeps its
				// default sizes and previewSize keeps its earlier value.
				sizes = chooseSizes(supportedParams, 720);
				if (sizes == null) {
					sizes = chooseSizes(supportedParams, 480);
				}
				if (sizes == null) {
					sizes = chooseSizes(supportedParams, 320);
				}
			}
			if (sizes != null) {
				// sizes[0] is the picture size and sizes[1] the preview size.
				previewSize = sizes[1];
				params.setPictureSize(sizes[0].width, sizes[0].height); 
				params.setPreviewSize(sizes[1].width, sizes[1].height);
			}
				
			// degrees stays 0, so the result depends only on the sensor: a front sensor at 270
			// gives (360 - 270) % 360 = 90, and a back sensor at 90 gives 90.
			int degrees = 0;
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(cameraFacing, info);
	        int result;
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            result = (info.orientation + degrees) % 360;
	            result = (360 - result) % 360;  // compensate the mirror
	        } else {  // back-facing
	            result = (info.orientation - degrees + 360) % 360;
	        }
	        displayOrientation = result;
	        camera.setDisplayOrientation(result);
			params.setRotation(displayOrientation);
			
			camera.setParameters(params);
			
		} catch (Exception e) {
			e.printStackTrace();
			showToast("请检查你的相机!");
			return null;
		}
		return camera;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens a camera only when none is held, then sizes the view and starts the preview on
		// this surface; a failure is printed and leaves the preview stopped.
		if (camera == null) {
			camera = openCamera();
		}
		if (camera != null){
			try { 
				updatePreviewLayout();
    			camera.setPreviewDisplay(holder);
    			camera.startPreview(); 

        	} catch (Exception e) {
        		e.printStackTrace();
        	}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null) {
			// onPause normally releases the camera; this releases any camera still held.
			camera.release(); // release the camera for other applications
		}
        camera = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same path as the back button, so a pending photo brings up the
		// confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(backButton);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while the screen is hidden; onResume or surfaceCreated
		// must open it again.
		if(camera!=null){
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the surface outlived the pause, the holder does not call surfaceCreated again, so
		// it is called here to reopen the camera.
		if(camera==null && previewHolder.getSurface()!=null && previewHolder.getSurface().isValid()){
			surfaceCreated(previewHolder);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Shoot and save_photo both set tempPhotoPath, so any earlier capture or gallery
			// attempt makes back ask before finishing.
			if(TextUtils.isEmpty(tempPhotoPath)){
				finish();
			}else{
				DialogUtils.showConfirmDialog(this, "提示", "你还有未发布的作品，是否放弃？", "取消", "确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			
			break;
		case R.id.switch_camera:
			showResultPanel(false);
			if (camera != null) {
	            camera.stopPreview();
	            camera.release();
	            camera = null;
	        }
	        // Toggles between the two facing indices; openCamera then applies the matching focus,
	        // sizes and orientation. If opening fails, camera stays null and shoot and retake do
	        // nothing.
	        if (cameraFacing == 0) {
	        	cameraFacing = 1;
	        } else if (cameraFacing == 1) {
	        	cameraFacing = 0;
	        }
	        camera = openCamera();
	        if (camera == null) break;
	        try { 
	        	updatePreviewLayout();
				camera.setPreviewDisplay(previewHolder); 
				camera.startPreview(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.shoot:
			if (camera == null) break;
			// Set before takePicture because pictureCallback writes to this path.
			tempPhotoPath= StarApp.getFilePath(this, "tempPhoto");
			try {
				camera.takePicture(new ShutterCallback() {
					
					@Override
					public void onShutter() {
					}
				},null, pictureCallback);
			} catch (RuntimeException e) {
				e.printStackTrace();
				break;
			}
			// The result panel appears as soon as the request is accepted, before the picture
			// callback fills photoView.
			showResultPanel(true);
			break;
		case R.id.save_photo:
			tempPhotoPath= StarApp.getFilePath(this, "tempPhoto");
			// Levels below 19 use the legacy picker, except 14 and 15, which use the same picker
			// as 19 and up.
			if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14) {
				PhotoUtils.pickPhotoLegacy(this, tempPhotoPath,false);
			}else{
				PhotoUtils.pickPhoto(this, tempPhotoPath);
			}
			break;
		case R.id.retake:
			showResultPanel(false);
			if (camera == null) break;
			try { 
				// takePicture leaves the preview stopped, so retake reattaches the holder and
				// restarts the preview.
				camera.setPreviewDisplay(cameraPreview.getHolder()); 
				camera.startPreview(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.next:
			// The next screen gets the photo path with DELONEXIST set to true, and this screen
			// finishes.
			Intent intent=new Intent(this,ShareActStep2Activity.class);
			intent.putExtra("SHAREFROMPHOTO", tempPhotoPath);
			intent.putExtra("DELONEXIST", true);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// VideoImportTask gets the picked URI and tempPhotoPath. When it is done, that file is
			// decoded into photoView, the preview is stopped and the result panel is shown, the
			// same end state as after a shot.
			case 105:
				new VideoImportTask(ShareActPhotoActivity.this, data.getData(), tempPhotoPath, new VideoImportTask.ProgressListener() {

					@Override
					public void ondone() {
						photoView.setImageBitmap(BitmapFactory.decodeFile(tempPhotoPath));
						if (camera != null) {
							camera.stopPreview();
						}
						showResultPanel(true);
						photoView.setVisibility(View.VISIBLE);
					}
				}).startTask(new Void[0]);
				break;
			default:
				break;
			}
		}
	}
}
