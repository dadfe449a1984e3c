/*
 * Describes one media upload as a row of the upLoadtable table, mapped column by column through
 * the Table, Column and Id annotations, and as a Serializable, Cloneable object. Besides upload
 * progress it keeps trim times, crop offsets, video size, and topic, channel and owner ids. A list
 * of TalkData is kept in the strTalks column as text: setTalkDatas writes both the list and the
 * text, and getTalkDatas rebuilds the list from the text when it is first needed and caches it.
 * Equality and hashing use _id alone.
 */
package com.zenronix.star.model;

import android.text.TextUtils;

import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Id;
import com.zenronix.star.db.orm.annotation.Table;
import com.zenronix.star.util.StrUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

@Table(name = "upLoadtable")
public class UpLoadtable implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1, so any objects whose _id was never set share that value and compare equal to
	 * one another.
	 */
	@Column(name = "_id")
	@Id
	private int _id = -1;
	@Column(name = "u_content")
	private String content;// 内容
	@Column(name = "media")
	private String media;// 地址
	@Column(name = "_type")
	public int type;

	@Column(name = "str_mediaObject")
	private String str_mediaObject;

	@Column(name = "SourcePath")
	private String SourcePath;

	//裁剪use
	@Column(name = "startTime")
	private int startTime;
	@Column(name = "endTime")
	private int endTime;

	@Column(name = "cropX")
	private int cropX;

	@Column(name = "cropY")
	private int cropY;


	/**
	 * The field name differs from its column name isVideoCompress; queries must use the column
	 * name.
	 */
	@Column(name = "isVideoCompress")
	private int videoCompressState;


	@Column(name = "videoDuration")
	private int videoDuration;

	@Column(name = "cover")
	private String cover;// 封面

	@Column(name = "topic_one")
	private int topic_one;// 一级话题 id
	@Column(name = "topic_two")
	private int topic_two;// 二级话题 id
	@Column(name = "file_name")
	private String fileName;

	@Column(name = "schedule")
	private int schedule;// 图片大文件总个数

	@Column(name = "isLoading")
	private int isLoading;// 是否完成了上传（0 未上传 1 正在上传 2 上传完成）

	@Column(name = "filePath")
	private String filePath;// 文件路径（包含文件名）

	@Column(name = "isContinue")
	private int isContinue = -1;// 继续上传的标识

	@Column(name = "taskTime")
	private String taskTime;// 上传过程的任务id串

	@Column(name = "coverPath")
	private String coverPath;// 封面图片路径
	@Column(name = "coverName")
	private String coverName;// 封面图片名称

	/**
	 * Boxed, unlike topic_one and topic_two, so it can stay null; callers that unbox it must check
	 * for null first.
	 */
	@Column(name = "channelId")
	private Integer channelId;// 频道id

	@Column(name = "topicId")
	private Integer topicId;// 话题id

	@Column(name = "userId")
	private Integer userId;// 用户id

	/**
	 * Stored as text, so comparisons must use the strings "0", "1" or "-1" rather than numbers.
	 */
	@Column(name = "channelortopic")
	private String channelortopic = "-1";//根据值判断是频道还是话题0代表频道,1代表话题，-1代表非频道非话题

    @Column(name="isLocal")
	private Integer isLocal;//跳转是否是本地

	@Column(name = "tanlentType")
	private int tanlentType ;


	@Column(name = "serviceId")
	private Integer serviceId;//项目ID

	@Column(name = "tribeId")
	private Integer tribeId;// 部落id

	@Column(name = "recordType")
	private int recordType ;//录制类型

	// 序列化后的 TalkData 列表
	@Column(name="strTalks")
	private  String strTalks;
	/**
	 * Has no Column annotation, so only strTalks carries the talks into the table; this list is
	 * rebuilt from it on demand.
	 */
	private List<TalkData> TalkDatas;
	public String getStrTalks() {
		return strTalks;
	}

	/**
	 * Replaces only the text; a list already cached in TalkDatas is kept, so getTalkDatas goes on
	 * returning the older list.
	 */
	public void setStrTalks(String strTalks) {
		this.strTalks = strTalks;
	}

	/**
	 * Converts only when no list is cached and strTalks has text; for example, an object holding
	 * non-empty strTalks converts on the first call and returns the same cached list afterwards.
	 * If conversion throws, the trace is printed, the cache stays null and the next call tries
	 * again; with null or empty strTalks and nothing cached it returns null.
	 */
	public List<TalkData> getTalkDatas() {
		if(null==TalkDatas && !TextUtils.isEmpty(strTalks))
		{
			try {
				TalkDatas = StrUtil.String2TalkDataList(strTalks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return TalkDatas;
	}

	/**
	 * Sets the cache and its serialized text together so both agree; if serialization throws
	 * IOException the list is still set but strTalks keeps its earlier text.
	 */
	public void setTalkDatas(List<TalkData> talkDatas) {
		TalkDatas = talkDatas;
		try {
			this.strTalks = StrUtil.SerializableDataList2String(talkDatas);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
/**
 * 视频宽高
 * */
	@Column(name = "videoWidth")
	private int videoWidth;


	@Column(name = "videoHeight")
	private int videoHeight;



	@Column(name = "windowWidth")
	private int windowWidth;

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(int windowWidth) {
		this.windowWidth = windowWidth;
	}

	public String getStr_mediaObject() {
		return str_mediaObject;
	}

	public void setStr_mediaObject(String str_mediaObject) {
		this.str_mediaObject = str_mediaObject;
	}

	public String getSourcePath() {
		return SourcePath;
	}

	public void setSourcePath(String sourcePath) {
		SourcePath = sourcePath;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getCropX() {
		return cropX;
	}

	public void setCropX(int cropX) {
		this.cropX = cropX;
	}

	public int getCropY() {
		return cropY;
	}

	public void setCropY(int cropY) {
		this.cropY = cropY;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getVideoCompressState() {
		return videoCompressState;
	}

	public void setVideoCompressState(int videoCompreeState) {
		this.videoCompressState = videoCompreeState;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getTopic_one() {
		return topic_one;
	}

	public void setTopic_one(int topic_one) {
		this.topic_one = topic_one;
	}

	public int getTopic_two() {
		return topic_two;
	}

	public void setTopic_two(int topic_two) {
		this.topic_two = topic_two;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public int getIsLoading() {
		return isLoading;
	}

	public void setIsLoading(int isLoading) {
		this.isLoading = isLoading;
	}

	public int getIsContinue() {
		return isContinue;
	}

	public void setIsContinue(int isContinue) {
		this.isContinue = isContinue;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public String getChannelortopic() {
		return channelortopic;
	}

	public void setChannelortopic(String channelortopic) {
		this.channelortopic = channelortopic;
	}

	public Integer getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(Integer isLocal) {
		this.isLocal = isLocal;
	}

	public int getTanlentType() {
		return tanlentType;
	}

	public void setTanlentType(int tanlentType) {
		this.tanlentType = tanlentType;
	}

	public Integer getServiceId() {
		return serviceId;
	}

	public void setServiceId(Integer serviceId) {
		this.serviceId = serviceId;
	}


	/**
	 * Leaves out the editing fields (str_mediaObject, SourcePath, trim times, crop offsets,
	 * compress state, duration, video and window size, serviceId, recordType, strTalks), so two
	 * objects can print alike yet differ there.
	 */
	@Override
	public String toString() {
		return "UpLoadtable [_id=" + _id + ", content=" + content + ", media="
				+ media + ", type=" + type + ", cover=" + cover
				+ ", topic_one=" + topic_one + ", topic_two=" + topic_two
				+ ", fileName=" + fileName + ", schedule=" + schedule
				+ ", isLoading=" + isLoading + ", filePath=" + filePath
				+ ", isContinue=" + isContinue + ", taskTime=" + taskTime
				+ ", coverPath=" + coverPath + ", coverName=" + coverName
				+ ", channelId=" + channelId + ", topicId=" + topicId
				+ ", userId=" + userId + ", channelortopic=" + channelortopic
				+ ", isLocal=" + isLocal + ", tanlentType=" + tanlentType
				+ ", tribeId=" + tribeId +"]";
	}

	public Integer getTribeId() {
		return tribeId;
	}

	public void setTribeId(Integer tribeId) {
		this.tribeId = tribeId;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	@Override
	public int hashCode() {
		// Built from _id alone, as equals compares _id alone. With _id 5: 31*1+5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + _id;
		return result;
	}

	/**
	 * Objects of the same class with the same _id are equal whatever their other fields hold; this
	 * matches hashCode, so sets and map keys treat two copies of one row as one entry.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an UpLoadtable, even with the same _id.
		if (getClass() != obj.getClass())
			return false;
		UpLoadtable other = (UpLoadtable) obj;
		if (_id != other._id)
			return false;
		return true;
	}

	/**
	 * Makes a shallow copy through Object.clone, so the copy shares the original's TalkDatas list
	 * object, and changes to that list show in both; the copy keeps the same _id and so equals the
	 * original.
	 */
	@Override
	public UpLoadtable clone(){
		UpLoadtable copyloadtable = null;
		try {
			copyloadtable = (UpLoadtable) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Non-null in practice: the class implements Cloneable, so Object.clone does not throw
		// here, and the catch only satisfies the checked exception.
		return copyloadtable;
	}
}
