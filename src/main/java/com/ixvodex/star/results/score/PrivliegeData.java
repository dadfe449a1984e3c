/*
 * Carries a photo, a VIP flag, total and today's scores, and a list of PrivliegeDetailData as one
 * serializable result. The four scalars can come in through the constructor. The list arrives only
 * through setList, which keeps the old value when given null.
 */
package com.ixvodex.star.results.score;

import java.io.Serializable;
import java.util.List;

public class PrivliegeData implements Serializable{

	/**
	 * Serialization version stamp; changing it breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = -7077697432823218035L;
	
	private String photo;
	private Integer isVip;
	private Integer scores;
	private Integer todayScore;
	/**
	 * Starts null. Because setList skips null, the list can be replaced once set but never cleared
	 * back to null.
	 */
	private List<PrivliegeDetailData> list;
	
	public PrivliegeData() {}
	
	public PrivliegeData(String photo, Integer isVip, Integer scores,
			Integer todayScore) {
		this.photo = photo;
		this.isVip = isVip;
		this.scores = scores;
		this.todayScore = todayScore;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getScores() {
		return scores;
	}

	public void setScores(Integer scores) {
		this.scores = scores;
	}

	public Integer getTodayScore() {
		return todayScore;
	}

	public void setTodayScore(Integer todayScore) {
		this.todayScore = todayScore;
	}

	public List<PrivliegeDetailData> getList() {
		return list;
	}

	public void setList(List<PrivliegeDetailData> list) {
		// A null argument is ignored, so setList(null) leaves the current list in place.
		if(list!=null)
			this.list = list;
	}
	
	
	
}
