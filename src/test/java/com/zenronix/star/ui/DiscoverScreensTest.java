/*
 * Drives the discover tab and the screens it opens under Robolectric, against the Backend store,
 * as a user would: open a tab, wait for texts, tap rows, then check what was started, shown or
 * stored. The waiting helpers poll Backend.await, some of them letting main-looper time pass
 * between polls. The row helpers read a list by asking its adapter for a fresh view per position,
 * so a row counts even when the list has not laid it out. Started screens are taken from Host.next
 * and checked by class. The one test that adds a gift to the store removes it again in a finally
 * block.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.Host.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.m.activities.ActivitysDetailsActivity;
import com.zenronix.star.m.activities.HomeActivitysFragment;
import com.zenronix.star.m.activities.NearbyPerformsFragment;
import com.zenronix.star.m.activities.RankingListFragment;
import com.zenronix.star.fragment.ChannelListMoreNewFragment;
import com.zenronix.star.fragment.ChannelTalentNewFragment;
import com.zenronix.star.global.ClientConstants;
import com.zenronix.star.m.homeMe.MyOrderActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.m.homeMe.account.AccountResultActivity;
import com.zenronix.star.ui.banner.BannerAdapter;
import com.zenronix.star.service.LocationService;
import com.zenronix.star.util.FunctionPageManagerUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The discover tab: events, nearby shows, tickets, voting and gifts, channels. */
public class DiscoverScreensTest extends BackendTest {

	/**
	 * Runs before each test and writes each PageParm's current version code into the preferences,
	 * so every one of those pages counts as already seen.
	 */
	@Before
	public void setUp() throws Exception {
		// the new-function pages were seen already
		for (FunctionPageManagerUtil.PageParm page : FunctionPageManagerUtil.PageParm.values()) {
			PreferenceCacheHelper.setPageVerCode(page.pageName, page.pageVerCode);
		}
	}

	/**
	 * Polls until one of the screen's texts equals this text exactly. Each poll first lets 50 ms
	 * of main-looper time pass, so posted and delayed UI work runs between checks.
	 */
	private static void awaitText(final Activity screen, final String text) throws Exception {
		try {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return Host.texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
		} catch (AssertionError e) {
			throw new AssertionError(text + " not in " + Host.texts(screen.getWindow().getDecorView()));
		}
	}

	/** The discover tab's events list, once it shows the events. */
	private static ListView events(Activity home) throws Exception {
		// Opening the discover tab loads its events; 夏日音乐节 being shown is the sign that the list
		// has arrived.
		home.findViewById(R.id.btn_discover).performClick();
		awaitText(home, "夏日音乐节");
		// findViewById answers the first view with this id in the tree, and that view is used as
		// the events list.
		return (ListView) home.findViewById(R.id.load_more_small_image_list_view);
	}

	/** Clicks the shown text in the view tree; answers whether it was there. */
	private static boolean clickText(View view, String text) {
		// Only a shown TextView whose whole text equals the given one matches; a text that merely
		// contains it does not.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			// performClick answers true only when a click listener ran, so a matched view without
			// a listener answers false and the parent's loop goes on with the next siblings.
			return view.performClick();
		}
		// Depth first: the loop condition ends at once for a view that is not a group, and the
		// first child subtree that reports a click ends the whole search.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The position of the list's row whose view (made by the list's adapter) shows the text, or -1. */
	private static int row(AbsListView list, String text) {
		// Each position gets a freshly built view from the adapter, with no view to reuse, so the
		// result does not depend on which rows the list has laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (textsOf(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		// Also answered for an empty adapter.
		return -1;
	}

