// Part of the backend stand-in: the in-memory state, filled from the seed file at start.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One map (by id) or list per kind of thing; new ids come from a counter per kind that starts
 * after the highest seeded id. Handlers lock on the store while they work on it.
 *
 * Seed file: one record a line, "kind|key=value|key=value...", '#' lines and blank lines skipped.
 * Lists are comma-separated. Times are "yyyy-MM-dd" or "yyyy-MM-dd HH:mm". A picture or media value
 * without "://" is a key in the upload store, served under the OSS url.
 */
public class Store {

	public static class User {
		public Integer id;
		public String phone;
		public String pwd;
		public String chatPwd;
		public String name;
		public String sex;
		public String photo;
		public String cover;
		public String media;
		public String musics;
		public Long birthday;
		public String prov;
		public String city;
		public String intro;
		public Integer artLabel;
		public Integer artStyle;
		public String awards;
		public String schedules;
		public Integer price;
		public int charms;
		public boolean vip;
		public Integer vipStatus;
		/** Why the certification was refused (vipStatus -1). */
		public String vipReason;
		public String contact;
		public Long regTime;
		public String platform;
		public String usid;
		public int scores;
		public Double balance;
		/** The pay password as the app sends it (encrypted the same way each time), or null. */
		public String payPwd;
		/** The settings' switches: 1 on, 0 off. */
		public int voice = 1;
		public int recStrange = 1;
	}

	/**
	 * A booking of a service. Status as the app names them: 0 waiting for payment, 5 paid and
	 * waiting for the artist, 1 accepted, 2 finished, 3 cancelled.
	 */
	public static class Order {
		public String orderNo;
		public Integer fromUser;
		public Integer artistId;
		public Integer performId;
		public int status;
		public Integer money;
		public Integer qty;
		public Integer payChannel;
		public String contact;
		public String phone;
		public String prov;
		public String city;
		public String address;
		public String notes;
		public List<Long[]> times = new ArrayList<Long[]>();
		public Long time;
		/** Users who deleted the order from their list. */
		public List<Integer> deletedBy = new ArrayList<Integer>();
	}

	public static class Bank {
		public Integer id;
		public String name;
		public String icon;
	}

	/** A user's bank card. */
	public static class Card {
		public Integer id;
		public Integer userId;
		public Integer bankId;
		public String realName;
		public String cardNo;
	}

	/** A line of a user's account statement: status 1 income, 2 refund, 3 withdrawal, 4 payment. */
	public static class CashFlow {
		public Integer userId;
		public int status;
		public String statusName;
		public double money;
		public String notes;
		public Long time;
	}

	public static class Follow {
		public Integer id;
		public Integer userId;
		public Integer frdId;
		public Long time;
	}

	public static class Label {
		public Integer id;
		public String name;
		/** Icon of the label as a performance type. */
		public String pic;
	}

	public static class Style {
		public Integer id;
		public Integer labelId;
		public String name;
	}

	/** An artist's service (PerformData). */
	public static class Perform {
		public Integer id;
		public Integer userId;
		public String title;
		public String cover;
		public Integer price;
		public String unit;
		public String services;
		public boolean online;
		public String details;
		public String serviceAddr;
		public String media;
		/** The bookable days (dates) and hours (times of a day) of the service. */
		public Long startDate;
		public Long endDate;
		public Long startTime;
		public Long endTime;
		/** The service's own art label and style (null: its artist's). */
		public Integer artistType;
		public Integer artistStyle;
	}

	public static class Topic {
		public Integer id;
		public String name;
		public String picture;
		public Integer type;
		public String note;
		public Long stime;
		public Long etime;
		/** The event's web page (type 9), and the city (ProvCityData id) it is shown in; null: everywhere. */
		public String url;
		public Integer city;
	}

	public static class Tribe {
		public Integer id;
		public String name;
		public String notes;
	}

	public static class Channel {
		public Integer id;
		public Integer tribeId;
		public String name;
		public String picture;
		public String notes;
	}

	public static class Talk {
		public Integer id;
		public Integer tribeId;
		public String title;
		public int color;
		/** The owner (who started the topic), its intro and banner, and how often it was viewed. */
		public Integer userId;
		public String intro;
		public String cover;
		public int views;
	}

