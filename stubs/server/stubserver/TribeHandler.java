// Part of the backend stand-in: ITribeService (/client/tribeService), tribes, their works and the banners.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TribeData;

import java.util.ArrayList;
import java.util.List;

public class TribeHandler {

	private final Store store;

	public TribeHandler(Store store) {
		this.store = store;
	}

	/** The tribes in seed order, each with its channels and talks. */
	public Pair<Base, List<TribeData>> getTribes(LimitParam param) {
		List<TribeData> all = new ArrayList<TribeData>();
		for (Store.Tribe t : store.tribes.values()) {
			all.add(Views.tribe(store, t));
		}
		return new Pair<Base, List<TribeData>>(new Base(), Views.page(all, param));
	}

	/** The works in the tribe's channels and talks (param id), newest first. */
	public Pair<Base, List<ArtWorkData>> getTribeWorks(LimitParam param) {
		Integer tribeId = param == null ? null : param.getId();
		if (tribeId == null || !store.tribes.containsKey(tribeId)) {
			return new Pair<Base, List<ArtWorkData>>(UserHandler.fail("部落不存在"), null);
		}
		List<Store.Work> works = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (store.inTribe(w, tribeId)) {
				works.add(w);
			}
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works, param), Call.userId()));
	}

	/** All works by popularity, the most popular first (newer first among equals). */
	public Pair<Base, List<ArtWorkData>> getTribeHotWorks(LimitParam param) {
		List<Store.Work> works = store.newestWorks();
		Store.sortByHot(works);
		return new Pair<Base, List<ArtWorkData>>(new Base(),
				Views.artWorks(store, Views.page(works, param), Call.userId()));
	}

	/**
	 * The banners shown now (between their start and end), each filled from the thing it points
	 * at; a banner whose thing is gone is left out.
	 */
	public Pair<Base, List<BannerData>> bannerList() {
		long now = System.currentTimeMillis();
		List<BannerData> list = new ArrayList<BannerData>();
		for (Store.Banner b : store.banners.values()) {
			if ((b.stime != null && b.stime > now) || (b.etime != null && b.etime < now)) {
				continue;
			}
			BannerData d = banner(b);
			if (d != null) {
				list.add(d);
			}
		}
		return new Pair<Base, List<BannerData>>(new Base(), list);
	}

	private BannerData banner(Store.Banner b) {
		BannerData d = new BannerData();
		int type = b.type == null ? 0 : b.type;
		if (type == 2 || type == 6) {
			Store.Topic t = store.topics.get(b.ref);
			if (t == null) {
				return null;
			}
			Views.topic(store, t, d);
			d.setStime(t.stime);
			d.setEtime(t.etime);
		} else if (type == 3) {
			Store.Channel c = store.channels.get(b.ref);
			if (c == null) {
				return null;
			}
			Beans.set(d, "id", c.id);
			Beans.set(d, "name", c.name);
			Beans.set(d, "note", c.notes);
			d.setSubscribe(ChannelHandler.subscribed(store, Call.userId(), c.id));
		} else if (type == 5 || type == 10) {
			Store.User u = store.users.get(b.ref);
			if (u == null) {
				return null;
			}
			Beans.set(d, "id", u.id);
			Beans.set(d, "name", u.name);
			Beans.set(d, "note", u.intro);
		} else if (type == 11) {
			Store.Talk t = store.talks.get(b.ref);
			if (t == null) {
				return null;
			}
			Beans.set(d, "id", t.id);
			Beans.set(d, "name", t.title);
		} else if (type == 12) {
			Store.Work w = store.works.get(b.ref);
			Store.User u = w == null ? null : store.users.get(w.userId);
			if (u == null) {
				return null;
			}
			Beans.set(d, "id", w.id);
			Beans.set(d, "name", w.content);
			d.setOwnId(u.id);
			d.setOwnName(u.name);
			d.setOwnPhoto(store.url(u.photo));
		} else {
			return null;
		}
		Beans.set(d, "type", type);
		if (b.picture != null) {
			Beans.set(d, "picture", store.url(b.picture));
		}
		d.setBanner(store.url(b.picture));
		d.setAvailable(1);
		return d;
	}
}
