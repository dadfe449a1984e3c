// Part of the backend stand-in: ITribeService's channel ops: a channel's detail and works,
// subscribing, and the hot channels.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SubscribeParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelHandler {

	private final Store store;

	public ChannelHandler(Store store) {
		this.store = store;
	}

	/**
	 * The channel (param id): its notes, and its most popular work as the sample, whose author is
	 * the one shown; subscribe is whether the caller subscribed.
	 */
	public Pair<Base, ChannelArtData> getChannelDetail(LimitParam param) {
		Store.Channel c = param == null || param.getId() == null ? null : store.channels.get(param.getId());
		if (c == null) {
			return new Pair<Base, ChannelArtData>(UserHandler.fail("频道不存在"), null);
		}
		ChannelArtData d = new ChannelArtData();
		Beans.set(d, "banner", store.url(c.picture));
		Beans.set(d, "notes", c.notes);
		Beans.set(d, "available", 1);
		d.setSubscribe(subscribed(Call.userId(), c.id));
		List<Store.Work> works = works(c.id);
		Store.sortByHot(works);
		// the older channel page lists them from here
		Beans.set(d, "artWorks", Views.artWorks(store, works, Call.userId()));
		if (!works.isEmpty()) {
			Store.Work w = works.get(0);
			Store.User u = store.users.get(w.userId);
			Beans.set(d, "ownerId", u.id);
			Beans.set(d, "ownerName", u.name);
			Beans.set(d, "ownerPhoto", store.url(u.photo));
			Beans.set(d, "ownSex", u.sex);
			Beans.set(d, "ownerVip", u.vip);
			d.setSampleType(w.type == null ? 0 : w.type);
			Beans.set(d, "sampleWork", store.url(w.media));
			Beans.set(d, "sampleCover", store.url(w.cover));
		}
		return new Pair<Base, ChannelArtData>(new Base(), d);
	}

	/** The channel's (param id) works, the newest first. */
	public Pair<Base, List<ArtWorkData>> getChannelArts(LimitParam param) {
		Integer id = param == null ? null : param.getId();
		if (id == null || !store.channels.containsKey(id)) {
			return new Pair<Base, List<ArtWorkData>>(UserHandler.fail("频道不存在"), null);
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(), Views.artWorks(store, Views.page(works(id), param), Call.userId()));
	}

	public Base subscibe(SubscribeParam param) {
		int me = Call.requireUser();
		Integer id = param == null ? null : param.getId();
		if (id == null || !store.channels.containsKey(id)) {
			return UserHandler.fail("频道不存在");
		}
		if (subscribed(me, id)) {
			return UserHandler.fail("已经关注过了");
		}
		Store.Subscription s = new Store.Subscription();
		s.userId = me;
		s.channelId = id;
		s.time = System.currentTimeMillis();
		store.subscriptions.add(s);
		return new Base();
	}

	public Base unsubscribe(SubscribeParam param) {
		int me = Call.requireUser();
		for (Store.Subscription s : store.subscriptions) {
			if (s.userId.equals(me) && s.channelId.equals(param == null ? null : param.getId())) {
				store.subscriptions.remove(s);
				return new Base();
			}
		}
		return UserHandler.fail("还没有关注这个频道");
	}

	/** The channels with the most subscribers first (seed order among equals). */
	public Pair<Base, List<ChannelData>> getHotChannels(LimitParam param) {
		List<Store.Channel> all = new ArrayList<Store.Channel>(store.channels.values());
		Collections.sort(all, new Comparator<Store.Channel>() {
			@Override
			public int compare(Store.Channel a, Store.Channel b) {
				return subscribers(b.id) - subscribers(a.id);
			}
		});
		List<ChannelData> list = new ArrayList<ChannelData>();
		for (Store.Channel c : Views.page(all, param)) {
			list.add(channel(store, c, Call.userId()));
		}
		return new Pair<Base, List<ChannelData>>(new Base(), list);
	}

	/** The channel as the viewer sees it (subscribed or not). */
	static ChannelData channel(Store store, Store.Channel c, Integer viewerId) {
		ChannelData d = Views.channel(store, c);
		d.setSubscribe(subscribed(store, viewerId, c.id));
		return d;
	}

	private boolean subscribed(Integer userId, Integer channelId) {
		return subscribed(store, userId, channelId);
	}

	static boolean subscribed(Store store, Integer userId, Integer channelId) {
		for (Store.Subscription s : store.subscriptions) {
			if (s.userId.equals(userId) && s.channelId.equals(channelId)) {
				return true;
			}
		}
		return false;
	}

	private int subscribers(Integer channelId) {
		int n = 0;
		for (Store.Subscription s : store.subscriptions) {
			if (s.channelId.equals(channelId)) {
				n++;
			}
		}
		return n;
	}

	private List<Store.Work> works(Integer channelId) {
		List<Store.Work> list = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (w.channelIds.contains(channelId)) {
				list.add(w);
			}
		}
		return list;
	}
}
