/*
 * Plays a video picked from a local path or from online artwork data, then hands it on either to
 * the publish screen or to the draft/upload queue. onCreate reads the intent extras, picks the
 * video path and a cover path, and writes a thumbnail there unless the work is online. MediaPlayer
 * callbacks start playback, hide the loading view and start mHandler polling the progress bar.
 * Clicks fill uploadTable through fillUpLoadtable and then either save it (enterHold) or move on
 * (startEncoding). The "UpLoadtable" extra must be present, because onCreate reads it before any
 * null check.
 */
package com.zenronix.star.m.mediaRecord;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.workPublish.PublicWorksPageActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.VideoScreenShotsUtil;
import com.zenronix.star.widget.SurfaceVideoView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends BaseActivity implements SurfaceVideoView.OnPlayStateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    /* 播放视频的surfaceview */
    private SurfaceVideoView mVideoView;
    /* 播放/暂停按钮 */
    private ImageView mRecordController;
    /* 视频缓冲控件 */
    private View mLoading;

    /**
     * Message code for progress polling; each handled message posts the next one 10 ms later for
     * as long as polling may continue.
     */
    private static final int REFRESH_PROCESS = 1000;
    private TextView titleRight;
    private TextView titleLeft;
    /* 视频播放总时长 */
    private int recordedMills = 0;
    /* 播放路径 */
    private String mPath;
    /* 生成的封面地址 */
    private String mIconPath = null;
    /* 可删除的临时文件集合 */
    private ArrayList<String> files = null;
    private TextView titleText;
    private View mPlayerStatus;// 播放图标
    private RelativeLayout root;

    // 进度条
    private ProgressBar video_schedule;
    private TextView tv_time;

    /**
     * Required: onCreate calls getTanlentType on it without a null check, so a missing extra
     * throws at startup.
     */
    private UpLoadtable uploadTable;
    // 本地和在线的results
    private ArtWorkData artWorkData;
    private CheckedTextView title_next;
    private CheckedTextView record_go_to_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        AppManager.getAppManager().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        artWorkData = (ArtWorkData) getIntent().getSerializableExtra("artWorkData");
        uploadTable = (UpLoadtable) getIntent().getSerializableExtra("UpLoadtable");
        files = getIntent().getStringArrayListExtra("oldFile");
        mPath = getIntent().getStringExtra("path");
        // Any non-null value of this extra counts as true, even the text "false"; only its
        // presence is checked.
        boolean isSelectVideoFromLoacal = false;
        if (getIntent().getStringExtra("isSelectVideoFromLoacal") != null) {
            isSelectVideoFromLoacal = true;
        }
        // In online mode the media address from artWorkData replaces the "path" extra.
        if (artWorkData == null) {
            isFromOnline = false;
        } else {
            isFromOnline = true;
            mPath = artWorkData.getMedia();
        }
        // For a local selection or talent type 101 or 1000, titleRight is hidden; its click is the
        // one that saves through enterHold.
        if (isSelectVideoFromLoacal || uploadTable.getTanlentType() == 101
                || uploadTable.getTanlentType() == 1000) {
            titleRight.setVisibility(View.INVISIBLE);
        }

        // With no path there is nothing to play, so the activity closes and none of the player or
        // cover setup below runs.
        if (StringUtils.isEmpty(mPath)) {
            finish();
        } else {
            // Sets the root height to the screen width, so the video area's height matches the
            // full screen width.
            root.getLayoutParams().height = DeviceUtils.getScreenWidth(this);
            mVideoView.setVideoPath(mPath);
            if (isFromOnline) {
                mIconPath = artWorkData.getCover();
                titleRight.setVisibility(View.INVISIBLE);
            } else {
                // With no existing cover, a fresh cache path keyed by StrUtil.getFileName is used;
                // otherwise a new .jpg name is made in the old cover's directory, so the new cover
                // sits beside the old one.
                if (TextUtils.isEmpty(uploadTable.getCoverPath())) {
                    String key = StrUtil.getFileName((byte) 0);
                    mIconPath = StarApp.getLocalVideoCoverCachePath(this, key);
                } else {
                    String coverDir = new File(uploadTable.getCoverPath()).getParent();
                    mIconPath = coverDir + File.separator + StrUtil.getFileName((byte) 2) + ".jpg";
                }
                // Writes the thumbnail to mIconPath; fillUpLoadtable records a cover name only if
                // that file then exists.
                FFMpegUtils.captureThumb(mPath, mIconPath, 1280, 1280, 0);
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_video_player);
        mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
        mPlayerStatus = findViewById(R.id.play_status);
        mLoading = findViewById(R.id.loading);
        titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.record_preview_title));
        record_go_to_back = (CheckedTextView) findViewById(R.id.record_go_to_back);
        video_schedule = (ProgressBar) findViewById(R.id.video_schedule);
        title_next = (CheckedTextView) findViewById(R.id.title_next);
        title_next.setOnClickListener(this);
        record_go_to_back.setOnClickListener(this);
        titleLeft.setVisibility(View.INVISIBLE);
        mRecordController = (ImageView) findViewById(R.id.record_controller);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecordController.getLayoutParams();
        // The play button is a square with a side of a third of the gap between display height and
        // width: 1920 by 1080 gives (1920 - 1080) / 3 = 280 px.
        int x = (diaplayHeight - diaplayWidth) / 3;
        params.height = x;
        params.width = x;
        mRecordController.setLayoutParams(params);
        mRecordController.setOnClickListener(this);
        root = (RelativeLayout) findViewById(R.id.root);
        titleRight.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setVisibility(View.GONE);
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * Set only in onPause when the video was playing, so onResume restarts playback only if the
     * user left it running.
     */
    private boolean mNeedResume;

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            // A released player must be reopened from its path; a merely paused one can just be
            // started again.
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    /**
     * Nulling mVideoView also stops the progress polling, since the handler checks mVideoView for
     * null before each update.
     */
    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        setContentView(new View(this));
        files = null;
        super.onDestroy();
    }

    /**
     * Starts playback as soon as the source is ready, hides the loading view, keeps the duration
     * for the upload record and starts the progress bar.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
        mLoading.setVisibility(View.GONE);
        recordedMills = mVideoView.getDuration();
        refreshSchedule();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys go to the video view first and are still passed to super, so the
                // system handles them as usual.
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {

        }
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the video or the controller toggles play and pause and swaps the controller icon
        // to match the new state.
        switch (v.getId()) {
            case R.id.videoview:
            case R.id.record_controller:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mRecordController.setImageResource(R.drawable.control_video_stop_selector);
                } else {
                    mVideoView.start();
                    mRecordController.setImageResource(R.drawable.control_video_playing_selector);
                }
                break;
            case R.id.titleRight:
                // 处理uploadTable
                fillUpLoadtable();
                enterHold();
                break;
            case R.id.titleLeft:
            case R.id.record_go_to_back:
                // The back path rebuilds a MediaObject from the serialized "obj" extra; if one
                // results, FileUtils.delete is run on its output directory with the ".obj" suffix
                // before closing.
                String obj = getIntent().getStringExtra("obj");
                MediaObject mMediaObject = restoneMediaObject(obj);
                if (mMediaObject != null) {
                    FileUtils.delete(new File(mMediaObject.getOutputDirectory()), false, ".obj", false);
                }
                finish();
                break;

            case R.id.title_next:
                // Online works skip re-encoding and pass artWorkData and uploadTable straight to
                // the publish page; local recordings go through startEncoding.
                if (isFromOnline) {
                    Intent intent = new Intent(UIUtils.getContext(), PublicWorksPageActivity.class);
                    intent.putExtra("artWorkData", artWorkData);
                    intent.putExtra("UpLoadtable", uploadTable);
                    startActivity(intent);
                    finish();
                } else {
                    startEncoding();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // On completion the play icon shows again and the progress bar goes back to zero, unless
        // the activity is already closing.
        if (!isFinishing()) {
            mPlayerStatus.setVisibility(View.VISIBLE);
            mRecordController.setImageResource(R.drawable.control_video_stop_selector);
            video_schedule.setProgress(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // The background is cleared once the first frame is drawn; setBackground needs API 16,
            // so older devices use the deprecated setter.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            // Playback is paused while the player buffers and started again when buffering ends,
            // unless the activity is finishing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
        }
        // Returning false reports each info event as not handled, so it is left to default
        // handling.
        return false;
    }

    /**
     * 填写需要上传文件实体类
     */
    private void fillUpLoadtable() {
        String resourseName = null;
        String imageName = null;
        // File names are recorded only for files that exist on disk, while the paths are stored
        // either way; a missing cover gives a null cover name but keeps its path.
        if (!TextUtils.isEmpty(mPath)) {
            File file = new File(mPath);
            if (file.exists()) {
                resourseName = file.getName();
            }
        }
        if (!TextUtils.isEmpty(mIconPath)) {
            File file2 = new File(mIconPath);
            if (file2.exists()) {
                imageName = file2.getName();
            }
        }
        uploadTable.setCover(imageName);
        uploadTable.setCoverName(imageName);
        uploadTable.setCoverPath(mIconPath);
        uploadTable.setMedia(mPath);
        uploadTable.setFileName(resourseName);
        uploadTable.setFilePath(mPath);
        uploadTable.setType(3);
        uploadTable.setVideoCompressState(10002);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        // The task time is the current time as "yyyy-MM-dd HH:mm:ss", a comma and the duration in
        // ms; a 15-second clip ends in ",15000".
        uploadTable.setTaskTime(df.format(new Date()) + "," + recordedMills);
    }

    /**
     * 保存草稿
     */
    private void enterHold() {
        // Temporary files from earlier steps are removed with their parent before the table is
        // queued.
        if (files != null) {
            for (String path : files) {
                FileUtil.deleteFileWithParent(path);
            }
            files = null;
        }
        // Talent type 1000 broadcasts "upLoad" with the table, adds an upload task and closes the
        // cover-change activities; other types are saved as a draft with progress reset, and every
        // activity is finished. In both branches an _id of -1 marks the record as new.
        if (uploadTable.getTanlentType() == 1000) {
            uploadTable.setIsContinue(2);
            uploadTable.setIsLoading(4);
            Intent intent = new Intent("upLoad");
            intent.putExtra("UpLoadtable", uploadTable);
            sendBroadcast(intent);
            showToast("正在上传封面");
            ResuambleUploadQueue.getInstance().addTask(uploadTable, uploadTable.get_id() == -1);
            AppManager.getAppManager().setCoverChangeActivityFinish();
        } else {
            uploadTable.setIsContinue(0);
            uploadTable.setIsLoading(1);
            uploadTable.setSchedule(0);
            showToast("暂存成功");
            ResuambleUploadQueue.getInstance().saveOrUpdateData(uploadTable, uploadTable.get_id() == -1);
            AppManager.getAppManager().finishAllActivity();
        }

    }

    private boolean isChanging = false;
    /**
     * Runs on the main thread and keeps posting itself every 10 ms, paused or not; the chain ends
     * once mVideoView or video_schedule is null or isChanging is true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROCESS:
                    if (!isChanging && mVideoView != null && video_schedule != null) {
                        video_schedule.setProgress(mVideoView.getCurrentPosition());
                        mHandler.sendEmptyMessageDelayed(REFRESH_PROCESS, 10);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    boolean isFromOnline = false;
    private boolean showMinute = false;

    private void refreshSchedule() {
        // The progress bar's maximum is the duration in ms, so the current position in ms can be
        // used directly as its progress.
        video_schedule.setMax(mVideoView.getDuration());
        showMinute = mVideoView.getDuration() > 60 * 1000;
        mHandler.sendEmptyMessageDelayed(REFRESH_PROCESS, 10);
    }

    /**
     * 填写上传信息并进入发布页面
     */
    private void startEncoding() {
        // Every path fills uploadTable and then closes all activities. Type 1000 queues the upload
        // through enterHold, type 101 stores the cover and video paths in a NoticeParam on the
        // application, and any other type opens the publish page with the table and the old files.
        if (!isFinishing()) {
            fillUpLoadtable();
            Intent intent = new Intent(this, PublicWorksPageActivity.class);
            intent.putExtra("UpLoadtable", uploadTable);
            intent.putExtra("DELONEXIST", false);
            if (files != null) {
                intent.putStringArrayListExtra("oldFile", files);
            }
            if (uploadTable.getTanlentType() == 1000) {
                enterHold();
            } else if (uploadTable.getTanlentType() == 101) {
                NoticeParam noticeParam = new NoticeParam(null, mIconPath, mPath);
                StarApp.getInstance().setNoticeParam(noticeParam);
            } else {
                startActivity(intent);
            }
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Another way to make a cover: MediaMetadataRetriever takes a frame from mPath and saves it to
     * mIconPath.
     */
    public void getBitmapsFromVideo() {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 取得视频的长度(单位为毫秒)
            // Integer division means clips shorter than 1000 ms give 0 and produce no cover, as do
            // clips with no duration metadata. Otherwise the frame is taken at 1,000,000 µs (1 s),
            // snapped to the nearest sync frame, and saved as JPEG at quality 80.
            int seconds = time == null ? 0 : Integer.valueOf(time) / 1000;
            if (seconds >= 1) {
                Bitmap bitmap = retriever.getFrameAtTime(1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                VideoScreenShotsUtil.saveBitmap(mIconPath, bitmap, 80);
            }
        } finally {
            // Sits in finally so the retriever is released even when setDataSource or frame
            // extraction throws.
            VideoScreenShotsUtil.release(retriever);
        }
    }
}
