/*
 * Record in table tribeData with id, name and notes as columns, plus a ChannelData list and a
 * TalkData list that carry no @Column. Only id and name have setters.
 */
package com.ixvodex.star.results;

import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "tribeData")
public class TribeData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "name")
	private String name;
	@Column(name = "notes")
	private String notes;
	/**
	 * Both lists are returned as stored, so edits made through getChannels or getTalkData change
	 * this object.
	 */
	private List<ChannelData> channels;
	private List<TalkData> talkData;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public List<ChannelData> getChannels() {
		return channels;
	}

	public List<TalkData> getTalkData() {
		return talkData;
	}

}
