// Part of the backend stand-in: the "me" area's ops (a user's works and favourites, fans, follows and
// visitors, points, privileges and cash red packets), over the store.
package stubserver;

import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.FansData;
import com.ixvodex.star.results.FollowData;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserFrdData;
import com.ixvodex.star.results.UserInfoData;
import com.ixvodex.star.results.VisitorData;
import com.ixvodex.star.results.prize.PrizeDetailData;
import com.ixvodex.star.results.prize.PrizeListData;
import com.ixvodex.star.results.prize.PrizeStateData;
import com.ixvodex.star.results.score.PrivliegeData;
import com.ixvodex.star.results.score.PrivliegeDetailData;
import com.ixvodex.star.results.score.ScoreData;
import com.ixvodex.star.results.score.ScoreDetailData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Registered for IFriendService, IUserService, ITribeService, IArtWorkService, IScoreService, IPrizeService. */
public class MeHandler {

	/** doPrize states the app tells apart. */
	static final int PRIZE_WON = 102, PRIZE_GONE = 103, PRIZE_TAKEN = 104, PRIZE_NEED_SCORE = 105;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;

	public MeHandler(Store store) {
		this.store = store;
	}

	/** Records that the viewer looked at the user's page (not a look at one's own page). */
	static void visit(Store store, Integer userId, Integer viewerId) {
		if (viewerId != null && !viewerId.equals(userId)) {
			Store.Visit v = new Store.Visit();
			v.userId = userId;
			v.visitorId = viewerId;
			v.time = System.currentTimeMillis();
			store.visits.add(v);
		}
	}

	private Integer userOf(LimitParam param) {
		Integer id = param == null ? null : param.getId();
		return id != null ? id : Integer.valueOf(Call.requireUser());
	}

	// ---- works and favourites ----

	/** The user's works that passed review, newest first; to the user themself also those in review. */
	public Pair<Base, List<ArtWorkData>> getUserArtWorks(LimitParam param) {
		Integer userId = userOf(param);
		Integer viewer = Call.userId();
		List<Store.Work> works = new ArrayList<Store.Work>();
		for (Store.Work w : store.works.values()) {
			if (w.userId.equals(userId) && (w.checkStatus == 1 || userId.equals(viewer))) {
				works.add(w);
			}
		}
		Collections.sort(works, new Comparator<Store.Work>() {
			@Override
			public int compare(Store.Work a, Store.Work b) {
				return Store.latestFirst(a.time, a.id, b.time, b.id);
			}
		});
		return new Pair<Base, List<ArtWorkData>>(new Base(), Views.artWorks(store, Views.page(works, param), viewer));
	}

	/** The logged-in user's works, those in review included, newest first. */
	public Pair<Base, List<ArtWorkData>> getMyArtWorks(LimitParam param) {
		LimitParam mine = new LimitParam(Call.requireUser(), param == null ? 0 : param.getFirst(),
				param == null ? 50 : param.getLimit());
		return getUserArtWorks(mine);
	}

	/** The works the logged-in user keeps, the latest kept first. */
	public Pair<Base, List<ArtWorkData>> getFavorites(LimitParam param) {
		int me = Call.requireUser();
		List<Store.Work> kept = new ArrayList<Store.Work>();
		for (int i = store.favorites.size() - 1; i >= 0; i--) {
			Store.Favorite f = store.favorites.get(i);
			if (f.userId.equals(me) && store.works.containsKey(f.workId)) {
				kept.add(store.works.get(f.workId));
			}
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(), Views.artWorks(store, Views.page(kept, param), me));
	}

	public Base delFavorites(Integer workId) {
		int me = Call.requireUser();
		for (Store.Favorite f : store.favorites) {
			if (f.userId.equals(me) && f.workId.equals(workId)) {
				store.favorites.remove(f);
				return new Base();
			}
		}
		return UserHandler.fail("尚未收藏该作品");
	}

