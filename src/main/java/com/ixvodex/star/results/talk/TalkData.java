/*
 * Row of the talkData table, with each field mapped to its column through the ORM annotations; it
 * is the element type of the lists that ITalkService.tjTalkList and searchTalk return.
 */
package com.ixvodex.star.results.talk;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "talkData", isSuffix = true)
public class TalkData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "title")
	private String title;
	@Column(name = "tribeId")
	private String tribeId;
	/**
	 * This is a primitive int, unlike the other fields, so an unset color reads as 0, never null.
	 */
	@Column(name = "color")
	private int color;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTribeId(String tribeId) {
		this.tribeId = tribeId;
	}

	public int getColor() {
		return color;
	}

}
