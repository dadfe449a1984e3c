/*
 * Adds a latitude and longitude pair to the paging fields it inherits from LimitParam.
 */
package com.ixvodex.star.params;

public class LatlngLimitParam extends LimitParam {

	private static final long serialVersionUID = 1L;

	// 用户传入的纬度坐标
	private Double lat;
	// 用户传入的经度坐标
	private Double lng;

	public LatlngLimitParam() {
		super();
	}

	public LatlngLimitParam(Double lat, Double lng) {
		super();
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Paging values go through the inherited setters, which store them as given; the 200 cap and
	 * the null defaults apply only when getFirst or getLimit is read.
	 */
	public LatlngLimitParam(Double lat, Double lng, Integer first, Integer limit) {
		super();
		this.lat = lat;
		this.lng = lng;
		this.setFirst(first);
		this.setLimit(limit);
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	@Override
	public String toString() {
		return "LatlngLimitParam [lat=" + lat + ", lng=" + lng + ", id=" + this.id
				+ ", toString()=" + super.toString() + "]";
	}
	

}
