/*
 * Groups three lists of ScoreDetailData under the names list1, list2 and list3 as one serializable
 * result. Each list is stored and returned as the same reference, with no copying or null check.
 */
package com.ixvodex.star.results.score;

import java.io.Serializable;
import java.util.List;

public class ScoreData implements Serializable{

	private static final long serialVersionUID = -4505627566846660803L;
	private List<ScoreDetailData> list1;
	private List<ScoreDetailData> list2;
	private List<ScoreDetailData> list3;
	
	/**
	 * This is the only constructor, so every instance is built with all three lists at once; null
	 * arguments are stored as null.
	 */
	public ScoreData(List<ScoreDetailData> list1, List<ScoreDetailData> list2,
			List<ScoreDetailData> list3) {
		super();
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
	}
	
	public List<ScoreDetailData> getList1() {
		return list1;
	}
	public void setList1(List<ScoreDetailData> list1) {
		this.list1 = list1;
	}
	public List<ScoreDetailData> getList2() {
		return list2;
	}
	public void setList2(List<ScoreDetailData> list2) {
		this.list2 = list2;
	}
	public List<ScoreDetailData> getList3() {
		return list3;
	}
	public void setList3(List<ScoreDetailData> list3) {
		this.list3 = list3;
	}
}
