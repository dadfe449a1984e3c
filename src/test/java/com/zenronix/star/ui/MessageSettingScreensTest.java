package com.zenronix.star.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.m.homeMe.AboutUsActivity;
import com.zenronix.star.m.homeMe.SettingActivity;
import com.zenronix.star.m.homeMe.UserAgreementActivity;
import com.zenronix.star.m.homeMe.UserMessageActivity;
import com.zenronix.star.m.homeMe.UserTrendsActivity;
import com.zenronix.star.service.AssertService;
import com.zenronix.star.service.LocationService;
import com.zenronix.star.util.DiskLruCache;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Messages and chat, settings and about, the background services: on the screens. */
public class MessageSettingScreensTest extends BackendTest {

	/**
	 * Only clicks and does not run the main looper, so callers idle the looper or poll for the
	 * outcome themselves.
	 */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Logs in on the login screen, as the me tab's message row asks for it. */
	private static void logIn(String phone) throws Exception {
		// The login screen is launched on its own each time, whichever screen is showing, so the
		// same helper can switch accounts in the middle of a test.
		Activity login = Host.launch(LoginAcitvity.class, new Intent());
		((TextView) login.findViewById(R.id.etLoginId)).setText(phone);
		((TextView) login.findViewById(R.id.etLoginPass)).setText("123456");
		// Clears earlier toasts so that a second login in the same test cannot match the "登录成功"
		// left over from the first one.
		ShadowToast.reset();
		click(login, R.id.btnSubmit);
		awaitToast("登录成功");
	}

	/**
	 * Polls only the most recent toast, so the wait keeps going if another toast replaces the
	 * expected text before a poll sees it.
	 */
	private static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The me tab's message row: the messages screen, once the chat has logged in. */
	private static Activity openMessages(Activity home) throws Exception {
		// Runs the work that launching the home screen posted, so the tabs are ready before they
		// are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// the new-function page the works tab asks for on a first start is not looked at here
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		click(home, R.id.i_homeMe_message);
		// Each poll moves the main looper's clock forward by 10 ms, which delivers the delayed
		// chat-login answer; polling stops as soon as a screen start has been queued.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the chat login's answer comes 10 ms later
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// The queued start must be the messages screen; any other screen fails the test here.
		Activity messages = Host.next();
		assertEquals(UserMessageActivity.class, messages.getClass());
		return messages;
	}

