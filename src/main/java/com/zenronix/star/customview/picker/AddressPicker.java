/*
 * Builds linked wheels from a province, city and county tree and reports the names at the chosen
 * positions. The three index fields are the state that the wheel listeners, the name helpers and
 * onSubmit share. Each listener stores its own wheel's index and refills the wheel to its right
 * from it. On confirm, onSubmit reads the indexes back through selectedCity, and any index that
 * falls outside its list becomes an empty name.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;

/**
 * Province, city and (unless hidden) county wheels; each wheel lists the places of the one
 * chosen on its left. A county that is hidden or missing is reported as "".
 */
public class AddressPicker extends WheelPicker {

	public interface OnAddressPickListener {
		void onAddressPicked(String province, String city, String county);
	}

	/**
	 * A node of the tree given to the constructor; its cities list is created once and is filled
	 * by the caller through getCities.
	 */
	public static class Province {
		private String name;
		private final ArrayList<City> cities = new ArrayList<City>();

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<City> getCities() {
			return cities;
		}
	}

	public static class City {
		private String name;
		private final ArrayList<County> counties = new ArrayList<County>();

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<County> getCounties() {
			return counties;
		}
	}

	public static class County {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * The constructor copies the caller's list, so later additions to that list do not reach the
	 * wheels; the Province objects themselves are shared.
	 */
	private ArrayList<Province> provinces = new ArrayList<Province>();
	private boolean hideCounty;
	private OnAddressPickListener onAddressPickListener;
	/**
	 * These index provinces, the chosen province's cities and the chosen city's counties. They
	 * start at 0 and outlive each built view, so showing the panel again opens on the last choice.
	 */
	private int provinceIndex;
	private int cityIndex;
	private int countyIndex;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		super(activity);
		this.provinces.addAll(provinces);
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.onAddressPickListener = listener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		// Two wheels split the screen in halves and three in thirds: on a 1080-pixel screen each
		// wheel is 540 or 360 pixels wide.
		int width = hideCounty ? screenWidthPixels / 2 : screenWidthPixels / 3;

		WheelView provinceView = makeWheelView(width);
		layout.addView(provinceView);
		final WheelView cityView = makeWheelView(width);
		layout.addView(cityView);
		// The county wheel is created in every case but is added only when counties show, and only
		// then does the city listener refill it.
		final WheelView countyView = makeWheelView(width);
		if (!hideCounty) {
			layout.addView(countyView);
		}

		ArrayList<String> provinceNames = new ArrayList<String>();
		for (Province province : provinces) {
			provinceNames.add(province.getName());
		}
		provinceView.setItems(provinceNames, provinceIndex);
		provinceView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				provinceIndex = selectedIndex;
				// When the user scrolls, the lower wheels go back to their first entries; a
				// selection the wheel reports in any other way keeps the stored city and county
				// indexes.
				if (isUserScroll) {
					cityIndex = 0;
					countyIndex = 0;
				}
				// The city wheel gets its items only here, so it lists the cities of the province
				// last reported.
				cityView.setItems(cityNames(), cityIndex);
			}
		});
		cityView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				cityIndex = selectedIndex;
				if (isUserScroll) {
					countyIndex = 0;
				}
				if (!hideCounty) {
					countyView.setItems(countyNames(), countyIndex);
				}
			}
		});
		countyView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				countyIndex = selectedIndex;
			}
		});
		return layout;
	}

	/**
	 * Returns null when the province index is past the list or when the chosen province has no
	 * city at cityIndex, such as a province with no cities.
	 */
	private City selectedCity() {
		if (provinceIndex >= provinces.size()) {
			return null;
		}
		ArrayList<City> cities = provinces.get(provinceIndex).getCities();
		return cityIndex < cities.size() ? cities.get(cityIndex) : null;
	}

	private ArrayList<String> cityNames() {
		ArrayList<String> names = new ArrayList<String>();
		if (provinceIndex < provinces.size()) {
			for (City city : provinces.get(provinceIndex).getCities()) {
				names.add(city.getName());
			}
		}
		return names;
	}

	private ArrayList<String> countyNames() {
		ArrayList<String> names = new ArrayList<String>();
		City city = selectedCity();
		if (city != null) {
			for (County county : city.getCounties()) {
				names.add(county.getName());
			}
		}
		return names;
	}

	@Override
	protected void onSubmit() {
		// With no provinces at all, nothing is reported.
		if (onAddressPickListener == null || provinceIndex >= provinces.size()) {
			return;
		}
		City city = selectedCity();
		// The county stays empty when counties are hidden, when no city is chosen or when the city
		// has no county at countyIndex; a missing city likewise gives an empty city name.
		String county = "";
		if (!hideCounty && city != null && countyIndex < city.getCounties().size()) {
			county = city.getCounties().get(countyIndex).getName();
		}
		onAddressPickListener.onAddressPicked(provinces.get(provinceIndex).getName(),
				city != null ? city.getName() : "", county);
	}
}
