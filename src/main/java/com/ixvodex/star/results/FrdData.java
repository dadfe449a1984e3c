/*
 * Extends BaseUser with charms, a level and a pinyin string, annotated for the ORM as table
 * frdData.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

@Table(name = "frdData")
public class FrdData extends BaseUser {

	private static final long serialVersionUID = 1L;

	@Column(name = "charms")
	private Integer charms;
	@Column(name = "level")
	private Integer level;
	/**
	 * pinyin is a plain string column; nothing in this class derives it from name.
	 */
	@Column(name = "pinyin")
	private String pinyin;

	public Integer getCharms() {
		return charms;
	}

	public void setCharms(Integer charms) {
		this.charms = charms;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * Prints only id, name, photo and pinyin, so charms and level do not appear in the output.
	 */
	@Override
	public String toString() {
		return "FrdData [id=" + id + ", name=" + name + ", photo=" + photo
				+ ", pinyin=" + pinyin + "]";
	}
}