	/** The shown view whose text is the given one, or null. */
	private static View find(View view, String text) {
		// Searches depth-first in child order and returns the first match. isShown also requires
		// every ancestor to be visible, so text on hidden rows is skipped.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Settings' log out, confirmed in its dialog: logged out, chat included. */
	private static void logOut() throws Exception {
		// A fresh settings screen is used so that logging out works whatever screen the test is
		// on.
		Activity settings = Host.launch(SettingActivity.class, new Intent());
		click(settings, R.id.btn_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both login flags are checked only after the settings screen has finished, because the
		// logout runs after the dialog's confirm button is clicked.
		awaitFinished(settings);
		assertFalse(StarApp.getInstance().isLogin());
		assertFalse(StarApp.getInstance().isLoginHx());
	}

	private static void awaitFinished(final Activity screen) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void aSentMessageIsListedAndReachesTheOtherUserUnread() throws Exception {
		// Home is launched before the login so that its me tab can open the messages list.
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		logIn("13700000001");
		openMessages(home);
		// 私聊 on a service of 陈默 (user 2) opens the chat with these extras
		Activity chat = Host.launch(ChatActivity.class, new Intent().putExtra("chatType", 1)
				.putExtra("userId", "2").putExtra("userNickName", "陈默"));
		((TextView) chat.findViewById(R.id.chat_input)).setText("周六晚上有空演出吗");
		click(chat, R.id.chat_send);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Host.texts(chat.getWindow().getDecorView()).contains("周六晚上有空演出吗"));
		// Reopening the list as the sender shows the sent text as that conversation's latest
		// message.
		assertTrue(Host.texts(openMessages(home).getWindow().getDecorView()).contains("周六晚上有空演出吗"));
		logOut();

		// A second account logs in to check the receiving side of the same conversation.
		logIn("13900000001");
		Activity messages = openMessages(home);
		// The row is taken as the grandparent of the view that shows the sender's name 李想.
		View row = (View) find(messages.getWindow().getDecorView(), "李想").getParent().getParent();
		// The row must read name, a second text, the message and an unread count of "1". The
		// second text is copied from the row itself, so its value is not checked.
		assertEquals(Arrays.asList("李想", Host.texts(row).get(1), "周六晚上有空演出吗", "1"), Host.texts(row));
		ListView list = (ListView) row.getParent();
		// Clicking the row opens the chat. Afterwards, a freshly launched messages screen must no
		// longer show the "1" count.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Activity reply = Host.next();
		assertEquals(ChatActivity.class, reply.getClass());
		assertTrue(Host.texts(reply.getWindow().getDecorView()).contains("周六晚上有空演出吗"));
		assertFalse(Host.texts(Host.launch(UserMessageActivity.class, new Intent()).getWindow().getDecorView()).contains("1"));
		// 作品动态: others' comments and likes on 陈默's works
		click(messages, R.id.myWorksNews);
		final Activity trends = Host.next();
		assertEquals(UserTrendsActivity.class, trends.getClass());
		// The trends screen loads its entries asynchronously, so the test waits for the expected
		// comment text to appear.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(trends.getWindow().getDecorView()).contains("旋律好温柔");
			}
		});
		// Leaves the app logged out; logOut checks both login flags itself.
		logOut();
	}

	@Test
	public void aSwitchIsStoredAndReadBackAndTheAboutPagesOpen() throws Exception {
		logIn("13900000002");
		Activity settings = Host.launch(SettingActivity.class, new Intent());
		// the settings the screen asks for as it opens come back before the tap (a late answer
		// redrew the switch after it)
		Backend.settle();
		// A visible open icon means the notification switch starts in the on state; tapping its
		// row must hide that icon.
		final View on = settings.findViewById(R.id.iv_switch_open_notification);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return on.getVisibility() == View.VISIBLE;
			}
		});
		click(settings, R.id.rl_switch_notification);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return on.getVisibility() == View.GONE;
			}
		});
		// read back from the server on the next visit
		PreferenceCacheHelper.setNotification(settings, 1);
		// The local cache was overwritten just before this launch, so the closed state shown on
		// the new screen cannot simply be what the earlier tap left in the cache.
		final Activity again = Host.launch(SettingActivity.class, new Intent());
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return again.findViewById(R.id.iv_switch_close_notification).getVisibility() == View.VISIBLE;
			}
		});
		// The receive-message switch must stay open, so the earlier tap affected only the
		// notification switch.
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_open_recivermessage).getVisibility());

		click(again, R.id.rl_checkupdate);
		awaitToast("已是最新版本!");
		click(again, R.id.rl_aboutUs);
		Activity about = Host.next();
		assertEquals(AboutUsActivity.class, about.getClass());
		click(about, R.id.serviceProtocol);
		Activity agreement = Host.next();
		assertEquals(UserAgreementActivity.class, agreement.getClass());
		shadowOf(Looper.getMainLooper()).idle();
		// The agreement text is filled in only after the main looper has been idled.
		assertTrue(((TextView) agreement.findViewById(R.id.AgreementTextView)).getText().length() > 0);
		logOut();
	}

	@Test
	public void theServicesStoreTheLocationAndCopyTheWatermarks() throws Exception {
		// The application started exactly these two services first, in this order: location, then
		// assets.
		Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Intent assets = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		assertEquals(AssertService.class.getName(), assets.getComponent().getClassName());
		// the host runs what the app started
		Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
		// Both services are created and started directly on their intents, because Robolectric
		// only records service starts and does not run them.
		Robolectric.buildService(AssertService.class, assets).create().startCommand(0, 1);
		// Each poll advances the main looper by 2 s. The wait ends once a location has been stored
		// and the asset service reports that it is no longer running.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				return PreferenceCacheHelper.IsLocSuccess() && !AssertService.isRunning();
			}
		});
		assertEquals("北京", PreferenceCacheHelper.getLocCity());
		assertEquals(39.9087, PreferenceCacheHelper.getLocLatitude(), 1e-6);
		// The logo must arrive in the disk-cache folder "tempWatermark" with the expected MD5
		// checksum, which means it was copied byte for byte.
		File logo = new File(DiskLruCache.getDiskCacheDir(RuntimeEnvironment.getApplication(), "tempWatermark"), "logo_two.png");
		assertEquals(LocalDisplay.LOGO_TWO_MD5, FileUtil.getFileMD5(logo));

		// the 约会 tab starts from the located city
		final Activity home = Host.launch(NewHomeActivity.class, new Intent());
		// The recommend tab is opened only after the location has been stored, so it can use the
		// located city.
		click(home, R.id.btn_recommend);
		// the tab names the located city once its city list has come
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(home.getWindow().getDecorView()).contains("北京");
			}
		});
	}
}
