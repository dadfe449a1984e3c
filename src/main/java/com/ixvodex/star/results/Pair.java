package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * Two values read straight from the public fields first and second.
 */
public class Pair<F, S> implements Serializable {

	private static final long serialVersionUID = 1L;

	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
