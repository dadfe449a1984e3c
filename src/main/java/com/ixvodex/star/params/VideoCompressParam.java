/*
 * Carries two lengths, two nullable Integer values named wvga and hvga, and a mobileType string.
 * The only constructor takes all five values, so there is no empty instance to fill in later with
 * setters.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class VideoCompressParam implements Serializable {

    /**
     * The version UID is a fixed value, so serialized instances stay compatible only while it
     * stays the same.
     */
    private static final long serialVersionUID = -2377343830714870650L;

    /**
     * The two lengths are primitive longs and cannot be null; passing a boxed null Long for either
     * one throws when it is unboxed.
     */
    private long workLength;
    private Integer wvga;
    private Integer hvga;
    private long compressLength;
    private String mobileType;

    public VideoCompressParam(long workLength, Integer wvga, Integer hvga, long compressLength,
            String mobileType) {
        super();
        this.workLength = workLength;
        this.wvga = wvga;
        this.hvga = hvga;
        this.compressLength = compressLength;
        this.mobileType = mobileType;
    }

    public long getWorkLength() {
        return workLength;
    }

    public void setWorkLength(long workLength) {
        this.workLength = workLength;
    }

    public Integer getWvga() {
        return wvga;
    }

    public void setWvga(Integer wvga) {
        this.wvga = wvga;
    }

    public Integer getHvga() {
        return hvga;
    }

    public void setHvga(Integer hvga) {
        this.hvga = hvga;
    }

    public long getCompressLength() {
        return compressLength;
    }

    public void setCompressLength(long compressLength) {
        this.compressLength = compressLength;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    @Override
    public String toString() {
        return "VideoCompressParam [workLength=" + workLength + ", wvga=" + wvga + ", hvga=" + hvga
                + ", compressLength=" + compressLength + ", mobileType=" + mobileType + "]";
    }

}
