/*
 * Builds the province, city and district tree for the AddressPicker from one pass of a pull parser
 * over the raw XML. Only start tags matter: each province, city or district element becomes a node
 * with its name attribute. It is added under the province or city most recently opened, so the
 * result follows how the file nests and orders them. The stream is closed in the finally block
 * whether parsing ends or throws.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.util.Xml;

import com.zenronix.star.R;
import com.zenronix.star.customview.picker.AddressPicker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the places for the AddressPicker from res/raw/province_data.xml: province elements
 * holding city elements holding district elements, each with a name attribute.
 */
public class ParserPlaces {

	private Context mContext;

	public ParserPlaces(Context context) {
		mContext = context;
	}

	/**
	 * The provinces in file order, each with its cities and their districts (counties).
	 */
	public ArrayList<AddressPicker.Province> parserProvince() throws XmlPullParserException, IOException {
		ArrayList<AddressPicker.Province> provinces = new ArrayList<AddressPicker.Province>();
		// Opened before the try, so the finally closes it once parsing starts.
		InputStream in = mContext.getResources().openRawResource(R.raw.province_data);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// The most recent province and city; later city and district elements are attached to
			// them.
			AddressPicker.Province province = null;
			AddressPicker.City city = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					// A missing name attribute gives a null name on the node.
					String name = parser.getAttributeValue(null, "name");
					if ("province".equals(tag)) {
						province = new AddressPicker.Province();
						province.setName(name);
						provinces.add(province);
					} else if ("city".equals(tag) && province != null) {
						city = new AddressPicker.City();
						city.setName(name);
						province.getCities().add(city);
					} else if ("district".equals(tag) && city != null) {
						AddressPicker.County county = new AddressPicker.County();
						county.setName(name);
						city.getCounties().add(county);
					}
				}
				// next() also passes end tags and text, which the loop leaves alone.
				event = parser.next();
			}
		} finally {
			in.close();
		}
		return provinces;
	}
}
