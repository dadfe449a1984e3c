// Part of the backend stand-in: ITicketService (/client/ticketService), an event's tickets and the
// ticket orders. An order takes its tickets from the kind's stock; the balance pays it at once, a
// WeChat order waits unpaid (the WeChat stand-in never pays).
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.ticket.TicketOrderParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketData;
import com.ixvodex.star.results.ticket.TicketOrderBriefData;
import com.ixvodex.star.results.ticket.TicketOrderData;
import com.ixvodex.star.results.ticket.TicketPayData;
import com.ixvodex.star.results.ticket.TicketTypeData;
import com.ixvodex.star.results.ticket.TicketUserData;

import java.util.ArrayList;
import java.util.List;

public class TicketHandler {

	private final Store store;

	public TicketHandler(Store store) {
		this.store = store;
	}

	/** The ticket sale of the event (its topic id); status -1 once the sale has ended. */
	public Pair<Base, TicketData> getTicket(Integer actId) {
		Store.Ticket t = actId == null ? null : store.tickets.get(actId);
		Store.Topic topic = actId == null ? null : store.topics.get(actId);
		if (t == null || topic == null) {
			return new Pair<Base, TicketData>(UserHandler.fail("购票活动不存在"), null);
		}
		TicketData d = new TicketData();
		Beans.set(d, "id", topic.id);
		Beans.set(d, "name", topic.name);
		Beans.set(d, "notes", topic.note);
		Beans.set(d, "place", t.place);
		Beans.set(d, "price", t.price);
		Beans.set(d, "url", store.url(t.url));
		List<String> picts = new ArrayList<String>();
		for (String p : t.picts) {
			picts.add(store.url(p));
		}
		Beans.set(d, "picts", picts);
		Beans.set(d, "time", new ArrayList<Long>(t.times));
		Beans.set(d, "status", ended(topic) ? -1 : 1);
		List<TicketTypeData> kinds = new ArrayList<TicketTypeData>();
		for (Store.TicketKind k : t.kinds) {
			TicketTypeData kd = new TicketTypeData();
			Beans.set(kd, "intro", k.intro);
			Beans.set(kd, "price", k.price);
			kinds.add(kd);
		}
		Beans.set(d, "ticketType", kinds);
		// the buyers: those with a paid order, each once
		List<Integer> buyers = new ArrayList<Integer>();
		List<TicketUserData> users = new ArrayList<TicketUserData>();
		for (Store.TicketOrder o : store.ticketOrders.values()) {
			Store.User u = store.users.get(o.userId);
			if (o.topicId.equals(actId) && o.status == 2 && u != null && !buyers.contains(u.id)) {
				buyers.add(u.id);
				TicketUserData ud = new TicketUserData();
				Views.fill(store, ud, u);
				Beans.set(ud, "desc", u.intro);
				Beans.set(ud, "fans", store.fans(u.id));
				users.add(ud);
			}
		}
		Beans.set(d, "ticketUsers", users);
		return new Pair<Base, TicketData>(new Base(), d);
	}

	private static boolean ended(Store.Topic topic) {
		return Views.topicStatus(topic.stime, topic.etime) == -1;
	}

