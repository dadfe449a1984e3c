/*
 * Keeps a single in-memory queue of upload records and sends the head record to an OSS bucket as a
 * resumable upload, one record at a time, while mirroring each record's state to a local database
 * through the DAO. OSS credentials come from the preference cache, or, if they are incomplete,
 * from a server request (op 25) whose result builds the client and starts the head. A record whose
 * compress state is 10001 is first transcoded by FFmpeg on a background task and only then queued
 * as an ordinary upload. When the head succeeds and still carries a cover, the cover is queued as
 * a second picture upload right behind it, and the work is posted to the server through doPost
 * only after that upload finishes. Every finished or failed head goes through removeTask, which
 * starts the next head on a new thread.
 */
package com.zenronix.star.m.workPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.params.WorkParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.CoverData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;
import com.zenronix.star.dao.UpLoadInsideDao;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.os.ThreadTask;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.LocalFileiLog;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResuambleUploadQueue {

    /**
     * Lazily created by getInstance; shutDown sets it back to null, so the next getInstance builds
     * a fresh queue that reads the credentials again.
     */
    private static ResuambleUploadQueue uploadQueue;
    private Context mContext;
    private OSS oss;
    /**
     * Credentials, endpoint and bucket names; stays null until the cache or the op 25 result
     * supplies them.
     */
    private OssData mOssData = null;
    /**
     * Upload queue; index 0 is the record being uploaded, and all progress and completion
     * callbacks read that entry through head().
     */
    private ArrayList<UpLoadtable> arrayList = new ArrayList<UpLoadtable>();
    /**
     * Running OSS task for the head; removeTask cancels it when the head is removed, and shutDown
     * cancels it too.
     */
    private OSSAsyncTask<?> resumableTask = null;
    private ResuambleUploadCallBack mCallBack = null;
    private UpLoadInsideDao loadSDDao = null;
    /**
     * Copy of the post fields of a record whose cover is still uploading; set when that record's
     * upload succeeds, then posted and cleared when the cover upload succeeds.
     */
    private UpLoadtable mLoadtable = null;
    /**
     * Used both as a broadcast action and as the extra key that carries the service id in
     * mBroadcastReceiver.
     */
    private final static String ACTION_NAME = "Id";
    /**
     * True while startEncoding's background task runs; hasCompress and shutDown read it.
     */
    private boolean isCompresing = false;
    /**
     * The record being transcoded; it is not in the queue, so shutDown needs this reference to
     * mark it.
     */
    private UpLoadtable mCompressingTable = null;

    /**
     * The queue is still empty here, so initOss only builds the client; queued records start later
     * through addTask or initOss.
     */
    private ResuambleUploadQueue() {
        mContext = UIUtils.getContext();
        mOssData = PreferenceCacheHelper.getUserOSS(mContext);
        loadSDDao = new UpLoadInsideDao(mContext);
        // If any one of id, key or endpoint is missing, the client cannot be built, so the
        // credentials are requested and initOss runs later from dataResult.
        if (mOssData == null || StrUtil.isEmpty(mOssData.getAccessId())
                || StrUtil.isEmpty(mOssData.getAccessKey()) ||
                StrUtil.isEmpty(mOssData.getUrl())) {
            doGetOSS();
        } else {
            initOss();
        }
    }

    /**
     * The class lock makes sure that concurrent first calls create only one instance.
     */
    public synchronized static ResuambleUploadQueue getInstance() {
        if (uploadQueue == null) {
            uploadQueue = new ResuambleUploadQueue();
        }
        return uploadQueue;
    }

    /**
     * Starts the resumable upload for a record. Nothing happens when the client or credentials are
     * not ready; the record then waits in the queue until initOss starts the head. The callbacks
     * act on head() and not on the argument, because the queue holds a clone.
     */
    public void resumableUploadWithRecordPathSetting(final UpLoadtable loadtable) {
        if (mOssData != null && oss != null && mOssData.getUrl() != null) {
            // The SDK keeps upload checkpoints in this directory, so an upload that was broken off
            // can continue from the parts already sent.
            String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
            String bucketName = null;
            File recordDir = new File(recordDirectory);
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
            // Types 1 to 4 each select one bucket field of mOssData; any other type leaves
            // bucketName null.
            switch (loadtable.getType()) {
                case 1:
                    bucketName = mOssData.getBk_pic();
                    break;
                case 2:
                    bucketName = mOssData.getBk_audio();
                    break;
                case 3:
                    bucketName = mOssData.getBk_video();
                    break;
                case 4:
                    bucketName = mOssData.getBk_photo();
                    break;
            }
            // The object key is the record's file name and the upload source is its local file
            // path.
            ResumableUploadRequest request = new ResumableUploadRequest(
                    bucketName, loadtable.getFileName(), loadtable.getFilePath(), recordDirectory);
            request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {


                @Override
                public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                    UpLoadtable loadtable = head();
                    // The size is multiplied by 100 before dividing to keep a whole percent in
                    // long arithmetic; for example, 2,500,000 of 10,000,000 bytes gives 25.
                    int percent = (int) (currentSize * 100 / totalSize);
                    loadtable.setSchedule(percent);
                    loadtable.setIsLoading(0);
                    if (mCallBack != null) {
                        mCallBack.onProgress(loadtable, currentSize, totalSize, loadtable.getChannelortopic());
                    }
                    // The record is saved only at multiples of 5, such as 25 but not 26. The cover
                    // entry with id -100 is never saved here.
                    if (percent % 5 == 0 && loadtable.get_id() != -100) {
                        saveOrUpdateData(loadtable, false);
                    }
                }
            });
            resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {

                @Override
                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                    Log.d("resumableUpload", "success!");
                    UpLoadtable loadtable = head();
                    FileUtil.deleFileWithParentStartWith_V(loadtable.getFilePath());
                    // There are three cases. If the head has a cover, its post fields are saved
                    // and the head itself is turned into the cover upload. If there is no cover
                    // and no pending copy, a plain upload is done. Otherwise the cover upload has
                    // just finished, so the saved main record is posted.
                    if (!StrUtil.isEmpty(loadtable.getCover())) {
                        mLoadtable = new UpLoadtable();
                        mLoadtable.set_id(loadtable.get_id());
                        mLoadtable.setChannelId(loadtable.getChannelId());
                        mLoadtable.setTanlentType(loadtable.getTanlentType());
                        mLoadtable.setChannelortopic(loadtable.getChannelortopic());
                        mLoadtable.setContent(loadtable.getContent());
                        mLoadtable.setFileName(loadtable.getFileName());
                        mLoadtable.setCover(loadtable.getCover());
                        mLoadtable.setType(loadtable.getType());
                        mLoadtable.setTopicId(loadtable.getTopicId());
                        mLoadtable.setIsLocal(loadtable.getIsLocal());
                        mLoadtable.setTribeId(loadtable.getTribeId());
                        mLoadtable.setServiceId(loadtable.getServiceId());
                        mLoadtable.setTalkDatas(loadtable.getTalkDatas());
                        // The same object is reused for the cover. Clearing the cover makes its
                        // own success take another branch, and id -100 marks it in the progress
                        // callback.
                        loadtable.setFileName(loadtable.getCoverName());
                        loadtable.setFilePath(loadtable.getCoverPath());
                        loadtable.setCover(null);
                        loadtable.setType(1);
                        loadtable.set_id(-100);
                        synchronized (ResuambleUploadQueue.this) {
                            // Index 1 holds the same object as index 0. removeTask below removes
                            // the first occurrence, so this entry becomes the head and removeTask
                            // starts its upload.
                            arrayList.add(1, loadtable);
                        }
                    } else if (mLoadtable == null) {
                        if (mCallBack != null) {
                            mCallBack.onSuccess(loadtable, loadtable.getChannelortopic());
                        }
                        // Records of talent type 100 are never posted, and addTask never stores
                        // them.
                        if (loadtable.getTanlentType() != 100) {
                            doPost(loadtable);
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onSuccess(mLoadtable, loadtable.getChannelortopic());
                        }
                        // mLoadtable kept the cover name, so the post carries both the uploaded
                        // media file name and the cover name.
                        if (mLoadtable.getTanlentType() != 100) {
                            doPost(mLoadtable);
                        }
                        mLoadtable = null;
                    }
                    // Removing the head cancels the finished task handle and starts the next
                    // queued record.
                    removeTask(loadtable);
                }

                @Override
                public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {

                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                        LocalFileiLog.d("d", clientExcepion.getLocalizedMessage());
                    }
                    if (serviceException != null) {
                        // Service exception
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        if (StarSettings.DEBUG) {
                            LocalFileiLog.d("d", serviceException.getErrorCode());
                            LocalFileiLog.d("d", serviceException.getRequestId());
                            LocalFileiLog.d("d", serviceException.getHostId());
                            LocalFileiLog.d("d", serviceException.getRawMessage());
                        }
                    }
                    UpLoadtable loadtable = head();

                    // The failure is handled only if the head still uploads this request's file; a
                    // late failure for a record that was already removed is ignored.
                    if (loadtable.getFilePath().equals(request.getUploadFilePath())) {
                        // State 2 is saved and reported before removal, so the database keeps the
                        // failed record.
                        loadtable.setIsLoading(2);
                        saveOrUpdateData(loadtable, false);
                        if (mCallBack != null) {
                            mCallBack.onFailure(loadtable, loadtable.getChannelortopic());
                        }
                        removeTask(loadtable);
                    }
                }
            });
        }
    }


    /** The task being uploaded, the first of the queue. */
    private synchronized UpLoadtable head() {
        // The caller must make sure the queue is not empty; get(0) throws
        // IndexOutOfBoundsException on an empty list.
        return arrayList.get(0);
    }

    /**
     * Returns the database id from an insert, the update result, or -1 for talent type 100. A
     * record with compress state 10001 goes to startEncoding without being queued; any other
     * record is cloned into the queue.
     */
    public synchronized long addTask(UpLoadtable loadtable, boolean isInsert) {
        long id = -1;
        if (loadtable.getTanlentType() != 100) {
            id = saveOrUpdateData(loadtable, isInsert);
        }
        // Records already in the queue, as judged by UpLoadtable.equals, are neither queued again
        // nor restarted, although they are still saved above.
        if (!arrayList.contains(loadtable)) {
            // For example, an insert that returns row 42 sets _id to 42 before cloning, so the
            // queued copy carries the row that doPost later deletes with delData.
            if (isInsert && id != -1) {
                loadtable.set_id((int) id);
            }
            if (loadtable.getVideoCompressState() == 10001) {
                startEncoding(loadtable);
            } else {
                arrayList.add(loadtable.clone());
                // A size of 1 means nothing was uploading, so this record is the head and starts
                // now; otherwise it waits until removeTask promotes it.
                if (arrayList.size() == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resumableUploadWithRecordPathSetting(loadtable);
                        }
                    }).start();
                }
            }
        }
        return id;
    }

    /**
     * Checks free space and the source file, then transcodes on a ThreadTask. On success the
     * output is passed back to addTask as an ordinary upload with compress state 10002.
     */
    private void startEncoding(final UpLoadtable loadtable) {
        final int duration = loadtable.getEndTime() - loadtable.getStartTime();
        // The clip length in ms gives the space estimate; for example, 120000 ms gives (2 × 325 +
        // 400) × 1024 = 1,075,200, which is compared with FileUtils.showFileAvailable.
        float needSpace = (duration / 60000.0F * 325.0F + 400.0F) * 1024.0F;
        long fileAvailable = FileUtils.showFileAvailable();
        if (fileAvailable < needSpace) {
            ToastUtils.showToast("空间不足");
            // State 7 is reported and saved, and nothing is queued.
            loadtable.setIsLoading(7);
            if (mCallBack != null) {
                mCallBack.onFailure(loadtable, loadtable.getChannelortopic());
            }
            saveOrUpdateData(loadtable, false);
            return;
        }
        // A missing source only shows a toast; the record's state and database row stay unchanged.
        if (!FileUtils.exist(loadtable.getSourcePath())) {
            ToastUtils.showToast("文件不存在");
            return;
        }

        new ThreadTask<Void, Void, Boolean>() {

            private MediaObject mMediaObject;
            private Timer mTimer;
            private TimerTask mTimerTask;

            @Override
            protected Boolean doInBackground(Void... params) {
                // These are set on the background thread so that shutDown can find and mark the
                // record while it is transcoding.
                isCompresing = true;
                mCompressingTable = loadtable;
                System.out.println("#################################开始压缩: " + loadtable.getSourcePath());
                initProcessTimer();
                String obj = loadtable.getStr_mediaObject();
                mMediaObject = StrUtil.restoneMediaObject(obj);
                Boolean b = false;
                // State 8 is set when the source is gone or the media object cannot be restored
                // from its stored string.
                if (!FileUtils.exist(loadtable.getSourcePath()) || mMediaObject == null) {
                    loadtable.setIsLoading(8);
                    b = false;
                } else {
                    final MediaObject.MediaPart mMediaPart = mMediaObject.buildMediaPart(loadtable.getSourcePath(), loadtable.getVideoDuration(), 1);
                    MediaObject.MediaPart part = mMediaObject.getCurrentPart();
                    if (part == null) {
                        part = mMediaObject.buildMediaPart(-1, ".mp4");
                    }
                    SystemClock.sleep(2000);
                    part.duration = loadtable.getEndTime() - loadtable.getStartTime();
                    mMediaPart.startTime = loadtable.getStartTime();
                    mMediaPart.endTime = loadtable.getEndTime();
                    // Removes the previous temp output so that the existence check in
                    // onPostExecute reflects only this run.
                    FileUtils.delete(mMediaObject.getOutputTempVideoPath());
                    // Kills any running "VideoAsyn" FFmpeg job, looping until none reports
                    // running, because the import below uses the same job name.
                    while (UtilityAdapter.FFmpegIsRunning("VideoAsyn")) {
                        UtilityAdapter.FFmpegKill("VideoAsyn");
                    }
                    FFMpegUtils.importVideoAsyn(mMediaPart, loadtable.getWindowWidth(), loadtable.getVideoWidth(), loadtable.getVideoHeight(), loadtable.getCropX(), loadtable.getCropY(), true);
                    // The transcoding result becomes the task result; import and transcode both
                    // run synchronously on this background thread.
                    boolean isCompressSucess = FFMpegUtils.videoTranscodingAsyn(mMediaObject, mMediaObject.getOutputTempVideoPath(), loadtable.getWindowWidth(), false);
                    b = isCompressSucess;
                }
                return b;
            }

            // State 5 lets onPostExecute tell a plain failure from a record that shutDown changed
            // to state 9 meanwhile.
            private void initProcessTimer() {
                loadtable.setIsLoading(5);
                mTimer = new Timer();
                // The counter runs from 0 to 499 every 10 ms and wraps, so a full cycle of the
                // 500-step progress takes 5 s; it advances only while a callback is set.
                mTimerTask = new TimerTask() {

                    int process = 0;

                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onProgress(loadtable, process, 500, "");
                            process++;
                            process = process >= 500 ? 0 : process;
                        }
                    }
                };
                mTimer.schedule(mTimerTask, 0, 10);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                isCompresing = false;
                if (mTimer != null) {
                    mTimer.cancel();
                }
                String outputFilePath = "";
                if (mMediaObject != null) {
                    outputFilePath = mMediaObject.getOutputTempVideoPath();
                }
                // Success needs both a true result and an existing output file; the output path
                // stays empty when the media object could not be restored.
                if (result && FileUtils.exist(outputFilePath)) {
                    // State 10002 makes addTask queue the record instead of encoding it again, and
                    // isInsert false updates its existing row.
                    loadtable.setVideoCompressState(10002);
                    String fileName = FileUtils.getFileRealName(outputFilePath);
                    loadtable.setMedia(outputFilePath);
                    loadtable.setFileName(fileName);
                    loadtable.setFilePath(outputFilePath);
                    loadtable.setIsContinue(2);
                    loadtable.setIsLoading(4);
                    addTask(loadtable, false);
                    if (mCallBack != null) {
                        mCallBack.onUpdata(loadtable);
                    }
                } else {
                    // States 5 and 6 become 6 and are reported. Any other state, such as 9 from
                    // shutDown or 8, is reported and saved as it stands, and the return skips the
                    // temp cleanup below.
                    if (loadtable.getIsLoading() == 5) {
                        loadtable.setIsLoading(6);
                        if (mCallBack != null) {
                            mCallBack.onFailure(loadtable, loadtable.getChannelortopic());
                        }
                        saveOrUpdateData(loadtable, false);
                    } else if (loadtable.getIsLoading() == 6) {
                        loadtable.setIsLoading(6);
                        if (mCallBack != null) {
                            mCallBack.onFailure(loadtable, loadtable.getChannelortopic());
                        }
                        saveOrUpdateData(loadtable, false);
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onFailure(loadtable, loadtable.getChannelortopic());
                        }
                        saveOrUpdateData(loadtable, false);
                        return;
                    }

                }
                super.onPostExecute(result);
                if (mMediaObject != null) {
                    // Runs after a successful re-queue and after state 5 or 6 failures, and clears
                    // .mp4 output from the media object's output directory.
                    FileUtils.delete(new File(mMediaObject.getOutputDirectory()), false, ".mp4", false);
                }
            }
        }.execute();
    }


    /**
     * Only queued records are affected. The running OSS task is cancelled only when the head is
     * removed, so removing a waiting record does not disturb the current upload. The record's
     * state is saved in either case.
     */
    public synchronized void removeTask(UpLoadtable loadtable) {
        if (arrayList.contains(loadtable)) {
            boolean isHead = arrayList.get(0).equals(loadtable);
            if (resumableTask != null && isHead) {
                resumableTask.cancel();
                resumableTask = null;
                saveOrUpdateData(loadtable, false);
            } else {
                saveOrUpdateData(loadtable, false);
            }
            arrayList.remove(loadtable);
            // Removing the head promotes the next record: it gets state 0 and starts on its own
            // thread, outside this lock.
            if (isHead && arrayList != null && arrayList.size() > 0) {
                arrayList.get(0).setIsLoading(0);
                final UpLoadtable next = arrayList.get(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resumableUploadWithRecordPathSetting(next);
                    }
                }).start();
            }
        }
    }

    /**
     * Cancels the upload, saves a resumable state for every queued record (9 for records pending
     * compression, otherwise 1), and clears the queue. It then nulls the singleton so that later
     * calls get a new queue.
     */
    public synchronized void shutDown() {
        if (resumableTask != null) {
            resumableTask.cancel();
            resumableTask = null;
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (UpLoadtable upLoadtable : arrayList) {
                if (upLoadtable.getVideoCompressState() == 10001) {
                    UtilityAdapter.FFmpegKill("VideoAsyn");
                    upLoadtable.setIsLoading(9);
                    upLoadtable.setIsContinue(2);
                } else {
                    upLoadtable.setIsLoading(1);
                }
                saveOrUpdateData(upLoadtable, false);
            }
            arrayList.clear();
        }
        // The transcoding record is not in the queue, so it is killed and marked separately with
        // state 9 so that it can be continued.
        if (isCompresing && mCompressingTable != null) {
            UtilityAdapter.FFmpegKill("VideoAsyn");
            mCompressingTable.setIsLoading(9);
            mCompressingTable.setIsContinue(2);
            saveOrUpdateData(mCompressingTable, false);
        }
        isCompresing = false;
        uploadQueue = null;
    }

    public void setmCallBack(ResuambleUploadCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Stamps the current user id, then opens the database, inserts or updates the record and
     * closes it around that single call. The result is the insert's id or the update's return
     * value.
     */
    public long saveOrUpdateData(UpLoadtable u, boolean isInsert) {
        u.setUserId(StarApp.getInstance().getUserId());
        loadSDDao.startWritableDatabase(false);
        long id;
        if (isInsert) {
            id = loadSDDao.insert(u);
        } else {
            id = loadSDDao.update(u);
        }
        loadSDDao.closeDatabase(false);
        return id;
    }

    /**
     * Opens the database for reading, reads all rows, closes it again and returns the list.
     */
    public List<UpLoadtable> queryAllData() {
        loadSDDao.startReadableDatabase(false);
        List<UpLoadtable> ut = loadSDDao.queryList();
        loadSDDao.closeDatabase(false);
        return ut;
    }

    /**
     * Looks up a single row by id with the same open, read and close pattern.
     */
    public UpLoadtable queryOneData(int id) {
        loadSDDao.startReadableDatabase(false);
        UpLoadtable ut = loadSDDao.queryOne(id);
        loadSDDao.closeDatabase(false);
        return ut;
    }

    /**
     * Deletes a single row by id inside a writable open and close.
     */
    public void delData(int id) {
        loadSDDao.startWritableDatabase(false);
        loadSDDao.delete(id);
        loadSDDao.closeDatabase(false);
    }

    /**
     * The key is inserted into the query as a column name. Quotes in the value are doubled, so
     * O'Neil becomes 'O''Neil'; a null row becomes the text null inside the quotes. When no rows
     * match, the result is null, not an empty list.
     */
    public List<UpLoadtable> queryDataR(String key, String row) {
        loadSDDao.startReadableDatabase(false);
        // escape single quotes so the value cannot break out of the SQL literal
        String safeRow = row == null ? null : row.replace("'", "''");
        List<UpLoadtable> list = loadSDDao.rawQuery("select * from upLoadtable  where " + key + " ='"
                + safeRow + "'order by _id desc", null, UpLoadtable.class);

        loadSDDao.closeDatabase(false);
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * Deletes the local row first and then posts by talent type. Type 1000 updates a cover through
     * op 156 for a service or op 88 for the user, type 101 posts a notice with op 100, and any
     * other type except 100 posts a work through upLoadtoServer.
     */
    private void doPost(UpLoadtable loadtable) {
        delData(loadtable.get_id());
        if (loadtable.getTanlentType() == 1000) {
            CoverParam param = new CoverParam();
            if (!TextUtils.isEmpty(loadtable.getCover())) {
                param.setCover(loadtable.getCover());
                MyDataModule.getInstance().service_picture = param.getCover();
            }
            if (!TextUtils.isEmpty(loadtable.getFileName())) {
                // A file name ending in .mp4 is sent as media; any other name is sent as the
                // picture and clears the stored media. Both values are kept in MyDataModule for
                // mBroadcastReceiver.
                if (loadtable.getFileName().endsWith(".mp4")) {
                    param.setMedia(loadtable.getFileName());
                    MyDataModule.getInstance().service_media = param.getMedia();
                } else {
                    MyDataModule.getInstance().service_media = "";
                    param.setCover(loadtable.getFileName());
                    MyDataModule.getInstance().service_picture = param.getCover();
                }
            }
            if (loadtable.getServiceId() != null) {
                // the cover goes to the service now, or (-500) once the new service's "Id" comes; the 156 result unregisters
                registerBoradcastReceiver();
                if (mCallBack != null) {
                    Intent intent = new Intent("update");
                    intent.putExtra("update", loadtable.getServiceId());
                    Log.v("update>>>>", "" + loadtable.getServiceId());
                    mContext.sendBroadcast(intent);
                }
                param.setId(loadtable.getServiceId());
                if (loadtable.getServiceId() == -500) {
                    List<UpLoadtable> subjectItem = ServiceModule.getInstance().subjectItem;
                    // For id -500, the first subjectItem entry that matches by cover, by media
                    // file name or by file name supplies the real service id. The loop breaks
                    // right after remove, so the for-each never continues over the changed list.
                    if (!subjectItem.isEmpty()) {
                        for (UpLoadtable upLoadtable : subjectItem) {
                            String Cover = upLoadtable.getCover();
                            String Media = upLoadtable.getMedia();
                            String filename = upLoadtable.getFileName();
                            if (!StrUtil.isEmpty(Cover) && !StrUtil.isEmpty(loadtable.getCover())) {
                                if (Cover.equals(loadtable.getCover())) {
                                    param.setId(upLoadtable.getServiceId());
                                    subjectItem.remove(upLoadtable);
                                    break;
                                }
                            }
                            if (!StrUtil.isEmpty(Media) && !StrUtil.isEmpty(loadtable.getMedia())) {
                                // Compares only the file-name part of the stored media path with
                                // the record's media.
                                if (new File(Media).getName().equals(loadtable.getMedia())) {
                                    param.setId(upLoadtable.getServiceId());
                                    subjectItem.remove(upLoadtable);
                                    break;
                                }
                            }
                            if (!StrUtil.isEmpty(filename) && !StrUtil.isEmpty(loadtable.getFileName())) {
                                if (filename.equals(loadtable.getFileName())) {
                                    param.setId(upLoadtable.getServiceId());
                                    subjectItem.remove(upLoadtable);
                                    break;
                                }
                            }
                        }
                    }
                }
                ArtistActionTask mArtistActionTask = new ArtistActionTask(dataResult, 156, param);
                mArtistActionTask.execute();
            } else {
                // Without a service id, the cover or media becomes the user's own cover through op
                // 88.
                UserActionTask mUserActionTask = new UserActionTask(dataResult, 88, param);
                mUserActionTask.execute();
            }

        } else if (loadtable.getTanlentType() == 101) {
            NoticeParam noticeParam = new NoticeParam();
            if (!TextUtils.isEmpty(loadtable.getCover())) {
                noticeParam.setCover(loadtable.getCover());
            }
            if (!TextUtils.isEmpty(loadtable.getFileName())) {
                if (loadtable.getFileName().endsWith(".mp4")) {
                    noticeParam.setMedia(loadtable.getFileName());
                } else {
                    noticeParam.setCover(loadtable.getFileName());
                }
            }
            noticeParam.setContent(loadtable.getContent());
            new UserActionTask(dataResult, 100, noticeParam).executeN();
        } else if (loadtable.getTanlentType() != 100) {
            upLoadtoServer(loadtable);
        }
    }

    /**
     * Builds the client with 25 s connection and socket timeouts, 5 concurrent requests, 5 retries
     * and SDK logging. If records were queued before the credentials arrived, the head is started
     * here.
     */
    private void initOss() {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(mOssData.getAccessId(), mOssData.getAccessKey());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(25 * 1000);
        conf.setSocketTimeout(25 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(5);
        OSSLog.enableLog();
        oss = new OSSClient(mContext, mOssData.getUrl(), credentialProvider, conf);
        if (!arrayList.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    resumableUploadWithRecordPathSetting(arrayList.get(0));
                }
            }).start();
        }
    }

    /**
     * Checks the cache again and sends the credentials request (op 25) only if the cached data is
     * still incomplete; the reply is handled in dataResult.
     */
    private void doGetOSS() {
        OssData ossDate = PreferenceCacheHelper.getUserOSS(mContext);
        if (ossDate == null || TextUtils.isEmpty(ossDate.getAccessId())
                || TextUtils.isEmpty(ossDate.getAccessKey()) || TextUtils.isEmpty(ossDate.getUrl())) {
            UserActionTask actionTask = new UserActionTask(dataResult, 25, null);
            actionTask.executeN();
        }
    }

    /**
     * Handles results by op and ignores a null result, including its exception. Ops 14 and 100
     * have no branch, so work and notice posts end here without further action.
     */
    private DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            if (result != null) {
                if (op == 88) {
                    Pair<Base, CoverData> pair1 = (Pair<Base, CoverData>) result;
                    Base base = pair1.first;
                    switch (base.getErrCode()) {
                        case 0:
                            CoverData coverData = pair1.second;
                            // The cached user cover and media are updated only when a callback is
                            // registered.
                            if (mCallBack != null) {
                                UserData userData = PreferenceCacheHelper.getUser(mContext);
                                userData.setCover(coverData.getCover());
                                userData.setMedia(coverData.getMedia());
                                PreferenceCacheHelper.setUser(mContext, userData);
                                mCallBack.onUpdata(coverData);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (op == 25) {
                    Pair<Base, OssData> pResult = (Pair<Base, OssData>) result;
                    // The error code is an object and is checked for null before it is compared
                    // with 0.
                    if (pResult != null && pResult.first != null && pResult.first.getErrCode() != null
                            && pResult.first.getErrCode() == 0 && pResult.second != null) {
                        OssData sResult = pResult.second;
                        PreferenceCacheHelper.setUserOSS(mContext, sResult);
                        mOssData = sResult;
                        initOss();
                    }
                } else if (op == 156) {
                    Pair<Base, CoverData> pair1 = (Pair<Base, CoverData>) result;
                    Base base = pair1.first;
                    switch (base.getErrCode()) {
                        case 0:
                            Log.v(ACTION_NAME, "success");
                            // A successful service cover update unregisters the receiver that
                            // doPost registered.
                            mContext.unregisterReceiver(mBroadcastReceiver);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Reacts only to the "Id" action and resends the cover and media stored by doPost for the
     * service id in the extra. The "upLoad" action is registered but has no effect here. A missing
     * or non-numeric id makes Integer.valueOf throw.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra(ACTION_NAME);
            if (action.equals(ACTION_NAME)) {
                CoverParam param = new CoverParam();
                param.setId(Integer.valueOf(id));
                param.setCover(MyDataModule.getInstance().service_picture);
                param.setMedia(MyDataModule.getInstance().service_media);
                ArtistActionTask mArtistActionTask = new ArtistActionTask(dataResult, 156, param);
                mArtistActionTask.execute();
            }
        }
    };

    /**
     * Sets only the user's cover through op 88; the result updates the cached user in dataResult.
     */
    public void updateDefultCover(String fileName) {
        CoverParam param = new CoverParam();
        param.setCover(fileName);
        UserActionTask mUserActionTask = new UserActionTask(dataResult, 88, param);
        mUserActionTask.execute();
    }

    /**
     * The file name is not used; the callback only gets a plain Object as an update signal.
     */
    public void updateServiceDefultCover(String fileName) {
        if (mCallBack != null) {
            Log.v("mcallback", "" + mCallBack);
            mCallBack.onUpdata(new Object());
        }
    }

    /**
     * Copies only the fields that are set into the work parameters, collects the ids of the
     * attached talks (an empty list when there are none) and posts them with op 14.
     */
    public void upLoadtoServer(UpLoadtable loadtable) {
        WorkParam param = new WorkParam();
        if (!TextUtils.isEmpty(loadtable.getContent())) {
            param.setContent(loadtable.getContent());
        }
        if (!TextUtils.isEmpty(loadtable.getCover())) {
            param.setCover(loadtable.getCover());
        }
        if (!TextUtils.isEmpty(loadtable.getFileName())) {
            param.setMedia(loadtable.getFileName());
        }
        if (loadtable.getChannelId() != null) {
            param.setChannelId(loadtable.getChannelId());
        }
        if (loadtable.getTribeId() != null) {
            param.setTribeId(loadtable.getTribeId());
        }
        if (loadtable.getTopicId() != null) {
            param.setTopicId(loadtable.getTopicId());
        }
        if (loadtable.getIsLocal() != null) {
            param.setLocal(loadtable.getIsLocal());
        }
        param.setType(loadtable.getType());
        List<Integer> talksIds = new ArrayList<>(5);
        if (loadtable.getTalkDatas() != null) {
            for (TalkData data : loadtable.getTalkDatas()) {
                talksIds.add(data.getId());
            }
        }
        param.setTalkIds(talksIds);
        ArtWorkActionTask mActivityActionTask = new ArtWorkActionTask(dataResult, 14, param);
        mActivityActionTask.execute();
    }

    /**
     * doPost calls this on each service cover post and registers the same receiver for both
     * actions each time.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        myIntentFilter.addAction("upLoad");
        //注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reports whether a transcode is running, using the same flag that shutDown checks.
     */
    public boolean hasCompress() {
        return isCompresing;
    }
}