	// ---- fans, follows, friends, visitors ----

	private UserInfoData userInfo(Store.User u, Integer viewerId) {
		UserInfoData d = new UserInfoData();
		Views.fill(store, d, u);
		d.setIntro(u.intro);
		d.setRelation(Views.relation(store, viewerId, u.id));
		return d;
	}

	/** Who follows the user (param id, else the logged-in one), the latest first. */
	public Pair<Base, List<UserInfoData>> getFans(LimitParam param) {
		Integer userId = userOf(param);
		List<Store.User> fans = new ArrayList<Store.User>();
		for (int i = store.follows.size() - 1; i >= 0; i--) {
			Store.Follow f = store.follows.get(i);
			if (f.frdId.equals(userId) && store.users.containsKey(f.userId)) {
				fans.add(store.users.get(f.userId));
			}
		}
		List<UserInfoData> list = new ArrayList<UserInfoData>();
		for (Store.User u : Views.page(fans, param)) {
			list.add(userInfo(u, Call.userId()));
		}
		return new Pair<Base, List<UserInfoData>>(new Base(), list);
	}

	/**
	 * What the logged-in user follows, the latest first: the channels they subscribed (entries of
	 * type 3), then the users (type 5).
	 */
	public Pair<Base, List<FollowData>> getMyFollows(LimitParam param) {
		int me = Call.requireUser();
		List<FollowData> list = new ArrayList<FollowData>();
		for (int i = store.subscriptions.size() - 1; i >= 0; i--) {
			Store.Subscription s = store.subscriptions.get(i);
			Store.Channel c = store.channels.get(s.channelId);
			if (s.userId.equals(me) && c != null) {
				FollowData d = new FollowData();
				Beans.set(d, "id", c.id);
				Beans.set(d, "name", c.name);
				Beans.set(d, "picture", store.url(c.picture));
				Beans.set(d, "notes", c.notes);
				Beans.set(d, "type", 3);
				d.setSubscribe(true);
				list.add(d);
			}
		}
		List<Store.User> followed = new ArrayList<Store.User>();
		for (int i = store.follows.size() - 1; i >= 0; i--) {
			Store.Follow f = store.follows.get(i);
			if (f.userId.equals(me) && store.users.containsKey(f.frdId)) {
				followed.add(store.users.get(f.frdId));
			}
		}
		for (Store.User u : followed) {
			FollowData d = new FollowData();
			Beans.set(d, "id", u.id);
			Beans.set(d, "name", u.name);
			Beans.set(d, "picture", store.url(u.photo));
			Beans.set(d, "notes", u.intro);
			Beans.set(d, "type", 5);
			Beans.set(d, "isVip", u.vip);
			list.add(d);
		}
		return new Pair<Base, List<FollowData>>(new Base(), Views.page(list, param));
	}

	/** Friends: the users the logged-in user follows who follow back. */
	public Pair<Base, List<FrdData>> getFriends() {
		int me = Call.requireUser();
		List<FrdData> list = new ArrayList<FrdData>();
		for (Store.Follow f : store.follows) {
			if (f.userId.equals(me) && store.follow(f.frdId, me) != null && store.users.containsKey(f.frdId)) {
				list.add(Views.frdData(store, store.users.get(f.frdId)));
			}
		}
		return new Pair<Base, List<FrdData>>(new Base(), list);
	}

	/** How many the logged-in user follows, how many of those follow back, and who they are. */
	public Pair<Base, UserFrdData> getFansAndMyFollows() {
		List<FrdData> friends = getFriends().second;
		UserFrdData d = new UserFrdData();
		d.setMyFollows(store.followCount(Call.requireUser()));
		d.setFollowMes(friends.size());
		d.setFrds(friends);
		return new Pair<Base, UserFrdData>(new Base(), d);
	}