	public static class Work {
		public Integer id;
		public Integer userId;
		public Integer type;
		public String media;
		public String cover;
		public String content;
		public Long time;
		public Integer hot;
		/** The id lists are never null (a seed line without the key gives an empty list). */
		public List<Integer> topicIds;
		public List<Integer> channelIds;
		public List<Integer> talkIds;
		/** The tribe the work was published in, or null. */
		public Integer tribeId;
		/** Review state: 1 passed, 0 waiting, -1 refused. */
		public int checkStatus = 1;
		public int shares;
	}

	public static class Activity {
		public Integer id;
		public Integer topicId;
		public String title;
		public String note;
		public String url;
		public String place;
		public String showTime;
		public Long stime;
		public Double lat;
		public Double lng;
		public List<String> labels;
		/** The participants (user ids), the organiser lines and the show's pictures. */
		public List<Integer> users;
		public List<String> others;
		public List<String> pics;
	}

	/** A comment on an event (offline show); parentId is the comment it answers. */
	public static class TopicComment {
		public Integer id;
		public Integer topicId;
		public Integer userId;
		public Integer parentId;
		public String content;
		public Long time;
	}

	/** A user's notice (announcement), made from an event or published with a cover and a video (upload keys). */
	public static class Notice {
		public Integer id;
		public Integer userId;
		public Integer topicId;
		public String content;
		public String cover;
		public String media;
		public Long time;
	}

	/** The tickets of an event (its topic id): show times, kinds with price and stock. */
	public static class Ticket {
		public Integer topicId;
		public String place;
		public String price;
		public String url;
		public List<String> picts;
		public List<Long> times = new ArrayList<Long>();
		public List<TicketKind> kinds = new ArrayList<TicketKind>();
	}

	public static class TicketKind {
		public String intro;
		public Integer price;
		public int stock;
	}

	/** status: 0 unpaid, 2 paid. */
	public static class TicketOrder {
		public String orderNo;
		public Integer userId;
		public Integer topicId;
		public String kind;
		public Integer price;
		public Integer qty;
		public Long time;
		public String contacts;
		public String phone;
		public Integer paychn;
		public int status;
		public Long orderTime;
	}

	/** A vote event's contestant (sign-up) and the votes given to them. */
	public static class Contestant {
		public Integer topicId;
		public Integer userId;
		public Long time;
	}

	public static class Gift {
		public Integer id;
		public String name;
		public String picture;
		public Double price;
		/** Votes one of this gift gives (vote gifts), else null. */
		public Integer votes;
	}

	/** A gift given (qty of giftId) from userId to toId, in a vote (topicId) or not; counts once paid. */
	public static class GiftOrder {
		public String orderNo;
		public Integer userId;
		public Integer toId;
		public Integer topicId;
		public Integer giftId;
		public Integer qty;
		public Integer payChannel;
		public boolean paid;
		public Long time;
	}

	public static class Subscription {
		public Integer userId;
		public Integer channelId;
		public Long time;
	}

	/** A charm level: reached at {@code charms}, with the privileges it adds. */
	public static class Level {
		public int level;
		public int charms;
		public List<String> privs;
	}

	public static class Help {
		public String title;
		public String content;
	}

	/** A city of the artist search (ProvCityData); artists match it by their city name. */
	public static class City {
		public Integer id;
		public String name;
	}

	/**
	 * A home banner. It points at a thing of its type: 2 a topic, 3 a channel, 5 a user, 6 an
	 * offline activity's topic, 11 a talk, 12 a work.
	 */
	public static class Banner {
		public Integer id;
		public Integer type;
		public Integer ref;
		public String picture;
		public Long stime;
		public Long etime;
	}

	public static class Praise {
		public Integer workId;
		public Integer userId;
		public Long time;
	}

	public static class Comment {
		public Integer id;
		public Integer workId;
		public Integer userId;
		public String content;
		public Long time;
		/** The comment this one answers, or null. */
		public Integer parentId;
	}

