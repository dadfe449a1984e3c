/*
 * Shows one saved upload task per row and turns taps on its status area into queue actions.
 * createView inflates the row, caches its views and registers the row's progress callback with the
 * upload manager activity. showData checks the task's local files, then fills the time, status,
 * description and thumbnail, and tags the status area with the task. The shared listener reads
 * that tag and, by the isContinue and isLoading codes, opens another screen, adds or removes the
 * task in the queue, or deletes the task with its files and row.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.common.CommonMethod;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.UpLoadManagerActivity;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.workPublish.PublicWorksPageActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.widget.FileUploadProcessView;

public class TSListViewHolder extends ViewHolderBase<UpLoadtable> {
	
	/**
	 * Serves as the Context for strings, dp conversion and toasts, and also launches the record
	 * and publish screens for a result.
	 */
	private UpLoadManagerActivity mContext;
	/**
	 * Used by the click listener; showData saves missing-file tasks through
	 * ResuambleUploadQueue.getInstance() instead.
	 */
	private ResuambleUploadQueue mQueue;
	private SimpleDraweeView img_upload,img_uploadState;
	private LinearLayout layout_uploadState;
	private TextView tv_tips , tv_uploadTime , tv_uploadContent , tv_uploadState;
	private FileUploadProcessView fpv_uploadprocess;
	/**
	 * Its data list holds the rows shown, so removing a task from it drops that row on the next
	 * notifyDataSetChanged.
	 */
	private ListViewDataAdapter<UpLoadtable> mAdapter;
	private static final int PIC_HEIGHT = 80;
	
	public TSListViewHolder(UpLoadManagerActivity context , ResuambleUploadQueue Queue , ListViewDataAdapter<UpLoadtable> Adapter) {
		mContext = context;
		mQueue = Queue;
		mAdapter = Adapter;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.ts_list_item, null);
		img_upload = (SimpleDraweeView) convertView.findViewById(R.id.img_upload);
		tv_uploadTime = (TextView) convertView.findViewById(R.id.tv_uploadTime);
		tv_uploadContent = (TextView) convertView.findViewById(R.id.tv_uploadContent);
		fpv_uploadprocess = (FileUploadProcessView) convertView.findViewById(R.id.fpv_uploadprocess);
		// Registration happens once per inflated row, not once per bind, so rebinding a reused row
		// to another task adds no second callback.
		mContext.addFileUploadProcessCallBack(fpv_uploadprocess.getFileUploadProcessCallBack());
		tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
		layout_uploadState = (LinearLayout) convertView.findViewById(R.id.layout_uploadState);
		img_uploadState = (SimpleDraweeView) convertView.findViewById(R.id.img_uploadState);
		tv_uploadState = (TextView) convertView.findViewById(R.id.tv_uploadState);
		return convertView;
	}
	@Override
	public void showData(int position, final UpLoadtable itemData) {
		// taskTime is split on commas and only the first part is shown; for example "a,b" shows
		// "a".
		if(itemData.getTaskTime()!=null){
			String[] taskTime = itemData.getTaskTime().split(",");
			tv_uploadTime.setText(taskTime[0]);
		}
		
		// A task whose required files are gone is forced to isContinue 2 with isLoading 10 and
		// saved, so the status switch below draws it through branch 10, whose only tap action is
		// delete.
		boolean fileExist = checkFileExist(itemData);
		if(!fileExist){
			itemData.setIsContinue(2);
			itemData.setIsLoading(10);
			ResuambleUploadQueue.getInstance().saveOrUpdateData(itemData, false);
		}
		
		fpv_uploadprocess.init(itemData);
		
		// isContinue 0 and 1 set a fixed status icon directly; only isContinue 2 picks its icon
		// from isLoading and then loads it through a 38 dp square image request.
		switch (itemData.getIsContinue()) {
		case 0:	//录制
			fpv_uploadprocess.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			img_uploadState.setImageURI(Uri.parse("res:// /2130837827"));
			tv_uploadState.setText(mContext.getString(R.string.upload_state_ctorecord));
			break;
		case 1:	//编辑
			fpv_uploadprocess.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			img_uploadState.setImageURI(Uri.parse("res:// /2130837960"));
			tv_uploadState.setText(mContext.getString(R.string.upload_state_edit));
			break;
		case 2:	//上传
			String url = null;

			switch (itemData.getIsLoading()) {
			case 0:	//正在上传
				fpv_uploadprocess.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838731";
				tv_uploadState.setText("正在上传");
				break; 
			case 1:	//上传
				fpv_uploadprocess.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838728";
				tv_uploadState.setText(mContext.getString(R.string.upload_state_start));
				break;
			case 2:	//失败
				fpv_uploadprocess.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838728";
				tv_uploadState.setText(mContext.getString(R.string.upload_state_fail));
				break;
				
			case 4:	//等待
				fpv_uploadprocess.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838728";
				tv_uploadState.setText(mContext.getString(R.string.upload_state_waitting));
				break;
				
			case 5:	//压缩中
				fpv_uploadprocess.setVisibility(View.VISIBLE);
				fpv_uploadprocess.hideProcessMsg();
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838728";
				tv_uploadState.setText("压缩中");
				break;
				
			case 6:	//压缩失败
				fpv_uploadprocess.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("压缩失败， 原因未知");
				url =  "res:// /2130837807";
				tv_uploadState.setText("重试");
				break;
				
			case 7:	//存储空间不足
				fpv_uploadprocess.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("压缩失败， 内存空间不足");
				url =  "res:// /2130837807";
				tv_uploadState.setText("删除");
				break;
			case 8:	//源文件不存在
				fpv_uploadprocess.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("压缩失败，源文件未找到");
				url =  "res:// /2130837807";
				tv_uploadState.setText("删除");
				break;
				
			case 9:	//压缩等待中
				fpv_uploadprocess.setVisibility(View.GONE);
				tv_tips.setVisibility(View.GONE);
				url =  "res:// /2130838728";
				tv_uploadState.setText("开始压缩");
				break;
				
			case 10://资源损坏，文件不存在
				fpv_uploadprocess.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
				tv_tips.setText("资源损坏");
				url =  "res:// /2130837807";
				tv_uploadState.setText("删除");
				break;
			}
			
			ImageRequest imageRequest = ConfigConstants.getImageRequest(img_uploadState, url, ViewUtil.dip2px(mContext, 38), ViewUtil.dip2px(mContext, 38));
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, img_uploadState);
			img_uploadState.setController(draweeController);
			break;
		}
		
		// getTanlentType() value 1000 shows a fixed string instead of the content; otherwise empty
		// content falls back to a placeholder saying no description was written.
		if(itemData.getTanlentType()==1000){
			tv_uploadContent.setText(mContext.getResources().getString(R.string.upload_cover_works));
		}else{
			String text = StrUtil.isEmpty(itemData.getContent())?"您未对发布的内容做描述!":itemData.getContent();
			CommonMethod.setTextShow(tv_uploadContent, text);
		}
		
		String url= "res:// /2130838989";
		switch (itemData.getType()) {
		case 1:
		    if(!TextUtils.isEmpty(itemData.getFilePath())&&FileUtils.exist(itemData.getFilePath())){
		    url = "file://"+itemData.getFilePath();
		  }
			break;
		case 2:
		case 3:
			if(!TextUtils.isEmpty(itemData.getCoverPath())&&FileUtils.exist(itemData.getCoverPath())){
			  url = "file://"+itemData.getCoverPath();
			}
			break;
		}
		ImageRequest request = ConfigConstants.getImageRequest(img_upload, url, ViewUtil.dip2px(mContext, PIC_HEIGHT), ViewUtil.dip2px(mContext, PIC_HEIGHT));
		DraweeController contr = ConfigConstants.getDraweeController(request, img_upload);
		img_upload.setController(contr);
		
		// The tag lets the single listener field act on the task the row shows now, not on one
		// bound earlier.
		layout_uploadState.setTag(itemData);
		layout_uploadState.setOnClickListener(mClickItemListener);
	}
	
	/**
	 * Returns true for any type other than 1, 3 and 4, so such tasks are never marked missing.
	 * Types 1 and 4 need filePath; type 3 always needs coverPath, plus sourcePath when the
	 * compress state is 10001 and filePath otherwise.
	 */
	private boolean checkFileExist(UpLoadtable itemData) {
		boolean exist = true;
		switch (itemData.getType()) {
		case 1:
		case 4:
			exist = FileUtils.exist(itemData.getFilePath());
			break;
			
		case 3:
			// which file must exist depends on the video compress state
			if(itemData.getVideoCompressState()==10001){
				exist = FileUtils.exist(itemData.getSourcePath())&&FileUtils.exist(itemData.getCoverPath());
			}else{
				exist = FileUtils.exist(itemData.getFilePath())&&FileUtils.exist(itemData.getCoverPath());
			}
			break;
		}
		return exist;
	}
	
	/**
	 * Each branch changes the tagged task object held in the adapter's list, then calls
	 * notifyDataSetChanged so that showData redraws the row from the new codes.
	 */
	private OnClickListener mClickItemListener = new View.OnClickListener() {
						
		@Override
		public void onClick(View view) {
			UpLoadtable ut = (UpLoadtable) view.getTag();
			switch (ut.getIsContinue()) {
			case 0://录制
				// Recording and editing are refused with a toast while the queue reports a
				// compression in progress.
				if(mQueue.hasCompress()){
					ToastUtils.showToastShort(mContext, mContext.getString(R.string.tips_please_upload_after_compress));
				}else{
					//跳转录制页面
					Intent intent = new Intent(mContext, MediaRecorderActivity.class);
					Bundle bundle = new Bundle();
					// The whole task is passed as a Serializable extra under the key UpLoadtable,
					// with request code 100, the same code the edit branch uses.
					bundle.putSerializable("UpLoadtable", ut);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent,100);
				}
				break;
				
			case 1://编辑
				if(mQueue.hasCompress()){
					ToastUtils.showToastShort(mContext, mContext.getString(R.string.tips_please_upload_after_compress));
				}else{
					//跳转作品发布页面
					Intent intent = new Intent(mContext, PublicWorksPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("UpLoadtable", ut);
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent,100);
				}
				break;
				
			case 2://上传
				// Codes 0 and 4 pause a task by setting it back to 1 and removing it from the
				// queue; codes 1 and 2 set it to 4 and queue it. For example, tapping a failed
				// task (2) sets 4, queues it and relabels the row.
				switch (ut.getIsLoading()) {
				case 0://正在上传
					ut.setIsLoading(1);
					mQueue.removeTask(ut);
					mAdapter.notifyDataSetChanged();
					break;
					
				case 1://开始上传
					ut.setIsLoading(4);
					mQueue.addTask(ut, false);
					mAdapter.notifyDataSetChanged();
					break;
					
				case 2://失败
					ut.setIsLoading(4);
					mQueue.addTask(ut, false);
					mAdapter.notifyDataSetChanged();
					break;
				
				case 4://等待
					ut.setIsLoading(1);
					mQueue.removeTask(ut);
					mAdapter.notifyDataSetChanged();
					break;
				
				case 5:
					ToastUtils.showToastShort(mContext, "正在奋力压缩中....");
					break;
					
				case 6://压缩失败
					if(mQueue.hasCompress()){
						ToastUtils.showToastShort(mContext, mContext.getString(R.string.tips_please_upload_after_compress));
					}else{
						// The task is queued first and its code then set to 5, so the redraw takes
						// branch 5; this happens only when no compression is running.
						mQueue.addTask(ut, false);
						ut.setIsLoading(5);
						mAdapter.notifyDataSetChanged();
					}
					break;
					
				case 9://等待压缩
					if(mQueue.hasCompress()){
						ToastUtils.showToastShort(mContext, mContext.getString(R.string.tips_please_upload_after_compress));
					}else{
						mQueue.addTask(ut, false);
						ut.setIsLoading(5);
						mAdapter.notifyDataSetChanged();
					}
					break;
					
				// Codes 7, 8 and 10 remove the task for good: it leaves the queue, its record is
				// deleted by id, its file and cover are deleted, and its row is dropped from the
				// adapter list.
				case 7://存储空间不足
				case 8://文件不存在
				case 10://资源损坏
					mQueue.removeTask(ut);
					mQueue.delData(ut.get_id());
					FileUtil.deleFileWithParentStartWith_V(ut.getFilePath());
					FileUtil.deleFileWithParentStartWith_V(ut.getCoverPath());
					mAdapter.getDataList().remove(ut);
					mAdapter.notifyDataSetChanged();
					break;
					
				}
				break;
			}
		}
	};
}
