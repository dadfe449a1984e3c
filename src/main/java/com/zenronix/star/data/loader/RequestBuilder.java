package com.zenronix.star.data.loader;

import com.ixvodex.star.params.LimitParam;

/**
 * Builds the parameter of a list request: the item's id and, when first is not negative, the page
 * that starts at first.
 */
public class RequestBuilder {

	private static final int PAGE_SIZE = 20;

	public LimitParam build(int first, Integer id) {
		LimitParam param = new LimitParam();
		param.setId(id);
		if (first >= 0) {
			param.setFirst(first);
			param.setLimit(PAGE_SIZE);
		}
		return param;
	}
}
