/*
 * Read-only serializable title, intro and score triple; score is an Integer, so callers must
 * handle null before unboxing it.
 */
package com.ixvodex.star.results.score;

import java.io.Serializable;

public class ScoreDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String intro;
	private Integer score;

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public Integer getScore() {
		return score;
	}

}