	/**
	 * Waits until some row shows the text, then looks it up again and answers that second result,
	 * so a list that changes between the two lookups can give another position.
	 */
	private static int awaitRow(final AbsListView list, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(list, text) >= 0;
			}
		});
		return row(list, text);
	}

	/** Taps the row of the list whose view shows the text. */
	private static void tapRow(AbsListView list, String text) throws Exception {
		int i = awaitRow(list, text);
		// performItemClick needs a view, a position and an id; a fresh row view is built for it
		// and the position is passed as the id too.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/**
	 * Joins a view tree's texts depth first, each followed by '|', and answers "" for any subtree
	 * that is not VISIBLE. A cell with the texts 陈默 and 10 票 gives "陈默|10 票|", so callers can
	 * match neighbouring texts with "a|b" or pin the end of one text with "7.4km|".
	 */
	private static String textsOf(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(textsOf(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/**
	 * Taps four kinds of events in the same list; the home screen stays alive, so the list is
	 * reused after each opened screen.
	 */
	@Test
	public void eventsOpenByTypeContestEntriesAndRankingOfflineParticipantsAndNotice() throws Exception {
		logIn("13800000001");
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		ListView list = events(home);

		// an online contest: its entries (newest first) and its ranking (most popular first)
		tapRow(list, "周末唱起来");
		// Cast to FragmentActivity because the ranking is read from the contest screen's
		// fragments.
		FragmentActivity contest = (FragmentActivity) Host.next();
		assertEquals(ActivitysDetailsActivity.class, contest.getClass());
		// The entries count in the tab title, 3, is the sign that the contest's data has loaded
		// before the fragments are read.
		awaitText(contest, "最新作品(3)");
		for (Fragment f : contest.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankingListFragment) {
				List<String> ranking = Host.texts(f.getView());
				// indexOf gives positions in display order, so the more popular entry must come
				// before the newer one.
				assertTrue(ranking.toString(), ranking.indexOf("酒吧现场版") < ranking.indexOf("第一次录歌，请多指教"));
			}
		}
		// taking part records an entry for this contest
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		contest.findViewById(R.id.ll_begin_game).performClick();
		Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaRecorderActivity.class.getName(), record.getComponent().getClassName());
		// The recorder gets an UpLoadtable whose topic id is 1, tying the recording to this
		// contest.
		assertEquals(Integer.valueOf(1), ((UpLoadtable) record.getSerializableExtra("UpLoadtable")).getTopicId());

		// an offline event: its participants and organiser; a notice made from it
		tapRow(list, "夏日音乐节");
		Activity offline = Host.next();
		awaitText(offline, "主办方：城市音乐协会");
		assertTrue(Host.texts(offline.getWindow().getDecorView()).containsAll(Arrays.asList("陈默", "赵一鸣")));
		// 发布通告 opens a dialog; getLatestDialog answers it so its content field and send button can
		// be used.
		clickText(offline.getWindow().getDecorView(), "发布通告");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_tonggao_content)).setText("一起去音乐节");
		dialog.findViewById(R.id.tv_share).performClick();
		OrderScreensTest.awaitToast("通告发布成功");

		// the web page of an event, and a type the app does not open
		tapRow(list, "大赛规则");
		Activity page = Host.next();
		// This event opens CompetityDetailActivity with its page address in the url extra; only
		// the ending of the address is checked.
		assertEquals(CompetityDetailActivity.class, page.getClass());
		assertTrue(page.getIntent().getStringExtra("url").endsWith("html/rules.html"));
		// Clearing the started intents is what lets the null check below show that the unsupported
		// type started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tapRow(list, "直播专场");
		// Idling the main looper lets the toast posted by the tap appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不支持的活动类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The list of the discover tab's page that is a fragment of this class, once it shows the text. */
	private static ListView discoverList(FragmentActivity home, Class<?> page, final String text) throws Exception {
		// Opening the tab and waiting for 精彩活动 ensures its pages exist before their fragments are
		// searched.
		home.findViewById(R.id.btn_discover).performClick();
		awaitText(home, "精彩活动");
		// The list sits two levels down, in a page fragment inside a tab fragment's child manager;
		// a tab that is not added is searched as an empty list.
		for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
			for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
				if (page.isInstance(f)) {
					final ListView list = (ListView) f.getView().findViewById(R.id.load_more_small_image_list_view);
					Backend.await(new Callable<Boolean>() {
						@Override
						public Boolean call() {
							// Waiting for the text at position 0, not anywhere, lets callers check
							// which item comes first: before the phone's position arrives, the
							// events page must begin with 城市舞蹈夜.
							return row(list, text) == 0;
						}
					});
					return list;
				}
			}
		}
		// Reached only when no added tab holds a fragment of the given class.
		throw new AssertionError("no page " + page);
	}

	/**
	 * Before the phone's position arrives, both lists use the city the home screen starts with;
	 * once the position moves the home screen to 北京, both lists are asked again and must follow
	 * it.
	 */
	@Test
	public void aLaterFixMovesTheCityAndEventsThenNearbyShowNearestFirstCommentAndReply() throws Exception {
		logIn("13800000001");
		NewHomeActivity home = homeWithItsCities();
		// the events list every city's and the nearby shows the soonest first before the phone's
		// position comes
		discoverList(home, HomeActivitysFragment.class, "城市舞蹈夜");
		discoverList(home, NearbyPerformsFragment.class, "夏日音乐节");
		theFixComes(home);
		onlyBeijingsAndEveryCitysEvents(home);
		// the nearby shows asked again from there: the nearest first, with its distance
		final ListView shows = discoverList(home, NearbyPerformsFragment.class, "夏日音乐节");
		// Row 0 must show the distance 7.4km and row 1 the other event, so the nearer show now
		// leads.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return textsOf(shows.getAdapter().getView(0, null, shows)).contains("7.4km|");
			}
		});
		assertTrue(textsOf(shows.getAdapter().getView(1, null, shows)).contains("城市舞蹈夜"));

		// Tapping a nearby show opens its comments screen.
		tapRow(shows, "夏日音乐节");
		final Activity show = Host.next();
		assertEquals(CommentListActivity2.class, show.getClass());
		ListView comments = (ListView) show.findViewById(R.id.load_more_small_image_list_view);
		awaitRow(comments, "今年的阵容很强");
		assertTrue(Host.texts(show.getWindow().getDecorView()).contains("北京朝阳公园"));
		// the pictures come in their own answer, after the comments
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return show.findViewById(R.id.sb_showpics).getVisibility() == View.VISIBLE;
			}
		});

		// a comment, then an answer to 陈默's
		TextView input = (TextView) show.findViewById(R.id.MessageEditText);
		input.setText("我也去");
		show.findViewById(R.id.sendMessage).performClick();
		OrderScreensTest.awaitToast("回复成功!");
		// Tapping 陈默's comment turns the next send into a reply, which the input shows with the
		// hint 回复陈默：.
		tapRow(comments, "今年的阵容很强");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("回复陈默：", input.getHint().toString());
		input.setText("几点开场？");
		// Reset so that the second wait for 回复成功! cannot be satisfied by the first send's toast.
		ShadowToast.reset();
		show.findViewById(R.id.sendMessage).performClick();
		OrderScreensTest.awaitToast("回复成功!");

		// opened again, the show has both from the stand-in, the answer marked as such
		show.finish();
		tapRow(shows, "夏日音乐节");
		ListView again = (ListView) Host.next().findViewById(R.id.load_more_small_image_list_view);
		awaitRow(again, "我也去");
		// The reply comes back with the prefix 回复陈默: (an ASCII colon, unlike the hint) and must be
		// listed below the first comment.
		assertTrue(row(again, "回复陈默:几点开场？") > row(again, "我也去"));
	}

	/**
	 * The position arrives while the works tab is shown, before the discover tab has ever been
	 * opened, so the first events the tab loads must already be 北京's.
	 */
	@Test
	public void eventsFirstShownAfterTheFixAreThoseOfItsCity() throws Exception {
		NewHomeActivity home = homeWithItsCities();
		// the fix comes while the works tab is shown; the discover tab is opened after it
		theFixComes(home);
		onlyBeijingsAndEveryCitysEvents(home);
	}

	/** The home screen, once its 约会 tab has its cities. */
	private static NewHomeActivity homeWithItsCities() throws Exception {
		final NewHomeActivity home = Host.launch(NewHomeActivity.class, new Intent());
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getmCurrentCity turning non-null is the sign that the cities have loaded.
				return home.getmCurrentCity() != null;
			}
		});
		return home;
	}

	/** The phone's position comes (the location stand-in's, in Beijing): the 约会 tab moves there. */
	private static void theFixComes(NewHomeActivity home) {
		// Creating LocationService delivers the position; five seconds of main-looper time let it
		// reach the home screen, whose city label must then read 北京.
		Robolectric.buildService(LocationService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("北京", ((TextView) home.findViewById(R.id.tv_cityName)).getText().toString());
	}

	/** The discover tab's events are Beijing's and every city's: 广州's is gone. */
	private static void onlyBeijingsAndEveryCitysEvents(NewHomeActivity home) throws Exception {
		// 夏日音乐节 must now be row 0, 城市舞蹈夜 must be absent, and 星光演唱会 must be present below the first
		// row.
		ListView events = discoverList(home, HomeActivitysFragment.class, "夏日音乐节");
		assertEquals(-1, row(events, "城市舞蹈夜"));
		assertTrue(row(events, "星光演唱会") > 0);
	}

	/** The ticket sale of the event, from the discover tab. */
	private static Activity ticketSale(String event) throws Exception {
		// Each call launches a new home screen, so the sale is always reached through a freshly
		// opened discover tab.
		tapRow(events(Host.launch(NewHomeActivity.class, new Intent())), event);
		Activity sale = Host.next();
		assertEquals(BuyTicketActActivity.class, sale.getClass());
		// The event name being shown means the sale's details have loaded.
		awaitText(sale, event);
		return sale;
	}

	/** Picks the second show time, the second kind and two tickets; answers the order screen. */
	private static Activity pickTickets(Activity sale) throws Exception {
		// The buy button opens a popup window; Robolectric's latest popup gives its content view.
		sale.findViewById(R.id.now_buy_ticket).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup times = (ViewGroup) picker.findViewById(R.id.time_tagview);
		// Index 1 picks the second show time among the tag views.
		times.getChildAt(1).performClick();
		GridView kinds = (GridView) picker.findViewById(R.id.grid_view);
		// The second ticket kind is picked by an item click on a fresh cell view.
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		// One tap on btn_add makes the count two: the order total is then 2 × 280 = ¥560, and the
		// kind's stock drops by two.
		picker.findViewById(R.id.btn_add).performClick();
		assertEquals("￥280", ((TextView) picker.findViewById(R.id.pop_ticket_price)).getText().toString());
		picker.findViewById(R.id.now_sure).performClick();
		// awaitStarted answers the class name of the started screen, and Host.next then gives that
		// screen.
		assertEquals(BuyTicketOrderActivity.class.getName(), OrderScreensTest.awaitStarted());
		return Host.next();
	}

	/**
	 * The new user's balance is 0, so the order goes to the pay entry screen. Leaving it unpaid
	 * shows 取消支付, and the two tickets stay held until the order is deleted.
	 */
	@Test
	public void ticketsPickedAndOrderedByWeChatStayUnpaidUntilTheOrderIsDeleted() throws Exception {
		OrderScreensTest.logInNewUser(0);
		Activity order = pickTickets(ticketSale("星光演唱会"));
		assertEquals("¥560", ((TextView) order.findViewById(R.id.number_total)).getText().toString());
		order.findViewById(R.id.send_order_button).performClick();
		assertEquals(WXPayEntryActivity.class.getName(), OrderScreensTest.awaitStarted());
		// The 取消支付 toast appears only after Host.next has run the pay entry screen.
		Host.next();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// Ticket 6, kind 1: stock 3 while the unpaid order holds two tickets, back to 5 once the
		// order is deleted.
		assertEquals(3, Backend.store().tickets.get(6).kinds.get(1).stock);

		// my orders, tickets: the unpaid order, its detail, deleted
		FragmentActivity orders = Host.launch(MyOrderActivity.class, new Intent());
		((ViewPager) orders.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		// After the switch to page 1, the last fragment whose user-visible hint is set gives the
		// list; every other fragment keeps the previous choice.
		ListView list = null;
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			list = f.getUserVisibleHint() ? (ListView) f.getView().findViewById(R.id.load_more_small_image_list_view) : list;
		}
		tapRow(list, "内场票");
		Activity detail = Host.next();
		awaitText(detail, "2张");
		assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
		detail.findViewById(R.id.delete_order).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OrderScreensTest.awaitToast("订单删除成功");
		// Only the first remaining ticket order is looked at: either none are left, or that order
		// is not for 内场票.
		assertTrue(Backend.store().ticketOrders.isEmpty() || !Backend.store().ticketOrders.values().iterator().next().kind.equals("内场票"));
		assertEquals(5, Backend.store().tickets.get(6).kinds.get(1).stock);
	}

	/**
	 * Typing 0 is corrected to 1 by the field at once; an emptied field then still orders one
	 * ticket, shown as 1张 on the order screen.
	 */
	@Test
	public void aTypedZeroTicketCountIsSetBackToOneAndOrdersOneTicket() throws Exception {
		OrderScreensTest.logInNewUser(0);
		ticketSale("星光演唱会").findViewById(R.id.now_buy_ticket).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView count = (TextView) picker.findViewById(R.id.et_num);
		count.setText("0");
		assertEquals("1", count.getText().toString());
		// a field emptied before 确定 still orders the count it held
		count.setText("");
		picker.findViewById(R.id.now_sure).performClick();
		assertEquals(BuyTicketOrderActivity.class.getName(), OrderScreensTest.awaitStarted());
		assertEquals("1张", ((TextView) Host.next().findViewById(R.id.mticket_num)).getText().toString());
	}

	/**
	 * A user with a balance of 1000 meets an ended sale, then the order form's checks, then pays 2
	 * × 280 from the balance, which leaves 1000 − 560 = 440.
	 */
	@Test
	public void ticketSaleEndedEmptyNameOrPhoneRefusedBalancePays() throws Exception {
		Store.User me = OrderScreensTest.logInNewUser(1000);
		Activity ended = ticketSale("春季音乐会");
		awaitText(ended, "购票已结束");
		assertFalse(ended.findViewById(R.id.now_buy_ticket).isEnabled());

		Activity order = pickTickets(ticketSale("星光演唱会"));
		OrderScreensTest.type(order, R.id.mEName, "");
		order.findViewById(R.id.send_order_button).performClick();
		assertEquals("请填写你的称谓", ShadowToast.getTextOfLatestToast());
		OrderScreensTest.type(order, R.id.mEName, "小王");
		// A phone of a single space is refused just like an empty one.
		OrderScreensTest.type(order, R.id.mEphone, " ");
		order.findViewById(R.id.send_order_button).performClick();
		assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());

		// the balance pays, after a pay password is set
		OrderScreensTest.type(order, R.id.mEphone, "13512345678");
		// The pay password is set on its own screen; after that the order's balance option must
		// show the full 1000.
		OrderScreensTest.setPayPassword(Host.launch(SetPWActivity.class, new Intent().putExtra("action", ClientConstants.PWType.SETTING_PW)), "246810");
		OrderScreensTest.awaitText(order, R.id.myRadioButton1, "余额支付（¥1000.0）");
		Activity pay = OrderScreensTest.payFromBalance(order);
		// The pay screen was started for a result; its intent is kept so that result can be handed
		// back.
		Intent payIntent = shadowOf(order).getNextStartedActivityForResult().intent;
		OrderScreensTest.typePassword(pay, "246810");
		OrderScreensTest.awaitResult(pay);
		// Robolectric does not pass a finished screen's result to its caller on its own, so the
		// pay screen's result code is delivered to the order screen here.
		shadowOf(order).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		assertEquals(TicketOrderPayEntryActivity.class.getName(), OrderScreensTest.awaitStarted());
		// The ticket pay entry screen must show the kind that was bought.
		awaitText(Host.next(), "内场票");
		assertEquals(Double.valueOf(440), me.balance);
	}

	/**
	 * A user with a balance of 100 signs up, opens a contestant's givers, then gives a gift twice:
	 * the pay entry way leaves the votes at 10, and the balance way costs 100 − 90 = 10 and raises
	 * them to 22.
	 */
	@Test
	public void signUpForAVoteOpenAContestantsGiversAndOnlyAPaidGiftAddsVotes() throws Exception {
		Store.User me = OrderScreensTest.logInNewUser(100);
		tapRow(events(Host.launch(NewHomeActivity.class, new Intent())), "人气歌手投票");
		Activity vote = Host.next();
		GridView contestants = (GridView) vote.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Contestants are ordered by votes, so 陈默 with 10 comes before 苏雅 with 6; name and count
		// are matched as neighbouring texts in one cell.
		assertTrue(awaitRow(contestants, "陈默|10 票") < awaitRow(contestants, "苏雅|6 票"));
		vote.findViewById(R.id.ll_begin_game).performClick();
		OrderScreensTest.awaitToast("报名成功！");
		// The user who signed up appears as a contestant with 0 votes.
		awaitRow(contestants, me.name + "|0 票");
		assertEquals("我的投票页", ((TextView) vote.findViewById(R.id.voting)).getText().toString());

		// 陈默's page: who voted for him
		int chen = row(contestants, "陈默");
		// The gift icon inside 陈默's cell, not the cell itself, opens the voting details; the cell
		// is built fresh from the adapter.
		contestants.getAdapter().getView(chen, null, contestants).findViewById(R.id.sdv_gift_icon).performClick();
		Activity details = Host.next();
		assertEquals(VotingDetailsActivity.class, details.getClass());
		awaitRow((ListView) details.findViewById(R.id.load_more_small_image_list_view), "林小星");

		// a vote gift for him: by WeChat it stays unpaid and adds nothing; by the balance it adds its votes
		details.findViewById(R.id.ll_begin_game).performClick();
		Activity gifts = Host.next();
		tapRow((GridView) gifts.findViewById(R.id.gridv_lists), "掌声");
		Activity give = Host.next();
		assertEquals(GiftGivingOrderActivity.class, give.getClass());
		// iv_add raises the gift count before the order is confirmed.
		give.findViewById(R.id.iv_add).performClick();
		give.findViewById(R.id.tv_confirm).performClick();
		assertEquals(WXPayEntryActivity.class.getName(), OrderScreensTest.awaitStarted());
		Host.next();
		// Nothing was paid, so a reopened vote screen still shows 10 votes.
		reopened(vote, "陈默|10 票");

		OrderScreensTest.setPayPassword(Host.launch(SetPWActivity.class, new Intent().putExtra("action", ClientConstants.PWType.SETTING_PW)), "246810");
		// The gift order is launched again with the extras the gift list was opened with.
		give = Host.launch(GiftGivingOrderActivity.class, gifts.getIntent());
		give.findViewById(R.id.iv_add).performClick();
		// rb_payWay_account picks the balance as the way to pay.
		give.findViewById(R.id.rb_payWay_account).performClick();
		give.findViewById(R.id.tv_confirm).performClick();
		assertEquals(PayActivity.class.getName(), OrderScreensTest.awaitStarted());
		Intent payIntent = shadowOf(give).getNextStartedActivityForResult().intent;
		Activity pay = Host.next();
		OrderScreensTest.typePassword(pay, "246810");
		OrderScreensTest.awaitResult(pay);
		// The pay result is handed back here, as for the ticket order.
		shadowOf(give).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		assertEquals(AccountResultActivity.class.getName(), OrderScreensTest.awaitStarted());
		// The gift costs 10 from the balance, and 陈默 goes from 10 votes to 22.
		assertEquals(Double.valueOf(90), me.balance);
		reopened(vote, "陈默|22 票");

		// the gifts 陈默 received, the latest first
		Bundle chenId = new Bundle();
		// The received-gifts screen takes the user id inside a Bundle under userId; id 2 is 陈默's.
		chenId.putInt("userId", 2);
		Activity received = Host.launch(UserGiftListActivity.class, new Intent().putExtra("userId", chenId));
		// The latest gift comes first, so the giving user's name must be at row 0.
		assertEquals(0, awaitRow((ListView) received.findViewById(R.id.id_stickynavlayout_innerscrollview), me.name));

		// a count typed past int's range is cut back under the cap, the screen stays
		give = Host.launch(GiftGivingOrderActivity.class, gifts.getIntent());
		OrderScreensTest.type(give, R.id.et_num, "99999999999");
		// Eleven digits do not fit an int; the field must hold 9999 afterwards while the screen
		// keeps running.
		assertEquals("9999", ((TextView) give.findViewById(R.id.et_num)).getText().toString());
	}

	@Test
	public void aGiftOfHalfAYuanCostsItsFractionAndAnEmptyBalanceCannotPayIt() throws Exception {
		OrderScreensTest.logInNewUser(0);
		// A gift priced at 0.5 exists only for this test.
		Store.Gift half = new Store.Gift();
		half.name = "荧光棒";
		half.price = 0.5;
		// The store object is locked while the id is drawn and the gift is put in.
		synchronized (Backend.store()) {
			half.id = Backend.store().nextId("gift");
			Backend.store().gifts.put(half.id, half);
		}
		try {
			Activity gifts = Host.launch(GiftListActivity.class, new Intent().putExtra("userId", 2));
			tapRow((GridView) gifts.findViewById(R.id.gridv_lists), "荧光棒");
			Activity give = Host.next();
			give.findViewById(R.id.iv_add).performClick();
			// After one tap on iv_add the price reads ￥1.0, two gifts at 0.5 each, so the fraction
			// is not rounded away.
			assertEquals("￥1.0", ((TextView) give.findViewById(R.id.tv_gift_price)).getText().toString());
			// With a balance of 0, the balance way cannot be clicked.
			assertFalse(give.findViewById(R.id.rb_payWay_account).isClickable());
		} finally {
			// Removed in finally so later tests see the store's gifts as before, even when an
			// assert fails.
			Backend.store().gifts.remove(half.id);
		}
	}

	/** The vote screen opened again shows a contestant's cell with these texts. */
	private static void reopened(Activity vote, String cell) throws Exception {
		// A new vote screen launched with the same intent loads the contestants again instead of
		// reading the old screen.
		Activity again = Host.launch(VotingActivity.class, vote.getIntent());
		awaitRow((GridView) again.findViewById(R.id.id_stickynavlayout_innerscrollview), cell);
	}

	/** Taps the home banners one by one until one opens a channel; answers the channel screen. */
	private static Activity channelFromBanner(Activity home) throws Exception {
		// The banner is on the recommend tab, and its first child is the ViewPager.
		home.findViewById(R.id.btn_recommend).performClick();
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.demo_slider_banner);
		final ViewPager pages = (ViewPager) banner.getChildAt(0);
		// Waits until the banner adapter has at least one page.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getAdapter() != null && pages.getAdapter().getCount() > 0;
			}
		});
		BannerAdapter adapter = (BannerAdapter) pages.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Cleared for each page, so the peek below sees only what this page's tap started.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			// Each banner view is built through the adapter with the home screen's inflater and
			// clicked directly, without paging to it.
			adapter.getView(LayoutInflater.from(home), i).performClick();
			// peek, unlike get, leaves the intent queued for Host.next.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// The channel screen is recognised by its mClass extra being the Class of
			// ChannelTalentNewFragment; comparing Class objects by identity is enough here.
			if (started != null && started.getSerializableExtra("mClass") == ChannelTalentNewFragment.class) {
				return Host.next();
			}
		}
		throw new AssertionError("no channel banner");
	}

	/**
	 * A channel followed from a banner is found in the me tab's follows and left again; afterwards
	 * the store must hold no subscription of this user.
	 */
	@Test
	public void subscribeToAChannelFromABannerThenItIsInMyFollows() throws Exception {
		Store.User me = OrderScreensTest.logInNewUser(0);
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		Activity channel = channelFromBanner(home);
		ListView works = (ListView) channel.findViewById(R.id.load_more_small_image_list_view);
		awaitRow(works, "新写的一首民谣《南方》");
		awaitText(channel, "一把吉他一首歌");
		// +关注 turns into 已关注 once the follow has been stored.
		clickText(channel.getWindow().getDecorView(), "+关注");
		awaitText(channel, "已关注");

		// my follows (me tab, 关注): the channel, which opens subscribed and can be left
		home.findViewById(R.id.btn_me).performClick();
		// Idled so the me tab's views are in place before ll_focusNums is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.ll_focusNums).performClick();
		FragmentActivity friends = (FragmentActivity) Host.next();
		ListView follows = null;
		// The last ChannelListMoreNewFragment among the screen's fragments gives the channel list.
		for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
			follows = f instanceof ChannelListMoreNewFragment ? (ListView) f.getView().findViewById(R.id.load_more_small_image_list_view) : follows;
		}
		// ll_item inside the 民谣 row opens the channel.
		follows.getAdapter().getView(awaitRow(follows, "民谣"), null, follows).findViewById(R.id.ll_item).performClick();
		Activity again = Host.next();
		awaitText(again, "已关注");
		clickText(again.getWindow().getDecorView(), "已关注");
		awaitText(again, "+关注");
		// Every subscription left in the store is checked, and none may belong to this user.
		for (Store.Subscription s : Backend.store().subscriptions) {
			assertFalse(s.userId.equals(me.id));
		}
	}
}
