/*
 * Drives the booking tab and the screens it opens, finding things by the texts they show rather
 * than by ids. Helpers walk the view tree for AdapterViews, render each row through its adapter's
 * getView and flatten the row's TextViews into one string. Backend.await then polls these strings,
 * advancing the main looper 50 ms per poll so delayed posts get to run. The tests cover choosing a
 * type and a city, paging a service list, searching and the recent-word history, praising works, a
 * service's detail and an artist's works pager. Some log in first through Host.logIn; one adds a
 * work to the backend Store directly.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.Host.find;
import static com.zenronix.star.Host.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.SearchLabelData;
import com.ixvodex.star.results.artist.ArtistData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.m.dateArtist.ArtistSearchResultActivity;
import com.zenronix.star.m.dateArtist.GoodsDetailActivity;
import com.zenronix.star.m.dateArtist.MakeAppointmentActivity;
import com.zenronix.star.m.dateArtist.UserWorksShowPagerActivity;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.views.loadmore.LoadMoreContainerBase;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The 约会 tab: performance types and cities, the services found, search, a service's detail. */
public class BookArtistsScreensTest extends BackendTest {

	/**
	 * The decor view covers the whole window, so searches include everything the screen has laid
	 * out.
	 */
	private static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	/**
	 * Each poll moves the main looper clock on by 50 ms, so work posted with a delay runs before
	 * the text is looked for again.
	 */
	private static void awaitText(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return find(root(screen), text) != null;
			}
		});
	}

	/** The lists (AdapterViews) under the view, shown or not. */
	private static void lists(View view, List<AdapterView<?>> out) {
		// An AdapterView is also a ViewGroup, so the walk goes on into it and collects nested
		// lists too, each parent before its children.
		if (view instanceof AdapterView) {
			out.add((AdapterView<?>) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The texts of a row as its list's adapter draws it. */
	private static String row(AdapterView<?> list, int position) {
		// Passing null as the convertView makes the adapter build a fresh row from its data,
		// whether or not that row is on screen; the position must be below getCount.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The texts under the view, shown or not. */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		List<View> views = new ArrayList<View>();
		views.add(view);
		// Breadth-first: views are taken from the front and children added at the end, so texts
		// come level by level. A TextView's children are never visited.
		while (!views.isEmpty()) {
			View v = views.remove(0);
			if (v instanceof TextView) {
				// Each text is followed by a space, so TextViews "a" and "b" give "a b ", one
				// empty TextView gives " " and a tree without TextViews gives "".
				out.append(((TextView) v).getText()).append(' ');
			} else if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		return out.toString();
	}

	/** The rows of the screen's lists, each as its texts. */
	private static List<String> rows(Activity screen) {
		List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
		lists(root(screen), lists);
		List<String> out = new ArrayList<String>();
		for (AdapterView<?> list : lists) {
			// The adapter check sits in the loop condition, so a list without an adapter adds no
			// rows instead of failing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.add(row(list, i));
			}
		}
		return out;
	}

	private static boolean hasRow(Activity screen, String text) {
		for (String row : rows(screen)) {
			// The match is on a substring of the row's joined texts, so part of a title is enough.
			if (row.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void awaitRow(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return hasRow(screen, text);
			}
		});
	}

	/** Clicks the first row of the screen's lists that shows the text. */
	private static void clickRow(Activity screen, String text) {
		List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
		lists(root(screen), lists);
		for (AdapterView<?> list : lists) {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (row(list, i).contains(text)) {
					// The click goes to a freshly built row view with the row's position and id;
					// only the first match, in tree order, is clicked.
					list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
					return;
				}
			}
		}
		// Throwing AssertionError fails the test with the text that was looked for.
		throw new AssertionError("no row " + text);
	}

	private static Activity bookTab() throws Exception {
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		home.findViewById(R.id.btn_recommend).performClick();
		// "歌手" is one of the types the tab loads, so its appearance shows the tab has its data.
		awaitText(home, "歌手");
		return home;
	}

	@Test
	public void typeAndCityShowThatCitysServicesOfThatType() throws Exception {
		final Activity home = bookTab();
		awaitText(home, "全国");
		// until the city list has come, a click only toasts: the chooser opens once it is there
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The click is repeated on every poll because, until the city list has come, it
				// only toasts; the loop ends once a CityChooseActivity intent is queued.
				home.findViewById(R.id.tv_cityName).performClick();
				Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				// The intent is only peeked, so Host.next opens that screen afterwards.
				return asked != null && CityChooseActivity.class.getName().equals(asked.getComponent().getClassName());
			}
		});
		Activity cities = Host.next();
		assertEquals(CityChooseActivity.class, cities.getClass());
		clickRow(cities, "上海");
		// The home screen's city label now shows the chosen city.
		awaitText(home, "上海");

		((View) find(root(home), "歌手").getParent()).performClick();
		// Clicking the type's parent opens the services found for that type in the chosen city.
		Activity found = Host.next();
		assertEquals(ArtistSearchResultActivity.class, found.getClass());
		// 上海's singers: 陈默 and 周航, and no dancer of 广州
		awaitRow(found, "婚礼与酒吧驻唱");
		assertTrue(hasRow(found, "酒吧周末驻唱"));
		assertFalse(hasRow(found, "年会街舞表演"));

		// back to 全国: the dancer of 广州 is found
		home.findViewById(R.id.tv_cityName).performClick();
		// ll_quanguo on the chooser switches back to the whole country.
		Host.next().findViewById(R.id.ll_quanguo).performClick();
		awaitText(home, "全国");
		((View) find(root(home), "舞蹈").getParent()).performClick();
		found = Host.next();
		awaitRow(found, "年会街舞表演");
		assertFalse(hasRow(found, "婚礼与酒吧驻唱"));
	}

	/** The hot tab's list of services of a type in a city, as the type bar opens it. */
	private static AdapterView<?> hotServices(int typeId, int cityId) throws Exception {
		// The extras are the ones the type bar passes: the type's name and id and a city id.
		Intent intent = new Intent().putExtra("typeName", "歌手").putExtra("typeId", typeId).putExtra("cityId", cityId);
		Activity found = Host.launch(ArtistSearchResultActivity.class, intent);
		List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
		lists(root(found), lists);
		// The first AdapterView in tree order is taken as the hot tab's list.
		final AdapterView<?> hot = lists.get(0);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				// the footer's text stays empty (texts gives " ") until the page has come
				return texts(footer(hot)).trim().length() > 0 && !texts(footer(hot)).contains("加载中");
			}
		});
		return hot;
	}

	private static View footer(AdapterView<?> list) {
		// The list's parent must be a LoadMoreContainerBase, which owns the footer; any other
		// parent fails the cast.
		return ((LoadMoreContainerBase) list.getParent()).getFootView();
	}

	/** The rows that show a service (its price). */
	private static int services(AdapterView<?> list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only rows with "￥" are counted, so rows that show no price are left out.
			n += row(list, i).contains("￥") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aCityWithNoneShowsNoServiceAndTheSecondPageIsTheLast() throws Exception {
		// 杭州 (330100) has no singer
		AdapterView<?> none = hotServices(1, 330100);
		assertEquals(0, services(none));
		// A city with no services shows the footer's last-page text at once.
		assertEquals("没有更多了", texts(footer(none)).trim());

		// 上海 (310100): eleven services of singers, ten a page
		final AdapterView<?> hot = hotServices(1, 310100);
		// Eleven services at ten a page: the first page shows ten and its footer offers more.
		assertEquals(10, services(hot));
		assertEquals("点击加载更多", texts(footer(hot)).trim());
		((ViewGroup) footer(hot)).getChildAt(0).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				// The click on the footer's first child loads the second page, so the count is
				// polled until it reaches 11.
				return services(hot) == 11;
			}
		});
		// Position 10 is the eleventh row, the one the second page appended.
		assertTrue(row(hot, 10).contains("周年庆典演唱"));
		assertEquals("没有更多了", texts(footer(hot)).trim());
	}

	@Test
	public void searchAKeywordShowsItsUsersAndWorksAndAnEmptyQueryIsRefused() throws Exception {
		Activity home = bookTab();
		home.findViewById(R.id.tv_search).performClick();
		Activity search = Host.next();
		// the recommended words and the artist styles
		awaitRow(search, "周末唱起来");
		awaitRow(search, "民族舞");
		// The queue is cleared so later checks see only what the search starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		search.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty query is refused with a toast and starts nothing.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// The same wait serves every search; it is true as soon as any intent is queued, so the
		// queue is cleared where an old one would end it early.
		Callable<Boolean> started = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		};
		((TextView) search.findViewById(R.id.ev_search)).setText("歌");
		search.findViewById(R.id.btn_search).performClick();
		Backend.await(started);
		Activity result = Host.next();
		// "相关用户" heads the users part of the result, so it marks the result as loaded.
		awaitText(result, "相关用户");
		// users by name, intro or art label; works by their text
		assertNotNull(find(root(result), "陈默"));
		assertNotNull(find(root(result), "林小星"));
		assertTrue(hasRow(result, "第一次录歌，请多指教"));
		// The negative row check shows that a work without the keyword in its text is left out.
		assertFalse(hasRow(result, "酒吧现场版"));
		// three channels: the link to more
		result.findViewById(R.id.layout_go_into).performClick();
		// The link opens the channels list, awaited by its heading before the rows are checked.
		Activity more = Host.next();
		awaitText(more, "搜索频道");
		awaitRow(more, "原创歌曲");
		assertTrue(hasRow(more, "流行音乐"));
		assertFalse(hasRow(more, "街舞"));

		// a second search on the same visit, then the first word again: when the page is next
		// opened, both are among the recent ones once each, the newest first, until they are cleared
		((TextView) search.findViewById(R.id.ev_search)).setText("婚礼");
		search.findViewById(R.id.btn_search).performClick();
		Backend.await(started);
		// The second search's intent is cleared, so the wait after the next search needs a fresh
		// one.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((TextView) search.findViewById(R.id.ev_search)).setText("歌");
		search.findViewById(R.id.btn_search).performClick();
		Backend.await(started);
		// The search screen is finished, so opening it again reads the saved words anew.
		search.finish();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		home.findViewById(R.id.tv_search).performClick();
		search = Host.next();
		// the recent ones come with the artist styles
		awaitRow(search, "民族舞");
		AdapterView<?> recent = (AdapterView<?>) search.findViewById(R.id.load_more_small_image_list_view);
		// the two and the list's footer
		assertEquals(3, recent.getAdapter().getCount());
		// The newest word comes first: "婚礼" was searched before the last "歌", yet "歌" stays
		// second, where it already was, not duplicated.
		assertEquals("婚礼", row(recent, 0).trim());
		assertEquals("歌", row(recent, 1).trim());
		search.findViewById(R.id.layout_dele).performClick();
		// Clearing leaves only the footer in the list and nothing in the stored words.
		assertEquals(1, recent.getAdapter().getCount());
		assertTrue(PreferenceCacheHelper.loadArray(search).isEmpty());
	}

	@Test
	public void aWorkOfASearchPraisedRightBeforeAnotherIsTheOneMarked() throws Exception {
		// Praising needs a logged-in user, so the test logs in first.
		logIn("13800000001");
		Activity home = bookTab();
		home.findViewById(R.id.tv_search).performClick();
		Activity search = Host.next();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((TextView) search.findViewById(R.id.ev_search)).setText("婚礼");
		search.findViewById(R.id.btn_search).performClick();
		// The wait is borrowed from OrderScreensTest, which waits for a started activity.
		OrderScreensTest.awaitStarted();
		Activity result = Host.next();
		awaitRow(result, "婚礼现场的灯光");
		List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
		lists(root(result), lists);
		AdapterView<?> list = null;
		int first = -1;
		int second = -1;
		// Every list is scanned; the list holding the first work is kept, and the second work's
		// index is used in that same list.
		for (AdapterView<?> l : lists) {
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
				if (row(l, i).contains("上周末的婚礼现场")) {
					list = l;
					first = i;
				} else if (row(l, i).contains("婚礼现场的灯光")) {
					second = i;
				}
			}
		}
		// The work objects are taken from the adapter before the taps, so the checks below read
		// the same objects the screen changes.
		final ArtWorkData praised = (ArtWorkData) list.getAdapter().getItem(first);
		ArtWorkData other = (ArtWorkData) list.getAdapter().getItem(second);
		// the second tap comes while the first one's answer is awaited
		list.getAdapter().getView(first, null, list).findViewById(R.id.add_praise).performClick();
		// Both taps run before the main looper does, so the second comes while the first request
		// is unanswered.
		list.getAdapter().getView(second, null, list).findViewById(R.id.add_praise).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only the first tapped work is marked as praised; the one tapped while it was pending is
		// not.
		assertTrue(praised.isPraise());
		assertFalse(other.isPraise());
	}

	@Test
	public void searchingTheLastOfFiveRecentWordsKeepsAllFive() throws Exception {
		List<SearchLabelData> saved = new ArrayList<SearchLabelData>();
		for (String word : new String[] { "歌", "婚礼", "街舞", "民谣", "钢琴" }) {
			saved.add(new SearchLabelData(word));
		}
		// Five words are stored in this order before the search screen opens, so it shows them as
		// recent ones.
		PreferenceCacheHelper.saveArray(saved, RuntimeEnvironment.getApplication());
		Activity home = bookTab();
		home.findViewById(R.id.tv_search).performClick();
		Activity search = Host.next();
		awaitRow(search, "钢琴");
		((TextView) search.findViewById(R.id.ev_search)).setText("钢琴");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		search.findViewById(R.id.btn_search).performClick();
		OrderScreensTest.awaitStarted();
		// Searching the word already last must leave the stored list equal to the seeded one, all
		// five in the same order.
		assertEquals(saved, PreferenceCacheHelper.loadArray(search));
	}

	@Test
	public void aServiceFromTheListShowsItsDetailThenTheSellersServices() throws Exception {
		logIn("13800000001");
		// This cityId of -1 is the one the list is opened with here; the service awaited below is
		// found under it.
		Intent intent = new Intent().putExtra("typeName", "歌手").putExtra("typeId", 1).putExtra("cityId", -1);
		Activity found = Host.launch(ArtistSearchResultActivity.class, intent);
		awaitRow(found, "婚礼与酒吧驻唱");
		clickRow(found, "婚礼与酒吧驻唱");
		Activity detail = Host.next();
		assertEquals(GoodsDetailActivity.class, detail.getClass());
		awaitText(detail, "陈默");
		// The price is shown with the "￥" sign in front.
		assertNotNull(find(root(detail), "￥800"));
		assertNotNull(find(root(detail), "民谣弹唱两小时，可点歌"));
		assertNotNull(find(root(detail), "上海市区"));
		// past performances: the orders it took
		awaitRow(detail, "杭州西湖边音乐酒吧");
		// The order count's text starts with "接单".
		assertTrue(((TextView) detail.findViewById(R.id.order_num)).getText().toString().startsWith("接单"));
		// Clearing here leaves only the chat's intent for the wait below.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// chat with the seller
		detail.findViewById(R.id.private_talk).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the chat log-in reports after a delay
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// Taking the intent removes it, so the book button's intent is the next one in the queue.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the seller's user id as a string extra.
		assertEquals("2", chat.getStringExtra("userId"));

		// the book button hands the detail on
		detail.findViewById(R.id.order).performClick();
		// The book button starts its screen inside the click, so the intent is read without
		// waiting.
		Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MakeAppointmentActivity.class.getName(), book.getComponent().getClassName());
		// The detail reaches the booking screen as a serializable extra under "pfdetail".
		assertEquals("婚礼与酒吧驻唱", ((PerformDetailData) book.getSerializableExtra("pfdetail")).getTitle());

		// the seller's page, and their services
		detail.findViewById(R.id.visible_layout).performClick();
		Activity seller = Host.next();
		// The queue is cleared, so Host.next below opens the services screen and not an earlier
		// intent.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		seller.findViewById(R.id.ll_order).performClick();
		Activity services = Host.next();
		assertEquals(SalActivity.class, services.getClass());
		awaitRow(services, "婚礼与酒吧驻唱");
		// The services screen lists only this seller's services; another seller's service is
		// absent.
		assertFalse(hasRow(services, "酒吧周末驻唱"));
	}

	@Test
	public void anArtistWhoseNewestWorkHasNoFileYetIsListed() throws Exception {
		// 苏雅's newest work: a video whose file has not come yet
		Store.Work w = new Store.Work();
		// The work is made with an id, an owner, a type, a cover, a time and empty id lists, and
		// nothing else is set.
		w.id = 900;
		w.userId = 3;
		w.type = 3;
		w.cover = "pic/work3.jpg";
		w.time = System.currentTimeMillis();
		// All three id lists are one shared empty list.
		w.topicIds = w.channelIds = w.talkIds = new ArrayList<Integer>();
		// The store is changed while holding its monitor, so the put does not interleave with
		// other code that locks the store.
		synchronized (Backend.store()) {
			Backend.store().works.put(w.id, w);
		}
		// The test passes once the artist's row is shown despite the newest work having no file.
		awaitRow(bookTab(), "苏雅");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aWorkInTheListsOpensTheArtistsWorksToSwipeAndLike() throws Exception {
		logIn("13800000001");
		Activity home = bookTab();
		awaitRow(home, "苏雅");
		// 苏雅's works: a picture, then a video
		List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
		lists(root(home), lists);
		View artist = null;
		for (AdapterView<?> list : lists) {
			// artist == null in the condition stops the scan at the first row with the name and a
			// first image, and keeps later lists from replacing it.
			for (int i = 0; artist == null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				artist = texts(row).contains("苏雅") && row.findViewById(R.id.first_image) != null ? row : null;
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		artist.findViewById(R.id.first_image).performClick();
		Activity works = Host.next();
		assertEquals(UserWorksShowPagerActivity.class, works.getClass());
		// The works shown come from the artist data passed in the "userWorks" extra.
		List<ArtWorkData> shown = ((ArtistData) works.getIntent().getSerializableExtra("userWorks")).getWorks();
		assertEquals(2, shown.size());
		TextView likes = (TextView) works.findViewById(R.id.tv_praise_num);
		assertEquals(String.valueOf(shown.get(0).getPraises()), likes.getText().toString());
		ViewPager pager = (ViewPager) works.findViewById(R.id.hvp_content);
		// Moving the pager to the second work and idling updates the like and comment counts to
		// that work's.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(shown.get(1).getPraises()), likes.getText().toString());
		assertEquals(String.valueOf(shown.get(1).getComms()),
				((TextView) works.findViewById(R.id.tv_comment)).getText().toString());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();

		// 林小星 likes the picture
		final int before = shown.get(0).getPraises();
		// The praise is reflected inside the click: the toast, the count plus one and the selected
		// state are read without waiting.
		works.findViewById(R.id.iv_praise).performClick();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), likes.getText().toString());
		assertTrue(works.findViewById(R.id.iv_praise).isSelected());
		// the stand-in keeps the like: the popular list brings the work liked
		final Object[] top = new Object[1];
		// The task is run directly with op 132 and a limit of 0 and 10; its answer goes into an
		// array because the anonymous class can only write to a final variable's contents.
		new ArtistActionTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				top[0] = result;
			}
		}, 132, new LimitParam(0, 10)).execute();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idle();
				return top[0] != null;
			}
		});
		// Only the artist with the matching name is checked; its first work must now be praised,
		// with one more praise than before.
		for (ArtistData a : ((Pair<Base, List<ArtistData>>) top[0]).second) {
			if ("苏雅".equals(a.getName())) {
				assertTrue(a.getWorks().get(0).isPraise());
				assertEquals(before + 1, a.getWorks().get(0).getPraises());
			}
		}
	}
}
