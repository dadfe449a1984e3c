/*
 * Pairs a dictionary id with a version number; the no-argument constructor leaves both null, while
 * the two-argument one sets both at once.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class DictVersionData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer dictId;
	private Integer version;
	
	public DictVersionData() {}
	
	public DictVersionData(Integer dictId, Integer version) {
		this.dictId = dictId;
		this.version = version;
	}
	
	public Integer getdictId() {
		return dictId;
	}
	
	public void setdictId(Integer dictId) {
		this.dictId = dictId;
	}
	
	public Integer getVersion() {
		return version;
	}
	
	public void setVersion(Integer version) {
		this.version = version;
	}
}
