/*
 * Describes a channel's artworks together with its owner, a sample work, notes, a share link and
 * flags, annotated for the ORM as table channelArtData with ownerId as both the id and the foreign
 * key. The artWorks list has no column annotation and is filled through addArtWorks or
 * setArtWorks. isLocal starts true and every other boolean starts false.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Foreign;
import com.zenronix.star.db.orm.annotation.Id;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description Category Channel Of ArtWorkData
 */
@Table(name = "channelArtData", isSuffix = true)
public class ChannelArtData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "banner")
	private String banner;
	@Id
	@Foreign
	@Column(name = "ownerId")
	private Integer ownerId;
	@Column(name = "ownerName")
	private String ownerName;
	@Column(name = "ownerPhoto")
	private String ownerPhoto;
	@Column(name = "ownSex")
	private String ownSex;
	@Column(name = "ownerVip")
	private boolean ownerVip;
	@Column(name = "available")
	private String sampleCover;
	@Column(name = "sampleWork")
	private String sampleWork;
	/**
	 * sampleType is a primitive int, so an unset type reads as 0.
	 */
	@Column(name = "sampleType")
	private int sampleType;
	@Column(name = "notes")
	private String notes;
	@Column(name = "available")
	private int available;
	@Column(name = "shareUrl")
	private String shareUrl;
	/**
	 * Defaults to true, so a new instance counts as local until setIsLocal(false) is called.
	 */
	@Column(name = "isLocal")
	private boolean isLocal = true;
	private List<ArtWorkData> artWorks;
	@Column(name = "isSubscribe")
	private boolean isSubscribe;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public Integer getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerPhoto() {
		return ownerPhoto;
	}

	public void setOwnerPhoto(String ownerPhoto) {
		this.ownerPhoto = ownerPhoto;
	}

	public String getOwnSex() {
		return ownSex;
	}

	public void setOwnSex(String ownSex) {
		this.ownSex = ownSex;
	}

	public boolean isOwnerVip() {
		return ownerVip;
	}

	public void setOwnerVip(boolean ownerVip) {
		this.ownerVip = ownerVip;
	}

	public String getSampleCover() {
		return sampleCover;
	}

	public void setSampleCover(String sampleCover) {
		this.sampleCover = sampleCover;
	}

	public String getSampleWork() {
		return sampleWork;
	}

	public void setSampleWork(String sampleWork) {
		this.sampleWork = sampleWork;
	}

	public int getSampleType() {
		return sampleType;
	}

	public void setSampleType(int sampleType) {
		this.sampleType = sampleType;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}

	public void setArtWorks(List<ArtWorkData> artWorks) {
		this.artWorks = artWorks;
	}

	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	/**
	 * Creates the list lazily on the first call and then appends; passing null adds a null element
	 * rather than being skipped.
	 */
	public void addArtWorks(ArtWorkData data) {
		if (this.artWorks == null) {
			this.artWorks = new ArrayList<ArtWorkData>();
		}
		this.artWorks.add(data);
	}

}
