/*
 * Extends LimitParam's paging fields with a city id, an artist type and an artist style, which
 * serve as filters; all three stay null until they are set.
 */
package com.ixvodex.star.params;

public class LocalLimitParam extends LimitParam {

    private static final long serialVersionUID = 1L;
    
    private Integer cityId;
    private Integer artistType;
    private Integer artistStyle;
    
    public LocalLimitParam() {
        super();
    }
    
    /**
     * This constructor sets only the filters; first and limit stay null until their getters
     * replace them with 0 and 50.
     */
    public LocalLimitParam(Integer cityId, Integer artistType, Integer artistStyle) {
        super();
        this.cityId = cityId;
        this.artistType = artistType;
        this.artistStyle = artistStyle;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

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

    /**
     * Prints only the three filter fields and leaves out the inherited paging values.
     */
    @Override
    public String toString() {
        return "LocalLimitParam [cityId=" + cityId + ", artistType="
                + artistType + ", artistStyle=" + artistStyle + "]";
    }

    
}
