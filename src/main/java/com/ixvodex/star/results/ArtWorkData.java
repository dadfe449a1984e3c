/*
 * Represents one work together with its author's user id, name, photo, charms, level and vip flag.
 * It also holds the work's type, media, cover, content and timetag; counts of praises and
 * comments; praise and follow flags; hot, review status, mark and share URL; and linked channels,
 * topics and talks. Scalar fields map to columns through @Column, channels and topics are linked
 * through @Relations, and talks carries no mapping annotation.
 */
package com.ixvodex.star.results;

import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Foreign;
import com.zenronix.star.db.orm.annotation.Id;
import com.zenronix.star.db.orm.annotation.Relations;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 作品
 */
@Table(name = "artWorkData", isSuffix = true)
public class ArtWorkData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Foreign
	@Column(name = "id")
	private Integer id;
	@Column(name = "userId")
	private Integer userId;
	@Column(name = "userName")
	private String userName;
	@Column(name = "photo")
	private String photo;
	@Column(name = "charms")
	private Integer charms;
	@Column(name = "level")
	private Integer level;
	/**
	 * isVip is a primitive boolean with accessors isVip and setVip, so by JavaBeans rules the bean
	 * property is named vip while the column is isVip. The same holds for isPraise and isFollow.
	 */
	@Column(name = "isVip")
	private boolean isVip;
	/**
	 * 1 is a picture work, whose media is the picture; 3 shows the cover with a play icon.
	 */
	@Column(name = "type")
	private Integer type;
	@Column(name = "media")
	private String media;
	@Column(name = "cover")
	private String cover;
	@Column(name = "content")
	private String content;
	@Column(name = "timetag")
	private Long timetag;
	/**
	 * praises and comms are primitive ints, so an unset count reads 0 rather than null, unlike the
	 * boxed hot, mark and checkStatus fields.
	 */
	@Column(name = "praises")
	private int praises;
	@Column(name = "comms")
	private int comms;
	@Column(name = "isPraise")
	private boolean isPraise;
	@Column(name = "isFollow")
	private boolean isFollow;
	@Column(name = "hot")
	private Integer hot;
	@Column(name = "checkStatus")
	private Integer checkStatus;
	@Column(name = "mark")
	private Integer mark;
	@Column(name = "shareUrl")
	private String shareUrl;
	/**
	 * Both relation lists use foreignKey fId and action query_insert. They differ only in name:
	 * channelData here and topicData below.
	 */
	@Relations(type = "one2many", foreignKey = "fId", name = "channelData", action = "query_insert")
	private List<ChannelData> channels;
	@Relations(type = "one2many", foreignKey = "fId", name = "topicData", action = "query_insert")
	private List<TopicData> topics;
	/**
	 * talks has no annotation, so unlike channels and topics it is not described to the mapping
	 * annotations.
	 */
	private List<TalkData> talks;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setCharms(Integer charms) {
		this.charms = charms;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTimetag() {
		return timetag;
	}

	/**
	 * timetag is a Long, so the time travels as a plain number and may be null.
	 */
	public void setTimetag(Long timetag) {
		this.timetag = timetag;
	}

	public int getPraises() {
		return praises;
	}

	public void setPraises(int praises) {
		this.praises = praises;
	}

	public int getComms() {
		return comms;
	}

	public void setComms(int comms) {
		this.comms = comms;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public Integer getHot() {
		return hot;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public Integer getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(Integer checkStatus) {
		this.checkStatus = checkStatus;
	}

	public Integer getMark() {
		return mark;
	}

	public void setMark(Integer mark) {
		this.mark = mark;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public List<ChannelData> getChannels() {
		return channels;
	}

	/**
	 * The list setters keep the given reference and the getters return it. channels, topics and
	 * talks therefore share their lists with whoever set them.
	 */
	public void setChannels(List<ChannelData> channels) {
		this.channels = channels;
	}

	public List<TopicData> getTopics() {
		return topics;
	}

	public void setTopics(List<TopicData> topics) {
		this.topics = topics;
	}

	public List<TalkData> getTalks() {
		return talks;
	}

	public void setTalks(List<TalkData> talks) {
		this.talks = talks;
	}
}
