/*
 * Shows the signed-in user's unfinished uploads from the shared ResuambleUploadQueue in a
 * pull-to-refresh list, and keeps that list current while the screen is visible. onStart registers
 * mCallBack on the queue and loads the rows, and onStop clears the callback again. The queue's
 * callback methods update the adapter's data list and hand all redraws and progress changes to
 * mHandler as messages. MSG_UPDATEPROCESS messages carry a record and byte counts, which set its
 * percentage, drop it when complete, or pass the progress on to registered listeners. A long press
 * either shows a busy toast or offers to discard the upload, which removes its task, stored row
 * and files.
 */
package com.zenronix.star.m.homeMe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.listener.ResuambleUploadCallBack;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainer;
import com.zenronix.star.ui.views.loadmore.LoadMoreHandler;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;
import com.zenronix.star.util.DialogRemind;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.TSListViewHolder;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;
import com.zenronix.star.widget.FileUploadProcessView;
import com.zenronix.star.widget.ptr.PtrDefaultHandler;
import com.zenronix.star.widget.ptr.PtrFrameLayout;
import com.zenronix.star.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class UpLoadManagerActivity extends TitleBaseActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Message codes that mHandler handles. MSG_UPDATESHOW only redraws the list, while
     * MSG_UPDATEPROCESS carries a Bundle with "ObjectKey", "currentSize" and "totalSize".
     */
    private static final int MSG_UPDATEPROCESS = 10000;
    private static final int MSG_UPDATESHOW = 10001;
    private UpLoadManagerActivity mContext;
    private ListViewDataAdapter<UpLoadtable> mAdapter;
    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    private ResuambleUploadQueue mQueue;
    /**
     * Stays null until addFileUploadProcessCallBack first runs, which is why the handler checks it
     * for null. Listeners hear about progress only while a record's loading state stays unchanged.
     */
    private List<FileUploadProcessView.FileUploadProcessCallBack> mFileUploadProcessCallBacks;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * adapter redraws queued here run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case MSG_UPDATESHOW:

                mAdapter.notifyDataSetChanged();
                break;
            case MSG_UPDATEPROCESS:
                Bundle data = msg.getData();
                // The incoming record is used only as a lookup key (through equals, via contains
                // and indexOf) and as the source of new state. Changes are written to the matching
                // instance already in the adapter's list.
                UpLoadtable ObjectKey = (UpLoadtable) data.getSerializable("ObjectKey");
                if (ObjectKey != null) {
                    long currentSize = data.getLong("currentSize");
                    long totalSize = data.getLong("totalSize");
                    if (mAdapter != null) {
                        if (mAdapter.getDataList().contains(ObjectKey)) {
                            UpLoadtable loadtable = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(ObjectKey));
                            // Multiplying before dividing keeps integer precision. For example,
                            // 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                            loadtable.setSchedule((int) ((currentSize * 100) / totalSize));
                            // A record whose byte counts match is treated as finished, so it
                            // leaves the list at once.
                            if (currentSize == totalSize) {
                                mAdapter.getDataList().remove(ObjectKey);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A change in loading state needs a full redraw, so IsContinue is
                                // set to 2 and the content is copied. Plain progress skips
                                // notifyDataSetChanged and only tells the listeners.
                                if (loadtable.getIsLoading() != ObjectKey.getIsLoading()) {
                                    loadtable.setIsLoading(ObjectKey.getIsLoading());
                                    loadtable.setIsContinue(2);
                                    loadtable.setContent(ObjectKey.getContent());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    if (mFileUploadProcessCallBacks != null) {
                                        for (FileUploadProcessView.FileUploadProcessCallBack callBack : mFileUploadProcessCallBacks) {
                                            callBack.onProcess(loadtable, currentSize, totalSize);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            default:
                break;
            }

        };
    };
    /**
     * Receives queue events only between onStart and onStop. Each method ignores events once the
     * activity is finishing.
     */
    private ResuambleUploadCallBack mCallBack = new ResuambleUploadCallBack() {

        @Override
        public void onUpdata(Object object) {
            if (!isFinishing()) {
                // Reloads every row stored for the current user's id and replaces the list
                // contents. An empty or null result leaves the list empty.
                List<UpLoadtable> list = mQueue.queryDataR("userId", String.valueOf(PreferenceCacheHelper
                        .getUser(mContext).getId()));
                mAdapter.getDataList().clear();
                if (list != null && list.size() > 0) {
                    mAdapter.getDataList().addAll(list);
                }
                mHandler.sendEmptyMessage(MSG_UPDATESHOW);
            }
        }

        @Override
        public void onSuccess(UpLoadtable ObjectKey, String type) {
            if (!isFinishing()) {
                // Finished uploads are removed from the list here and also in the handler when the
                // byte counts match.
                if (mAdapter.getDataList().contains(ObjectKey)) {
                    mAdapter.getDataList().remove(ObjectKey);
                    mHandler.sendEmptyMessage(MSG_UPDATESHOW);
                }
            }
        }

        @Override
        public void onProgress(UpLoadtable ObjectKey, long currentSize, long totalSize, String type) {

            // Only packs the values into a message, so all list changes for progress happen in
            // mHandler. Records that are not in the list are dropped.
            if (!isFinishing()) {
                if (mAdapter.getDataList().contains(ObjectKey)) {
                    Message msg = Message.obtain(mHandler, MSG_UPDATEPROCESS);
                    Bundle data = new Bundle();
                    data.putSerializable("ObjectKey", ObjectKey);
                    data.putLong("currentSize", currentSize);
                    data.putLong("totalSize", totalSize);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }

        }

        @Override
        public void onFailure(UpLoadtable ObjectKey, String type) {
            if (!isFinishing()) {
                if (mAdapter.getDataList().contains(ObjectKey)) {
                    // Only the loading state is copied onto the listed record before the redraw.
                    UpLoadtable loadtable = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(ObjectKey));
                    loadtable.setIsLoading(ObjectKey.getIsLoading());
                    mHandler.sendEmptyMessage(MSG_UPDATESHOW);
                }
            }
        }
    };

    @Override
    protected View initView() {

        setHeaderTitle(R.string.temp_store);
        // mContext is handed to view holders, dialogs, toasts and the user lookup.
        mContext = this;
        View contentView = View.inflate(mContext, R.layout.fragment_load_more_list_view, null);
        mListView = (ListView) contentView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.load_more_list_view_ptr_frame);
        // 刷新时间不要太短
        mPtrFrameLayout.setLoadingMinTime(1000);

        // 刷新监听
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the refresh at once. The list is filled only by onStart and by the queue
                // callbacks.
                mPtrFrameLayout.refreshComplete();

            }
        });

        // load more 容器使用
        LoadMoreListViewContainer loadMoreContainer = (LoadMoreListViewContainer) contentView
                .findViewById(R.id.load_more_list_view_container);
        // 禁止自加动加载更多
        loadMoreContainer.setAutoLoadMore(false);
        // Automatic load-more is off and the load-more handler below does nothing, so the footer
        // never loads extra rows.
        loadMoreContainer.useDefaultFooter();

        // 设置加载更多
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

            }
        });
        // Each row holder gets the queue and the adapter, so it can act on a task and change the
        // list itself.
        mAdapter = new ListViewDataAdapter<UpLoadtable>(new ViewHolderCreator<UpLoadtable>() {

            @Override
            public ViewHolderBase<UpLoadtable> createViewHolder(int position) {
                return new TSListViewHolder(mContext, mQueue, mAdapter);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
        mQueue = ResuambleUploadQueue.getInstance();
        return contentView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        final UpLoadtable ut = (UpLoadtable) parent.getItemAtPosition(position);

        boolean hasCompress = ResuambleUploadQueue.getInstance().hasCompress();
        // When the compress state is 10001, the loading state is 5 and the queue reports
        // compression, a toast is shown. When IsContinue is 2 and the loading state is 0, an
        // uploading toast is shown. Otherwise a discard dialog is shown. Returning true consumes
        // the long click.
        if (ut.getVideoCompressState() == 10001 && ut.getIsLoading() == 5
                && hasCompress) {
            Toast.makeText(mContext, "正在奋力压缩中....", Toast.LENGTH_SHORT).show();
        } else if (ut.getIsContinue() == 2 && ut.getIsLoading() == 0) {
            Toast.makeText(mContext, "正在奋力上传中....", Toast.LENGTH_SHORT).show();
        } else {
            DialogRemind.TipDialogButtonOnClickListener listener = new DialogRemind.TipDialogButtonOnClickListener() {

                @Override
                public void onButton2Clicked() {

                    // Discarding first stops the queue task and deletes the stored row by id. It
                    // then deletes the video and cover files, and only then drops the record from
                    // the list and redraws.
                    mQueue.removeTask(ut);
                    mQueue.delData(ut.get_id());

                    FileUtil.deleFileWithParentStartWith_V(ut.getFilePath());
                    FileUtil.deleFileWithParentStartWith_V(ut.getCoverPath());
                    mAdapter.getDataList().remove(ut);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onButton1Clicked() {

                }
            };
            // The second button, "确定", runs the discard and the first, "取消", does nothing.
            DialogRemind.showTipsDialog(mContext, "提示", "您发布的作品还未上传成功，是否放弃？", R.drawable.e003, "取消", "确定", listener);
        }
        return true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mQueue != null) {
            // Attaching the callback here and clearing it in onStop limits queue events to the
            // time the screen is started.
            mQueue.setmCallBack(mCallBack);
        }
        List<UpLoadtable> list = null;
        // Queries up to three times and stops at the first non-empty result. This loop reads
        // mQueue without a null check, so it relies on initView having set it.
        for (int i = 3; i > 0; i--) {
            list = mQueue.queryDataR("userId", String.valueOf(PreferenceCacheHelper.getUser(mContext).getId()));
            if (list != null && list.size() > 0) {
                break;
            }
        }
        // Replaces the list contents rather than appending, so returning to the screen shows no
        // duplicate rows.
        mAdapter.getDataList().clear();
        if (list != null && list.size() > 0) {
            mAdapter.getDataList().addAll(list);
        }

        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mQueue != null) {
            mQueue.setmCallBack(null);
        }
    }

    /**
     * Listeners are appended with duplicates allowed, and this class never removes them.
     */
    public void addFileUploadProcessCallBack(FileUploadProcessView.FileUploadProcessCallBack callBack) {
        if (mFileUploadProcessCallBacks == null) {
            mFileUploadProcessCallBacks = new ArrayList<FileUploadProcessView.FileUploadProcessCallBack>();
        }
        mFileUploadProcessCallBacks.add(callBack);
    }

}
