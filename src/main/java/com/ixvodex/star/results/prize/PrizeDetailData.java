/*
 * Read-only prize detail with an array of image strings, returned by reference, plus intro text.
 */
package com.ixvodex.star.results.prize;

import java.io.Serializable;

public class PrizeDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] imgList;
	private String intro;

	public String[] getImgList() {
		return imgList;
	}

	public String getIntro() {
		return intro;
	}

}
