/*
 * Pairs an article id with an origin code; both are nullable Integers with no defaults and no
 * checks here.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class OriginParam implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Integer artId;
	private Integer origin;
	
	public Integer getArtId() {
        return artId;
    }
    public void setArtId(Integer artId) {
        this.artId = artId;
    }
    public Integer getOrigin() {
        return origin;
    }
    public void setOrigin(Integer origin) {
        this.origin = origin;
    }
	
}
