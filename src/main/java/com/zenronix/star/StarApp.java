package com.zenronix.star;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.danikula.videocache.HttpProxyCacheServer;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.bean.StarLocation;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.chatManager.StarHXSDKHelper;
import com.zenronix.star.error.LocationException;
import com.zenronix.star.service.AssertService;
import com.zenronix.star.service.LocationService;
import com.zenronix.star.tasks.AutoLoginTask;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: it sets up the image loader, the screen measures, the chat helper and the
 * feedback SDK, starts locating and copying the watermark files, and logs in again the user who
 * had not logged out.
 * It also holds the state that screens hand to each other (login, a pending notice, a payment,
 * the current topic, the faces) and gives the paths of temporary files.
 */
public class StarApp extends Application {

	private static StarApp sInstance;

	/** Set while a frame of a video is being captured, so only one capture runs at a time. */
	public static boolean isShottingNow = false;

	/** Set once the user agreed to play videos without Wi-Fi; kept until the process ends. */
	public boolean isPlayWithoutWifi = false;

	private HttpProxyCacheServer mProxy;

	private boolean mLogin;
	private boolean mLoginHx;
	private Integer mUserId;

	private WeixinPayTypeData mWeixinPayTypeData;
	private double mChargeMoney;
	private boolean mChargeOrWithDrawalOK;
	private NoticeParam mNoticeParam;
	private int mUserVoteNum;

	private Pair<?, ?> mCurrentTopic;
	private final Set<Integer> mJoinedTopicIds = new HashSet<Integer>();
	private final List<TopicData> mJoinedTopics = new ArrayList<TopicData>();

	private int mSizeOfUserCenter;

	private HashMap<String, FaceInfo> mFaceHashMap;
	private int mFaceSize;

	/** The time in the name of the last temporary file; each one is later. */
	private static long sLastStamp;

