package com.zenronix.star.ui;

import android.content.Context;

import com.ixvodex.star.results.OssData;
import com.zenronix.star.task.AccessInfoTask;
import com.zenronix.star.task.TopicListTask;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

/**
 * What step 2 of sharing works with: the topic lists and the chosen topic (from the topic
 * picker), the running topic and credentials requests, and the stored upload credentials.
 */
class ShareDataHelper {

	final ShareActStep2Activity activity;
	List talentList;
	List squareList;
	int selectedPos = -1;
	TopicListTask topicTask;
	AccessInfoTask accessTask;
	OssData accessInfo;

	ShareDataHelper(ShareActStep2Activity activity, Context context) {
		this.activity = activity;
		this.accessInfo = PreferenceCacheHelper.getUserOSS(context);
	}
}
