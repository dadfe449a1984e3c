/*
 * Records a short voice clip to a temporary AMR file, plays it back and handles photo results for
 * sharing it. startRecording begins a clip and stopRecording ends it, keeping it only if
 * elapsedSeconds reaches minSeconds. togglePlay then starts or stops playback through a
 * ShareAudioPlayer, with the proximity sensor listener registered only while playing. Separate
 * listener classes built with this activity handle clicks, long clicks, sensor events, photo
 * results and the periodic progressUpdater. The state they work with lives in fields such as
 * isRecording, isPlaying, startTime, elapsedSeconds and handler.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronix.star.AppConfig;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.util.AudioPlayer;
import com.zenronix.star.util.AudioRecorder;
import com.zenronix.star.util.PhotoUtils;

import java.io.File;
import java.io.IOException;

public class ShareActAudioActivity extends BaseActivity{

	ImageView backButton;
	TextView titleView;
	
	private ImageView headerImage;
	ImageView recordingIcon;
	ImageView playIcon;
	ImageView waveIcon;
	ImageView stopIcon;

	
	LinearLayout recordLayout;
	TextView recordingHintView;
	ProgressBar progressBar;
	TextView timeView;
	
	ImageView cancelImage;
	
	private RelativeLayout avatarLayout; 
	String photoPath;
	 /**
	  * stopRecording sets this true when the clip reached minSeconds. togglePlay does nothing
	  * while it is false.
	  */
	 boolean isRecording = false;
	 AudioRecorder recorder;
	 /**
	  * Set at the start of startRecording and cleared on stop or failure. finish checks it to
	  * decide whether the recorder still needs stopping.
	  */
	 boolean recorderStarted;
	 /**
	  * Bounds in seconds: stopRecording drops clips shorter than minSeconds. maxSeconds equals the
	  * progress bar maximum of 60.
	  */
	 int minSeconds = 1;
	 int maxSeconds = 60;

	 String audioPath;
	 boolean photoSelected = false;
	 
	 SensorManager sensorManager;
	 SensorEventListener sensorListener;
	 Sensor proximitySensor;
	 AudioManager audioManager;
	
	 
	 /**
	  * With true, it hides the record and play icons and shows the stop icon, wave and hint. With
	  * false it does the reverse, making the wave INVISIBLE rather than GONE so it keeps its
	  * layout space.
	  */
	 void updateRecordingView(boolean isRecording) {
		 this.isRecording = isRecording;
		 if(isRecording) {
			 recordingIcon.setVisibility(View.GONE);
			 playIcon.setVisibility(View.GONE);
			 recordingHintView.setVisibility(View.VISIBLE);
			 stopIcon.setVisibility(View.VISIBLE);
			 waveIcon.setVisibility(View.VISIBLE);
		 } else {
			 recordingIcon.setVisibility(View.VISIBLE);
			 playIcon.setVisibility(View.VISIBLE);
			 recordingHintView.setVisibility(View.GONE);
			 stopIcon.setVisibility(View.GONE);
			 waveIcon.setVisibility(View.INVISIBLE);
		 }
	 }

	 /**
	  * With minSeconds 1, a clip with elapsedSeconds 0 returns to the idle view, and one with 3
	  * shows the stop controls and enables playback. An IOException from stop also returns to the
	  * idle view.
	  */
	 void stopRecording() {
		 try {
			 recorder.stop();
			 recordingIcon.setVisibility(View.GONE);
			 ((AnimationDrawable) recordingIcon.getDrawable()).stop();
			 recorderStarted = false;
			 if(elapsedSeconds >= minSeconds) {
				 updateRecordingView(true);
			 } else {
				 updateRecordingView(false);
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
			 updateRecordingView(false);
		 }
	 }

	 /**
	  * recorderStarted is set before the storage and directory checks, so the catch can clear it
	  * on any failure. The error message is shown as a toast through String.valueOf, so a null
	  * message still gives text.
	  */
	 void startRecording() {
		 audioPath = StarApp.getFilePath(this, "tempAudio");
		 recorder = new AudioRecorder();
		 try {
			 recorderStarted = true;
			 // startTime is set here, and again in togglePlay, just before progressUpdater is
			 // first posted.
			 startTime = System.currentTimeMillis();
			 if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				 throw new IOException("存储卡已经拔出，暂时无法使用语音功能。 ");
			 }
			 File parentFile = new File(audioPath).getParentFile();
			 if(!parentFile.exists() && !parentFile.mkdirs()) {
				 throw new IOException("创建录音所在目录失败");
			 }
			 // MediaRecorder needs its source, format, encoder and output file set before prepare,
			 // and prepare must come before start.
			 recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			 recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			 recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			 recorder.mediaRecorder.setOutputFile(audioPath);
			 recorder.mediaRecorder.prepare();
			 recorder.mediaRecorder.start();
			 try {
				 Thread.sleep(200L);
			 } catch (Exception e) {
				 // the short pause before showing the animation may be skipped
			 }
			 recordingIcon.setVisibility(View.VISIBLE);
			 ((AnimationDrawable) recordingIcon.getDrawable()).start();
			 // The bar maximum is 60, and the first progress update runs 200 ms later.
			 progressBar.setMax(60);
			 handler.postDelayed(progressUpdater, 200L);
		 } catch (Exception e) {
			 e.printStackTrace();
			 recorderStarted = false;
			 // On failure only the inner MediaRecorder is released; recorder itself stays
			 // assigned.
			 recorder.mediaRecorder.release();
			 Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
		 }
	 }

	 /**
	  * Acts only while isRecording is true. When playing, it stops the player and animation, shows
	  * the stop icon and unregisters the proximity listener. Otherwise it creates the player on
	  * first use, registers the listener, plays audioPath and restarts timing from a new
	  * startTime.
	  */
	 void togglePlay() {
		 if(isRecording) {
			 if(isPlaying) {
				 stopIcon.setVisibility(View.VISIBLE);
				 recordingIcon.setVisibility(View.GONE);
				 ((AnimationDrawable) recordingIcon.getDrawable()).stop();
				 player.stop();
				 isPlaying = false;
				 sensorManager.unregisterListener(sensorListener, proximitySensor);
			 } else {
				 if(player == null) {
					 player = new ShareAudioPlayer(this, this);
				 }
				 try {
					 sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
					 stopIcon.setVisibility(View.GONE);
					 recordingIcon.setVisibility(View.VISIBLE);
					 ((AnimationDrawable) recordingIcon.getDrawable()).start();
					 isPlaying = true;
					 player.play(audioPath);
					 startTime = System.currentTimeMillis();
					 handler.postDelayed(progressUpdater, 200L);
				 } catch (Exception e) {
					 e.printStackTrace();
					 Toast.makeText(this, "无法正常播放", Toast.LENGTH_SHORT).show();
					 isPlaying = false;
					 audioManager.setMode(AudioManager.MODE_NORMAL);
					 ((AnimationDrawable) recordingIcon.getDrawable()).stop();
					 player.stop();
					 sensorManager.unregisterListener(sensorListener, proximitySensor);
				 }
			 }
		 }
	 }

	 void setPhotoSelected() {
		 photoSelected = true;
	 }
	
	/**
	 * One listener instance serves the back button, title, play icon, hint, record layout and stop
	 * icon, and onKeyDown reuses it for the back key.
	 */
	private View.OnClickListener clickListener = new ShareAudioClickListener(this);
	
	 boolean isPlaying = false;
	 AudioPlayer player;
	 
	 /**
	  * startTime holds milliseconds from System.currentTimeMillis, and stopRecording compares
	  * elapsedSeconds with minSeconds.
	  */
	 long startTime;
	 int elapsedSeconds;
	 int pendingSeconds;
		Handler handler;
		@Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Any result other than RESULT_OK ends here, and the debug toast is skipped for
	        // request 107.
	        if (resultCode != RESULT_OK) {
	            if (AppConfig.debug && requestCode != 107) {
	                Toast.makeText(this, "指定图像失败", Toast.LENGTH_SHORT).show();
	            }
	            return;
	        }

	        switch (requestCode) {
	            case 105:
	                // SDK levels 14, 15 and 19 use processSelectedPhoto. Other levels go through
	                // processResult with a ShareAudioFileReadyListener.
	                if (Build.VERSION.SDK_INT == 19
	                        || Build.VERSION.SDK_INT == 15
	                        || Build.VERSION.SDK_INT == 14) {
	                    PhotoUtils.processSelectedPhoto(this, photoPath, data);
	                } else {
	                    PhotoUtils.processResult(this, photoPath, requestCode, data,
	                            new ShareAudioFileReadyListener(this));
	                }
	                break;

	            case 106:
	                // The same three SDK levels take the compat camera path, and every other level
	                // uses processCameraPhoto.
	                if (Build.VERSION.SDK_INT == 19
	                        || Build.VERSION.SDK_INT == 15
	                        || Build.VERSION.SDK_INT == 14) {
	                    PhotoUtils.processCameraPhotoCompat(this, photoPath);
	                } else {
	                    PhotoUtils.processCameraPhoto(this, photoPath);
	                }
	                break;

	            case 107:
	                PhotoUtils.processResult(this, photoPath, requestCode, data,
	                        new ShareAudioFileReadyListener(this));
	                break;
	        }
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Keeps the screen on for as long as this window is shown.
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initWindow();
		setLayout(R.layout.audio_share_layout);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		 sensorListener = new ShareAudioSensorListener(this);
		findViewById(R.id.audio_title_right_text_view).setVisibility(View.GONE);
		backButton = (ImageView)findViewById(R.id.audio_title_back_button);
		titleView = (TextView)findViewById(R.id.audio_title);
		headerImage = (ImageView) findViewById(R.id.audio_head_photo);
		com.g.a.aj.a(this).a(R.drawable.login_avatar_default)
		.a(headerImage);
		cancelImage = (ImageView) findViewById(R.id.image_cancel);
		
		avatarLayout = (RelativeLayout) findViewById( R.id.head_photo_layout);
		
		
		recordingIcon = (ImageView) findViewById(R.id.image_play);
		playIcon = (ImageView) findViewById(R.id.image_recorder);
		
		stopIcon = (ImageView) findViewById(R.id.image_stop);
		waveIcon = (ImageView) findViewById(R.id.image_shuli);
		recordingHintView = (TextView) findViewById(R.id.hint_recording);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		timeView = (TextView) findViewById(R.id.time);
		recordLayout = (LinearLayout) findViewById(R.id.layout_audio_recorder);
		
		handler = new Handler();
		// The avatar area is a square the width of the screen, for example 720 by 720 px on a 720
		// px wide screen.
		LinearLayout.LayoutParams avatarLayoutParams = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
		avatarLayoutParams.width = screenWidth;
		avatarLayoutParams.height = screenWidth;
		avatarLayout.setLayoutParams(avatarLayoutParams);
		// photoPath is set only here and is passed to each PhotoUtils call in onActivityResult, so
		// onCreate must run first.
		photoPath = StarApp.getFilePath(this, "tempPhoto");
		backButton.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		playIcon.setOnClickListener(clickListener);
		recordingHintView.setOnClickListener(clickListener);
		recordLayout.setOnClickListener(clickListener);
		stopIcon.setOnClickListener(clickListener);
		
		// Long clicks on the play icon go to their own listener; plain clicks use clickListener.
		playIcon.setOnLongClickListener(new ShareAudioLongClickListener(this));
	 }
	
/**
 * Posted on handler by startRecording and togglePlay, 200 ms after each start.
 */
final	Runnable progressUpdater = new ShareAudioProgressUpdater(this);

	@Override
	public void finish() {
		super.finish();
		 try {
			if(recorder!=null&&recorderStarted){
				 recorder.stop();
			}
			if(player!=null&&isPlaying){
				 sensorManager.unregisterListener(sensorListener, proximitySensor);
				 audioManager.setMode(AudioManager.MODE_NORMAL);
				 player.release();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key is routed through clickListener with backButton, so it behaves like the
		 // on-screen back button. Returning true consumes the key.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
	            clickListener.onClick(backButton);
	            return true;
	        }
	         return super.onKeyDown(keyCode, event);
	}

	
}
