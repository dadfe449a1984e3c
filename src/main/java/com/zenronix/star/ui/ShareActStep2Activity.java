/*
 * Shows the edit-info screen for a photo, audio or video share and loads the data it needs.
 * onCreate reads the launching intent to fix shareType, the media path and the cover path. These
 * come either from a capture screen's extras or from a ShareItem passed for editing, and onCreate
 * then takes file names from files that exist. It starts the topic list and access info tasks
 * through a ShareDataHelper when they are idle, passing a callback that refreshes the option
 * adapter. A topic chosen on another screen comes back in onActivityResult and is stored in the
 * helper; the back key and the header back both finish.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.model.ShareItem;
import com.zenronix.star.task.AccessInfoTask;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.TopicListTask;
import com.zenronix.star.util.AppSettings;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.TaskUtils;
import com.zenronix.star.widget.ShareOptionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActStep2Activity extends BaseActivity {

	EditText titleInput;
	TextView hintText;
	RelativeLayout topicRow;
	TextView topicText;
	ListView optionList;
	/**
	 * Current topic from the app; its second value is shown as the initial topic text.
	 */
	public Pair topic;
	String photoPath;// 作品文件路径
	/**
	 * Cover image for audio or video; while it is null, the voice drawable is shown instead.
	 */
	String voiceCoverPath;
	public ArrayList<String> oldFiles;	
	Button publishButton;
	TextView infoText;
	TextView titleLabel;
	private ImageView coverImage;
	private String photoFileName;
	/**
	 * shareType holds one of these three values, or stays -1 when the intent names no known media.
	 */
	private final int typePhoto = 0;
	private final int typeAudio = 1;
	private final int typeVideo = 2;
	/**
	 * Names from an edited ShareItem; onCreate replaces them with the names of the files when
	 * those files exist.
	 */
	String fileName = null,coverFileName = null;
	/**
	 * Comes from DELONEXIST, and is forced true when editing.
	 */
	boolean deleteOriginal = false,submitted;
	LinearLayout backLayout;
	ShareOptionAdapter adapter;
	ShareDataHelper dataHelper;
	String categoryId;
	String subCategoryId;
	AppSettings appSettings;
	int shareType = -1;
	/**
	 * Request code that onActivityResult matches for the topic picker's result.
	 */
	private final int requestTopic = 200;
	String uploadTableId;
	
	@Override
	public void finish() {
		super.finish();
		if(dataHelper!=null){
			ShareDataHelper helper = dataHelper;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful requestTopic result with extras is handled. Each list is replaced only
		// when its key is present. SELECTETPOS indexes talentList, with -1 meaning none, and the
		// chosen topic's name is shown.
		if(resultCode==RESULT_OK && requestCode==requestTopic){
			if(intent==null||intent.getExtras()==null){
				return;
			}
			
			if(intent.getExtras().containsKey("TALENTLIST")){
				dataHelper.talentList=(List) intent.getSerializableExtra("TALENTLIST");
			}
			if(intent.getExtras().containsKey("SQUARELIST")){
				dataHelper.squareList=(List) intent.getSerializableExtra("SQUARELIST");
			}
			if(intent.getExtras().containsKey("SELECTETPOS")){
				dataHelper.selectedPos=intent.getIntExtra("SELECTETPOS", -1);
				if(dataHelper.selectedPos!=-1 && dataHelper.talentList!=null){
					String name = ((TopicData)dataHelper.talentList.get(dataHelper.selectedPos)).getName();
					topicText.setText(name);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_step2);
		topic = StarApp.getInstance().getCurrentTopic();
		appSettings = AppSettings.getInstance();
		Intent _intent = getIntent();
		if (_intent != null && _intent.getExtras() != null) {

			// Read on every launch; oldFiles and uploadTableId are null when their extras are
			// absent.
			deleteOriginal = _intent.getBooleanExtra("DELONEXIST", false);
			uploadTableId = _intent.getStringExtra("UploadTableID");
			oldFiles = getIntent().getStringArrayListExtra("oldFile");
			
			// The first key found decides the type, checked in the order photo, audio, video, then
			// edit.
			if (_intent.getExtras().containsKey("SHAREFROMPHOTO")) {
				photoPath = _intent.getStringExtra("SHAREFROMPHOTO");
				shareType = typePhoto;
			} else if (_intent.getExtras().containsKey("SHAREFROMAUDIO")) {
				photoPath = _intent.getStringExtra("SHAREFROMAUDIO");
				if(_intent.getExtras().containsKey("SHAREVOICECOVER")){
					voiceCoverPath = _intent.getStringExtra("SHAREVOICECOVER");
				}
				shareType = typeAudio;
			} else if (_intent.getExtras().containsKey("SHAREFROMVIDEO")) {
				photoPath = _intent.getStringExtra("SHAREFROMVIDEO");
				if(_intent.getExtras().containsKey("SHAREVOICECOVER")){
					voiceCoverPath = _intent.getStringExtra("SHAREVOICECOVER");
				}
				shareType = typeVideo;
			} else if (_intent.getSerializableExtra("edit") != null) {
				deleteOriginal = true;
				ShareItem item = (ShareItem) _intent.getSerializableExtra("edit");

				// ShareItem types 1, 2 and 3 map to photo, audio and video; any other type leaves
				// shareType at -1, so no cover is set.
				if(item.getType()==1) {
					shareType = typePhoto;
				}else if(item.getType()==2){
					shareType = typeAudio;
				}else if(item.getType()==3){
					shareType = typeVideo;
				}
				photoPath = item.getFilePath();
				fileName = item.getFileName();
				voiceCoverPath = item.getCoverPath();
				coverFileName = item.getCoverName();
				photoFileName = item.getTitle();
				categoryId = String.valueOf(item.getCategoryId());
				subCategoryId = String.valueOf(item.getSubCategoryId());
				uploadTableId = String.valueOf(item.getUploadId());
			} else {
				// finish() does not end onCreate: the rest still runs with photoPath null and
				// shareType -1, so the file checks and the cover branches are skipped.
				finish();
			}
		} else {
			finish();
		}
		
		// A name is taken only when the file exists, so an edited item's stored name survives when
		// its file is gone.
		if(!TextUtils.isEmpty(photoPath)){
			File file = new File(photoPath);
			if(file.exists()){
				fileName = file.getName();
			}
		}
		if(!TextUtils.isEmpty(voiceCoverPath)){
			File file = new File(voiceCoverPath);
			if(file.exists()){
				coverFileName = file.getName();
			}
		}
		
		dataHelper=new ShareDataHelper(this,this);
		adapter=new ShareOptionAdapter(this,"ShareActStep2Activity");
		// Each task starts only when TaskUtils reports the previous one idle; the access task also
		// needs no access id to be held yet.
		if(TaskUtils.isIdle(dataHelper.topicTask)){
			dataHelper.topicTask = new TopicListTask(dataHelper.activity.taskCallback, 8, null);
			dataHelper.topicTask.startTask(new Void[0]);
		}
		if(dataHelper.accessInfo == null || TextUtils.isEmpty(dataHelper.accessInfo.getAccessId())){
			if(TaskUtils.isIdle(dataHelper.accessTask)){
				dataHelper.accessTask = new AccessInfoTask(dataHelper.activity.taskCallback, 25, null);
				dataHelper.accessTask.startTask(new Void[0]);
			}
		}

		TextView txt = (TextView) findViewById(R.id.header_text);
		txt.setText(R.string.edit_info);
		txt.setVisibility(View.VISIBLE);
		findViewById(R.id.header_btn).setVisibility(View.GONE);
		backLayout = (LinearLayout)findViewById(R.id.header_back);
		backLayout.setOnClickListener(clickListener);
		
		titleLabel = (TextView)findViewById(R.id.title_label);
		titleLabel.setText(R.string.photo_title);
		infoText = (TextView)findViewById(R.id.info);
		infoText.setText(R.string.more_info_auto);
		
		coverImage = (ImageView)findViewById(R.id.cover);
		
		titleInput = (EditText) findViewById(R.id.title);
        // An edited item's title prefills the input.
        if(!StringUtils.isEmpty(photoFileName))titleInput.setText(photoFileName);
		hintText = (TextView) findViewById(R.id.hint);
		
		topicRow = (RelativeLayout) findViewById(R.id.topic_row);
		topicText = (TextView) findViewById(R.id.topic);
		if(topic!=null && topic.second!=null){
			topicText.setText((CharSequence) topic.second);
		}
		
		optionList = (ListView) findViewById(R.id.option_list);
		publishButton=(Button) findViewById(R.id.publish);
		
		titleInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		
		topicRow.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		infoText.setOnClickListener(clickListener);
		
		// A photo shows the media file itself as its cover; audio and video show their cover when
		// one is known, else the voice drawable.
		if(shareType == typePhoto){
			coverImage.setImageURI(Uri.parse(photoPath));
		}else if(shareType == typeAudio){
			if(voiceCoverPath != null){
				coverImage.setImageURI(Uri.parse(voiceCoverPath));
			}else{
				coverImage.setImageResource(R.drawable.voice);
			}
		}
		else if(shareType == typeVideo){
			if(voiceCoverPath != null){
				coverImage.setImageURI(Uri.parse(voiceCoverPath));
			}else{
				coverImage.setImageResource(R.drawable.voice);
			}
		}
		
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an option only takes focus away from the title input.
				titleInput.clearFocus();
			}
		});
	}
	
	/**
	 * Any task result, whatever its type, just refreshes the option list.
	 */
	private ApiCallback taskCallback=new ApiCallback(){

		@Override
		public void callbackNotice(int taskType, Object result) {
			adapter.notifyDataSetChanged();
		}
		
	};
	
	private OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The header back finishes the activity.
			switch(v.getId()){
			case R.id.header_back:
				finish();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reuses the header back handler, so both exits behave the same.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickListener.onClick(backLayout);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
