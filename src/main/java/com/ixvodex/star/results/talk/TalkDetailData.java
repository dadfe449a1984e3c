/*
 * Extends BaseUser with the fields of one talk entry: id, title, intro, cover, views, praise,
 * tribe id, labels, styles, fans and a share URL. It serves as a plain value holder, built either
 * empty or with four display fields and then filled through setters. No value is validated or
 * derived here.
 */
package com.ixvodex.star.results.talk;

import com.ixvodex.star.results.BaseUser;

public class TalkDetailData extends BaseUser {

	/**
	 * Version stamp that Java serialization uses for this subclass; changing it stops earlier
	 * serialized instances from being read back.
	 */
	private static final long serialVersionUID = 9097983059563755584L;
	private Integer talkId;
	private String title;
	private String intro;
	private Integer views;
	private Integer praise;
	private String cover;
	private Integer tribeId;
	private String artLabels;
	private String artStyles;
	private Integer fans;
	private String shareUrl;
	
	public TalkDetailData() {
	}
	/**
	 * Fills only the four display fields. views, praise, tribeId, artLabels, artStyles, fans and
	 * shareUrl remain null until their setters run.
	 */
	public TalkDetailData(Integer talkId, String title, String intro,
			String cover) {
		this.talkId = talkId;
		this.title = title;
		this.intro = intro;
		this.cover = cover;
	}
	public Integer getTalkId() {
		return talkId;
	}
	public void setTalkId(Integer talkId) {
		this.talkId = talkId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public Integer getViews() {
		return views;
	}
	public void setViews(Integer views) {
		this.views = views;
	}
	public Integer getPraise() {
		return praise;
	}
	public void setPraise(Integer praise) {
		this.praise = praise;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public Integer getTribeId() {
		return tribeId;
	}
	public void setTribeId(Integer tribeId) {
		this.tribeId = tribeId;
	}
	public String getArtLabels() {
		return artLabels;
	}
	public void setArtLabels(String artLabels) {
		this.artLabels = artLabels;
	}
	public String getArtStyles() {
		return artStyles;
	}
	public void setArtStyles(String artStyles) {
		this.artStyles = artStyles;
	}
	public Integer getFans() {
		return fans;
	}
	public void setFans(Integer fans) {
		this.fans = fans;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	@Override
	public String toString() {
		// Only fields declared in this class are listed; values inherited from BaseUser do not
		// appear in this text.
		return "TalkDetailData [talkId=" + talkId + ", title=" + title
				+ ", intro=" + intro + ", views=" + views + ", praise="
				+ praise + ", cover=" + cover + ", tribeId=" + tribeId
				+ ", artLabels=" + artLabels + ", artStyles=" + artStyles
				+ ", fans=" + fans + "]";
	}
	
	
	
}