	/** A user's report of a work (type: the reason the app offers). */
	public static class Report {
		public Integer workId;
		public Integer userId;
		public Integer type;
		public Long time;
	}

	public static class Favorite {
		public Integer userId;
		public Integer workId;
		public Long time;
	}

	/** A look at a user's page (getFriendDetailV2) by another user. */
	public static class Visit {
		public Integer userId;
		public Integer visitorId;
		public Long time;
	}

	/** A way to earn points: group 1 newcomer, 2 daily, 3 other tasks. */
	public static class ScoreRule {
		public Integer type;
		public Integer group;
		public String title;
		public String intro;
		public int score;
	}

	/** Points a user got for one scored action. */
	public static class ScoreLog {
		public Integer userId;
		public Integer type;
		public int score;
		public Long time;
	}

	/** A privilege row of the privilege screen (id 6 opens the cash red packets). */
	public static class Privilege {
		public Integer id;
		public Integer ftype;
		public String title;
		public String intro;
		public String pic1;
		public String pic2;
	}

	/** A cash red packet: grabbed from score points on, stock a day, amount drawn in [min, max]. */
	public static class Prize {
		public Integer id;
		public String name;
		public int score;
		public int stock;
		public double min;
		public double max;
	}

	public static class PrizeWin {
		public Integer prizeId;
		public Integer userId;
		public double amount;
		public Long time;
	}

	/** A sign-up for a contest (topic), with the id card photo's upload key. */
	public static class SignUp {
		public Integer userId;
		public Integer topicId;
		public String name;
		public String phone;
		public String idCard;
		public String cardPicture;
		public Long time;
	}

	/** The app release the backend offers; force makes the update compulsory. */
	public static class Release {
		public String version;
		public String content;
		public String download;
		public String md5;
		public boolean force;
	}

	/** Base of the upload endpoint, e.g. http://127.0.0.1:18090/ (objects at BUCKET/OBJECT under it) */
	public final String ossUrl;
	/** Base of the stand-in's own endpoints, e.g. http://127.0.0.1:18090/ (share links under it) */
	public final String serverUrl;
	public String ossAccessId;
	public String ossAccessKey;
	public String bkPic;
	public String bkAudio;
	public String bkVideo;
	public String bkPhoto;

	public final SmsCodes codes = new SmsCodes();
	/** session id -> user id */
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** uploaded files by key (BUCKET/OBJECT, the path under the OSS url) */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final List<Follow> follows = new ArrayList<Follow>();
	public final Map<Integer, Label> labels = new LinkedHashMap<Integer, Label>();
	public final Map<Integer, Style> styles = new LinkedHashMap<Integer, Style>();
	public final Map<Integer, Perform> performs = new LinkedHashMap<Integer, Perform>();
	public final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
	public final Map<Integer, Tribe> tribes = new LinkedHashMap<Integer, Tribe>();
	public final Map<Integer, Channel> channels = new LinkedHashMap<Integer, Channel>();
	public final Map<Integer, Talk> talks = new LinkedHashMap<Integer, Talk>();
	public final Map<Integer, Work> works = new LinkedHashMap<Integer, Work>();
	public final Map<Integer, Activity> activities = new LinkedHashMap<Integer, Activity>();
	public final List<Level> levels = new ArrayList<Level>();
	public final List<Help> helps = new ArrayList<Help>();
	public final Map<Integer, City> cities = new LinkedHashMap<Integer, City>();
	public final Map<Integer, Banner> banners = new LinkedHashMap<Integer, Banner>();
	public final List<Praise> praises = new ArrayList<Praise>();
	public final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
	public final List<Favorite> favorites = new ArrayList<Favorite>();
	public final Map<Integer, TopicComment> topicComments = new LinkedHashMap<Integer, TopicComment>();
	public final List<Notice> notices = new ArrayList<Notice>();
	/** topic id -> its tickets */
	public final Map<Integer, Ticket> tickets = new LinkedHashMap<Integer, Ticket>();
	public final Map<String, TicketOrder> ticketOrders = new LinkedHashMap<String, TicketOrder>();
	public final List<Contestant> contestants = new ArrayList<Contestant>();
	public final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	public final Map<String, GiftOrder> giftOrders = new LinkedHashMap<String, GiftOrder>();
	public final List<Subscription> subscriptions = new ArrayList<Subscription>();
	public final List<Visit> visits = new ArrayList<Visit>();
	public final List<ScoreRule> scoreRules = new ArrayList<ScoreRule>();
	public final List<ScoreLog> scoreLogs = new ArrayList<ScoreLog>();
	public final List<Privilege> privileges = new ArrayList<Privilege>();
	public final Map<Integer, Prize> prizes = new LinkedHashMap<Integer, Prize>();
	public final List<PrizeWin> prizeWins = new ArrayList<PrizeWin>();
	/** The red packets' intro and pictures (PrizeDetailData). */
	public String prizeIntro;
	public List<String> prizePictures = new ArrayList<String>();
	/** The search words the search page recommends, in seed order. */
	public final List<String> searchLabels = new ArrayList<String>();
	public final List<SignUp> signUps = new ArrayList<SignUp>();
	public final List<Report> reports = new ArrayList<Report>();
	/** dictionary id -> version (1: the art labels) */
	public final Map<Integer, Integer> dictVersions = new LinkedHashMap<Integer, Integer>();
	public Release release;
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final Map<Integer, Bank> banks = new LinkedHashMap<Integer, Bank>();
	public final Map<Integer, Card> cards = new LinkedHashMap<Integer, Card>();
	public final List<CashFlow> cashFlows = new ArrayList<CashFlow>();
	/** Top-ups waiting for their payment: number -> amount. */
	public final Map<String, Double> charges = new LinkedHashMap<String, Double>();

	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

