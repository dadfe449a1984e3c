package com.zenronix.star.bean.city;

import java.io.Serializable;
import java.util.List;

/**
 * A province in the location picker with its cities, and its checked state in the list.
 */
public class Province implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<City> citys;
	private boolean isChecked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCitys() {
		return citys;
	}

	public void setCitys(List<City> citys) {
		this.citys = citys;
	}

	public boolean isChecked() {
		return isChecked;
	}
}
