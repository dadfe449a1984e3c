// Part of the backend stand-in: IFriendService (/client/friendService), over the follow set and the actions on works.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ActItemData;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendHandler {

	private final Store store;

	public FriendHandler(Store store) {
		this.store = store;
	}

	/** Follows the user; the answer is the follow's id (the relation the app keeps). */
	public Pair<Base, Integer> follow(Integer frdId) {
		int me = Call.requireUser();
		if (frdId == null || !store.users.containsKey(frdId)) {
			return new Pair<Base, Integer>(UserHandler.fail("用户不存在"), -1);
		}
		if (frdId == me) {
			return new Pair<Base, Integer>(UserHandler.fail("不能关注自己"), -1);
		}
		Store.Follow f = store.follow(me, frdId);
		if (f == null) {
			f = new Store.Follow();
			f.id = store.nextId("follow");
			f.userId = me;
			f.frdId = frdId;
			f.time = System.currentTimeMillis();
			store.follows.add(f);
		}
		return new Pair<Base, Integer>(new Base(), f.id);
	}

	public Pair<Base, Integer> followUser(Integer userId) {
		return follow(userId);
	}

	public Base defollow(Integer frdId) {
		int me = Call.requireUser();
		Store.Follow f = store.follow(me, frdId);
		if (f == null) {
			return UserHandler.fail("尚未关注该用户");
		}
		store.follows.remove(f);
		return new Base();
	}

	/** Who the user (param id, else the logged-in one) follows, newest first. */
	public Pair<Base, List<FrdData>> myFollows(LimitParam param) {
		return list(param, true);
	}

	/** Who follows the user (param id, else the logged-in one), newest first. */
	public Pair<Base, List<FrdData>> followMes(LimitParam param) {
		return list(param, false);
	}

	private Pair<Base, List<FrdData>> list(LimitParam param, boolean following) {
		Integer userId = param == null ? null : param.getId();
		if (userId == null) {
			userId = Call.requireUser();
		}
		if (!store.users.containsKey(userId)) {
			return new Pair<Base, List<FrdData>>(UserHandler.fail("用户不存在"), null);
		}
		List<Store.User> all = new ArrayList<Store.User>();
		for (int i = store.follows.size() - 1; i >= 0; i--) {
			Store.Follow f = store.follows.get(i);
			Integer other = following ? (f.userId.equals(userId) ? f.frdId : null)
					: (f.frdId.equals(userId) ? f.userId : null);
			if (other != null && store.users.containsKey(other)) {
				all.add(store.users.get(other));
			}
		}
		List<FrdData> page = new ArrayList<FrdData>();
		for (Store.User u : Views.page(all, param)) {
			page.add(Views.frdData(store, u));
		}
		return new Pair<Base, List<FrdData>>(new Base(), page);
	}

	/** Works of the users the logged-in user follows, newest first. */
	public Pair<Base, List<ArtWorkData>> followUsersArtWorks(LimitParam param) {
		// a visitor follows nobody: an empty feed (the works tab shows it as such)
		Integer me = Call.userId();
		List<Store.Work> works = new ArrayList<Store.Work>();
		for (Store.Work w : store.newestWorks()) {
			if (me != null && store.follow(me, w.userId) != null) {
				works.add(w);
			}
		}
		return new Pair<Base, List<ArtWorkData>>(new Base(), Views.artWorks(store, Views.page(works, param), me));
	}

	/**
	 * How many works the followed users published since the user registered, and the photo of the
	 * latest one's author.
	 */
	public Pair<Base, ActItemData> friendNews() {
		int me = Call.requireUser();
		Store.User u = store.users.get(me);
		long since = u.regTime != null ? u.regTime : 0;
		ActItemData d = new ActItemData();
		int count = 0;
		for (Store.Work w : store.newestWorks()) {
			if (w.time != null && w.time > since && store.follow(me, w.userId) != null) {
				if (count == 0) {
					d.setPhoto(store.url(store.users.get(w.userId).photo));
				}
				count++;
			}
		}
		d.setActCount(count);
		return new Pair<Base, ActItemData>(new Base(), d);
	}

	/** Others' likes and comments on the user's works, newest first. */
	public Pair<Base, List<FriendActData>> getFriendActs(LimitParam param) {
		int me = Call.requireUser();
		List<FriendActData> acts = new ArrayList<FriendActData>();
		for (Store.Praise p : store.praises) {
			if (p.userId != me && isMine(p.workId, me)) {
				acts.add(act(p.userId, p.workId, null, "praise", null, p.time));
			}
		}
		for (Store.Comment c : store.comments.values()) {
			if (c.userId != me && isMine(c.workId, me)) {
				acts.add(act(c.userId, c.workId, c.id, "comment", c.content, c.time));
			}
		}
		Collections.sort(acts, new Comparator<FriendActData>() {
			@Override
			public int compare(FriendActData a, FriendActData b) {
				return Store.latestFirst(a.getTime(), a.getArtId(), b.getTime(), b.getArtId());
			}
		});
		return new Pair<Base, List<FriendActData>>(new Base(), Views.page(acts, param));
	}

	private boolean isMine(Integer workId, int me) {
		Store.Work w = store.works.get(workId);
		return w != null && w.userId == me;
	}

	private FriendActData act(Integer userId, Integer workId, Integer commId, String type, String content, Long time) {
		Store.Work w = store.works.get(workId);
		FriendActData d = new FriendActData();
		Views.fill(store, d, store.users.get(userId));
		d.setArtId(workId);
		d.setArtType(w.type);
		d.setCommId(commId);
		d.setMsgType(type);
		d.setContent(content);
		d.setCover(store.url(w.cover));
		d.setTime(time);
		return d;
	}
}
