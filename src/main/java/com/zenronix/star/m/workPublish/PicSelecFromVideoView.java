/*
 * Shows a horizontal strip of eight video thumbnails with a draggable framed ImageView on top,
 * which picks one of fifteen screenshot paths. init sizes the frame and the strip, then starts one
 * of two background tasks that fill bitmapKeys with screenshot file paths. setPicShow turns those
 * paths into thumbnails through VideoScreenShotsUtil.getBitmap and reports the path under the
 * frame. Taps and drags go through a GestureDetector that moves the frame and calls checkShowPic,
 * which maps the frame's left edge to a path. Progress and the chosen image reach the host through
 * the VideoScreenShotsStateChangeListener callbacks.
 */
package com.zenronix.star.m.workPublish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.os.ThreadTask;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.zenronix.star.util.VideoScreenShotsUtil;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class PicSelecFromVideoView extends LinearLayout {

    private LinearLayout ll_container;
    private ImageView iv_move;
    private Context mContext;
    private int mWindowWidth;
    /**
     * Side of each square thumbnail in pixels: one eighth of the display width, for example 1080 /
     * 8 = 135, so eight squares fill the screen width.
     */
    private int mSubViewWidth;
    private VideoScreenShotsUtil mScreenShotsUtil;
    private GestureDetector mDetector;
    private VideoScreenShotsStateChangeListener mVideoScreenShotsStateChangeListener;
    /** 视频截图总数 */
    private static final int VIDEOSHORTSUMNUMS = 15;
    /** 每隔两张截图显示一张 */
    private static final int VIDEOSHOWINDEX = 2;
    /**
     * The fifteen screenshot file paths, or null until a capture task sets them; every reader
     * checks for null first. The non-file path assigns this list from its background thread.
     */
    private List<String> bitmapKeys;

    /**
     * Each constructor ends in initView, so the inflated layout and the eight placeholder
     * thumbnails exist however the view is created.
     */
    public PicSelecFromVideoView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public PicSelecFromVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PicSelecFromVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PicSelecFromVideoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View rootView = inflate(getContext(), R.layout.view_picselecfromvideoview, this);
        ll_container = (LinearLayout)rootView.findViewById(R.id.ll_container);
        iv_move = (ImageView)rootView.findViewById(R.id.iv_move);
        mContext = getContext();
        // 计算视频截图区每小图标的宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mSubViewWidth = dm.widthPixels / 8;
        mDetector = new GestureDetector(getContext(), mGestureListener);
        mScreenShotsUtil = new VideoScreenShotsUtil();
        // These eight children are what setPicShow later fills through getChildAt(0..7), so they
        // must exist before any screenshots arrive.
        for (int i = 0; i < 8; i++) { // 添加8个view
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mSubViewWidth,
                    mSubViewWidth);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.default_artwork_bg);
            ll_container.addView(imageView);
        }
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Returning true claims the gesture, so the detector goes on to deliver the scroll and
        // tap-up events for it.
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            // A tap inside the frame's horizontal span leaves it where it is; a tap anywhere else
            // jumps the frame there and refreshes the selection.
            if (e.getX() > iv_move.getLeft() && e.getX() < iv_move.getRight()) {
                return super.onSingleTapUp(e);
            } else {
                moveTo(e);
                checkShowPic();
                invalidate();// 重绘
                return super.onSingleTapUp(e);
            }
        }

        /**
         * e1:触发时的MotionEvent，e2当前的MotionEvent
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so subtracting it moves the frame
            // with the finger: left 200 with a 30 px drag to the right gives distanceX -30 and
            // left 230. The result is then held between getLeft() and getRight() minus the frame
            // width.
            int left = (int)(iv_move.getLeft() - distanceX);
            if (left < getLeft()) {
                left = getLeft();
            } else if (left > getRight() - iv_move.getMeasuredWidth()) {
                left = getRight() - iv_move.getMeasuredWidth();
            }
            iv_move.layout(left, iv_move.getTop(), left + iv_move.getMeasuredWidth(),
                    iv_move.getBottom());
            checkShowPic();
            invalidate();// 重绘
            return super.onScroll(e1, e2, distanceX, distanceY);
        };

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its answer decides whether the view consumes the
        // event.
        return mDetector.onTouchEvent(event);
    }

    /**
     * 根据移动的View的位置显示对应的图
     */
    private void checkShowPic() {
        if (bitmapKeys != null) {
            // Width of one screenshot slot along the strip. Example: measured width 1080,
            // thumbnail 135 and 2 dip = 6 px give (1080 - 135 - 6) / 15 = 62, so a frame left edge
            // of 300 selects index 4.
            int messuae = (getMeasuredWidth() - mSubViewWidth - UIUtils.dip2px(VIDEOSHOWINDEX))
                    / (VIDEOSHORTSUMNUMS);
            int index = iv_move.getLeft() / messuae;
            // A frame pushed to the far right can compute an index past the last path, so it is
            // capped at the last one.
            if (index >= bitmapKeys.size()) {
                index = bitmapKeys.size() - 1;
            }
            Bitmap bitmap = mScreenShotsUtil.getBitmap(bitmapKeys.get(index));
            iv_move.setImageBitmap(bitmap);
            if (mVideoScreenShotsStateChangeListener != null) {
                // The bitmap passed here may be null if that screenshot file is not ready yet.
                mVideoScreenShotsStateChangeListener.shotSelec(bitmap, bitmapKeys.get(index));
            }
        }
    }

    private void moveTo(MotionEvent e) {
        int left = (int)e.getX();
        // Puts the frame's left edge at the tap x, but never past the right edge. Example: width
        // 1080, frame 141, tap at 1000 gives left 939.
        if (e.getX() + iv_move.getMeasuredWidth() > getRight()) {
            left = getRight() - iv_move.getMeasuredWidth();
        } else if (e.getX() < getLeft()) {
            left = getLeft();
        }
        iv_move.layout(left, iv_move.getTop(), left + iv_move.getMeasuredWidth(),
                iv_move.getBottom());
    }

    public void init(String videoUrl, String coverDir, int startTime, int endTime, int cropX,
            int cropY, int video_width, int video_height) {
        // 设置可移动小条的大小（比移动条大上下左右2个像素显示呈框效果）
        ViewGroup.LayoutParams params = iv_move.getLayoutParams();
        // The frame is 2 dip larger than a thumbnail in each dimension, so it frames the thumbnail
        // beneath it.
        params.width = mSubViewWidth + UIUtils.dip2px(2);
        params.height = mSubViewWidth + UIUtils.dip2px(2);
        iv_move.setLayoutParams(params);
        // 初始化移动条容器(LinearLayout的高度)
        ViewGroup.LayoutParams containerParams = ll_container.getLayoutParams();
        containerParams.height = mSubViewWidth;
        ll_container.setLayoutParams(containerParams);
        // Capture starts only after the frame and strip are sized, so the first refresh maps
        // positions against the final sizes.
        getVideoScreenShots(videoUrl, coverDir, startTime, endTime, cropX, cropY, video_width,
                video_height);
        mWindowWidth = DeviceUtils.getScreenWidth(getContext());
    }

    private void getVideoScreenShots(String videoUrl, String coverDir, int startTime, int endTime,
            int cropX, int cropY, int video_width, int video_height) {
        // One manufacturer value, or a zero start and end time, selects the file-based path, which
        // can read the full duration itself. Every other case takes the path that also passes the
        // crop values on.
        if ("Meizu".equals(Build.MANUFACTURER) || (startTime == 0 && endTime == 0)) {
            // FFmpeg截图
            getVideoScreenShotsforMeizu(videoUrl, coverDir, startTime, endTime, cropX, cropY,
                    video_width, video_height);
        } else {
            getVideoScreenShotsforOther(videoUrl, coverDir, startTime, endTime, cropX, cropY,
                    video_width, video_height);
        }
    }

    private void getVideoScreenShotsforMeizu(final String videoUrl, final String coverDir,
            final int startTime, final int endTime, final int cropX, final int cropY,
            final int video_width, final int video_height) {
        // Without an output folder or with a reversed time range, nothing is captured and no
        // listener callback fires.
        if (coverDir == null || startTime > endTime)
            return;
        AsyncTask<Void, Void, Boolean> shotsTask = null;
        final File dir = new File(coverDir);
        bitmapKeys = new ArrayList<String>(VIDEOSHORTSUMNUMS);
        if (!dir.exists())
            dir.mkdirs();
        // Paths follow the folder name with v_ swapped for p_: a folder /x/v_abc gives
        // /x/v_abc/p_abc_0.jpg up to /x/v_abc/p_abc_14.jpg.
        final String dirName = dir.getName().replace("v_", "p_");
        for (int i = 0; i < VIDEOSHORTSUMNUMS; i++) {
            String path = coverDir + File.separator + dirName + "_" + i + ".jpg";
            bitmapKeys.add(path);
        }
        // 先显示已有的截图
        setPicShow();
        shotsTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                // If a snapimage process is already running, this task reports failure at once
                // instead of waiting.
                if (UtilityAdapter.FFmpegIsRunning("snapimage")) {
                    return false;
                } else if (!Thread.currentThread().isInterrupted()) {
                    // Finds the first missing file, so capture resumes from there and keeps shots
                    // already on disk; -1 means all fifteen exist.
                    int fileNotExistNum = -1;
                    for (int i = 0; i < VIDEOSHORTSUMNUMS; i++) {
                        if (!FileUtils.exist(bitmapKeys.get(i))) {
                            fileNotExistNum = i;
                            break;
                        }
                    }
                    boolean isFinshed = false;
                    if (fileNotExistNum == -1) {
                        isFinshed = true;
                    } else {
                        // The app-wide flag stops two tasks starting capture at once; a task that
                        // finds it set only shows a toast and then joins the wait loop below.
                        if (!StarApp.isShottingNow) {
                            long videoDuration = endTime - startTime;
                            // A zero span means the whole video, so the duration in milliseconds
                            // is read from the file's metadata. Any failure there ends the task
                            // with false.
                            if (videoDuration == 0)
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(videoUrl);
                                        String videoTime = retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        videoDuration = Integer.valueOf(videoTime);
                                    } finally {
                                        retriever.release();
                                    }
                                } catch (Exception e) {
                                    return false;
                                }

                            StarApp.isShottingNow = true;
                            // r is the seconds between shots. Example: 30000 ms gives r = 2.0; if
                            // index 5 is the first missing file, capture starts at startTime +
                            // 10000 ms and takes the remaining 10 shots.
                            float r = videoDuration / (float)(VIDEOSHORTSUMNUMS * 1000);
                            isFinshed = mScreenShotsUtil.createVideoScreenShotsByFFmpeg(videoUrl,
                                    coverDir, dirName, (int)(startTime + fileNotExistNum * r * 1000),
                                    r, VIDEOSHORTSUMNUMS - fileNotExistNum);
                        } else {
                            ToastUtils.showToastOnUiThread((Activity)mContext, "正在截图");
                        }
                        // Every 100 ms while snapimage still runs, the strip is refreshed on the
                        // UI thread so new files appear as they are written. The loop returns the
                        // capture result once the process ends.
                        while (!Thread.currentThread().isInterrupted()) {
                            if (!UtilityAdapter.FFmpegIsRunning("snapimage")) {
                                return isFinshed;
                            } else {
                                if (mContext != null && mContext instanceof Activity
                                        && !((Activity)mContext).isFinishing())
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        public void run() {
                                            setPicShow();
                                        }
                                    });
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 线程被中断，结束截图进程
                        UtilityAdapter.FFmpegKill("snapimage");
                        return false;
                    }
                    return isFinshed;
                }
                return false;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mVideoScreenShotsStateChangeListener != null)
                    mVideoScreenShotsStateChangeListener.shotsStart();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The shared flag is cleared on the UI thread whatever the outcome, so a later
                // task can start capture.
                StarApp.isShottingNow = false;
                if (result) {
                    // 截屏成功
                    if (mVideoScreenShotsStateChangeListener != null)
                        mVideoScreenShotsStateChangeListener.shotsSuccess();
                    setPicShow();
                } else {
                    // 截屏失败
                    if (mVideoScreenShotsStateChangeListener != null)
                        mVideoScreenShotsStateChangeListener.shotsFails();
                }
            }
        };
        shotsTask.execute();
    }

    private void getVideoScreenShotsforOther(final String videoUrl, final String coverDir,
            final int startTime, final int endTime, final int cropX, final int cropY,
            final int video_width, final int video_height) {
        ThreadTask<Void, Void, Boolean> mShotsTask = new ThreadTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mVideoScreenShotsStateChangeListener != null)
                    mVideoScreenShotsStateChangeListener.shotsStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // This path takes the crop values and builds the path list in one call; a null
                // list is reported as failure.
                bitmapKeys = mScreenShotsUtil.createVideoScreenShots(videoUrl, coverDir, startTime,
                        endTime, VIDEOSHORTSUMNUMS, cropX, cropY, video_width, video_height);
                if (bitmapKeys == null) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            protected synchronized void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    // The host gets shotsSuccess before setPicShow sends the first shotSelec.
                    if (mVideoScreenShotsStateChangeListener != null)
                        mVideoScreenShotsStateChangeListener.shotsSuccess();
                    setPicShow();
                } else {
                    if (mVideoScreenShotsStateChangeListener != null)
                        mVideoScreenShotsStateChangeListener.shotsFails();
                }
                super.onPostExecute(aBoolean);
            }

        };
        mShotsTask.execute();
    }

    /**
     * 设置视频截屏图
     */
    public void setPicShow() {
        if (bitmapKeys != null) {
            // j steps by two, so with fifteen paths the eight thumbnails show paths 0, 2, 4 and so
            // on up to 14.
            for (int i = 0, j = 0; i < 8 && i < bitmapKeys.size(); i++, j += VIDEOSHOWINDEX) {
                Bitmap bitmap = mScreenShotsUtil.getBitmap(bitmapKeys.get(j));
                ImageView imageView = (ImageView)ll_container.getChildAt(i);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.default_artwork_bg);
                }
            }
            // Every refresh, including the 100 ms polls, shows the key under the frame's current
            // position and reports it as the selection (key 0 before the view is measured).
            int index = 0;
            int messuae = (getMeasuredWidth() - mSubViewWidth - UIUtils.dip2px(VIDEOSHOWINDEX))
                    / (VIDEOSHORTSUMNUMS);
            if (messuae > 0) {
                // Both ends are clamped: with a 62 px slot, a left edge of 939 gives 15, which
                // becomes 14.
                index = Math.max(0, Math.min(iv_move.getLeft() / messuae, bitmapKeys.size() - 1));
            }
            Bitmap bitmap = mScreenShotsUtil.getBitmap(bitmapKeys.get(index));
            if (bitmap != null) {
                iv_move.setImageBitmap(bitmap);
                if (mVideoScreenShotsStateChangeListener != null)
                    mVideoScreenShotsStateChangeListener.shotSelec(bitmap, bitmapKeys.get(index));
            } else {
                iv_move.setImageResource(R.drawable.default_artwork_bg);
            }
        }
    }

    public void setVideoScreenShotsStateChangeListener(VideoScreenShotsStateChangeListener listener) {
        this.mVideoScreenShotsStateChangeListener = listener;
    }

    /**
     * 视频截图状态变化回调，shotsStart、shotSelec、shotsSuccess、shotsFails
     * 
     */
    public interface VideoScreenShotsStateChangeListener {
        /**
         * Called from each capture task's onPreExecute, before any background work.
         */
        void shotsStart();

        /**
         * Called from onPostExecute when capture succeeded, just before the strip is refreshed.
         */
        void shotsSuccess();

        /**
         * Receives the chosen image and its file path; from checkShowPic the bitmap may be null,
         * from setPicShow it never is.
         */
        void shotSelec(Bitmap bitmap, String videoScreenShots);

        /**
         * Called from onPostExecute when capture failed, was interrupted or found another capture
         * already running.
         */
        void shotsFails();
    }

}