	public static StarApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		Fresco.initialize(this);
		LocalDisplay.init(this);
		new StarHXSDKHelper();
		FeedbackAPI.init(this);
		startAppService(LocationService.class);
		startAppService(AssertService.class);
		// A user id stays stored until logout clears it, so this is a user who did not log out.
		if (PreferenceCacheHelper.getUserId(this) != -1) {
			new AutoLoginTask(this, null).executeN();
		}
	}

	private void startAppService(Class<?> serviceClass) {
		try {
			startService(new Intent(this, serviceClass));
		} catch (Exception e) {
			// The system may refuse a start while the app is in the background.
			e.printStackTrace();
		}
	}

	/**
	 * The shared caching proxy for playing online videos.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		StarApp app = (StarApp) context.getApplicationContext();
		if (app.mProxy == null) {
			app.mProxy = new HttpProxyCacheServer(app);
		}
		return app.mProxy;
	}

	// ===================== login =====================

	public boolean isLogin() {
		return mLogin;
	}

	public void setLogin(boolean login) {
		mLogin = login;
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	/**
	 * The logged-in user's id; the stored one when none was set since start, -1 when there is
	 * none.
	 */
	public int getUserId() {
		if (mUserId != null) {
			return mUserId.intValue();
		}
		return PreferenceCacheHelper.getUserId(this);
	}

	/**
	 * Sets the user id (null at logout); save also stores it in the preferences.
	 */
	public void setUserId(Integer userId, boolean save) {
		mUserId = userId;
		if (save) {
			PreferenceCacheHelper.setUserId(this, userId);
		}
	}

	public boolean isLoginHx() {
		return mLoginHx;
	}

	public void setLoginHx(boolean loginHx) {
		mLoginHx = loginHx;
	}

	public boolean isChatLogin() {
		return isLoginHx();
	}

	/**
	 * Logs out of the chat server.
	 */
	public void hxLogout() {
		EMChatManager.getInstance().logout();
		setLoginHx(false);
	}

	/**
	 * Clears the user's data kept in the default preferences (user, id, settings). The login
	 * account, location and other FOREVER_INFO data stay.
	 */
	public void clearLocalData() {
		PreferenceCacheHelper.clear(this);
	}

	/**
	 * The last place LocationService found.
	 */
	public StarLocation getLastKnownLocationOrThrow() throws LocationException {
		if (!PreferenceCacheHelper.IsLocSuccess()) {
			throw new LocationException();
		}
		return new StarLocation(String.valueOf(PreferenceCacheHelper.getLocLatitude()),
				String.valueOf(PreferenceCacheHelper.getLocLongitude()));
	}

	// ===================== state handed between screens =====================

	/**
	 * The WeChat payment in progress, read by WXPayEntryActivity when the result comes.
	 */
	public WeixinPayTypeData getWeixinPaytTypeData() {
		return mWeixinPayTypeData;
	}

	public void setWeixinPayTypeData(WeixinPayTypeData weixinPayTypeData) {
		mWeixinPayTypeData = weixinPayTypeData;
	}

	public double getChargeMoney() {
		return mChargeMoney;
	}

	public void setChargeMoney(double chargeMoney) {
		mChargeMoney = chargeMoney;
	}

	public boolean isChargeOrWithDrawalOK() {
		return mChargeOrWithDrawalOK;
	}

	public void setChargeOrWithDrawalOK(boolean chargeOrWithDrawalOK) {
		mChargeOrWithDrawalOK = chargeOrWithDrawalOK;
	}

	/**
	 * The media the recorder left for the notice being published.
	 */
	public NoticeParam getNoticeParam() {
		return mNoticeParam;
	}

	public void setNoticeParam(NoticeParam noticeParam) {
		mNoticeParam = noticeParam;
	}

	public int getUser_vote_num() {
		return mUserVoteNum;
	}

	public void setUser_vote_num(int userVoteNum) {
		mUserVoteNum = userVoteNum;
	}

	/**
	 * The topic (id, name) the next recording is for.
	 */
	public Pair<?, ?> getCurrentTopic() {
		return mCurrentTopic;
	}

	public void setPair(Pair<?, ?> topic) {
		mCurrentTopic = topic;
	}

	public void setShareTopic(Pair<?, ?> topic) {
		mCurrentTopic = topic;
	}

	public boolean hasJoinedTopic(Integer topicId) {
		return mJoinedTopicIds.contains(topicId);
	}

	public void addJoinedTopic(Integer topicId) {
		mJoinedTopicIds.add(topicId);
	}

	/**
	 * Topics the user joined, as read from the server; empty until filled.
	 */
	public List<TopicData> getJoinedTopics() {
		return mJoinedTopics;
	}

	/**
	 * Count of open user-centre and home screens, so older ones can be closed.
	 */
	public int getSizeOfUserCenter() {
		return mSizeOfUserCenter;
	}

	public void addSizeOfUserCenter() {
		mSizeOfUserCenter++;
	}

	public void cleanSizeOfUserCenter() {
		mSizeOfUserCenter = 0;
	}

	// ===================== faces =====================

	public HashMap<String, FaceInfo> getFaceHashMap() {
		return mFaceHashMap;
	}

	public void setFaceHashMap(HashMap<String, FaceInfo> faceHashMap) {
		mFaceHashMap = faceHashMap;
	}

	/**
	 * Size in pixels of a face drawn in text.
	 */
	public int getFaceSize() {
		return mFaceSize;
	}

	public void setFaceSize(int faceSize) {
		mFaceSize = faceSize;
	}

	// ===================== temporary files =====================

	/**
	 * The app's cache folder, on external storage when there is one.
	 */
	private static File getCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * Path of a new file in the cache folder: name and the current time (later than the last one).
	 * Callers keep the path they get, and a picture is uploaded under its file name, so each call
	 * gives a file of its own.
	 */
	public static synchronized String getLocalCachePath(Context context, String name) {
		sLastStamp = Math.max(sLastStamp + 1, System.currentTimeMillis());
		return new File(getCacheDir(context), name + "_" + sLastStamp).getAbsolutePath();
	}

	public static String getTempFilePath(Context context, String name) {
		return getLocalCachePath(context, name);
	}

	public static String getTempPath(Context context, String name) {
		return getLocalCachePath(context, name);
	}

	public static String getFilePath(Context context, String name) {
		return getLocalCachePath(context, name);
	}

	public static String getDirPath(Context context, String name) {
		return getLocalCachePath(context, name);
	}

	public static String createTempPath(Context context, String name) {
		return getLocalCachePath(context, name);
	}

	/**
	 * Path of the cover picture kept for the video named key, in a folder of its own (named key):
	 * the cover picker puts the frames of that video beside it.
	 */
	public static String getLocalVideoCoverCachePath(Context context, String key) {
		File dir = new File(getCacheDir(context), key);
		dir.mkdirs();
		return new File(dir, key + ".jpg").getAbsolutePath();
	}
}
