// Part of the backend stand-in: turns stored users into the result classes the app reads.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.UserBaseInfo;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.talk.TalkData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Views {

	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座" };
	/** First day of the next sign in each month (January: 水瓶座 from the 20th). */
	private static final int[] SIGN_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private Views() {
	}

	public static void fill(Store store, BaseUser d, Store.User u) {
		d.setId(u.id);
		d.setName(u.name);
		d.setPhoto(store.url(u.photo));
		d.setSex(u.sex);
		d.setVip(u.vip);
	}

	public static BaseUser baseUser(Store store, Store.User u) {
		BaseUser d = new BaseUser();
		fill(store, d, u);
		return d;
	}

	public static FrdData frdData(Store store, Store.User u) {
		FrdData d = new FrdData();
		fill(store, d, u);
		d.setCharms(u.charms);
		d.setLevel(level(store, u));
		return d;
	}

	/** The user as the viewer sees them; the phone only goes to the user themself. */
	public static UserData userData(Store store, Store.User u, Integer viewerId) {
		UserData d = new UserData();
		fill(store, d, u);
		if (u.id.equals(viewerId)) {
			d.setPhone(u.phone);
		}
		d.setRegTime(u.regTime);
		d.setBirthday(u.birthday);
		d.setAge(age(u.birthday));
		d.setAstrology(astrology(u.birthday));
		d.setIntro(u.intro);
		d.setProv(u.prov);
		d.setCity(u.city);
		d.setArtLabel(u.artLabel);
		d.setArtStyle(u.artStyle);
		d.setCover(store.url(u.cover));
		d.setMedia(store.url(u.media));
		d.setMusics(store.url(u.musics));
		d.setVipStatus(u.vipStatus);
		d.setAwards(u.awards);
		d.setSchedules(u.schedules);
		d.setPrice(u.price);
		d.setFans(store.fans(u.id));
		d.setPerforms(store.onlinePerforms(u.id));
		d.setRelation(relation(store, viewerId, u.id));
		return d;
	}

	public static UserBaseInfo userBaseInfo(Store store, Store.User u, Integer viewerId) {
		UserBaseInfo d = new UserBaseInfo();
		fill(store, d, u);
		Beans.set(d, "age", age(u.birthday));
		Beans.set(d, "astrology", astrology(u.birthday));
		Beans.set(d, "level", level(store, u));
		Beans.set(d, "intro", u.intro);
		Beans.set(d, "prov", u.prov);
		Beans.set(d, "city", u.city);
		Beans.set(d, "cover", store.url(u.cover));
		Beans.set(d, "media", store.url(u.media));
		Beans.set(d, "musics", store.url(u.musics));
		Beans.set(d, "artLabel", u.artLabel);
		Beans.set(d, "artStyle", u.artStyle);
		Store.Label label = u.artLabel == null ? null : store.labels.get(u.artLabel);
		Store.Style style = u.artStyle == null ? null : store.styles.get(u.artStyle);
		Beans.set(d, "artistType", label == null ? null : label.name);
		Beans.set(d, "artistStyle", style == null ? null : style.name);
		Beans.set(d, "awards", u.awards);
		Beans.set(d, "schedules", u.schedules);
		Beans.set(d, "price", u.price);
		d.setFans(store.fans(u.id));
		Beans.set(d, "performs", store.onlinePerforms(u.id));
		Beans.set(d, "relation", relation(store, viewerId, u.id));
		Beans.set(d, "contactNumber", u.contact);
		return d;
	}

	/** The follow's id when the viewer follows the user, else -1. */
	public static Integer relation(Store store, Integer viewerId, Integer userId) {
		Store.Follow f = viewerId == null ? null : store.follow(viewerId, userId);
		return f == null ? -1 : f.id;
	}

	public static Integer level(Store store, Store.User u) {
		Store.Level l = store.level(u.charms);
		return l == null ? 1 : l.level;
	}

	public static Integer age(Long birthday) {
		if (birthday == null) {
			return null;
		}
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	public static String astrology(Long birthday) {
		if (birthday == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birthday);
		int month = c.get(Calendar.MONTH);
		int index = c.get(Calendar.DAY_OF_MONTH) >= SIGN_START[month] ? month + 1 : month;
		return SIGNS[index % 12];
	}

	// ---- works, channels, topics, talks, tribes ----

	/** A work at this popularity or above carries the "hot" badge (ArtWorkData.hot 1). */
	public static final int HOT = 100;

	/** The work as the viewer sees it: its author, counts, and whether the viewer praised it. */
	public static ArtWorkData artWork(Store store, Store.Work w, Integer viewerId) {
		ArtWorkData d = new ArtWorkData();
		d.setId(w.id);
		d.setUserId(w.userId);
		Store.User u = store.users.get(w.userId);
		if (u != null) {
			d.setUserName(u.name);
			d.setPhoto(store.url(u.photo));
			d.setCharms(u.charms);
			d.setLevel(level(store, u));
			d.setVip(u.vip);
		}
		d.setType(w.type);
		d.setMedia(store.url(w.media));
		d.setCover(store.url(w.cover));
		d.setContent(w.content);
		d.setTimetag(w.time);
		d.setPraises(store.praiseCount(w.id));
		d.setComms(store.commentCount(w.id));
		d.setPraise(viewerId != null && store.praised(viewerId, w.id));
		d.setFollow(viewerId != null && store.follow(viewerId, w.userId) != null);
		d.setHot(w.hot != null && w.hot >= HOT ? 1 : 0);
		d.setCheckStatus(w.checkStatus);
		d.setMark(w.hot == null ? 0 : w.hot);
		Beans.set(d, "shareUrl", store.shareUrl("work", w.id));
		List<ChannelData> channels = new ArrayList<ChannelData>();
		for (Integer id : w.channelIds) {
			if (store.channels.containsKey(id)) {
				channels.add(channel(store, store.channels.get(id)));
			}
		}
		d.setChannels(channels);
		List<TopicData> topics = new ArrayList<TopicData>();
		for (Integer id : w.topicIds) {
			if (store.topics.containsKey(id)) {
				topics.add(topic(store, store.topics.get(id), new TopicData()));
			}
		}
		d.setTopics(topics);
		List<TalkData> talks = new ArrayList<TalkData>();
		for (Integer id : w.talkIds) {
			if (store.talks.containsKey(id)) {
				talks.add(talk(store.talks.get(id)));
			}
		}
		d.setTalks(talks);
		return d;
	}

	public static List<ArtWorkData> artWorks(Store store, List<Store.Work> works, Integer viewerId) {
		List<ArtWorkData> list = new ArrayList<ArtWorkData>();
		for (Store.Work w : works) {
			list.add(artWork(store, w, viewerId));
		}
		return list;
	}

	public static ChannelData channel(Store store, Store.Channel c) {
		ChannelData d = new ChannelData();
		d.setId(c.id);
		d.setName(c.name);
		d.setPicture(store.url(c.picture));
		d.setNotes(c.notes);
		return d;
	}

	/** Fills the topic fields of d (a TopicData or one of its subclasses). */
	public static <T extends TopicData> T topic(Store store, Store.Topic t, T d) {
		Beans.set(d, "id", t.id);
		Beans.set(d, "name", t.name);
		Beans.set(d, "picture", store.url(t.picture));
		Beans.set(d, "type", t.type);
		Beans.set(d, "note", t.note);
		// a topic without a detail page has an empty url
		Beans.set(d, "url", t.url == null ? "" : store.url(t.url));
		Beans.set(d, "checkStatus", 1);
		Beans.set(d, "status", topicStatus(t.stime, t.etime));
		return d;
	}

	/** 0 not started yet, -1 over, 1 going on. */
	public static int topicStatus(Long stime, Long etime) {
		long now = System.currentTimeMillis();
		if (stime != null && stime > now) {
			return 0;
		}
		if (etime != null && etime < now) {
			return -1;
		}
		return 1;
	}

	public static TalkData talk(Store.Talk t) {
		TalkData d = new TalkData();
		d.setId(t.id);
		d.setTitle(t.title);
		d.setTribeId(t.tribeId == null ? null : String.valueOf(t.tribeId));
		Beans.set(d, "color", t.color);
		return d;
	}

	/** The tribe with its channels and talks. */
	public static TribeData tribe(Store store, Store.Tribe t) {
		TribeData d = new TribeData();
		d.setId(t.id);
		d.setName(t.name);
		Beans.set(d, "notes", t.notes);
		List<ChannelData> channels = new ArrayList<ChannelData>();
		for (Store.Channel c : store.channels.values()) {
			if (t.id.equals(c.tribeId)) {
				channels.add(channel(store, c));
			}
		}
		Beans.set(d, "channels", channels);
		List<TalkData> talks = new ArrayList<TalkData>();
		for (Store.Talk talk : store.talks.values()) {
			if (t.id.equals(talk.tribeId)) {
				talks.add(talk(talk));
			}
		}
		if (!talks.isEmpty()) {
			// a negative id: the entry that opens the tribe's whole topic list
			TalkData more = new TalkData();
			more.setId(-1);
			more.setTitle("更多话题");
			talks.add(more);
		}
		Beans.set(d, "talkData", talks);
		return d;
	}

	/** The page the param asks for (first, limit; no param or no value: from 0, 50 items). */
	public static <T> List<T> page(List<T> all, LimitParam param) {
		int first = param == null || param.getFirst() == null ? 0 : Math.max(0, param.getFirst());
		int limit = param == null || param.getLimit() == null ? 50 : Math.max(0, param.getLimit());
		List<T> page = new ArrayList<T>();
		for (int i = first; i < all.size() && page.size() < limit; i++) {
			page.add(all.get(i));
		}
		return page;
	}
}
