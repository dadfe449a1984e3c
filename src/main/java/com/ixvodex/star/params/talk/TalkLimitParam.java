/*
 * LimitParam with an added content string; the constructor fills content, first and limit in one
 * step.
 */
package com.ixvodex.star.params.talk;

import com.ixvodex.star.params.LimitParam;

public class TalkLimitParam extends LimitParam {

	private static final long serialVersionUID = 1L;

	private String content;

	public TalkLimitParam(String content, Integer first, Integer limit) {
		super();
		this.content = content;
		// first and limit are stored through the inherited setters rather than by field access.
		this.setFirst(first);
		this.setLimit(limit);
	}

}
