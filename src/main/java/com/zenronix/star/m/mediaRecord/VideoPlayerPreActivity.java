/*
 * Plays back a recorded clip between the UpLoadtable's start and end times, at its stored crop
 * offsets, and then turns that clip into an upload task. onCreate reads the UpLoadtable extra and
 * finishes at once if it or its source path is missing. onPrepared seeks to the start, starts
 * playback and begins a Handler loop that polls the position every 20 ms to move the progress bar
 * and stop at the clip end. The next button grabs a cover frame on a background task, and
 * dealWithVideo then either queues a background upload (talent type 1000) or opens the publish
 * page.
 */
package com.zenronix.star.m.mediaRecord;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.workPublish.PublicWorksPageActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.os.ThreadTask;
import com.zenronix.star.ui.record.views.TextureVideoView;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.VideoScreenShotsUtil;
import com.zenronix.star.widget.SurfaceVideoView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频预览,截取封面后进入发布页或加入后台上传
 *
 ***/
public class VideoPlayerPreActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, TextureVideoView.OnPlayStateListener {

    /**
     * Set to null in onDestroy, so the Handler and pause paths check it before use.
     */
    private VideoViewTouch mVideoView;
    private View mPlayerStatus;
    private ImageView mRecordController;
    // 播放窗口大小
    private int mWindowWidth;

    /**
     * What value of the Handler's position-polling message; the play state listener, the click
     * handler and the lifecycle methods remove it to stop the loop and send it to restart it.
     */
    private static final int REFRESH_PROCESS = 1000;
    private View mLoading;
    /**
     * Lets onPrepared set up the view, seek and start only on its first call.
     */
    private boolean isSetView = false;
    /**
     * Clip length in milliseconds, end minus start (2000 to 17000 gives 15000); it is the progress
     * bar's max and is appended to the task time. Being static, it is shared by every instance.
     */
    private static int recordedMills = -1;
    private CheckedTextView record_go_to_back;
    private CheckedTextView title_next;
    private UpLoadtable mUpLoadtable;

