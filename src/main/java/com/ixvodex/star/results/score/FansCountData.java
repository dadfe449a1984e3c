/*
 * Bundles four Integer counters, a score pair, a VIP flag and a Double balance into one
 * serializable result. It has only the implicit no-arg constructor, so callers create it empty and
 * fill each field through its setter. Every field is a boxed type and starts as null, not zero.
 */
package com.ixvodex.star.results.score;

import java.io.Serializable;

public class FansCountData implements Serializable{

	/**
	 * Serialization version stamp; changing it stops earlier serialized forms from deserializing.
	 */
	private static final long serialVersionUID = 4613428277876220224L;
	private Integer zpCounts;
	private Integer scCounts;
	private Integer gzCounts;
	private Integer fsCounts;
	private Integer scores;
	private Integer todayScore;
	private Integer isvip;
	/**
	 * Being a Double, the balance is a binary floating-point value and may not hold decimal
	 * amounts exactly; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double balance;
	public Integer getZpCounts() {
		return zpCounts;
	}
	public void setZpCounts(Integer zpCounts) {
		this.zpCounts = zpCounts;
	}
	public Integer getScCounts() {
		return scCounts;
	}
	public void setScCounts(Integer scCounts) {
		this.scCounts = scCounts;
	}
	public Integer getGzCounts() {
		return gzCounts;
	}
	public void setGzCounts(Integer gzCounts) {
		this.gzCounts = gzCounts;
	}
	public Integer getFsCounts() {
		return fsCounts;
	}
	public void setFsCounts(Integer fsCounts) {
		this.fsCounts = fsCounts;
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
	public Integer getIsvip() {
		return isvip;
	}
	public void setIsvip(Integer isvip) {
		this.isvip = isvip;
	}
	
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	@Override
	public String toString() {
		// Unset fields print as "null", so a fresh instance shows zpCounts=null, scCounts=null and
		// so on for every entry.
		return "FansCountData [zpCounts=" + zpCounts + ", scCounts="
				+ scCounts + ", gzCounts=" + gzCounts + ", fsCounts="
				+ fsCounts + ", scores=" + scores + ", todayScore="
				+ todayScore + ", isvip=" + isvip + ", balance=" + balance
				+ "]";
	}
	
	
}
