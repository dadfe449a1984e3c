/*
 * Adds a title, intro, user id and tribe id to the id from BaseParam. Each is set by its own
 * setter and is null until then.
 */
package com.ixvodex.star.params.talk;

import com.ixvodex.star.params.BaseParam;

public class TalkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String title;
	private String intro;
	private Integer userId;
	private Integer tribeId;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setTribeId(Integer tribeId) {
		this.tribeId = tribeId;
	}

}