	public Store(String serverUrl, String ossUrl) {
		this.serverUrl = serverUrl;
		this.ossUrl = ossUrl;
	}

	/** A new id for a thing of the given kind ("user", "follow", "work", ...). */
	public int nextId(String kind) {
		Integer last = lastIds.get(kind);
		int id = last == null ? 1 : last + 1;
		lastIds.put(kind, id);
		return id;
	}

	private Integer seen(String kind, Integer id) {
		Integer last = lastIds.get(kind);
		if (id != null && (last == null || id > last)) {
			lastIds.put(kind, id);
		}
		return id;
	}

	/** The full url of an upload-store key; a full url stays as it is. */
	public String url(String keyOrUrl) {
		if (keyOrUrl == null || keyOrUrl.length() == 0) {
			return null;
		}
		return keyOrUrl.contains("://") ? keyOrUrl : ossUrl + keyOrUrl;
	}

	/** The share link of a thing of the kind ("work", "talk") with the id, on the stand-in's host. */
	public String shareUrl(String kind, Integer id) {
		return serverUrl + "share?" + kind + "=" + id;
	}

	public User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public Follow follow(Integer userId, Integer frdId) {
		for (Follow f : follows) {
			if (f.userId.equals(userId) && f.frdId.equals(frdId)) {
				return f;
			}
		}
		return null;
	}

	public int fans(Integer userId) {
		int n = 0;
		for (Follow f : follows) {
			if (f.frdId.equals(userId)) {
				n++;
			}
		}
		return n;
	}

	public int onlinePerforms(Integer userId) {
		int n = 0;
		for (Perform p : performs.values()) {
			if (p.userId.equals(userId) && p.online) {
				n++;
			}
		}
		return n;
	}

	/** The highest level whose threshold the charms reach (levels are kept in ascending order). */
	public Level level(int charms) {
		Level found = null;
		for (Level l : levels) {
			if (charms >= l.charms) {
				found = l;
			}
		}
		return found;
	}

	public int praiseCount(Integer workId) {
		int n = 0;
		for (Praise p : praises) {
			if (p.workId.equals(workId)) {
				n++;
			}
		}
		return n;
	}