	/** Orders tickets of a kind for a show time; paychn 4 pays from the balance, else WeChat. */
	public Pair<Base, TicketPayData> addTicketOrder(TicketOrderParam param) {
		int userId = Call.requireUser();
		Integer topicId = Beans.integer(param, "ticketId");
		Store.Ticket t = topicId == null ? null : store.tickets.get(topicId);
		if (t == null) {
			return new Pair<Base, TicketPayData>(UserHandler.fail("购票活动不存在"), null);
		}
		Store.Topic topic = store.topics.get(topicId);
		Store.TicketKind kind = null;
		for (Store.TicketKind k : t.kinds) {
			if (k.intro.equals(Beans.str(param, "ticketType"))) {
				kind = k;
			}
		}
		Integer qty = Beans.integer(param, "qty");
		Long time = (Long) Beans.get(param, "time");
		String contacts = Beans.str(param, "contacts");
		String phone = Beans.str(param, "phone");
		String refusal = null;
		if (ended(topic)) {
			refusal = "购票已结束";
		} else if (kind == null || time == null || !t.times.contains(time)) {
			refusal = "请选择演出时间和票种";
		} else if (qty == null || qty < 1) {
			refusal = "请选择购票数量";
		} else if (contacts == null || contacts.length() == 0 || phone == null || phone.length() == 0) {
			refusal = "请填写联系人和电话";
		} else if (kind.stock < qty) {
			refusal = "余票不足";
		}
		if (refusal != null) {
			return new Pair<Base, TicketPayData>(UserHandler.fail(refusal), null);
		}
		Store.TicketOrder o = new Store.TicketOrder();
		o.orderNo = "T" + System.currentTimeMillis() + store.nextId("ticketorder");
		o.userId = userId;
		o.topicId = topicId;
		o.kind = kind.intro;
		o.price = kind.price;
		o.qty = qty;
		o.time = time;
		o.contacts = contacts;
		o.phone = phone;
		o.paychn = Integer.valueOf(4).equals(Beans.integer(param, "paychn")) ? 4 : 2;
		o.orderTime = System.currentTimeMillis();
		if (o.paychn == 4) {
			Base paid = AccountHandler.pay(store, userId, o.price * o.qty, "购票", topic.name);
			if (paid.getErrCode() != ErrCode.SUCCESS) {
				return new Pair<Base, TicketPayData>(paid, null);
			}
			o.status = 2;
		}
		kind.stock -= qty;
		store.ticketOrders.put(o.orderNo, o);
		TicketPayData d = new TicketPayData();
		for (String field : new String[] { "orderNo", "appId", "partnerId", "prepayId", "nonceStr", "packageValue", "sign", "timeStamp" }) {
			Object value = Beans.get(OrderHandler.orderData(o.orderNo, o.orderTime, o.price * o.qty, o.paychn), field);
			Beans.set(d, field, value);
		}
		Beans.set(d, "payChannel", o.paychn);
		return new Pair<Base, TicketPayData>(new Base(), d);
	}

	public Pair<Base, TicketOrderData> getTicketOrderDetail(String orderId) {
		Store.TicketOrder o = own(orderId);
		if (o == null) {
			return new Pair<Base, TicketOrderData>(UserHandler.fail("订单不存在"), null);
		}
		TicketOrderData d = new TicketOrderData();
		fill(d, o);
		Beans.set(d, "time", o.time);
		Beans.set(d, "place", store.tickets.get(o.topicId).place);
		Beans.set(d, "contacts", o.contacts);
		Beans.set(d, "phone", o.phone);
		Beans.set(d, "paychn", o.paychn);
		return new Pair<Base, TicketOrderData>(new Base(), d);
	}

	/** The caller's ticket orders, the newest first. */
	public Pair<Base, List<TicketOrderBriefData>> getTicketOrderList(LimitParam param) {
		int userId = Call.requireUser();
		List<Store.TicketOrder> mine = new ArrayList<Store.TicketOrder>();
		for (Store.TicketOrder o : store.ticketOrders.values()) {
			if (o.userId.equals(userId)) {
				mine.add(0, o);
			}
		}
		List<TicketOrderBriefData> list = new ArrayList<TicketOrderBriefData>();
		for (Store.TicketOrder o : Views.page(mine, param)) {
			TicketOrderBriefData d = new TicketOrderBriefData();
			fill(d, o);
			Beans.set(d, "orderStatus", o.status);
			Beans.set(d, "showTime", o.time);
			list.add(d);
		}
		return new Pair<Base, List<TicketOrderBriefData>>(new Base(), list);
	}

	/** Deletes the caller's unpaid order; its tickets go back to the stock. */
	public Base delTicketOrder(String orderId) {
		Store.TicketOrder o = own(orderId);
		if (o == null) {
			return UserHandler.fail("订单不存在");
		}
		if (o.status != 0) {
			return UserHandler.fail("已付款的订单不能删除");
		}
		store.ticketOrders.remove(o.orderNo);
		for (Store.TicketKind k : store.tickets.get(o.topicId).kinds) {
			if (k.intro.equals(o.kind)) {
				k.stock += o.qty;
			}
		}
		return new Base();
	}

	private Store.TicketOrder own(String orderNo) {
		Store.TicketOrder o = orderNo == null ? null : store.ticketOrders.get(orderNo);
		return o != null && o.userId.equals(Call.requireUser()) ? o : null;
	}

	/** The fields an order's brief and its detail share. */
	private void fill(Object d, Store.TicketOrder o) {
		Store.Ticket t = store.tickets.get(o.topicId);
		Beans.set(d, "orderNo", o.orderNo);
		Beans.set(d, "orderTime", o.orderTime);
		Beans.set(d, "ticketTitle", store.topics.get(o.topicId).name);
		Beans.set(d, "ticketType", o.kind);
		Beans.set(d, "ticketPrice", String.valueOf(o.price));
		Beans.set(d, "ticketPic", t.picts.isEmpty() ? null : store.url(t.picts.get(0)));
		Beans.set(d, "qty", o.qty);
		Beans.set(d, "money", o.price * o.qty);
	}
}
