/*
 * Extends BaseUser with a charm total, a level, a charm difference, lists of privilege strings for
 * the current and next step, and help entries stored as string pairs.
 */
package com.ixvodex.star.results;

import java.util.List;

public class CharmLevelInfo extends BaseUser {

	private static final long serialVersionUID = 1L;

	private int charms;
	/**
	 * level starts at 1 while charms and diffCharms start at 0, so a fresh instance reads as level
	 * 1 with no charms.
	 */
	private int level = 1;
	private int diffCharms;

	/**
	 * 特权
	 */
	private List<String> currentPrivs;
	/**
	 * Both privilege lists and helps stay null until set; nothing in this class fills them.
	 */
	private List<String> nextPrivs;
	private List<Pair<String, String>> helps;

	public int getCharms() {
		return charms;
	}

	public void setCharms(int charms) {
		this.charms = charms;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getDiffCharms() {
		return diffCharms;
	}

	public void setDiffCharms(int diffCharms) {
		this.diffCharms = diffCharms;
	}

	public List<String> getCurrentPrivs() {
		return currentPrivs;
	}

	public void setCurrentPrivs(List<String> currentPrivs) {
		this.currentPrivs = currentPrivs;
	}

	public List<String> getNextPrivs() {
		return nextPrivs;
	}

	public void setNextPrivs(List<String> nextPrivs) {
		this.nextPrivs = nextPrivs;
	}

	public List<Pair<String, String>> getHelps() {
		return helps;
	}

	public void setHelps(List<Pair<String, String>> helps) {
		this.helps = helps;
	}
}