	public Pair<Base, FansData> getFansAndWorkCount() {
		int me = Call.requireUser();
		FansData d = new FansData();
		d.setFollowMes(store.fans(me));
		d.setMyFollows(store.followCount(me));
		d.setArtCounts(store.worksOf(me).size());
		return new Pair<Base, FansData>(new Base(), d);
	}

	/** How many users looked at the logged-in user's page today, and who looked at it, the latest first, once each. */
	public Pair<Base, VisitorData> getVistors(LimitParam param) {
		int me = Call.requireUser();
		long today = startOfToday();
		VisitorData d = new VisitorData();
		List<Store.User> seen = new ArrayList<Store.User>();
		for (int i = store.visits.size() - 1; i >= 0; i--) {
			Store.Visit v = store.visits.get(i);
			Store.User u = store.users.get(v.visitorId);
			if (v.userId.equals(me) && u != null && !seen.contains(u)) {
				seen.add(u);
				if (v.time >= today) {
					d.setCount(d.getCount() + 1);
				}
			}
		}
		for (Store.User u : Views.page(seen, param)) {
			d.addVisitor(userInfo(u, me));
		}
		return new Pair<Base, VisitorData>(new Base(), d);
	}

	// ---- points and privileges ----

	private static long startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The points the user got today, of one kind of action (null: all). */
	private int todayScore(Integer userId, Integer type) {
		long today = startOfToday();
		int sum = 0;
		for (Store.ScoreLog l : store.scoreLogs) {
			if (l.userId.equals(userId) && l.time >= today && (type == null || type.equals(l.type))) {
				sum += l.score;
			}
		}
		return sum;
	}

	/** Gives user int1 the points of the action of type int2. */
	public Base addUserScore(DataParam param) {
		Call.requireUser();
		Store.User u = store.users.get(Beans.integer(param, "int1"));
		Integer type = Beans.integer(param, "int2");
		Store.ScoreRule rule = null;
		for (Store.ScoreRule r : store.scoreRules) {
			if (r.type.equals(type)) {
				rule = r;
			}
		}
		if (u == null || rule == null) {
			return UserHandler.fail(u == null ? "用户不存在" : "积分类型不存在");
		}
		Store.ScoreLog l = new Store.ScoreLog();
		l.userId = u.id;
		l.type = type;
		l.score = rule.score;
		l.time = System.currentTimeMillis();
		store.scoreLogs.add(l);
		u.scores += rule.score;
		return new Base();
	}

	public Pair<Base, PrivliegeData> getUserPrivliege() {
		Store.User u = store.users.get(Call.requireUser());
		List<PrivliegeDetailData> list = new ArrayList<PrivliegeDetailData>();
		for (Store.Privilege p : store.privileges) {
			PrivliegeDetailData d = new PrivliegeDetailData();
			Beans.set(d, "id", p.id);
			Beans.set(d, "ftype", p.ftype);
			Beans.set(d, "title", p.title);
			Beans.set(d, "intro", p.intro);
			Beans.set(d, "pic1", store.url(p.pic1));
			Beans.set(d, "pic2", store.url(p.pic2));
			list.add(d);
		}
		PrivliegeData d = new PrivliegeData(store.url(u.photo), u.vip ? 1 : 0, u.scores, todayScore(u.id, null));
		d.setList(list);
		return new Pair<Base, PrivliegeData>(new Base(), d);
	}

	/** Each way to earn points, by group, with what the logged-in user got from it today. */
	public Pair<Base, ScoreData> getTodayScore() {
		return scores(Call.requireUser());
	}

	/** Each way to earn points, by group, with its points per time. */
	public Pair<Base, ScoreData> getScoreIntro() {
		return scores(null);
	}

