// Part of the backend stand-in: IConditionService (/client/conditionService), the bookings of services.
package stubserver;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A booking is paid from the balance when it is sent with pay channel 4 (the app has checked the
 * pay password first), else it waits for a WeChat payment, which the WeChat stand-in never makes.
 * An unpaid booking closes after two hours.
 */
public class OrderHandler {

	static final long PAY_TIME = 2 * 3600 * 1000L;

	private final Store store;

	public OrderHandler(Store store) {
		this.store = store;
	}

	public Pair<Base, OrderData> addOrderV3(OrderParam param) {
		int me = Call.requireUser();
		Store.Perform p = store.performs.get(Beans.integer(param, "performId"));
		if (p == null || !p.online) {
			return new Pair<Base, OrderData>(UserHandler.fail("服务不存在或已下架"), null);
		}
		if (p.userId.equals(me)) {
			return new Pair<Base, OrderData>(UserHandler.fail("不能预约自己的服务"), null);
		}
		if (param.getMoney() == null || param.getMoney() <= 0) {
			return new Pair<Base, OrderData>(UserHandler.fail("请填写您与艺人协商一致的价格"), null);
		}
		Store.Order o = new Store.Order();
		o.orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", store.nextId("order"));
		o.fromUser = me;
		o.artistId = p.userId;
		o.performId = p.id;
		o.money = param.getMoney();
		o.qty = param.getQty();
		o.payChannel = param.getPayChannel();
		o.contact = param.getContact();
		o.phone = param.getPhone();
		o.prov = param.getProv();
		o.city = param.getCity();
		o.address = param.getAddress();
		o.notes = param.getNotes();
		o.time = System.currentTimeMillis();
		if (param.getTimes() != null) {
			for (TimeParam t : param.getTimes()) {
				o.times.add(new Long[] { t.getStime(), t.getEtime() });
			}
		}
		if (Integer.valueOf(4).equals(o.payChannel)) {
			Base paid = AccountHandler.pay(store, me, o.money, "支付演出服务费", p.title);
			if (paid.getErrCode() != ErrCode.SUCCESS) {
				return new Pair<Base, OrderData>(paid, null);
			}
			o.status = 5;
		}
		store.orders.put(o.orderNo, o);
		return new Pair<Base, OrderData>(new Base(), orderData(o.orderNo, o.time, o.money, o.payChannel));
	}

	/** The order's number and money, with a WeChat prepay request when it is to be paid by WeChat. */
	static OrderData orderData(String orderNo, Long time, Integer money, Integer payChannel) {
		OrderData d = new OrderData();
		Beans.set(d, "orderNo", orderNo);
		Beans.set(d, "orderTime", time);
		Beans.set(d, "money", money);
		Beans.set(d, "payChannel", payChannel);
		if (!Integer.valueOf(4).equals(payChannel)) {
			Beans.set(d, "appId", "standin-wx");
			Beans.set(d, "partnerId", "standin-partner");
			Beans.set(d, "prepayId", "prepay-" + orderNo);
			Beans.set(d, "nonceStr", Long.toHexString(System.nanoTime()));
			Beans.set(d, "packageValue", "Sign=WXPay");
			Beans.set(d, "timeStamp", System.currentTimeMillis() / 1000);
			Beans.set(d, "sign", Integer.toHexString(orderNo.hashCode()));
		}
		return d;
	}

	/** The orders I booked and the orders booked from me, newest first. */
	public Pair<Base, List<OrderDetailData>> getOrdersV3(LimitParam param) {
		int me = Call.requireUser();
		List<Store.Order> mine = new ArrayList<Store.Order>();
		for (Store.Order o : store.orders.values()) {
			if ((o.fromUser.equals(me) || o.artistId.equals(me)) && !o.deletedBy.contains(me)) {
				mine.add(0, o);
			}
		}
		List<OrderDetailData> list = new ArrayList<OrderDetailData>();
		for (Store.Order o : Views.page(mine, param)) {
			list.add(detail(o, me));
		}
		return new Pair<Base, List<OrderDetailData>>(new Base(), list);
	}

