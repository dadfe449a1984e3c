// Part of the backend stand-in: ISquareService (/client/squareService), the discover tab's activities and shows.
package stubserver;

import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareArtData;
import com.ixvodex.star.results.SquareTopicData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SquareHandler {

	private final Store store;

	public SquareHandler(Store store) {
		this.store = store;
	}

	/**
	 * The activities (topics that have a type): those going on first, then those to come, then
	 * those over; within each, the latest start first. With a city (param id), only the events of
	 * that city and those of every city.
	 */
	public Pair<Base, List<SquareTopicData>> getTopicsV3(LimitParam param) {
		Integer city = param == null ? null : param.getId();
		List<Store.Topic> topics = new ArrayList<Store.Topic>();
		for (Store.Topic t : store.topics.values()) {
			if (t.type != null && (city == null || t.city == null || t.city.equals(city))) {
				topics.add(t);
			}
		}
		Collections.sort(topics, new Comparator<Store.Topic>() {
			@Override
			public int compare(Store.Topic a, Store.Topic b) {
				int ra = rank(Views.topicStatus(a.stime, a.etime));
				int rb = rank(Views.topicStatus(b.stime, b.etime));
				if (ra != rb) {
					return ra - rb;
				}
				return Store.latestFirst(a.stime, a.id, b.stime, b.id);
			}
		});
		List<SquareTopicData> list = new ArrayList<SquareTopicData>();
		for (Store.Topic t : Views.page(topics, param)) {
			SquareTopicData d = Views.topic(store, t, new SquareTopicData());
			Beans.set(d, "stime", t.stime);
			Beans.set(d, "etime", t.etime);
			list.add(d);
		}
		return new Pair<Base, List<SquareTopicData>>(new Base(), list);
	}

	/** The works entered in the topic (param id), newest first, with their number and the topic's state. */
	public Pair<Base, SquareArtData> getSquareArts(LimitParam param) {
		Store.Topic topic = param == null || param.getId() == null ? null : store.topics.get(param.getId());
		if (topic == null) {
			return new Pair<Base, SquareArtData>(UserHandler.fail("活动不存在"), null);
		}
		List<Store.Work> works = topicWorks(topic.id);
		SquareArtData d = new SquareArtData();
		Beans.set(d, "count", works.size());
		Beans.set(d, "status", Views.topicStatus(topic.stime, topic.etime));
		Beans.set(d, "artWorks", Views.artWorks(store, Views.page(works, param), Call.userId()));
		return new Pair<Base, SquareArtData>(new Base(), d);
	}

	/** The topic's ranking: its works by popularity (the mark), the highest first. */
	public Pair<Base, List<ArtWorkData>> getHotArts(LimitParam param) {
		Integer topicId = param == null ? null : param.getId();
		if (topicId == null || !store.topics.containsKey(topicId)) {
			return new Pair<Base, List<ArtWorkData>>(UserHandler.fail("活动不存在"), null);
		}
		List<Store.Work> works = topicWorks(topicId);
		Store.sortByHot(works);
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works, param), Call.userId()));
	}

	private List<Store.Work> topicWorks(Integer topicId) {
		List<Store.Work> list = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (w.topicIds.contains(topicId)) {
				list.add(w);
			}
		}
		return list;
	}

	/** Going on first (1), then to come (0), then over (-1). */
	private static int rank(int status) {
		return status == 1 ? 0 : status == 0 ? 1 : 2;
	}

	/**
	 * The offline shows, the nearest to (lat, lng) first with their distance; without a position,
	 * the soonest first.
	 */
	public Pair<Base, List<OfflineActivityData>> getOfflineShows(LatlngLimitParam param) {
		final Double lat = param == null ? null : (Double) Beans.get(param, "lat");
		final Double lng = param == null ? null : (Double) Beans.get(param, "lng");
		final boolean located = lat != null && lng != null && (lat != 0 || lng != 0);
		List<Store.Activity> acts = new ArrayList<Store.Activity>(store.activities.values());
		Collections.sort(acts, new Comparator<Store.Activity>() {
			@Override
			public int compare(Store.Activity a, Store.Activity b) {
				if (located) {
					return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
				}
				long sa = a.stime == null ? Long.MAX_VALUE : a.stime;
				long sb = b.stime == null ? Long.MAX_VALUE : b.stime;
				return sa < sb ? -1 : sa > sb ? 1 : 0;
			}
		});
		List<OfflineActivityData> list = new ArrayList<OfflineActivityData>();
		for (Store.Activity a : Views.page(acts, param)) {
			list.add(EventHandler.show(store, a, lat, lng));
		}
		return new Pair<Base, List<OfflineActivityData>>(new Base(), list);
	}

	/** Great-circle distance in km; an activity without a position is the farthest. */
	static double distance(double lat, double lng, Store.Activity a) {
		if (a.lat == null || a.lng == null) {
			return Double.MAX_VALUE;
		}
		double p1 = Math.toRadians(lat);
		double p2 = Math.toRadians(a.lat);
		double dp = p2 - p1;
		double dl = Math.toRadians(a.lng - lng);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/** "850m" below a kilometre, else "12.3km". */
	static String distanceText(double km) {
		if (km < 1) {
			return Math.round(km * 1000) + "m";
		}
		return String.format(Locale.US, "%.1fkm", km);
	}
}