	private Pair<Base, ScoreData> scores(Integer today) {
		List<List<ScoreDetailData>> groups = new ArrayList<List<ScoreDetailData>>();
		for (int g = 1; g <= 3; g++) {
			List<ScoreDetailData> group = new ArrayList<ScoreDetailData>();
			for (Store.ScoreRule r : store.scoreRules) {
				if (r.group == g) {
					ScoreDetailData d = new ScoreDetailData();
					Beans.set(d, "title", r.title);
					Beans.set(d, "intro", r.intro);
					Beans.set(d, "score", today == null ? r.score : todayScore(today, r.type));
					group.add(d);
				}
			}
			groups.add(group);
		}
		return new Pair<Base, ScoreData>(new Base(), new ScoreData(groups.get(0), groups.get(1), groups.get(2)));
	}

	// ---- cash red packets ----

	private int wonToday(Integer prizeId, Integer userId) {
		long today = startOfToday();
		int n = 0;
		for (Store.PrizeWin w : store.prizeWins) {
			if (w.prizeId.equals(prizeId) && w.time >= today && (userId == null || userId.equals(w.userId))) {
				n++;
			}
		}
		return n;
	}

	/** The winners' news, the latest first. */
	public Pair<Base, List<String>> getPrizeList(LimitParam param) {
		List<String> news = new ArrayList<String>();
		for (int i = store.prizeWins.size() - 1; i >= 0; i--) {
			Store.PrizeWin w = store.prizeWins.get(i);
			news.add(String.format("恭喜 %s 抢到 %.2f元", store.users.get(w.userId).name, w.amount));
		}
		return new Pair<Base, List<String>>(new Base(), Views.page(news, param));
	}

	/** The packets with what is left today, and whether the logged-in user took each today (flag 1). */
	public Pair<Base, List<PrizeListData>> getPrizes() {
		int me = Call.requireUser();
		List<PrizeListData> list = new ArrayList<PrizeListData>();
		for (Store.Prize p : store.prizes.values()) {
			PrizeListData d = new PrizeListData();
			Beans.set(d, "id", p.id);
			Beans.set(d, "name", p.name);
			Beans.set(d, "score", p.score);
			Beans.set(d, "stock", Math.max(0, p.stock - wonToday(p.id, null)));
			d.setFlag(wonToday(p.id, me) > 0 ? 1 : 0);
			list.add(d);
		}
		return new Pair<Base, List<PrizeListData>>(new Base(), list);
	}

	/** Opens a packet: the amount is drawn between its min and max and goes to the balance. */
	public Pair<Base, PrizeStateData> doPrize(Integer prizeId) {
		Store.User u = store.users.get(Call.requireUser());
		Store.Prize p = prizeId == null ? null : store.prizes.get(prizeId);
		if (p == null) {
			return new Pair<Base, PrizeStateData>(UserHandler.fail("红包不存在"), null);
		}
		PrizeStateData d = new PrizeStateData();
		if (wonToday(p.id, u.id) > 0) {
			Beans.set(d, "state", PRIZE_TAKEN);
		} else if (u.scores < p.score) {
			Beans.set(d, "state", PRIZE_NEED_SCORE);
		} else if (wonToday(p.id, null) >= p.stock) {
			Beans.set(d, "state", PRIZE_GONE);
		} else {
			Store.PrizeWin w = new Store.PrizeWin();
			w.prizeId = p.id;
			w.userId = u.id;
			w.amount = Math.round((p.min + RANDOM.nextDouble() * (p.max - p.min)) * 100) / 100.0;
			w.time = System.currentTimeMillis();
			store.prizeWins.add(w);
			u.balance = (u.balance == null ? 0 : u.balance) + w.amount;
			Beans.set(d, "state", PRIZE_WON);
		}
		return new Pair<Base, PrizeStateData>(new Base(), d);
	}

	public Pair<Base, PrizeDetailData> getPrizeDetail() {
		PrizeDetailData d = new PrizeDetailData();
		String[] pictures = new String[store.prizePictures.size()];
		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = store.url(store.prizePictures.get(i));
		}
		Beans.set(d, "imgList", pictures);
		Beans.set(d, "intro", store.prizeIntro);
		return new Pair<Base, PrizeDetailData>(new Base(), d);
	}
}