	public boolean praised(Integer userId, Integer workId) {
		for (Praise p : praises) {
			if (p.workId.equals(workId) && p.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public int commentCount(Integer workId) {
		int n = 0;
		for (Comment c : comments.values()) {
			if (c.workId.equals(workId)) {
				n++;
			}
		}
		return n;
	}

	public int favoriteCount(Integer userId) {
		int n = 0;
		for (Favorite f : favorites) {
			if (f.userId.equals(userId) && works.containsKey(f.workId)) {
				n++;
			}
		}
		return n;
	}

	public int followCount(Integer userId) {
		int n = 0;
		for (Follow f : follows) {
			if (f.userId.equals(userId)) {
				n++;
			}
		}
		return n;
	}

	/** The user's works that passed review, newest first. */
	public List<Work> worksOf(Integer userId) {
		List<Work> list = new ArrayList<Work>();
		for (Work w : newestWorks()) {
			if (w.userId.equals(userId)) {
				list.add(w);
			}
		}
		return list;
	}

	/** Every work that passed review, newest first. */
	public List<Work> newestWorks() {
		List<Work> list = new ArrayList<Work>();
		for (Work w : works.values()) {
			if (w.checkStatus == 1 && users.containsKey(w.userId)) {
				list.add(w);
			}
		}
		Collections.sort(list, new Comparator<Work>() {
			@Override
			public int compare(Work a, Work b) {
				return latestFirst(a.time, a.id, b.time, b.id);
			}
		});
		return list;
	}

	/** Latest first: the later time first (no time counts as 0), then the higher id. */
	public static int latestFirst(Long timeA, Integer idA, Long timeB, Integer idB) {
		long ta = timeA == null ? 0 : timeA;
		long tb = timeB == null ? 0 : timeB;
		return ta == tb ? idB - idA : (tb > ta ? 1 : -1);
	}

	/** Sorts the works by popularity (hot), the most popular first; equals keep their order. */
	public static void sortByHot(List<Work> works) {
		Collections.sort(works, new Comparator<Work>() {
			@Override
			public int compare(Work a, Work b) {
				return (b.hot == null ? 0 : b.hot) - (a.hot == null ? 0 : a.hot);
			}
		});
	}

	/** The works published in the tribe or whose channels or talks belong to it. */
	public boolean inTribe(Work w, Integer tribeId) {
		if (tribeId.equals(w.tribeId)) {
			return true;
		}
		for (Integer c : w.channelIds) {
			Channel ch = channels.get(c);
			if (ch != null && tribeId.equals(ch.tribeId)) {
				return true;
			}
		}
		for (Integer t : w.talkIds) {
			Talk talk = talks.get(t);
			if (talk != null && tribeId.equals(talk.tribeId)) {
				return true;
			}
		}
		return false;
	}

	public User newUser() {
		User u = new User();
		u.id = nextId("user");
		u.chatPwd = chatPwd();
		u.regTime = System.currentTimeMillis();
		users.put(u.id, u);
		return u;
	}

	/** The password a user's chat account gets (sent back to the app on login). */
	private static String chatPwd() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	// ---- seed file ----

	public void load(File seed) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(seed), "UTF-8"));
		try {
			String line;
			int no = 0;
			while ((line = in.readLine()) != null) {
				no++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					add(new Rec(line));
				} catch (RuntimeException e) {
					throw new IOException(seed + ":" + no + ": " + e.getMessage(), e);
				}
			}
		} finally {
			in.close();
		}
	}

	private void add(Rec r) {
		if ("oss".equals(r.kind)) {
			ossAccessId = r.s("accessId");
			ossAccessKey = r.s("accessKey");
			bkPic = r.s("bk_pic");
			bkAudio = r.s("bk_audio");
			bkVideo = r.s("bk_video");
			bkPhoto = r.s("bk_photo");
		} else if ("user".equals(r.kind)) {
			User u = new User();
			u.id = seen("user", r.i("id"));
			u.phone = r.s("phone");
			u.pwd = r.s("pwd");
			u.chatPwd = chatPwd();
			u.name = r.s("name");
			u.sex = r.s("sex");
			u.photo = r.s("photo");
			u.cover = r.s("cover");
			u.media = r.s("media");
			u.musics = r.s("musics");
			u.birthday = r.time("birthday");
			u.prov = r.s("prov");
			u.city = r.s("city");
			u.intro = r.s("intro");
			u.artLabel = r.i("artLabel");
			u.artStyle = r.i("artStyle");
			u.awards = r.s("awards");
			u.schedules = r.s("schedules");
			u.price = r.i("price");
			u.charms = r.i("charms") == null ? 0 : r.i("charms");
			u.vip = "1".equals(r.s("vip"));
			u.vipStatus = r.i("vipStatus");
			u.vipReason = r.s("vipReason");
			u.contact = r.s("contact");
			u.regTime = r.time("regTime");
			u.platform = r.s("platform");
			u.usid = r.s("usid");
			u.scores = r.i("scores") == null ? 0 : r.i("scores");
			u.balance = r.d("balance");
			users.put(u.id, u);
		} else if ("follow".equals(r.kind)) {
			Follow f = new Follow();
			f.id = nextId("follow");
			f.userId = r.i("user");
			f.frdId = r.i("frd");
			f.time = r.time("time");
			follows.add(f);
		} else if ("label".equals(r.kind)) {
			Label l = new Label();
			l.id = seen("label", r.i("id"));
			l.name = r.s("name");
			l.pic = r.s("pic");
			labels.put(l.id, l);
		} else if ("style".equals(r.kind)) {
			Style s = new Style();
			s.id = seen("style", r.i("id"));
			s.labelId = r.i("label");
			s.name = r.s("name");
			styles.put(s.id, s);
		} else if ("service".equals(r.kind)) {
			Perform p = new Perform();
			p.id = seen("perform", r.i("id"));
			p.userId = r.i("user");
			p.title = r.s("title");
			p.cover = r.s("cover");
			p.price = r.i("price");
			p.unit = r.s("unit");
			p.services = r.s("services");
			p.online = !"0".equals(r.s("online"));
			p.details = r.s("details");
			p.serviceAddr = r.s("serviceAddr");
			p.media = r.s("media");
			p.startDate = r.time("startDate");
			p.endDate = r.time("endDate");
			p.startTime = r.time("startTime");
			p.endTime = r.time("endTime");
			performs.put(p.id, p);
		} else if ("topic".equals(r.kind)) {
			Topic t = new Topic();
			t.id = seen("topic", r.i("id"));
			t.name = r.s("name");
			t.picture = r.s("picture");
			t.type = r.i("type");
			t.note = r.s("note");
			t.stime = r.time("stime");
			t.etime = r.time("etime");
			t.url = r.s("url");
			t.city = r.i("city");
			topics.put(t.id, t);
		} else if ("tribe".equals(r.kind)) {
			Tribe t = new Tribe();
			t.id = seen("tribe", r.i("id"));
			t.name = r.s("name");
			t.notes = r.s("notes");
			tribes.put(t.id, t);
		} else if ("channel".equals(r.kind)) {
			Channel c = new Channel();
			c.id = seen("channel", r.i("id"));
			c.tribeId = r.i("tribe");
			c.name = r.s("name");
			c.picture = r.s("picture");
			c.notes = r.s("notes");
			channels.put(c.id, c);
		} else if ("talk".equals(r.kind)) {
			Talk t = new Talk();
			t.id = seen("talk", r.i("id"));
			t.tribeId = r.i("tribe");
			t.title = r.s("title");
			t.color = r.s("color") == null ? 0 : (int) Long.parseLong(r.s("color"), 16);
			t.userId = r.i("user");
			t.intro = r.s("intro");
			t.cover = r.s("cover");
			t.views = r.i("views") == null ? 0 : r.i("views");
			talks.put(t.id, t);
		} else if ("work".equals(r.kind)) {
			Work w = new Work();
			w.id = seen("work", r.i("id"));
			w.userId = r.i("user");
			w.type = r.i("type");
			w.media = r.s("media");
			w.cover = r.s("cover");
			w.content = r.s("content");
			w.time = r.time("time");
			w.hot = r.i("hot");
			w.topicIds = r.ids("topics");
			w.channelIds = r.ids("channels");
			w.talkIds = r.ids("talks");
			w.checkStatus = r.i("check") == null ? 1 : r.i("check");
			works.put(w.id, w);
		} else if ("activity".equals(r.kind)) {
			Activity a = new Activity();
			a.id = seen("activity", r.i("id"));
			a.topicId = r.i("topic");
			a.title = r.s("title");
			a.note = r.s("note");
			a.url = r.s("url");
			a.place = r.s("place");
			a.showTime = r.s("showTime");
			a.stime = r.time("stime");
			a.lat = r.d("lat");
			a.lng = r.d("lng");
			a.labels = r.list("labels");
			a.users = r.ids("users");
			a.others = r.list("others");
			a.pics = r.list("pics");
			activities.put(a.id, a);
		} else if ("level".equals(r.kind)) {
			Level l = new Level();
			l.level = r.i("level");
			l.charms = r.i("charms");
			l.privs = r.list("privs");
			levels.add(l);
		} else if ("help".equals(r.kind)) {
			Help h = new Help();
			h.title = r.s("title");
			h.content = r.s("content");
			helps.add(h);
		} else if ("city".equals(r.kind)) {
			City c = new City();
			c.id = seen("city", r.i("id"));
			c.name = r.s("name");
			cities.put(c.id, c);
		} else if ("banner".equals(r.kind)) {
			Banner b = new Banner();
			b.id = seen("banner", r.i("id"));
			b.type = r.i("type");
			b.ref = r.i("ref");
			b.picture = r.s("picture");
			b.stime = r.time("stime");
			b.etime = r.time("etime");
			banners.put(b.id, b);
		} else if ("praise".equals(r.kind)) {
			Praise p = new Praise();
			p.workId = r.i("work");
			p.userId = r.i("user");
			p.time = r.time("time");
			praises.add(p);
		} else if ("comment".equals(r.kind)) {
			Comment c = new Comment();
			c.id = seen("comment", r.i("id"));
			c.workId = r.i("work");
			c.userId = r.i("user");
			c.content = r.s("content");
			c.time = r.time("time");
			c.parentId = r.i("parent");
			comments.put(c.id, c);
		} else if ("favorite".equals(r.kind)) {
			Favorite f = new Favorite();
			f.userId = r.i("user");
			f.workId = r.i("work");
			f.time = r.time("time");
			favorites.add(f);
		} else if ("topiccomment".equals(r.kind)) {
			TopicComment c = new TopicComment();
			c.id = seen("topiccomment", r.i("id"));
			c.topicId = r.i("topic");
			c.userId = r.i("user");
			c.parentId = r.i("parent");
			c.content = r.s("content");
			c.time = r.time("time");
			topicComments.put(c.id, c);
		} else if ("ticket".equals(r.kind)) {
			Ticket t = new Ticket();
			t.topicId = r.i("topic");
			t.place = r.s("place");
			t.price = r.s("price");
			t.url = r.s("url");
			t.picts = r.list("picts");
			for (String time : r.list("times")) {
				t.times.add(Rec.parseTime("times", time));
			}
			tickets.put(t.topicId, t);
		} else if ("ticketkind".equals(r.kind)) {
			TicketKind k = new TicketKind();
			k.intro = r.s("intro");
			k.price = r.i("price");
			k.stock = r.i("stock");
			tickets.get(r.i("topic")).kinds.add(k);
		} else if ("contestant".equals(r.kind)) {
			Contestant c = new Contestant();
			c.topicId = r.i("topic");
			c.userId = r.i("user");
			c.time = r.time("time");
			contestants.add(c);
		} else if ("gift".equals(r.kind)) {
			Gift g = new Gift();
			g.id = seen("gift", r.i("id"));
			g.name = r.s("name");
			g.picture = r.s("picture");
			g.price = r.d("price");
			g.votes = r.i("votes");
			gifts.put(g.id, g);
		} else if ("giftorder".equals(r.kind)) {
			GiftOrder o = new GiftOrder();
			o.orderNo = "G" + nextId("giftorder");
			o.userId = r.i("user");
			o.toId = r.i("to");
			o.topicId = r.i("topic");
			o.giftId = r.i("gift");
			o.qty = r.i("qty");
			o.paid = true;
			o.time = r.time("time");
			giftOrders.put(o.orderNo, o);
		} else if ("subscription".equals(r.kind)) {
			Subscription sub = new Subscription();
			sub.userId = r.i("user");
			sub.channelId = r.i("channel");
			sub.time = r.time("time");
			subscriptions.add(sub);
		} else if ("scorerule".equals(r.kind)) {
			ScoreRule sr = new ScoreRule();
			sr.type = r.i("type");
			sr.group = r.i("group");
			sr.title = r.s("title");
			sr.intro = r.s("intro");
			sr.score = r.i("score");
			scoreRules.add(sr);
		} else if ("privilege".equals(r.kind)) {
			Privilege pv = new Privilege();
			pv.id = r.i("id");
			pv.ftype = r.i("ftype");
			pv.title = r.s("title");
			pv.intro = r.s("intro");
			pv.pic1 = r.s("pic1");
			pv.pic2 = r.s("pic2");
			privileges.add(pv);
		} else if ("prize".equals(r.kind)) {
			Prize pz = new Prize();
			pz.id = seen("prize", r.i("id"));
			pz.name = r.s("name");
			pz.score = r.i("score");
			pz.stock = r.i("stock");
			pz.min = r.d("min");
			pz.max = r.d("max");
			prizes.put(pz.id, pz);
		} else if ("prizeinfo".equals(r.kind)) {
			prizeIntro = r.s("intro");
			prizePictures = r.list("pictures");
		} else if ("searchlabel".equals(r.kind)) {
			searchLabels.add(r.s("content"));
		} else if ("dict".equals(r.kind)) {
			dictVersions.put(r.i("id"), r.i("version"));
		} else if ("bank".equals(r.kind)) {
			Bank b = new Bank();
			b.id = seen("bank", r.i("id"));
			b.name = r.s("name");
			b.icon = r.s("icon");
			banks.put(b.id, b);
		} else if ("order".equals(r.kind)) {
			Order o = new Order();
			o.orderNo = r.s("no");
			o.fromUser = r.i("user");
			o.performId = r.i("service");
			o.artistId = performs.get(o.performId).userId;
			o.status = r.i("status");
			o.money = r.i("money");
			o.qty = 1;
			o.payChannel = r.i("channel");
			o.contact = r.s("contact");
			o.phone = r.s("phone");
			o.city = r.s("city");
			o.address = r.s("address");
			o.time = r.time("time");
			orders.put(o.orderNo, o);
		} else if ("release".equals(r.kind)) {
			release = new Release();
			release.version = r.s("version");
			release.content = r.s("content");
			release.download = r.s("download");
			release.md5 = r.s("md5");
			release.force = "1".equals(r.s("force"));
		} else {
			throw new IllegalArgumentException("unknown kind " + r.kind);
		}
	}

	/** One seed line: the kind and its key=value fields. */
	private static class Rec {
		final String kind;
		final Map<String, String> fields = new HashMap<String, String>();

		Rec(String line) {
			String[] parts = line.split("\\|");
			kind = parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq <= 0) {
					throw new IllegalArgumentException("not key=value: " + parts[i]);
				}
				fields.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
			}
		}

		String s(String key) {
			String v = fields.get(key);
			return v == null || v.length() == 0 ? null : v;
		}

		Integer i(String key) {
			String v = s(key);
			return v == null ? null : Integer.valueOf(v);
		}

		Double d(String key) {
			String v = s(key);
			return v == null ? null : Double.valueOf(v);
		}

		Long time(String key) {
			String v = s(key);
			return v == null ? null : parseTime(key, v);
		}

		static Long parseTime(String key, String v) {
			try {
				String pattern = v.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
				return new SimpleDateFormat(pattern).parse(v).getTime();
			} catch (ParseException e) {
				throw new IllegalArgumentException("bad time " + key + "=" + v);
			}
		}

		List<String> list(String key) {
			List<String> out = new ArrayList<String>();
			String v = s(key);
			if (v != null) {
				for (String item : v.split(",")) {
					if (item.trim().length() > 0) {
						out.add(item.trim());
					}
				}
			}
			return out;
		}

		List<Integer> ids(String key) {
			List<Integer> out = new ArrayList<Integer>();
			for (String item : list(key)) {
				out.add(Integer.valueOf(item));
			}
			return out;
		}
	}
}