	public Pair<Base, OrderDetailData> getOrderDetailV2(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null) {
			return new Pair<Base, OrderDetailData>(UserHandler.fail("订单不存在"), null);
		}
		return new Pair<Base, OrderDetailData>(new Base(), detail(o, me));
	}

	/** Pays an unpaid booking by WeChat: the answer is the request for WeChat, the order stays unpaid. */
	public Pair<Base, OrderData> payOrder(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null || !o.fromUser.equals(me) || o.status != 0) {
			return new Pair<Base, OrderData>(UserHandler.fail("订单状态已改变，无法支付"), null);
		}
		return new Pair<Base, OrderData>(new Base(), orderData(o.orderNo, o.time, o.money, 2));
	}

	/** The booker cancels an unpaid booking; the artist refuses a paid one, and the money goes back. */
	public Base cancelOrder(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null || !(o.fromUser.equals(me) ? o.status == 0 : o.status == 5)) {
			return UserHandler.fail("订单状态已改变，无法取消");
		}
		if (o.status == 5) {
			AccountHandler.flow(store, o.fromUser, 2, "退款", o.money, title(o));
		}
		o.status = 3;
		return new Base();
	}

	/** The artist accepts a paid booking. */
	public Base confirmOrder(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null || !o.artistId.equals(me) || o.status != 5) {
			return UserHandler.fail("订单状态已改变，无法接单");
		}
		o.status = 1;
		return new Base();
	}

	/** The booker confirms the show took place; the money goes to the artist. */
	public Base finishOrder(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null || !o.fromUser.equals(me) || o.status != 1) {
			return UserHandler.fail("订单状态已改变，无法完成");
		}
		o.status = 2;
		AccountHandler.flow(store, o.artistId, 1, "订单收入", o.money, title(o));
		return new Base();
	}

	/** A finished or cancelled order leaves my list. */
	public Base delOrder(String orderNo) {
		int me = Call.requireUser();
		Store.Order o = order(orderNo, me);
		if (o == null || (o.status != 2 && o.status != 3)) {
			return UserHandler.fail("只能删除已完成或已取消的订单");
		}
		o.deletedBy.add(me);
		return new Base();
	}

	/** The order, when I booked it or it was booked from me; an unpaid one past its time is closed. */
	private Store.Order order(String orderNo, int me) {
		Store.Order o = orderNo == null ? null : store.orders.get(orderNo);
		if (o == null || !(o.fromUser.equals(me) || o.artistId.equals(me)) || o.deletedBy.contains(me)) {
			return null;
		}
		if (o.status == 0 && System.currentTimeMillis() - o.time > PAY_TIME) {
			o.status = 3;
		}
		return o;
	}

	private String title(Store.Order o) {
		Store.Perform p = store.performs.get(o.performId);
		return p == null ? null : p.title;
	}

	/** The order as the viewer sees it: user is the other party. */
	private OrderDetailData detail(Store.Order o, int me) {
		order(o.orderNo, me);
		OrderDetailData d = new OrderDetailData();
		Store.User other = store.users.get(o.fromUser.equals(me) ? o.artistId : o.fromUser);
		if (other != null) {
			d.setUser(Views.baseUser(store, other));
		}
		d.setOrderNo(o.orderNo);
		d.setOrderStatus(o.status);
		d.setFromUser(o.fromUser);
		d.setOrderTime(o.time);
		d.setMoney(o.money);
		d.setQty(o.qty);
		d.setPayChannel(o.payChannel);
		d.setContact(o.contact);
		d.setPhone(o.phone);
		d.setProv(o.prov);
		d.setCity(o.city);
		d.setAddress(o.address);
		d.setNotes(o.notes);
		for (Long[] t : o.times) {
			d.addTime(new TimeParam(t[0], t[1]));
		}
		if (o.status == 0) {
			long left = (o.time + PAY_TIME - System.currentTimeMillis()) / 60000;
			d.setTimeResidue(left >= 60 ? "剩" + (left + 59) / 60 + "小时 自动关闭" : "剩" + Math.max(left, 1) + "分钟 自动关闭");
		}
		Store.Perform p = store.performs.get(o.performId);
		if (p != null) {
			PerformData pd = new PerformData();
			Beans.set(pd, "id", p.id);
			pd.setTitle(p.title);
			pd.setCover(store.url(p.cover));
			pd.setPrice(p.price);
			Beans.set(pd, "unit", p.unit);
			pd.setServices(p.services);
			d.setPerform(pd);
			d.setPrice(p.price);
			d.setShowType(2);
		}
		return d;
	}
}
