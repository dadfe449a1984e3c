/*
 * Carries an artist type and an artist style as two nullable Integer values, with plain getters
 * and setters and a toString that prints both.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class ArtistTypeParam implements Serializable {

    
    private static final long serialVersionUID = 1L;
    
    /**
     * Both fields start as null, and nothing here fills in a default.
     */
    private Integer  artistType;
    private Integer  artistStyle;
    public Integer getArtistType() {
        return artistType;
    }
    public void setArtistType(Integer artistType) {
        this.artistType = artistType;
    }
    public Integer getArtistStyle() {
        return artistStyle;
    }
    public void setArtistStyle(Integer artistStyle) {
        this.artistStyle = artistStyle;
    }
    @Override
    public String toString() {
        return "ArtistTypeParam [artistType=" + artistType
                + ", artistStyle=" + artistStyle + "]";
    }
    
    
}
