// Part of the backend stand-in: IArtWorkService (/client/artWorkService), a work's detail, comments,
// likes, favourites, reports, shares and deletion.
package stubserver;

import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.results.ArtGiftGodCommData;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.CommentData;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArtWorkHandler {

	private final Store store;

	public ArtWorkHandler(Store store) {
		this.store = store;
	}

	/** The work (param id) as the caller sees it; a work under review only to its author. */
	public Pair<Base, ArtWorkData> getArtWorkDetailV2(LimitParam param) {
		Store.Work w = work(param == null ? null : param.getId());
		if (w == null || (w.checkStatus != 1 && !w.userId.equals(Call.userId()))) {
			return new Pair<Base, ArtWorkData>(UserHandler.fail("作品不存在"), null);
		}
		return new Pair<Base, ArtWorkData>(new Base(), Views.artWork(store, w, Call.userId()));
	}

	public Pair<Base, ArtWorkData> getArtWorkDetail(LimitParam param) {
		return getArtWorkDetailV2(param);
	}

	/** The work's comments (param id), oldest first, each with the author of the one it answers. */
	public Pair<Base, List<CommentData>> getArtWorkComms(LimitParam param) {
		Store.Work w = work(param == null ? null : param.getId());
		if (w == null) {
			return new Pair<Base, List<CommentData>>(UserHandler.fail("作品不存在"), null);
		}
		return new Pair<Base, List<CommentData>>(new Base(), comments(w, param));
	}

	/** Comments on the work (artId), or answers the comment commId; the answer's id is the new comment's. */
	public BaseData addComment(CommParam param) {
		int me = Call.requireUser();
		Store.Work w = work(Beans.integer(param, "artId"));
		String content = Beans.str(param, "content");
		if (w == null) {
			return UserHandler.failData("作品不存在");
		}
		if (content == null || content.length() == 0) {
			return UserHandler.failData("评论内容不能为空");
		}
		Integer parentId = Beans.integer(param, "commId");
		if (parentId != null && !store.comments.containsKey(parentId)) {
			return UserHandler.failData("评论不存在");
		}
		Store.Comment c = new Store.Comment();
		c.id = store.nextId("comment");
		c.workId = w.id;
		c.userId = me;
		c.content = content;
		c.time = System.currentTimeMillis();
		c.parentId = parentId;
		store.comments.put(c.id, c);
		BaseData ok = new BaseData();
		ok.setId(c.id);
		return ok;
	}

	/** Deletes the comment; its author or the work's author may. */
	public BaseData delComment(DropCommParam param) {
		int me = Call.requireUser();
		Store.Comment c = store.comments.get(Beans.integer(param, "commId"));
		if (c == null || !c.workId.equals(Beans.integer(param, "artId"))) {
			return UserHandler.failData("评论不存在");
		}
		Store.Work w = store.works.get(c.workId);
		if (c.userId != me && (w == null || w.userId != me)) {
			return UserHandler.failData("只能删除自己的评论");
		}
		store.comments.remove(c.id);
		return new BaseData();
	}

	/** Likes the work, or takes the like back when the user liked it already. */
	public Base addPraise(OriginParam param) {
		int me = Call.requireUser();
		Store.Work w = work(Beans.integer(param, "artId"));
		if (w == null) {
			return UserHandler.fail("作品不存在");
		}
		for (Iterator<Store.Praise> it = store.praises.iterator(); it.hasNext();) {
			Store.Praise p = it.next();
			if (p.workId.equals(w.id) && p.userId == me) {
				it.remove();
				return new Base(ErrCode.SUCCESS, "已取消");
			}
		}
		Store.Praise p = new Store.Praise();
		p.workId = w.id;
		p.userId = me;
		p.time = System.currentTimeMillis();
		store.praises.add(p);
		return new Base(ErrCode.SUCCESS, "点赞成功");
	}

	public Base addFavorites(OriginParam param) {
		int me = Call.requireUser();
		Store.Work w = work(Beans.integer(param, "artId"));
		if (w == null) {
			return UserHandler.fail("作品不存在");
		}
		if (favorite(me, w.id) != null) {
			return UserHandler.fail("已收藏过该作品");
		}
		Store.Favorite f = new Store.Favorite();
		f.userId = me;
		f.workId = w.id;
		f.time = System.currentTimeMillis();
		store.favorites.add(f);
		return new Base();
	}

	/** Reports the work (param id) for the reason type. */
	public Base addInformArt(InformParam param) {
		int me = Call.requireUser();
		Store.Work w = work(param == null ? null : param.getId());
		if (w == null) {
			return UserHandler.fail("作品不存在");
		}
		Store.Report r = new Store.Report();
		r.workId = w.id;
		r.userId = me;
		r.type = Beans.integer(param, "type");
		r.time = System.currentTimeMillis();
		store.reports.add(r);
		return new Base();
	}

	/** Deletes the work with its comments, likes and favourites; only its author may. */
	public Base delArtWork(Integer artWorkId) {
		int me = Call.requireUser();
		Store.Work w = work(artWorkId);
		if (w == null) {
			return UserHandler.fail("作品不存在");
		}
		if (w.userId != me) {
			return UserHandler.fail("只能删除自己的作品");
		}
		store.works.remove(w.id);
		for (Iterator<Store.Comment> it = store.comments.values().iterator(); it.hasNext();) {
			if (it.next().workId.equals(w.id)) {
				it.remove();
			}
		}
		for (Iterator<Store.Praise> it = store.praises.iterator(); it.hasNext();) {
			if (it.next().workId.equals(w.id)) {
				it.remove();
			}
		}
		for (Iterator<Store.Favorite> it = store.favorites.iterator(); it.hasNext();) {
			if (it.next().workId.equals(w.id)) {
				it.remove();
			}
		}
		return new Base();
	}

	/** Counts one share of the work. */
	public Base addShare(Integer artWorkId) {
		Store.Work w = work(artWorkId);
		if (w == null) {
			return UserHandler.fail("作品不存在");
		}
		w.shares++;
		return new Base();
	}

	/** A watched work adds charms to its author. */
	public Base addCharmPoint(CharmParam param) {
		Call.requireUser();
		Store.User author = store.users.get(Beans.integer(param, "userId"));
		Integer charms = Beans.integer(param, "charms");
		if (author == null || charms == null || charms <= 0) {
			return UserHandler.fail("参数错误");
		}
		author.charms += charms;
		return new Base();
	}

	/**
	 * The paid gifts the work's author (int1) received and who gave them (the latest first), and the
	 * "god comments": the comments on the work (int2) by those givers.
	 */
	public Pair<Base, ArtGiftGodCommData> getArtGiftGodComm(DataParam param) {
		Store.Work w = work(Beans.integer(param, "int2"));
		if (w == null) {
			return new Pair<Base, ArtGiftGodCommData>(UserHandler.fail("作品不存在"), null);
		}
		int count = 0;
		List<Integer> givers = new ArrayList<Integer>();
		List<BaseUser> users = new ArrayList<BaseUser>();
		List<Store.GiftOrder> orders = new ArrayList<Store.GiftOrder>(store.giftOrders.values());
		for (int i = orders.size() - 1; i >= 0; i--) {
			Store.GiftOrder o = orders.get(i);
			if (o.paid && w.userId.equals(o.toId) && store.users.containsKey(o.userId)) {
				count += o.qty == null ? 1 : o.qty;
				if (!givers.contains(o.userId)) {
					givers.add(o.userId);
					users.add(Views.baseUser(store, store.users.get(o.userId)));
				}
			}
		}
		List<CommentData> god = new ArrayList<CommentData>();
		for (CommentData c : comments(w, null)) {
			if (givers.contains(c.getId())) {
				c.setIsGod(1);
				god.add(c);
			}
		}
		ArtGiftGodCommData d = new ArtGiftGodCommData();
		d.setCount(count);
		d.setUserLi(users);
		d.setCommLi(god);
		return new Pair<Base, ArtGiftGodCommData>(new Base(), d);
	}

	/** The page of the work's comments, oldest first. */
	private List<CommentData> comments(Store.Work w, LimitParam param) {
		List<Store.Comment> all = new ArrayList<Store.Comment>();
		for (Store.Comment c : store.comments.values()) {
			if (c.workId.equals(w.id) && store.users.containsKey(c.userId)) {
				all.add(c);
			}
		}
		List<CommentData> page = new ArrayList<CommentData>();
		for (Store.Comment c : param == null ? all : Views.page(all, param)) {
			CommentData d = new CommentData();
			Views.fill(store, d, store.users.get(c.userId));
			d.setCommId(c.id);
			d.setContent(c.content);
			d.setTimetag(c.time);
			d.setIsGod(0);
			Store.Comment parent = c.parentId == null ? null : store.comments.get(c.parentId);
			if (parent != null && store.users.containsKey(parent.userId)) {
				d.setParentUser(Views.baseUser(store, store.users.get(parent.userId)));
			}
			page.add(d);
		}
		return page;
	}

	private Store.Work work(Integer id) {
		Store.Work w = id == null ? null : store.works.get(id);
		return w == null || !store.users.containsKey(w.userId) ? null : w;
	}

	private Store.Favorite favorite(Integer userId, Integer workId) {
		for (Store.Favorite f : store.favorites) {
			if (f.userId.equals(userId) && f.workId.equals(workId)) {
				return f;
			}
		}
		return null;
	}
}
