/*
 * Carries two generic Integer values, int1 and int2, which stay null until their setters run.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class DataParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer int1;
	private Integer int2;

	public void setInt1(Integer int1) {
		this.int1 = int1;
	}

	public void setInt2(Integer int2) {
		this.int2 = int2;
	}

}
