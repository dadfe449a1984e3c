/*
 * Robolectric tests that drive booking a service, paying for it and acting on orders, screen by
 * screen, against the stub store behind Backend. Each test logs a user in, clicks through a
 * screen, waits with awaitStarted for the next screen the app asks for, and takes it with
 * Host.next. Results between screens are handed back by hand with receiveResult. Orders and users
 * are read from and written to Backend.store(), and the tests write to it under its lock. The
 * static users counter is shared by every test in the class.
 */
package com.zenronix.star.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.global.ClientConstants;
import com.zenronix.star.m.dateArtist.GoodsDetailActivity;
import com.zenronix.star.m.dateArtist.MakeAppointmentActivity;
import com.zenronix.star.m.dateArtist.SelectTimeActivity;
import com.zenronix.star.m.homeMe.MyOrderActivity;
import com.zenronix.star.password.GridPasswordView;
import com.zenronix.star.widget.WheelView;
import com.zenronix.star.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Book a service and pay for it; my orders and what they let me do. */
public class OrderScreensTest extends BackendTest {

	/**
	 * Counts the users logInNewUser has made; it is bumped before use, so the first user gets
	 * number 1 and phone 15800000001.
	 */
	private static int users;


	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		// performClick runs the click listener at once on the test thread, so its effects can be
		// checked on the next line.
		screen.findViewById(id).performClick();
	}

	/** Clicks the shown text in the view tree; answers whether it was there. */
	static boolean clickText(View view, String text) {
		// Only views that are shown count, so a hidden view with the same label is passed over.
		// The search is depth first and stops at the first match, and the answer is what
		// performClick returns.
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast that is followed by
				// another one no longer satisfies the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void awaitText(final Activity screen, final int id, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A contains check, so the text may be part of a longer label, such as an order
				// number inside a line.
				return ((TextView) screen.findViewById(id)).getText().toString().contains(text);
			}
		});
	}

	/** Waits until the app asks for another screen, and answers its class. */
	static String awaitStarted() throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeking leaves the intent queued, so a caller can peek again afterwards to keep
				// the Intent for receiveResult, as bookTomorrow does.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
	}

	/** A new user with the balance, logged in through the login screen; answers the user. */
	static Store.User logInNewUser(double balance) throws Exception {
		Store.User u;
		// The new user is made and filled in under the store's lock, as every store write in this
		// class is.
		synchronized (Backend.store()) {
			u = Backend.store().newUser();
			// 1580000…: no seeded user and no phone another test uses or makes starts so
			u.phone = "1580000" + String.format("%04d", ++users);
			u.pwd = "123456";
			u.name = "买家" + users;
			u.balance = balance;
		}
		// Logs in with the same password of 123456 that was just stored for the user.
		logIn(u.phone);
		return u;
	}

	static void logIn(String phone) throws Exception {
		// Cleared first so that the wait below is met by a toast from this login and not one left
		// by an earlier step.
		ShadowToast.reset();
		Activity login = Host.launch(LoginAcitvity.class, new Intent());
		type(login, R.id.etLoginId, phone);
		type(login, R.id.etLoginPass, "123456");
		click(login, R.id.btnSubmit);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StarApp.getInstance().isLogin() && ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The login screen's own navigation is dropped, so the next awaitStarted sees only screens
		// the test itself triggers.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Picks the dialog's wheel to the index and confirms. */
	static void pick(int hourIndex) throws Exception {
		// Runs pending main-thread work so that the dialog opened by the preceding click exists
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		WheelView hour = find(root, WheelView.class);
		// Scrolls by whole rows measured from the wheel's first item; for example, index 3 scrolls
		// three row heights down. Per the check in chooseTomorrow, index 1 gives 10:00 and index 3
		// gives 12:00.
		int itemHeight = ((ViewGroup) hour.getChildAt(0)).getChildAt(0).getHeight();
		hour.scrollTo(0, hourIndex * itemHeight);
		// The touch-up makes the wheel settle on the row it was scrolled to, and the 100 ms idle
		// lets that posted settling run before 确定 is clicked.
		hour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(clickText(root, "确定"));
	}

	@SuppressWarnings("unchecked")
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The booking form of the seeded service 1 (800 a show), opened from its page, with its time screen asked for. */
	static Activity appointmentForm() throws Exception {
		final Activity service = Host.launch(GoodsDetailActivity.class, new Intent().putExtra("serviceId", 1));
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the service's title is shown, meaning its details have loaded,
				// because ordering before that would act on an empty page.
				return Host.texts(service.getWindow().getDecorView()).contains("婚礼与酒吧驻唱");
			}
		});
		click(service, R.id.order);
		assertEquals(MakeAppointmentActivity.class.getName(), awaitStarted());
		Activity form = Host.next();
		// The form stays as the activity that will receive the time screen's result; the
		// SelectTimeActivity intent stays queued for callers to peek.
		click(form, R.id.order_time);
		assertEquals(SelectTimeActivity.class.getName(), awaitStarted());
		return form;
	}

	/** On the time screen, tomorrow 10:00-12:00 and 完成; the form shows the time that came back. */
	static void chooseTomorrow(Activity form, Intent timeIntent, Activity times) throws Exception {
		// Tomorrow in the MM-dd form that each day page shows in its currentTime field, which is
		// how the right page is found.
		String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS));
		View page = null;
		for (android.support.v4.app.Fragment f : ((SelectTimeActivity) times).getSupportFragmentManager().getFragments()) {
			// Only fragments that have a view are checked; if several pages match, the last one
			// wins.
			if (f.getView() != null && tomorrow.equals(((TextView) f.getView().findViewById(R.id.currentTime)).getText().toString())) {
				page = f.getView();
			}
		}
		page.findViewById(R.id.starTime).performClick();
		pick(1);
		page.findViewById(R.id.endTime).performClick();
		pick(3);
		assertTrue(clickText(times.getWindow().getDecorView(), "完成"));
		// The time screen's result code and intent are passed to the form by hand, as the app
		// would receive them on return.
		shadowOf(form).receiveResult(timeIntent, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
		// The label joins the date and the range with two full-width spaces.
		assertEquals(tomorrow + "　　10:00-12:00", ((TextView) form.findViewById(R.id.mTime)).getText().toString());
	}

	/** From the seeded service 1 to the confirm screen, booked for tomorrow 10:00-12:00. */
	static Activity bookTomorrow() throws Exception {
		Activity form = appointmentForm();
		// Peeked rather than taken, so the same intent is still queued for Host.next in the next
		// line.
		Intent timeIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		chooseTomorrow(form, timeIntent, Host.next());

		// The contact phone and name must be filled in before 下一步, or the confirm screen is not
		// asked for.
		type(form, R.id.mEphone, "13512345678");
		type(form, R.id.mEName, "张先生");
		click(form, R.id.btn_next);
		assertEquals(ConfirmOrderActivity.class.getName(), awaitStarted());
		final Activity confirm = Host.next();
		// The balance option's label is filled in only after the confirm screen has loaded the
		// user's balance, so later checks wait on it.
		awaitText(confirm, R.id.myRadioButton1, "余额支付");
		return confirm;
	}

	@Test
	public void theTimeScreenMadeAgainMidwayStillBooksTheChosenDay() throws Exception {
		logInNewUser(0);
		Activity form = appointmentForm();
		// Taken from the queue rather than peeked, because the test builds and recreates the time
		// screen itself instead of using Host.next.
		Intent timeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// the system makes the screen again, as after a rotation: its day pages come back on their own
		Activity times = Robolectric.buildActivity(SelectTimeActivity.class, timeIntent).setup().recreate().get();
		chooseTomorrow(form, timeIntent, times);
	}

	@Test
	public void bookAServiceForTomorrowAndWeChatLeavesItUnpaid() throws Exception {
		Store.User me = logInNewUser(0);
		Activity confirm = bookTomorrow();
		// The total is shown with a leading space.
		assertEquals(" ¥800", ((TextView) confirm.findViewById(R.id.number_total)).getText().toString());
		// With a balance of 0, the balance option is labelled as insufficient.
		assertEquals("余额支付（¥0.0）（余额不足）", ((TextView) confirm.findViewById(R.id.myRadioButton1)).getText().toString());
		click(confirm, R.id.myRadioButton2);
		click(confirm, R.id.send_order_button);

		// Choosing WeChat and sending leads to the WeChat pay screen, which reports 取消支付 here, so
		// the app then opens the order's detail as unpaid.
		assertEquals(WXPayEntryActivity.class.getName(), awaitStarted());
		Host.next();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderPayEntryActivity.class.getName(), awaitStarted());
		Activity detail = Host.next();
		assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
		List<String> shown = Host.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("¥800"));

		Store.Order order = null;
		// Picks the user's order from the store; a fresh user has only this one.
		for (Store.Order o : Backend.store().orders.values()) {
			if (o.fromUser.equals(me.id)) {
				order = o;
			}
		}
		// Status 0 is unpaid, with one time slot, for artist 2, who offers service 1.
		assertEquals(0, order.status);
		assertEquals(1, order.times.size());
		assertEquals(Integer.valueOf(2), order.artistId);
	}

	static void typePassword(Activity screen, String pwd) {
		((GridPasswordView) screen.findViewById(R.id.gpv_normal)).getmInputView().setText(pwd);
	}

	/** Types a new pay password twice on the set-password screens, from the first one. */
	static void setPayPassword(Activity set, String pwd) throws Exception {
		// Typing the first password asks for a second SetPWActivity, where the same password is
		// typed again.
		typePassword(set, pwd);
		assertEquals(SetPWActivity.class.getName(), awaitStarted());
		Intent confirmIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity again = Host.next();
		typePassword(again, pwd);
		awaitToast("设置密码成功");
		// Hands the second screen's result to the first, which then sets RESULT_OK itself.
		shadowOf(set).receiveResult(confirmIntent, shadowOf(again).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
	}

	/** Chooses the balance on the confirm screen and pays; answers the pay password screen. */
	static Activity payFromBalance(Activity confirm) throws Exception {
		click(confirm, R.id.myRadioButton1);
		click(confirm, R.id.send_order_button);
		assertEquals(PayActivity.class.getName(), awaitStarted());
		return Host.next();
	}

	@Test
	public void noPayPasswordYetSetsOneThenTheRaisedBalancePays() throws Exception {
		// With 1000 and no pay password yet, paying from the balance sends the user to set one
		// instead of to PayActivity.
		Store.User me = logInNewUser(1000);
		Activity confirm = bookTomorrow();
		click(confirm, R.id.myRadioButton1);
		click(confirm, R.id.send_order_button);
		assertEquals(SetPWActivity.class.getName(), awaitStarted());
		Intent setIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity set = Host.next();
		setPayPassword(set, "135790");
		// Returning the set screen's result to the confirm screen lets it go on and pay; 1000 less
		// the 800 price leaves 200.
		shadowOf(confirm).receiveResult(setIntent, shadowOf(set).getResultCode(), null);

		assertEquals(OrderPayEntryActivity.class.getName(), awaitStarted());
		Activity detail = Host.next();
		awaitText(detail, R.id.order_state, "等待对方接单");
		assertEquals(Double.valueOf(200), me.balance);
	}

	@Test
	public void aWrongPayPasswordAndABalanceBelowThePriceAreRefused() throws Exception {
		Store.User me = logInNewUser(1000);
		// Sets the pay password up front through the SETTING_PW action, so paying from the balance
		// reaches PayActivity.
		setPayPassword(Host.launch(SetPWActivity.class, new Intent().putExtra("action", ClientConstants.PWType.SETTING_PW)), "246810");
		Activity confirm = bookTomorrow();
		Activity pay = payFromBalance(confirm);
		typePassword(pay, "111111");
		awaitToast("支付密码错误");
		// After a wrong password, the grid is cleared for another try.
		assertEquals("", ((GridPasswordView) pay.findViewById(R.id.gpv_normal)).getmInputView().getText().toString());

		// the balance falls below the price while the pay screen is open
		synchronized (Backend.store()) {
			me.balance = 100.0;
		}
		// The intent the confirm screen started for a result, kept so that the pay screen's result
		// can be handed back to it.
		Intent payIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
		typePassword(pay, "246810");
		// The right password makes the pay screen finish with RESULT_OK; the confirm screen then
		// places the order and is refused for the balance of 100.
		awaitResult(pay);
		shadowOf(confirm).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		awaitToast("余额不足");
		// The balance stays at 100 and no order is stored for the user.
		assertEquals(Double.valueOf(100), me.balance);
		for (Store.Order o : Backend.store().orders.values()) {
			assertTrue(!o.fromUser.equals(me.id));
		}
	}

	static void awaitResult(final Activity screen) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(screen).getResultCode() == Activity.RESULT_OK;
			}
		});
	}

	/** The shown texts of the list's rows, one string a row. */
	static String rows(ListView list) {
		// A ListView makes its row views only in layout, so it is measured and laid out at 480 by
		// 4000, which is tall enough for the few rows here.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.append(Host.texts(list.getChildAt(i))).append('\n');
		}
		return out.toString();
	}

	static ListView bookings(final Activity myOrders) throws Exception {
		// The first page of the ViewPager holds the booking list.
		final ListView list = (ListView) ((ViewPager) myOrders.findViewById(R.id.id_stickynavlayout_viewpager)).getChildAt(0)
				.findViewById(R.id.load_more_small_image_list_view);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter counts one item more than the orders, as the later check subtracting
				// 1 shows, so more than 1 means at least one order row has loaded.
				return list.getAdapter().getCount() > 1;
			}
		});
		return list;
	}

	@Test
	public void myOrdersListTheNewBookingItsDetailPaysOrCancelsItAndTheArtistHasNoActionOnIt() throws Exception {
		Store.User me = logInNewUser(0);
		Activity confirm = bookTomorrow();
		click(confirm, R.id.myRadioButton2);
		click(confirm, R.id.send_order_button);
		awaitStarted();
		// The WeChat screen is dropped, and so is whatever the home screen asks for when launched,
		// so that awaitStarted sees only the order screens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		click(home, R.id.i_homeMeOrder);
		assertEquals(MyOrderActivity.class.getName(), awaitStarted());
		Activity myOrders = Host.next();
		assertTrue(Host.texts(myOrders.getWindow().getDecorView()).containsAll(Arrays.asList("预约订单", "购票订单")));
		ListView list = bookings(myOrders);
		assertEquals(1, list.getAdapter().getCount() - 1);
		String row = rows(list);
		assertTrue(row, row.contains("待付款") && row.contains("婚礼与酒吧驻唱") && row.contains("¥800(1场)"));

		// paying it again by WeChat leaves it unpaid
		list.getChildAt(0).findViewById(R.id.pay_order).performClick();
		assertEquals(WXPayEntryActivity.class.getName(), awaitStarted());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// so does paying it from its detail
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(OrderPayEntryActivity.class.getName(), awaitStarted());
		Activity detail = Host.next();
		awaitText(detail, R.id.order_state, "待付款");
		assertTrue(clickText(detail.getWindow().getDecorView(), "支付订单"));
		assertEquals(WXPayEntryActivity.class.getName(), awaitStarted());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// the artist sees it unpaid, with no action
		String orderNo = null;
		for (Store.Order o : Backend.store().orders.values()) {
			if (o.fromUser.equals(me.id)) {
				orderNo = o.orderNo;
			}
		}
		// Store user 2 is the artist the order was booked with; the detail is opened as from
		// AllOrderFragment.
		logIn(Backend.store().users.get(2).phone);
		Activity artistView = Host.launch(OrderPayEntryActivity.class,
				new Intent().putExtra("orderNo", orderNo).putExtra("comeFrom", "AllOrderFragment"));
		awaitText(artistView, R.id.order_state, "等待对方付款");
		// For the artist, an unpaid order shows no action bar.
		assertEquals(View.GONE, artistView.findViewById(R.id.actionBar).getVisibility());

		logIn(me.phone);
		// Back as the booker, the same list is reused to open the detail and cancel the order
		// through its confirm dialog.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(OrderPayEntryActivity.class.getName(), awaitStarted());
		Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		detail = Host.next();
		awaitText(detail, R.id.order_state, "待付款");
		assertTrue(clickText(detail.getWindow().getDecorView(), "取消订单"));
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		awaitText(detail, R.id.order_state, "已取消");
		// The detail's result is handed to My Orders, which then shows the row as cancelled.
		shadowOf(myOrders).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		row = rows(list);
		assertTrue(row, row.contains("已取消") && !row.contains("待付款"));
	}

	@Test
	public void aRowReusedFromAnOrderToAcceptPaysTheArtistsOwnUnpaidOrder() throws Exception {
		// booked from the artist (2) by a new user and waiting to be accepted; booked by the artist
		// and unpaid
		int buyer;
		synchronized (Backend.store()) {
			// The buyer is only stored, not logged in; the test acts as artist 2 throughout.
			buyer = Backend.store().newUser().id;
		}
		// One order is from the buyer to artist 2 with status 5, waiting to be accepted; the other
		// is from artist 2 to artist 3 with status 0, unpaid.
		putOrder("R" + buyer, buyer, 2, 1, 5);
		putOrder("R2-" + buyer, 2, 3, 2, 0);
		logIn(Backend.store().users.get(2).phone);
		ListView list = bookings(Host.launch(MyOrderActivity.class, new Intent()));
		// Finds which row is the one to accept by its first row's text: when it is 待接单, toAccept
		// is 0 and the other order is at position 1.
		int toAccept = rows(list).split("\n")[0].contains("待接单") ? 0 : 1;
		// Builds the other order's row on top of the to-accept row's view, so the reused row must
		// be reset to the 付款 action.
		TextView pay = (TextView) list.getAdapter().getView(1 - toAccept, list.getChildAt(toAccept), list)
				.findViewById(R.id.pay_order);
		assertEquals("付款", pay.getText().toString());
		pay.performClick();
		assertEquals(WXPayEntryActivity.class.getName(), awaitStarted());
	}

	/** Puts a booking of the service into the stand-in: 800 for one show, paid from the balance. */
	static Store.Order putOrder(String orderNo, int fromUser, int artistId, int performId, int status) {
		Store.Order o = new Store.Order();
		o.orderNo = orderNo;
		o.fromUser = fromUser;
		o.artistId = artistId;
		o.performId = performId;
		o.status = status;
		o.money = 800;
		o.qty = 1;
		o.payChannel = 4;
		o.time = System.currentTimeMillis();
		synchronized (Backend.store()) {
			Backend.store().orders.put(o.orderNo, o);
		}
		return o;
	}

	/** Opens the order's detail, clicks the action and confirms it; waits for the state shown. */
	static Activity act(String orderNo, int action, String state) throws Exception {
		// Waits for the order number to be shown before clicking, so the action applies to the
		// loaded order; a null state skips the final wait.
		Activity detail = Host.launch(OrderPayEntryActivity.class,
				new Intent().putExtra("orderNo", orderNo).putExtra("comeFrom", "AllOrderFragment"));
		awaitText(detail, R.id.order_nub, orderNo);
		click(detail, action);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		if (state != null) {
			awaitText(detail, R.id.order_state, state);
		}
		return detail;
	}

	@Test
	public void theArtistAcceptsAPaidBookingThenTheBookerFinishesItPayingTheArtistAndDeletesIt() throws Exception {
		Store.User buyer = logInNewUser(0);
		// Status 5 is a paid booking that is waiting for the artist.
		Store.Order o = putOrder("T" + buyer.id, buyer.id, 2, 1, 5);
		Store.User artist = Backend.store().users.get(2);
		// The artist may have no balance yet; it is counted as 0.
		double before = artist.balance == null ? 0 : artist.balance;

		logIn(artist.phone);
		// The artist accepts with the pay_order button; the order goes to status 1 and no further
		// action is shown.
		Activity detail = act(o.orderNo, R.id.pay_order, "等待对方确认");
		assertEquals(1, o.status);
		assertEquals(View.GONE, detail.findViewById(R.id.actionBar).getVisibility());

		logIn(buyer.phone);
		// The booker confirms; the order goes to status 2 and the artist's balance gains the 800.
		act(o.orderNo, R.id.confirm_order, "已完成");
		assertEquals(2, o.status);
		assertEquals(before + 800, artist.balance, 0.001);
		// Deleting closes the detail, and the order records the buyer among those who deleted it.
		final Activity deleting = act(o.orderNo, R.id.delete_order, null);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return deleting.isFinishing();
			}
		});
		assertTrue(o.deletedBy.contains(buyer.id));
	}
}
