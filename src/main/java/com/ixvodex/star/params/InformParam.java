/*
 * Adds one Integer type code to the id inherited from BaseParam.
 */
package com.ixvodex.star.params;

public class InformParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private Integer type;

	public void setType(Integer type) {
		this.type = type;
	}

}
