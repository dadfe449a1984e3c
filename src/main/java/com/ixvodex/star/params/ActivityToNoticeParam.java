/*
 * Request body that adds one text content field to the id inherited from BaseParam.
 */
package com.ixvodex.star.params;

public class ActivityToNoticeParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

}
