package com.zenronix.star.util;

import android.content.Context;

import com.zenronix.star.bean.city.City;
import com.zenronix.star.bean.city.Province;
import com.zenronix.star.customview.picker.AddressPicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the provinces with their cities for the profile's city choice from
 * res/raw/province_data.xml, as ParserPlaces reads them for the AddressPicker.
 */
public class ParserCity {

	private Context mContext;

	public ParserCity(Context context) {
		mContext = context;
	}

	/**
	 * The provinces in file order, each with its cities.
	 */
	public List<Province> parserProvince() throws XmlPullParserException, IOException {
		List<Province> provinces = new ArrayList<Province>();
		for (AddressPicker.Province place : new ParserPlaces(mContext).parserProvince()) {
			Province province = new Province();
			province.setName(place.getName());
			province.setCitys(new ArrayList<City>());
			for (AddressPicker.City placeCity : place.getCities()) {
				City city = new City();
				city.setName(placeCity.getName());
				province.getCitys().add(city);
			}
			provinces.add(province);
		}
		return provinces;
	}
}
