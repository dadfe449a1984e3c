package com.zenronix.star.bean;

public class StarLocation{
    // 纬度
    public String geolat = null;

    // 经度
    public String geolong = null;

    // 水平精度
    String geohacc = null;

    // 垂直精度
    String geovacc = null;

    // 海拔
    String geoalt = null;

    public StarLocation() {
    }

    /**
     * 起始的位置信息
     * 
     * @param geolat  纬度
     * @param geolong 经度
     * @param geohacc 水平精度
     * @param geovacc 垂直精度
     * @param geoalt  海拔
     */
    public StarLocation(String geolat, String geolong, String geohacc, String geovacc, String geoalt) {
        this.geolat = geolat;
        this.geolong = geolong;
        this.geohacc = geohacc;
        this.geovacc = geovacc;
        this.geoalt = geoalt;

    }

    public StarLocation(String geolat, String geolong) {
        this(geolat, geolong, null, null, null);

    }
}
