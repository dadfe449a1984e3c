package com.zenronix.star.util;

import android.content.Context;
import android.util.Xml;

import com.zenronix.star.R;
import com.zenronix.star.bean.city.City;
import com.zenronix.star.bean.city.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the provinces with their cities for the profile's city choice from
 * res/raw/province_data.xml (province elements holding city elements, each with a name
 * attribute).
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
		InputStream in = mContext.getResources().openRawResource(R.raw.province_data);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Province province = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					String name = parser.getAttributeValue(null, "name");
					if ("province".equals(tag)) {
						province = new Province();
						province.setName(name);
						province.setCitys(new ArrayList<City>());
						provinces.add(province);
					} else if ("city".equals(tag) && province != null) {
						City city = new City();
						city.setName(name);
						province.getCitys().add(city);
					}
				}
				event = parser.next();
			}
		} finally {
			in.close();
		}
		return provinces;
	}
}
