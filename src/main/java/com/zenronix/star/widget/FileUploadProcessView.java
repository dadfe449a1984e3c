/*
 * Shows the upload progress of one UpLoadtable record as a bar, a "done/total" size text and a
 * percent text. init binds the record, makes the message panel visible and draws once. Later
 * progress reaches the view through the object returned by getFileUploadProcessCallBack, which
 * redraws only for the bound record. The bar follows the record's schedule even when
 * hideProcessMsg has hidden the panel, but the two texts are refreshed only while the panel is
 * visible.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.StrUtil;

import java.io.File;

public class FileUploadProcessView extends LinearLayout {
    private View ll_process_msg;
    private TextView tv_uploadSize;
    private TextView tv_uploadSchedule;
    private ProgressBar pb_schedule;
    private UpLoadtable mUpLoadtable;
    private FileUploadProcessCallBack mFileUploadProcessCallBack;

    /**
     * Inner, non-static class, so it can read mUpLoadtable and call updateProcess of the owning
     * view. currentSize and totalSize are ignored and progress is read from the record's schedule.
     * Records that are not equal to the bound one are dropped, as is every event before init is
     * called, while mUpLoadtable is still null.
     */
    public class FileUploadProcessCallBack {
        public void onProcess(UpLoadtable uploadtable, long currentSize,
                long totalSize) {
            if (uploadtable != null && uploadtable.equals(mUpLoadtable)) {
                updateProcess(uploadtable);
            }
        };
    }

    public FileUploadProcessView(Context context) {
        super(context);
        initView();
    }

    public FileUploadProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FileUploadProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

	public FileUploadProcessView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_fileupload_processview, this);
        ll_process_msg = view.findViewById(R.id.ll_process_msg);
        tv_uploadSize = (TextView) view.findViewById(R.id.tv_uploadSize);
        tv_uploadSchedule = (TextView) view.findViewById(R.id.tv_uploadSchedule);
        pb_schedule = (ProgressBar) view.findViewById(R.id.pb_schedule);
        // The schedule is treated as a percentage, so the bar's range is 0 to 100.
        pb_schedule.setMax(100);
        mFileUploadProcessCallBack = new FileUploadProcessCallBack();
    }

    public FileUploadProcessCallBack getFileUploadProcessCallBack() {
        return mFileUploadProcessCallBack;
    }

    /**
     * Must run before the callback has any effect, because the callback matches incoming records
     * against the one stored here.
     */
    public void init(UpLoadtable uploadtable) {
        mUpLoadtable = uploadtable;
        ll_process_msg.setVisibility(View.VISIBLE);
        updateProcess(uploadtable);
    }

    public void hideProcessMsg() {
        ll_process_msg.setVisibility(View.GONE);
    }

    private void updateProcess(UpLoadtable uploadtable) {
        pb_schedule.setProgress(uploadtable.getSchedule());
        // While the panel is hidden only the bar moves, and the size and percent texts keep their
        // last values.
        if (ll_process_msg.getVisibility() != View.VISIBLE) {
            return;
        }
        // The total is the file plus the cover when both paths are set, or the file alone when
        // only the cover is empty. With no file path it stays 0 and the text shows two zero sizes.
        long uploadFileSize = 0;
        if (!StrUtil.isEmpty(uploadtable.getFilePath())
                && !StrUtil.isEmpty(uploadtable.getCoverPath())) {
            uploadFileSize = new File(uploadtable.getFilePath()).length()
                    + new File(uploadtable.getCoverPath()).length();
        } else if (!StrUtil.isEmpty(uploadtable.getFilePath())
                && StrUtil.isEmpty(uploadtable.getCoverPath())) {
            uploadFileSize = new File(uploadtable.getFilePath()).length();
        }
        // Uploaded bytes are estimated from the percentage, not measured. For example, schedule 40
        // of 2,000,000 bytes gives 40 * 2000000 / 100 = 800000. Multiplying before dividing in
        // long arithmetic keeps the small percentages from truncating to zero.
        tv_uploadSize.setText(FileUtil.getFormatSize(uploadtable.getSchedule()
                * uploadFileSize / 100)
                + "/"
                + FileUtil.getFormatSize(uploadFileSize));
        tv_uploadSchedule.setText(uploadtable.getSchedule() + "%");
    }
}
