// Part of the backend stand-in: the votes (ISquareService) and the gifts (IGiftService). A vote's
// contestants sign up; gifts given to a contestant in the vote add the gift's votes, once paid.
package stubserver;

import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.GiftParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserGiftData;
import com.ixvodex.star.results.vote.VoteArtistData;
import com.ixvodex.star.results.vote.VoteArtistDetailData;
import com.ixvodex.star.results.vote.VoteArtistGiftData;
import com.ixvodex.star.results.vote.VoteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VoteHandler {

	private final Store store;

	public VoteHandler(Store store) {
		this.store = store;
	}

	/** The vote event (topic of type 8); isSign 1 when the caller is a contestant. */
	public Pair<Base, VoteData> getVote(Integer topicId) {
		Store.Topic t = vote(topicId);
		if (t == null) {
			return new Pair<Base, VoteData>(UserHandler.fail("投票活动不存在"), null);
		}
		VoteData d = new VoteData();
		Beans.set(d, "title", t.name);
		Beans.set(d, "url", store.url(t.url));
		List<String> picts = new ArrayList<String>();
		if (t.picture != null) {
			picts.add(store.url(t.picture));
		}
		Beans.set(d, "picts", picts);
		Beans.set(d, "notes", t.note);
		Beans.set(d, "status", Views.topicStatus(t.stime, t.etime));
		Integer me = Call.userId();
		Beans.set(d, "isSign", me != null && contestant(topicId, me) != null ? 1 : 0);
		return new Pair<Base, VoteData>(new Base(), d);
	}

	/** The vote's contestants (param id), the most votes first (the earlier sign-up among equals). */
	public Pair<Base, List<VoteArtistData>> getVoteArtist(LimitParam param) {
		final Integer topicId = param == null ? null : param.getId();
		List<Store.Contestant> list = new ArrayList<Store.Contestant>();
		for (Store.Contestant c : store.contestants) {
			if (c.topicId.equals(topicId) && store.users.containsKey(c.userId)) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<Store.Contestant>() {
			@Override
			public int compare(Store.Contestant a, Store.Contestant b) {
				return votes(topicId, b.userId) - votes(topicId, a.userId);
			}
		});
		List<VoteArtistData> out = new ArrayList<VoteArtistData>();
		for (Store.Contestant c : Views.page(list, param)) {
			Store.User u = store.users.get(c.userId);
			VoteArtistData d = new VoteArtistData();
			Beans.set(d, "userId", u.id);
			Beans.set(d, "name", u.name);
			Beans.set(d, "photo", store.url(u.photo));
			Beans.set(d, "votes", votes(topicId, u.id));
			out.add(d);
		}
		return new Pair<Base, List<VoteArtistData>>(new Base(), out);
	}

	/** A contestant (int1) of the vote (int2): the votes and how many gave them. */
	public Pair<Base, VoteArtistDetailData> getVoteArtistDetail(DataParam param) {
		Integer userId = Beans.integer(param, "int1");
		Integer topicId = Beans.integer(param, "int2");
		Store.User u = userId == null ? null : store.users.get(userId);
		if (u == null || contestant(topicId, userId) == null) {
			return new Pair<Base, VoteArtistDetailData>(UserHandler.fail("该用户没有参加本次投票"), null);
		}
		List<Integer> voters = new ArrayList<Integer>();
		for (Store.GiftOrder o : given(topicId, userId)) {
			if (!voters.contains(o.userId)) {
				voters.add(o.userId);
			}
		}
		VoteArtistDetailData d = new VoteArtistDetailData();
		Beans.set(d, "userId", u.id);
		Beans.set(d, "name", u.name);
		Beans.set(d, "photo", store.url(u.photo));
		Beans.set(d, "sex", u.sex);
		Beans.set(d, "isVip", u.vip);
		Beans.set(d, "intro", u.intro);
		Beans.set(d, "voters", voters.size());
		Beans.set(d, "counts", votes(topicId, userId));
		return new Pair<Base, VoteArtistDetailData>(new Base(), d);
	}

	/** Who gave the contestant (param id) gifts in the vote (param origin), the latest first. */
	public Pair<Base, List<VoteArtistGiftData>> getArtistGift(LimitParam param) {
		List<Store.GiftOrder> orders = given(param == null ? null : param.getOrigin(), param == null ? null : param.getId());
		Collections.reverse(orders);
		List<VoteArtistGiftData> out = new ArrayList<VoteArtistGiftData>();
		for (Store.GiftOrder o : Views.page(orders, param)) {
			Store.User giver = store.users.get(o.userId);
			Store.Gift g = store.gifts.get(o.giftId);
			VoteArtistGiftData d = new VoteArtistGiftData();
			Beans.set(d, "userId", giver.id);
			Beans.set(d, "name", giver.name);
			Beans.set(d, "photo", store.url(giver.photo));
			Beans.set(d, "gift", g.name);
			Beans.set(d, "desc", "送出" + g.name + "×" + o.qty);
			Beans.set(d, "time", o.time);
			Beans.set(d, "votes", String.valueOf(giftVotes(o)));
			out.add(d);
		}
		return new Pair<Base, List<VoteArtistGiftData>>(new Base(), out);
	}

	/** Signs the caller up as a contestant of the vote (int2) while it goes on. */
	public Pair<Base, String> voteSign(DataParam param) {
		int userId = Call.requireUser();
		Integer topicId = Beans.integer(param, "int2");
		Store.Topic t = vote(topicId);
		String refusal = t == null ? "投票活动不存在" : Views.topicStatus(t.stime, t.etime) != 1 ? "本期活动已结束"
				: contestant(topicId, userId) != null ? "你已经报过名了" : null;
		if (refusal != null) {
			return new Pair<Base, String>(UserHandler.fail(refusal), null);
		}
		Store.Contestant c = new Store.Contestant();
		c.topicId = topicId;
		c.userId = userId;
		c.time = System.currentTimeMillis();
		store.contestants.add(c);
		return new Pair<Base, String>(new Base(), "报名成功");
	}

	// ---- gifts ----

	public Pair<Base, List<GiftData>> getGifts(LimitParam param) {
		List<GiftData> out = new ArrayList<GiftData>();
		for (Store.Gift g : Views.page(new ArrayList<Store.Gift>(store.gifts.values()), param)) {
			GiftData d = new GiftData();
			Beans.set(d, "id", g.id);
			Beans.set(d, "name", g.name);
			Beans.set(d, "picture", store.url(g.picture));
			Beans.set(d, "price", g.price);
			Beans.set(d, "votes", String.valueOf(g.votes == null ? 0 : g.votes));
			out.add(d);
		}
		return new Pair<Base, List<GiftData>>(new Base(), out);
	}

	/**
	 * Gives qty of the gift (param id) to the user (userId), in the vote voteId when it is one;
	 * payChannel 4 pays from the balance at once, else the order waits for WeChat.
	 */
	public Pair<Base, OrderData> giveGift(GiftParam param) {
		int me = Call.requireUser();
		Store.Gift g = param.getId() == null ? null : store.gifts.get(param.getId());
		Integer to = Beans.integer(param, "userId");
		Integer voteId = Beans.integer(param, "voteId");
		Integer qty = Beans.integer(param, "qty");
		String refusal = null;
		if (g == null || to == null || !store.users.containsKey(to)) {
			refusal = "礼物或用户不存在";
		} else if (qty == null || qty < 1 || qty > 10000) {
			refusal = "礼物数量不对";
		} else if (voteId != null && (vote(voteId) == null || contestant(voteId, to) == null)) {
			refusal = "该用户没有参加本次投票";
		} else if (voteId != null && Views.topicStatus(vote(voteId).stime, vote(voteId).etime) != 1) {
			refusal = "本期活动已结束";
		}
		if (refusal != null) {
			return new Pair<Base, OrderData>(UserHandler.fail(refusal), null);
		}
		Store.GiftOrder o = new Store.GiftOrder();
		o.orderNo = "G" + System.currentTimeMillis() + store.nextId("giftorder");
		o.userId = me;
		o.toId = to;
		o.topicId = voteId;
		o.giftId = g.id;
		o.qty = qty;
		o.payChannel = Integer.valueOf(4).equals(Beans.integer(param, "payChannel")) ? 4 : 2;
		o.time = System.currentTimeMillis();
		int money = (int) Math.round(g.price * qty);
		if (o.payChannel == 4) {
			Base paid = AccountHandler.pay(store, me, money, "赠送礼物", g.name + "×" + qty);
			if (paid.getErrCode() != ErrCode.SUCCESS) {
				return new Pair<Base, OrderData>(paid, null);
			}
			o.paid = true;
		}
		store.giftOrders.put(o.orderNo, o);
		return new Pair<Base, OrderData>(new Base(), OrderHandler.orderData(o.orderNo, o.time, money, o.payChannel));
	}

	/** The paid gifts the user (param id) received, the latest first. */
	public Pair<Base, List<UserGiftData>> getUserGifts(LimitParam param) {
		Integer userId = param == null ? null : param.getId();
		List<Store.GiftOrder> received = new ArrayList<Store.GiftOrder>();
		for (Store.GiftOrder o : store.giftOrders.values()) {
			if (o.paid && o.toId.equals(userId) && store.users.containsKey(o.userId)) {
				received.add(0, o);
			}
		}
		List<UserGiftData> out = new ArrayList<UserGiftData>();
		for (Store.GiftOrder o : Views.page(received, param)) {
			Store.Gift g = store.gifts.get(o.giftId);
			UserGiftData d = new UserGiftData();
			Beans.set(d, "giver", Views.baseUser(store, store.users.get(o.userId)));
			Beans.set(d, "giftPicture", store.url(g.picture));
			Beans.set(d, "desc", "送出" + g.name + "×" + o.qty);
			Beans.set(d, "time", o.time);
			out.add(d);
		}
		return new Pair<Base, List<UserGiftData>>(new Base(), out);
	}

	private Store.Topic vote(Integer topicId) {
		Store.Topic t = topicId == null ? null : store.topics.get(topicId);
		return t != null && Integer.valueOf(8).equals(t.type) ? t : null;
	}

	private Store.Contestant contestant(Integer topicId, Integer userId) {
		for (Store.Contestant c : store.contestants) {
			if (c.topicId.equals(topicId) && c.userId.equals(userId)) {
				return c;
			}
		}
		return null;
	}

	/** The paid gift orders to the user in the vote, in the order given. */
	private List<Store.GiftOrder> given(Integer topicId, Integer userId) {
		List<Store.GiftOrder> list = new ArrayList<Store.GiftOrder>();
		for (Store.GiftOrder o : store.giftOrders.values()) {
			if (o.paid && o.toId.equals(userId) && o.topicId != null && o.topicId.equals(topicId)
					&& store.users.containsKey(o.userId)) {
				list.add(o);
			}
		}
		return list;
	}

	private int votes(Integer topicId, Integer userId) {
		int n = 0;
		for (Store.GiftOrder o : given(topicId, userId)) {
			n += giftVotes(o);
		}
		return n;
	}

	private int giftVotes(Store.GiftOrder o) {
		Store.Gift g = store.gifts.get(o.giftId);
		return g.votes == null ? 0 : g.votes * o.qty;
	}
}
