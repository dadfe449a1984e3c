/*
 * Groups a list of CommentData, a list of BaseUser and a count into one serializable result; the
 * three are set separately, so nothing ties count to the size of either list.
 */
package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.List;

public class ArtGiftGodCommData implements Serializable {

	private static final long serialVersionUID = 3327693387356690956L;

	private List<CommentData> commLi;
	
	private List<BaseUser> userLi;
	
	private Integer count;
	
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<BaseUser> getUserLi() {
		return userLi;
	}

	public void setUserLi(List<BaseUser> userLi) {
		this.userLi = userLi;
	}

	public List<CommentData> getCommLi() {
		return commLi;
	}

	public void setCommLi(List<CommentData> commLi) {
		this.commLi = commLi;
	}
}
