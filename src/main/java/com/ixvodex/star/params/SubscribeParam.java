/*
 * Adds nothing to BaseParam, so the inherited id is the whole payload.
 */
package com.ixvodex.star.params;

public class SubscribeParam extends BaseParam {

	private static final long serialVersionUID = 1L;

}