    private ProgressBar video_schedule;
    private TextView titleText;
    /**
     * Written on the background thread in getVideoCover, then read by dealWithVideo after
     * onPostExecute.
     */
    private String mIconPath = null;
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Keeps the screen on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mUpLoadtable = (UpLoadtable) getIntent().getSerializableExtra("UpLoadtable");
        if (mUpLoadtable == null || StringUtils.isEmpty(mUpLoadtable.getSourcePath())) {
            finish();
            return;
        }
        mWindowWidth = DeviceUtils.getScreenWidth(this);
        // Set before initViews and playback, because onPrepared uses it as the progress bar's max.
        recordedMills = mUpLoadtable.getEndTime() - mUpLoadtable.getStartTime();
        initViews();
        // Comes after initViews, so the prepared, error and completion listeners are in place
        // before loading starts.
        mVideoView.setVideoPath(mUpLoadtable.getSourcePath());
    }

    private void initViews() {
        setContentView(R.layout.activity_video_player_pre);
        mVideoView = findViewById(R.id.videoview);
        LinearLayout videoParent = (LinearLayout) mVideoView.getParent();
        videoParent.setGravity(Gravity.NO_GRAVITY);
        mPlayerStatus = findViewById(R.id.play_status);
        mLoading = findViewById(R.id.loading);
        findViewById(R.id.titleLeft).setVisibility(View.INVISIBLE);
        findViewById(R.id.titleRight).setVisibility(View.INVISIBLE);
        titleText = findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.record_preview_title));
        record_go_to_back = findViewById(R.id.record_go_to_back);
        video_schedule = findViewById(R.id.video_schedule);
        title_next = findViewById(R.id.title_next);
        title_next.setOnClickListener(this);
        record_go_to_back.setOnClickListener(this);
        mRecordController = findViewById(R.id.record_controller);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mRecordController.getLayoutParams();
        // Square controller sized to a third of the gap between display height and width, e.g.
        // 1920 and 1080 give 280 px.
        int mControllWidth = (diaplayHeight - diaplayWidth) / 3;
        params2.height = mControllWidth;
        params2.width = mControllWidth;
        mRecordController.setLayoutParams(params2);
        mRecordController.setOnClickListener(this);

        RelativeLayout root = findViewById(R.id.root);
        root.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Root height equals the screen width, which makes the preview area square.
        layoutParams.height = mWindowWidth;
        root.setLayoutParams(layoutParams);

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnCompletionListener(this);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and stops polling only when playing, so a paused clip keeps its place.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mHandler.removeMessages(REFRESH_PROCESS);
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Releases the player and drops pending polls; nulling the view makes any poll still
            // queued do nothing.
            mVideoView.release();
            mHandler.removeMessages(REFRESH_PROCESS);
            mVideoView = null;
        }
        setContentView(new View(this));
        super.onDestroy();
    }

    /**
     * Created at field initialisation, so with no looper argument it runs on the activity's main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROCESS:
                    if (mVideoView != null && video_schedule != null && mVideoView.isPlaying()) {
                        long position = mVideoView.getCurrentPosition();
                        // Polling goes on while the position is before the clip end and not at the
                        // file's end.
                        if (position < mUpLoadtable.getEndTime() && position != mVideoView.getDuration()) {
                            // Progress is measured from the clip start: start 2000 and position
                            // 5000 give 3000 of a 15000 max.
                            video_schedule.setProgress((int) position - mUpLoadtable.getStartTime());
                            mHandler.sendEmptyMessageDelayed(REFRESH_PROCESS, 20L);
                        } else {
                            // 播放到截取结束点后暂停并回到起点
                            int position2 = mUpLoadtable.getStartTime();
                            // The loop is not rescheduled here, so polling stops until playback
                            // starts again.
                            mVideoView.pauseClearDelayed();
                            mVideoView.seekTo(position2);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isSetView) {
            mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
            isSetView = true;
            mVideoView.resize();
            LinearLayout mPreviewLinearLayout = (LinearLayout) mVideoView.getParent();
            // Applies the stored crop offsets, and the two calls after it turn off scrolling so
            // the crop frame cannot be moved in preview.
            mVideoView.setLayoutPram(mUpLoadtable.getCropX(), mUpLoadtable.getCropY());
            mVideoView.setCanScrollX(false);
            mVideoView.setCanScrollY(false);
            mPreviewLinearLayout.setGravity(Gravity.NO_GRAVITY);
            mVideoView.seekTo(mUpLoadtable.getStartTime());
            video_schedule.setMax(recordedMills);
            mVideoView.start();
            mLoading.setVisibility(View.GONE);
            // Starts the polling loop shortly after playback begins.
            mHandler.sendEmptyMessageDelayed(REFRESH_PROCESS, 10);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys go to the video view and are still passed on to super.
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        if (isPlaying) {
            // Removing first keeps a second poll chain from starting when playback resumes.
            mHandler.removeMessages(REFRESH_PROCESS);
            mHandler.sendEmptyMessage(REFRESH_PROCESS);
            mPlayerStatus.setVisibility(View.GONE);
        } else {
            mHandler.removeMessages(REFRESH_PROCESS);
            mPlayerStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
        }
        // Every player error closes the preview.
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoview:
            case R.id.record_controller:
                if (mVideoView.isPlaying()) {
                    mHandler.removeMessages(REFRESH_PROCESS);
                    mVideoView.pauseClearDelayed();
                    mRecordController.setImageResource(R.drawable.control_video_stop_selector);
                } else {
                    // Has to run before start, so resuming at or after the clip end restarts at
                    // the clip start.
                    checkVideoProcess();
                    mVideoView.start();
                    mRecordController.setImageResource(R.drawable.control_video_playing_selector);
                    mHandler.sendEmptyMessageDelayed(REFRESH_PROCESS, 20);
                }
                break;
            case R.id.record_go_to_back:
                finish();
                break;
            case R.id.title_next:
                // Cover extraction leads on to dealWithVideo, which sends the task on.
                getVideoCover();
                break;

        }
    }

    // 获得封面
    private void getVideoCover() {
        // Pauses playback, and the progress dialog stays up until onPostExecute hides it.
        mVideoView.pauseClearDelayed();
        showProgressDialog();
        new ThreadTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                // With no cover path, a new name goes in the app's cover cache; otherwise a new
                // .jpg is named in the same folder as the old cover.
                if (TextUtils.isEmpty(mUpLoadtable.getCoverPath())) {
                    String mName = StrUtil.getFileName((byte) 0);
                    mIconPath = StarApp.getLocalVideoCoverCachePath(VideoPlayerPreActivity.this, mName);
                } else {
                    String mCachePath = new File(mUpLoadtable.getCoverPath()).getParent();
                    String mName = StrUtil.getFileName((byte) 2);
                    mIconPath = mCachePath + File.separator + mName + ".jpg";
                }
                // First try: a frame at the clip start, cut at the crop offsets with the video's
                // width and height.
                boolean isSuccess = VideoScreenShotsUtil.getVideoScreenShot(mUpLoadtable.getSourcePath(), mIconPath, mUpLoadtable.getStartTime(), mUpLoadtable.getCropX(), mUpLoadtable.getCropY(), mUpLoadtable.getVideoWidth(),
                        mUpLoadtable.getVideoHeight());
                if (!isSuccess) {
                    // 截图失败时改用 FFmpeg 截取缩略图
                    String frame_png = FFMpegUtils.captureThumb(mUpLoadtable.getSourcePath(), mIconPath, -1, -1, mUpLoadtable.getStartTime() / 1000);
                    if (TextUtils.isEmpty(frame_png)) {
                        isSuccess = false;
                    } else {
                        isSuccess = true;
                    }
                } else {
                    isSuccess = true;
                }
                return isSuccess;
            }

            protected synchronized void onPostExecute(Boolean result) {
                // Skips the result if the activity is already finishing.
                if (!isFinishing()) {
                    // On failure a toast is shown. A background upload (type 1000) then stops, as
                    // it needs the cover file; the publish page asks for a cover itself.
                    hideProgress();
                    if (!result) {
                        showToast("获取封面失败");
                    }
                    if (result || mUpLoadtable.getTanlentType() != 1000) {
                        dealWithVideo();
                    }
                }

            };
        }.execute();
    }

    /**
     * 设置封面并加入后台上传或进入发布页
     */
    private void dealWithVideo() {
        // The cover file name doubles as both the cover and the cover name.
        mUpLoadtable.setCoverPath(mIconPath);
        String coverName = FileUtils.getFileRealName(mIconPath);
        mUpLoadtable.setCover(coverName);
        mUpLoadtable.setCoverName(coverName);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Task time is the current time as yyyy-MM-dd HH:mm:ss, a comma, then the clip length,
        // e.g. ending in ",15000".
        mUpLoadtable.setTaskTime(df.format(new Date()) + "," + recordedMills);
        int tanlentType = mUpLoadtable.getTanlentType();
        switch (tanlentType) {
            case 1000:
                // Both branches set the same continue and loading flags before they part.
                mUpLoadtable.setIsContinue(2);
                mUpLoadtable.setIsLoading(9);
                // Announces the task with an "upLoad" broadcast carrying the table, then adds it
                // to the resumable upload queue.
                Intent bc = new Intent("upLoad");
                bc.putExtra("UpLoadtable", mUpLoadtable);
                sendBroadcast(bc);
                showToast("正在后台压缩上传封面");
                ResuambleUploadQueue.getInstance().addTask(mUpLoadtable, true);
                //准备完成后,把所有需要结束的Activity结束
                AppManager.getAppManager().setCoverChangeActivityFinish();
                // Closes the activities registered with AppManager; this one registered itself in
                // onCreate.
                AppManager.getAppManager().finishAllActivity();
                break;
            default:
                mUpLoadtable.setIsContinue(2);
                mUpLoadtable.setIsLoading(9);
                // Any other talent type goes to the publish page with the updated table.
                Intent intent = new Intent(VideoPlayerPreActivity.this, PublicWorksPageActivity.class);
                intent.putExtra("UpLoadtable", mUpLoadtable);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isFinishing()) {
            // Shows the play status, sets the stopped icon and resets the progress bar to zero.
            mPlayerStatus.setVisibility(View.VISIBLE);
            mRecordController.setImageResource(R.drawable.control_video_stop_selector);
            video_schedule.setProgress(0);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are not handled.
        return false;
    }

    /**
     * Called only from the click handler, just before playback restarts.
     */
    private void checkVideoProcess() {
        // When playback resumes at or after the clip end, it restarts from the clip start.
        if (mVideoView != null && mVideoView.getCurrentPosition() >= mUpLoadtable.getEndTime()) {
            mVideoView.seekTo(mUpLoadtable.getStartTime());
        }
    }
}
