// Part of the backend stand-in: IConditionService (/client/conditionService), artist lists and search conditions.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.LocalLimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformTypeData;
import com.ixvodex.star.results.ProvCityData;
import com.ixvodex.star.results.artist.ArtistData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConditionHandler {

	/** Works shown under an artist in the lists. */
	private static final int ARTIST_WORKS = 3;

	private final Store store;

	public ConditionHandler(Store store) {
		this.store = store;
	}

	/** "全国" (id -1, no city condition) and then the seeded cities. */
	public Pair<Base, List<ProvCityData>> getConditionCities() {
		List<ProvCityData> list = new ArrayList<ProvCityData>();
		ProvCityData all = new ProvCityData();
		all.setId(-1);
		all.setName("全国");
		list.add(all);
		for (Store.City c : store.cities.values()) {
			ProvCityData d = new ProvCityData();
			d.setId(c.id);
			d.setName(c.name);
			list.add(d);
		}
		return new Pair<Base, List<ProvCityData>>(new Base(), list);
	}

	/** The art labels are the performance types. */
	public Pair<Base, List<PerformTypeData>> getPerformTypes() {
		List<PerformTypeData> list = new ArrayList<PerformTypeData>();
		for (Store.Label l : store.labels.values()) {
			PerformTypeData d = new PerformTypeData();
			Beans.set(d, "id", l.id);
			Beans.set(d, "name", l.name);
			Beans.set(d, "pic1", store.url(l.pic));
			list.add(d);
		}
		return new Pair<Base, List<PerformTypeData>>(new Base(), list);
	}

	/** Artists (users with an art label) by charms, the most charming first. */
	public Pair<Base, List<ArtistData>> topArtistsV2(LimitParam param) {
		List<Store.User> artists = artists();
		Collections.sort(artists, new Comparator<Store.User>() {
			@Override
			public int compare(Store.User a, Store.User b) {
				return b.charms - a.charms;
			}
		});
		return new Pair<Base, List<ArtistData>>(new Base(), artistDatas(Views.page(artists, param)));
	}

	/** Artists by registration, the newest first. */
	public Pair<Base, List<ArtistData>> newArtistsV2(LimitParam param) {
		List<Store.User> artists = artists();
		Collections.sort(artists, new Comparator<Store.User>() {
			@Override
			public int compare(Store.User a, Store.User b) {
				return Store.latestFirst(a.regTime, a.id, b.regTime, b.id);
			}
		});
		return new Pair<Base, List<ArtistData>>(new Base(), artistDatas(Views.page(artists, param)));
	}

	private List<Store.User> artists() {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : store.users.values()) {
			if (u.artLabel != null && store.labels.containsKey(u.artLabel)) {
				list.add(u);
			}
		}
		return list;
	}

	private List<ArtistData> artistDatas(List<Store.User> artists) {
		Integer viewer = Call.userId();
		List<ArtistData> list = new ArrayList<ArtistData>();
		for (Store.User u : artists) {
			ArtistData d = new ArtistData();
			d.setId(u.id);
			d.setName(u.name);
			d.setPhoto(store.url(u.photo));
			d.setSex(u.sex);
			d.setArtLabels(artLabels(u));
			d.setFans(store.fans(u.id));
			d.setIntro(u.intro);
			d.setIsVip(u.vip ? 1 : 0);
			d.setHasService(store.onlinePerforms(u.id) > 0 ? 1 : 0);
			// the works browser these open shows pictures (1) and videos (3)
			List<Store.Work> works = new ArrayList<Store.Work>();
			for (Store.Work w : store.worksOf(u.id)) {
				if (w.type != null && (w.type == 1 || w.type == 3)) {
					works.add(w);
				}
			}
			d.setWorks(Views.artWorks(store, works.subList(0, Math.min(ARTIST_WORKS, works.size())), viewer));
			list.add(d);
		}
		return list;
	}

	/** "歌手/民谣": the label and, when set, the style. */
	private String artLabels(Store.User u) {
		Store.Label label = store.labels.get(u.artLabel);
		Store.Style style = u.artStyle == null ? null : store.styles.get(u.artStyle);
		return style == null ? label.name : label.name + "/" + style.name;
	}

	/** Online services matching the search, from the most charming artists first. */
	public Pair<Base, List<PerformData>> searchHotPerforms(LocalLimitParam param) {
		List<Store.Perform> list = performs(param);
		Collections.sort(list, new Comparator<Store.Perform>() {
			@Override
			public int compare(Store.Perform a, Store.Perform b) {
				return store.users.get(b.userId).charms - store.users.get(a.userId).charms;
			}
		});
		return new Pair<Base, List<PerformData>>(new Base(), performDatas(Views.page(list, param)));
	}

	/** Online services matching the search, the newest first. */
	public Pair<Base, List<PerformData>> searchAllPerforms(LocalLimitParam param) {
		List<Store.Perform> list = performs(param);
		Collections.reverse(list);
		return new Pair<Base, List<PerformData>>(new Base(), performDatas(Views.page(list, param)));
	}

	/**
	 * Online services of the searched label (artistType) and style (artistStyle), whose artist
	 * lives in the searched city (cityId); -1 or no value leaves a condition out. A service without
	 * a label of its own has its artist's.
	 */
	private List<Store.Perform> performs(LocalLimitParam param) {
		Integer type = param == null ? null : Beans.integer(param, "artistType");
		Integer style = param == null ? null : Beans.integer(param, "artistStyle");
		Integer cityId = param == null ? null : Beans.integer(param, "cityId");
		Store.City city = cityId == null ? null : store.cities.get(cityId);
		List<Store.Perform> list = new ArrayList<Store.Perform>();
		for (Store.Perform p : store.performs.values()) {
			Store.User u = store.users.get(p.userId);
			if (!p.online || u == null) {
				continue;
			}
			boolean own = p.artistType != null;
			if (type != null && type != -1 && !type.equals(own ? p.artistType : u.artLabel)) {
				continue;
			}
			if (style != null && style != -1 && !style.equals(own ? p.artistStyle : u.artStyle)) {
				continue;
			}
			if (cityId != null && cityId != -1 && (city == null || !city.name.equals(u.city))) {
				continue;
			}
			list.add(p);
		}
		return list;
	}

	private List<PerformData> performDatas(List<Store.Perform> performs) {
		List<PerformData> list = new ArrayList<PerformData>();
		for (Store.Perform p : performs) {
			list.add(PerformHandler.perform(store, p, new PerformData()));
		}
		return list;
	}
}
