/*
 * Supplies paging state (start index, page size, last id and origin) on top of BaseParam. The
 * getters normalise the start and the size lazily, when they are read.
 */
package com.ixvodex.star.params;

public class LimitParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Last page final Id
	 * */
	private Integer lastId;
	/**
	 * Start query index
	 * */
	private Integer first;
	/**
	 * Query object record maximum
	 * */
	private Integer limit;
	/**
	 * Query object origin
	 * */
	private Integer origin;
	
	public LimitParam() {
		super();
	}

	/**
	 * Uses the same defaults as the getters: start at 0 with a page of 50.
	 */
	public LimitParam(Integer id) {
		super();
		this.id = id;
		this.first = 0;
		this.limit = 50;
	}

	public LimitParam(Integer first, Integer limit) {
		super();
		this.first = first;
		this.limit = limit;
	}

	public LimitParam(Integer id, Integer first, Integer limit) {
		super();
		this.id = id;
		this.first = first;
		this.limit = limit;
	}

	public Integer getLastId() {
		return lastId;
	}

	public void setLastId(Integer lastId) {
		this.lastId = lastId;
	}

	public Integer getFirst() {
		// A null start is stored as 0, so later reads, toString included, see 0.
		if (first == null) {
			first = 0;
		}
		return first;
	}

	public void setFirst(Integer first) {
		this.first = first;
	}

	public Integer getLimit() {
		// Caps the page size at 200 and replaces null with 50, and writes the result back to the
		// field; for example, a limit of 500 is returned and kept as 200.
		if (limit != null) {
			if (limit > 200) {
				this.limit = 200;
			}
		} else {
			this.limit = 50;
		}
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Integer getOrigin() {
		return origin;
	}

	public void setOrigin(Integer origin) {
		this.origin = origin;
	}

	@Override
	public String toString() {
		return "LimitParam [lastId=" + lastId + ", first=" + first + ", limit=" + limit
				+ ", origin=" + origin + "]";
	}

}
