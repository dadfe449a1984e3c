package com.zenronix.star.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarTestRunner;
import com.zenronix.star.m.activities.ActivitysDetailsActivity;
import com.zenronix.star.m.activities.RankingListFragment;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The discover tab (J16–J20): events, nearby shows, tickets, voting and gifts, channels. */
@RunWith(StarTestRunner.class)
public class DiscoverScreensTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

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
		home.findViewById(R.id.btn_discover).performClick();
		awaitText(home, "夏日音乐节");
		return (ListView) home.findViewById(R.id.load_more_small_image_list_view);
	}

	/** Clicks the shown text in the view tree; answers whether it was there. */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the row of the list whose view (made by the list's adapter) shows the text. */
	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getVisibility() == View.VISIBLE && textsOf(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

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

	/** Logs the seeded user with this phone in (password 123456), as the start does for a stored login. */
	private static void login(String phone) throws Exception {
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, "123456");
		final Object[] done = new Object[1];
		new LoginTask(StarApp.getInstance(), new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				done[0] = result;
			}
		}).execute();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0] != null;
			}
		});
	}

	private static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void eventsOpenByTypeContestEntriesAndRankingOfflineParticipantsAndNotice() throws Exception {
		login("13800000001");
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		ListView list = events(home);

		// an online contest: its entries (newest first) and its ranking (most popular first)
		tapRow(list, "周末唱起来");
		FragmentActivity contest = (FragmentActivity) Host.next();
		assertEquals(ActivitysDetailsActivity.class, contest.getClass());
		awaitText(contest, "最新作品(3)");
		for (Fragment f : contest.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankingListFragment) {
				List<String> ranking = Host.texts(f.getView());
				assertTrue(ranking.toString(), ranking.indexOf("酒吧现场版") < ranking.indexOf("第一次录歌，请多指教"));
			}
		}

		// an offline event: its participants and organiser; a notice made from it
		tapRow(list, "夏日音乐节");
		Activity offline = Host.next();
		awaitText(offline, "主办方：城市音乐协会");
		assertTrue(Host.texts(offline.getWindow().getDecorView()).containsAll(Arrays.asList("陈默", "赵一鸣")));
		clickText(offline.getWindow().getDecorView(), "发布通告");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_tonggao_content)).setText("一起去音乐节");
		dialog.findViewById(R.id.tv_share).performClick();
		awaitToast("通告发布成功");

		// the web page of an event, and a type the app does not open
		tapRow(list, "大赛规则");
		Activity page = Host.next();
		assertEquals(CompetityDetailActivity.class, page.getClass());
		assertTrue(page.getIntent().getStringExtra("url").endsWith("html/rules.html"));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tapRow(list, "直播专场");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不支持的活动类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
