package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * A show place: province, city and the detailed address. Two addresses are equal when all three
 * texts are equal (null equals null), which tells the place editor whether anything changed.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mProvince;
	private String mCity;
	private String mPlace;

	public String getmProvince() {
		return mProvince;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public String getmPlace() {
		return mPlace;
	}

	public void setmPlace(String mPlace) {
		this.mPlace = mPlace;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Address)) {
			return false;
		}
		Address other = (Address) o;
		return same(mProvince, other.mProvince) && same(mCity, other.mCity)
				&& same(mPlace, other.mPlace);
	}

	@Override
	public int hashCode() {
		int h = mProvince == null ? 0 : mProvince.hashCode();
		h = 31 * h + (mCity == null ? 0 : mCity.hashCode());
		return 31 * h + (mPlace == null ? 0 : mPlace.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
