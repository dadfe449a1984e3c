/*
 * Read-only serializable record holding id, title, intro, pic1, pic2 and ftype; it has getters
 * only, so nothing in this class assigns the fields, and unset Integer fields read as null.
 */
package com.ixvodex.star.results.score;

import java.io.Serializable;

public class PrivliegeDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String title;
	private String intro;
	private String pic1;
	private String pic2;
	private Integer ftype;

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public Integer getFtype() {
		return ftype;
	}

}
