/*
 * Drives the me tab and the screens it opens under Robolectric against the Backend store. Users
 * are made through the same tasks the app runs (verify code, register, profile, login), then
 * screens are launched, tapped and read. The task helpers pair each task with the Outcome it
 * reports to and wait on it; the view helpers poll Backend.await, some of them letting main-looper
 * time pass so delayed posts run. Several tests switch users with logIn partway through, so the
 * user a screen acts for is the one logged in last. Results of screens, and new intents of the
 * profile page, are delivered through shadows and activity controllers.
 */
package com.zenronix.star.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.params.WorkParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.ixvodex.star.results.VisitorData;
import com.ixvodex.star.results.score.FansCountData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.Outcome;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.DiscoverMoreData;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.homeMe.FriendListActivity;
import com.zenronix.star.m.homeMe.IseeActivity;
import com.zenronix.star.m.homeMe.MyWorksActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;
import com.zenronix.star.m.homeMe.TalentCollectionActivty;
import com.zenronix.star.m.homeMe.UserPrivilegeActivity;
import com.zenronix.star.m.homeMe.UserPrivilegeScoreInfoActivity;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.AsyncTaskTool;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.RegisterTask;
import com.zenronix.star.tasks.ScoreTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The me tab and the screens it opens, driven as a user drives them, against the stand-in. */
@SuppressWarnings("unchecked")
public class MeScreensTest extends BackendTest {

	/**
	 * Counts the users made during the run and is added to part of nanoTime, so phones differ
	 * between calls and between runs.
	 */
	private static int phones;

	/** A new user, registered and logged in; answers the phone. */
	static String newUser() throws Exception {
		// For example, phones 1 and nanoTime % 5000 = 1234 give 1350000 + "1235" = 13500001235;
		// the last four digits later name the user 新人1235. A sum above 9999 would give five
		// digits.
		String phone = "1350000" + String.format("%04d", ++phones + (int) (System.nanoTime() % 5000));
		Outcome d = new Outcome();
		// Order matters: the verify code is asked for first, and registering passes the code the
		// backend answers for this phone.
		new UserActionTask(d, OpDefine.OP_GET_VERIFYCODE, phone, null, null, 1).execute();
		d.await();
		d = new Outcome();
		new RegisterTask(d, OpDefine.OP_DO_REGISTUSER, phone, "secret1", Backend.smsCode(phone), "ch", "1.0", "15", "robo").execute();
		d.await();
		// the profile that registering asks for next (ImprovePersonalInfor)
		UserParam profile = new UserParam();
		profile.setName("新人" + phone.substring(7));
		profile.setSex("女");
		d = new Outcome();
		// The profile goes through run, which waits on its own Outcome as the calls above do.
		run(new UserActionTask(d, 4, profile), d);
		// The login is stored in the preferences before LoginTask runs, as logIn below does too.
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, "secret1");
		d = new Outcome();
		new LoginTask(StarApp.getInstance(), d).execute();
		d.await();
		assertTrue(StarApp.getInstance().isLogin());
		return phone;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void awaitText(final View root, final int id, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * The user id travels inside a Bundle, which is itself put under the userId extra.
	 */
	static UserCenterActivity openUser(int userId) {
		Bundle b = new Bundle();
		b.putInt("userId", userId);
		return Host.launch(UserCenterActivity.class, new Intent().putExtra("userId", b));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a task as the screens do and waits for its result. */
	static Object run(final AsyncTaskTool<Void, Void, ?> task, final Outcome done) throws Exception {
		// The task must report to done; the wait is on that Outcome alone.
		task.execute();
		return done.await();
	}

	/** Clicks the view and answers the class of the screen the app asked for. */
	static String clickStarts(View root, int id) throws Exception {
		// Idling first lets pending UI work finish, so the click lands on the current views.
		idle();
		root.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call sees only newer
		// starts; null means the click started nothing.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Logs the user of the phone in (as the next start does with the stored login). */
	static void logIn(String phone) throws Exception {
		// Users made by newUser (1350000 numbers) have the password secret1; any other phone is
		// logged in with 123456.
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, phone.startsWith("1350000") ? "secret1" : "123456");
		Outcome d = new Outcome();
		run(new LoginTask(StarApp.getInstance(), d), d);
	}

	/** Whether a shown text holds the text. */
	static boolean shows(Activity screen, String text) {
		// Matches against the printed text list, so part of one text, or a run across neighbouring
		// texts, counts as shown.
		return Host.texts(screen.getWindow().getDecorView()).toString().contains(text);
	}

	static void awaitShows(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(screen, text);
			}
		});
	}

	/** Like Backend.await, and the screens' clock goes on too (for what they post with a delay). */
	static void awaitInTime(final Callable<Boolean> done) throws Exception {
		// Each poll lets 100 ms of main-looper time pass, so delayed posts fire before the
		// condition is checked.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return done.call();
			}
		});
	}

	static String startedClass() {
		// Peeks without removing, so the intent stays queued for later reads.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void meTabShowsTheCountsOfTheStandInAndOpensEachRow() throws Exception {
		newUser();
		Outcome d = new Outcome();
		// Run before the home screen is built, so its first counts already include it: the follows
		// count must read 1.
		run(new UserActionTask(d, 44, 3), d);
		ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class, new Intent()).setup();
		Activity home = controller.get();
		// Starts made while the home screen was built are dropped, so clickStarts sees only the
		// row clicks.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		home.findViewById(R.id.btn_me).performClick();
		View root = home.getWindow().getDecorView();
		awaitText(root, R.id.tv_focus_num, "1");
		assertEquals("0", text(home, R.id.tv_fansNums));
		assertEquals("0", text(home, R.id.tv_workNums));
		assertEquals("0", text(home, R.id.tv_collectNums));
		assertEquals("编辑资料", text(home, R.id.tv_tips));
		// rows and screens are paired by index, ten each; each row must start
		// com.zenronix.star.m.homeMe plus the paired name, so account.AccountManagerActivity sits
		// one package lower.
		int[] rows = { R.id.ll_work, R.id.ll_collect, R.id.ll_fans, R.id.ll_focusNums, R.id.i_userInfoView,
				R.id.i_user_privilege, R.id.i_homeMeOrder, R.id.i_AccountManager, R.id.i_homeMe_storage, R.id.tv_vip };
		String[] screens = { "UserCenterActivity", "TalentCollectionActivty", "FriendListActivity", "FriendListActivity",
				"PersonalCenterActivity", "UserPrivilegeActivity", "MyOrderActivity", "account.AccountManagerActivity",
				"UpLoadManagerActivity", "ArtistCertificateActivity" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals("com.zenronix.star.m.homeMe." + screens[i], clickStarts(root, rows[i]));
		}
		// 意见反馈 asks first (call or send a message); 发送消息 opens the feedback SDK's screen,
		// where the sent messages are listed in order
		assertEquals(null, clickStarts(root, R.id.i_homeMe_feedback));
		assertTrue(Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送消息"));
		Activity feedback = Host.next();
		for (String message : new String[] { "视频加载有点慢", "希望能加夜间模式" }) {
			// the message field is the one empty text
			((EditText) find(feedback.getWindow().getDecorView(), "")).setText(message);
			Host.clickText(feedback.getWindow().getDecorView(), "发送");
		}
		// The whole text list, from the title to the send button, shows both messages listed in
		// the order they were sent.
		assertEquals(Arrays.asList("意见反馈", "视频加载有点慢", "希望能加夜间模式", "发送"), Host.texts(feedback.getWindow().getDecorView()));
		// the counts follow the data: one more followed user shows when the tab is back
		Outcome f = new Outcome();
		run(new UserActionTask(f, 44, 4), f);
		// Pausing and resuming the home screen makes the tab read the counts again, and the
		// follows count goes from 1 to 2.
		controller.pause().resume();
		awaitText(root, R.id.tv_focus_num, "2");
	}

	/**
	 * The visitor is the last user made, so every page below is seen as that user until logIn
	 * switches to the owner.
	 */
	@Test
	public void anotherUsersPageShowsTheirWorksAndAFollowAddsAFan() throws Exception {
		String owner = newUser();
		int ownerId = PreferenceCacheHelper.getUserId(RuntimeEnvironment.getApplication());
		newUser();
		String visitorName = PreferenceCacheHelper.getUser(RuntimeEnvironment.getApplication()).getName();
		UserCenterActivity page = openUser(2);
		awaitShows(page, "酒吧现场版");
		assertTrue(shows(page, "独立音乐人，驻唱八年"));
		// The fans text reads like "3 粉丝"; the number before the space is taken, e.g. 3, which
		// must become 4 after following and 3 again after unfollowing.
		String fans = text(page, R.id.tv_fans);
		int before = Integer.parseInt(fans.substring(0, fans.indexOf(' ')));
		page.findViewById(R.id.tv_user_action).performClick();
		awaitText(page.getWindow().getDecorView(), R.id.tv_user_action, "已关注");
		assertEquals((before + 1) + " 粉丝", text(page, R.id.tv_fans));
		page.findViewById(R.id.tv_user_action).performClick();
		awaitText(page.getWindow().getDecorView(), R.id.tv_user_action, "+ 关注");
		assertEquals(before + " 粉丝", text(page, R.id.tv_fans));
		// the gifts tab: what the user received
		((ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(UserCenterActivity.PAGE_GIFTHISTORY);
		awaitShows(page, "送出鲜花×10");
		// 约ta and the big avatar
		assertEquals("com.zenronix.star.ui.SalActivity", clickStarts(page.getWindow().getDecorView(), R.id.ll_order));
		assertEquals("com.zenronix.star.ui.ImagePagerActivity", clickStarts(page.getWindow().getDecorView(), R.id.sdv_image));
		page.findViewById(R.id.ll_send_message).performClick();
		awaitInTime(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return startedClass() != null;
			}
		});
		assertEquals("com.zenronix.star.chatManager.ChatActivity", startedClass());

		// the owner's page, seen by another: no works yet; the visit is listed to the owner
		UserCenterActivity other = openUser(ownerId);
		awaitShows(other, "+ 关注");
		// Logged in as the owner, the visits are fetched through the task: there must be exactly
		// one, with the visitor's name.
		logIn(owner);
		Outcome d = new Outcome();
		VisitorData visits = ((Pair<Base, VisitorData>) run(new UserActionTask(d, 83, new LimitParam(0, 20)), d)).second;
		assertEquals(1, visits.getCount());
		assertEquals(visitorName, visits.getVisitors().get(0).getName());
	}

	@Test
	public void editingTheNameTheCityAndTheTalentStoresThemAndAnEmptyNameIsRefused() throws Exception {
		newUser();
		// from the me tab (the home screen keeps the art labels the talent editor lists)
		final Activity home = Host.launch(NewHomeActivity.class, new Intent());
		// The profile page's talent editor needs the art labels the home screen saves in the
		// preferences.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PreferenceCacheHelper.loadArtLabelDataArray(home) != null;
			}
		});
		// Dropped so clickStarts below sees the profile page as the start made by the row click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		home.findViewById(R.id.btn_me).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), clickStarts(home.getWindow().getDecorView(), R.id.i_userInfoView));
		// The profile page is built with a controller, not taken from the started intent, so the
		// test can feed it new intents.
		ActivityController<PersonalCenterActivity> center = Robolectric.buildActivity(PersonalCenterActivity.class,
				new Intent()).setup();
		View root = center.get().getWindow().getDecorView();
		// the name editor gets the name, and its result comes back to the same page (singleTask)
		root.findViewById(R.id.ll_person_name).performClick();
		Activity nameEditor = Host.next();
		EditText name = (EditText) nameEditor.findViewById(R.id.editText);
		assertEquals(PreferenceCacheHelper.getUser(nameEditor).getName(), name.getText().toString());
		name.setText("星星");
		nameEditor.findViewById(R.id.complete).performClick();
		// The editor's answer is the next started intent; pause, stop, newIntent, restart and
		// resume replay how a singleTask screen receives it.
		center.pause().stop().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
		assertTrue(shows(center.get(), "星星"));

		root.findViewById(R.id.ll_person_city).performClick();
		Activity provinces = Host.next();
		// Province row 2, then city row 1, give 广东省深圳市.
		clickRow(provinces, 2);
		Activity cities = Host.next();
		clickRow(cities, 1);
		center.pause().stop().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
		assertTrue(shows(center.get(), "广东省深圳市"));

		// the talent: a label, then one of its styles (舞蹈/街舞)
		root.findViewById(R.id.ll_person_acqierement).performClick();
		// Label row 1, then style row 0, give 舞蹈/街舞.
		clickRow(Host.next(), 1);
		clickRow(Host.next(), 0);
		center.pause().stop().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
		assertTrue(shows(center.get(), "舞蹈/街舞"));

		// Saving and fetching the user back shows the choices reached the backend: 星星, 广东省, 深圳市
		// and art style 201.
		UserData stored = saveProfile(root);
		assertEquals("星星", stored.getName());
		assertEquals("广东省", stored.getProv());
		assertEquals("深圳市", stored.getCity());
		assertEquals(201, stored.getArtStyle().intValue());

		// an empty name is refused before anything is sent
		ActivityController<PersonalCenterActivity> again = Robolectric.buildActivity(PersonalCenterActivity.class,
				new Intent()).setup();
		// A second page, freshly built, whose name is emptied through the editor.
		again.get().findViewById(R.id.ll_person_name).performClick();
		nameEditor = Host.next();
		((EditText) nameEditor.findViewById(R.id.editText)).setText("");
		nameEditor.findViewById(R.id.complete).performClick();
		again.pause().stop().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
		// Saving with the empty name must show the toast instead of sending anything.
		again.get().findViewById(R.id.complete).performClick();
		assertEquals("您还未输入昵称!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fansAndFollowsListTheNewFollowerAndTheFollowedUser() throws Exception {
		String owner = newUser();
		int ownerId = PreferenceCacheHelper.getUserId(RuntimeEnvironment.getApplication());
		newUser();
		String fanName = PreferenceCacheHelper.getUser(RuntimeEnvironment.getApplication()).getName();
		// Run once as the second user on ownerId and once as the owner on user 2; the lists below
		// expect the second user among the owner's fans and 陈默 among the owner's follows.
		Outcome d = new Outcome();
		run(new UserActionTask(d, 44, ownerId), d);
		logIn(owner);
		d = new Outcome();
		run(new UserActionTask(d, 44, 2), d);

		// as the me tab's fans count opens it
		DiscoverMoreData data = new DiscoverMoreData();
		data.setType(2);
		data.setTitle("关注");
		Activity people = Host.launch(FriendListActivity.class, new Intent().putExtra("data", data)
				.putExtra("isFromFriendList", true).putExtra("positionFlg", 0));
		awaitShows(people, fanName);
		((ViewPager) people.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
		awaitShows(people, "陈默");

		// IseeActivity must list the fan as well.
		Activity fans = Host.launch(IseeActivity.class, new Intent());
		awaitShows(fans, fanName);
	}

	@Test
	public void aKeptWorkIsListedAndRemovedAndMyWorksListTheOneInReview() throws Exception {
		// This phone is not a 1350000 number, so logIn uses the password 123456 for it.
		logIn("13700000070");
		final TalentCollectionActivty kept = Host.launch(TalentCollectionActivty.class, new Intent());
		awaitShows(kept, "一枚硬币的消失");
		ListView list = (ListView) kept.findViewById(R.id.lv_datas);
		// The row view is built fresh from the adapter, and its collect_ll is clicked directly.
		View row = list.getAdapter().getView(0, null, list);
		// a second tap within 0.8 s counts as a double tap: the phone has been on a while
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.findViewById(R.id.collect_ll).performClick();
		idle();
		assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
		// The kept works are fetched again through the task until one is left, which shows the
		// removal reached the backend.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Outcome d = new Outcome();
				List<?> left = ((Pair<Base, List<?>>) run(new ArtWorkActionTask(d, 23, new LimitParam(0, 20)), d)).second;
				return left.size() == 1;
			}
		});
		// A fresh screen must show the other kept work and not the removed one.
		Activity again = Host.launch(TalentCollectionActivty.class, new Intent());
		awaitShows(again, "新编舞练习室版本");
		assertFalse(shows(again, "一枚硬币的消失"));

		// The works list takes the user id inside a Bundle; 70 is the id used for the logged-in
		// user.
		Bundle me = new Bundle();
		me.putInt("userId", 70);
		Activity works = Host.launch(MyWorksActivity.class, new Intent().putExtra("userId", me));
		awaitShows(works, "等待审核的练习照");
		list = (ListView) works.findViewById(R.id.lv_datas);
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_work).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "删除成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Outcome gone = new Outcome();
		// The user's works, fetched through the task after the delete, must be empty.
		List<?> left = ((Pair<Base, List<?>>) run(new ArtWorkActionTask(gone, 64, new LimitParam(70, 0, 10)), gone)).second;
		assertTrue(left.isEmpty());
	}

	@Test
	public void aSharedWorkShowsInTodaysPointsAndOpensARedPacketOnce() throws Exception {
		String phone = newUser();
		int me = PreferenceCacheHelper.getUserId(RuntimeEnvironment.getApplication());
		// a work of the user's own (registered as the upload queue does), shared from its detail
		WorkParam param = new WorkParam();
		// The work is made through the task, and only its id and owner are set on the ArtWorkData
		// the detail screen gets.
		param.setType(1);
		param.setMedia("mine.jpg");
		param.setContent("分享给朋友的作品");
		Outcome d = new Outcome();
		ArtWorkData work = new ArtWorkData();
		work.setId(((BaseData) run(new ArtWorkActionTask(d, 14, param), d)).getId());
		work.setUserId(me);
		Activity detail = Host.launch(UserWorkDetailActivity.class, new Intent().putExtra("artArtWorkData", work));
		// The detail must show the owner's name, 新人 plus the phone's last four digits, once
		// loaded.
		awaitShows(detail, "新人" + phone.substring(7));
		detail.findViewById(R.id.add_share).performClick();
		// The share popup's R.id.wechat button is the target; the success toast comes after a
		// delay, hence awaitInTime.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wechat).performClick();
		awaitInTime(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "WEIXIN平台分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// the share's count and score requests run in the background
		Backend.settle();

		Activity privileges = Host.launch(UserPrivilegeActivity.class, new Intent());
		// One share gives 5 points today, shown both on the today line and as the score.
		awaitShows(privileges, "今日加分 +5 >");
		assertEquals("5", text(privileges, R.id.tv_score));
		assertEquals("com.zenronix.star.m.homeMe.UserPrivilegeScoreInfoActivity",
				clickStarts(privileges.getWindow().getDecorView(), R.id.tv_todayScore));
		Activity today = Host.launch(UserPrivilegeScoreInfoActivity.class, new Intent().putExtra("mScoreInfoType",
				UserPrivilegeScoreInfoActivity.FLG_TODAY_SCORE));
		awaitShows(today, "分享作品");
		// the unpaged lists end with their items, no load left running
		Activity howTo = Host.launch(UserPrivilegeScoreInfoActivity.class, new Intent().putExtra("mScoreInfoType",
				UserPrivilegeScoreInfoActivity.FLG_PRIVILEGEINFO));
		awaitShows(howTo, "完善个人资料");
		// None of the three screens may still show 加载中..., so their loads have ended.
		for (Activity list : new Activity[] { privileges, today, howTo }) {
			assertFalse(shows(list, "加载中..."));
		}

		idle();
		// Starting from the 现金红包 text, the parents are climbed up to the ll_content view that
		// takes the click.
		View packets = find(privileges.getWindow().getDecorView(), "现金红包");
		while (packets.getId() != R.id.ll_content) {
			packets = (View) packets.getParent();
		}
		packets.performClick();
		final Activity cash = Host.next();
		awaitShows(cash, "马上抢");
		ListView list = (ListView) cash.findViewById(R.id.rl_packetList);
		// Row 1 of the packet list is built fresh, and its tv_getpacket grabs that packet.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.tv_getpacket).performClick();
		// The result dialog comes after a delay, hence awaitInTime.
		awaitInTime(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(ShadowDialog.getLatestDialog(), "恭喜您，抢到红包啦");
			}
		});
		// the level and its privileges
		Activity level = Host.launch(PopularityGradeActivity.class, new Intent());
		awaitShows(level, "发布作品");
		d = new Outcome();
		// The balance read through the task at the end must be at least 0.5.
		FansCountData counts = ((Pair<Base, FansCountData>) run(new ScoreTask(d, 185), d)).second;
		assertTrue(counts.getBalance() >= 0.5);
	}

	@Test
	public void aNewAvatarIsUploadedAndStoredWithTheProfile() throws Exception {
		// two users one after the other, each keeps the picture it picked (cropped square)
		String first = newAvatar(40, 30);
		// Each call makes a new user and album picture; the stored photo is a square crop on the
		// shorter side, so 40 × 30 gives a width of 30 and 60 × 50 a width of 50.
		String second = newAvatar(60, 50);
		assertFalse(first.equals(second));
		// Each photo is read back from its stored url and decoded to check its width.
		assertEquals(30, BitmapFactory.decodeStream(new URL(first).openStream()).getWidth());
		assertEquals(50, BitmapFactory.decodeStream(new URL(second).openStream()).getWidth());
	}

	@Test
	public void anAvatarSheetClosedWithoutAChoiceChangesNothingAndAFailedUploadIsTold() throws Exception {
		PersonalCenterActivity page = profilePage();
		page.findViewById(R.id.ll_person_image).performClick();
		idle();
		// Cancelling the picture sheet leaves the page unchanged, so the back button finishes it.
		ShadowDialog.getLatestDialog().cancel();
		page.findViewById(R.id.homeAsUpIndicator).performClick();
		assertTrue(page.isFinishing());

		// the picture store cannot be reached: the progress goes and the failure is told
		page = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent()).setup().get();
		// The queue is shut down before the upload settings change, so the next upload does not
		// run on the queue set up before.
		ResuambleUploadQueue.getInstance().shutDown();
		OssData oss = PreferenceCacheHelper.getUserOSS(page);
		// The upload url is routed through a PublishScreensTest.Link and stored; setting cut then
		// makes the upload fail.
		PublishScreensTest.Link link = new PublishScreensTest.Link(oss.getUrl());
		oss.setUrl(link.url());
		PreferenceCacheHelper.setUserOSS(page, oss);
		link.cut = true;
		pickAvatar(page, 40, 30);
		page.findViewById(R.id.complete).performClick();
		OrderScreensTest.awaitToast("上传失败，请稍后再试！");
		// the progress, the page's only managed dialog (0), is removed
		assertNull(shadowOf(page).getDialogById(0));
		// Shut down again, so the queue set up with the cut link does not carry on into later
		// tests.
		ResuambleUploadQueue.getInstance().shutDown();
	}

	/** A new user picks a picture of that size in the album as the avatar; answers the stored photo. */
	private static String newAvatar(int width, int height) throws Exception {
		PersonalCenterActivity page = profilePage();
		pickAvatar(page, width, height);
		return saveProfile(page.getWindow().getDecorView()).getPhoto();
	}

	/** A new user's profile page, opened once the home screen keeps the upload settings. */
	private static PersonalCenterActivity profilePage() throws Exception {
		// the last user logged out, as the settings screen does
		StarApp.getInstance().clearLocalData();
		// Reset so saveProfile's wait for the success toast cannot be met by an earlier toast,
		// such as the one from the first avatar's save.
		ShadowToast.reset();
		newUser();
		// the home screen keeps the upload settings the upload queue starts with
		final Activity home = Host.launch(NewHomeActivity.class, new Intent());
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PreferenceCacheHelper.getUserOSS(home) != null;
			}
		});
		// Built with a controller only after the upload settings are stored.
		return Robolectric.buildActivity(PersonalCenterActivity.class, new Intent()).setup().get();
	}

	/** Picks a picture of that size in the album as the page's avatar, shown once cropped. */
	private static void pickAvatar(PersonalCenterActivity page, int width, int height) throws Exception {
		// a picture picked in the album (the phone has its storage)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The picture is written as a PNG into the page's cache dir; its size decides what the
		// crop gives.
		File picture = new File(page.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		page.findViewById(R.id.ll_person_image).performClick();
		idle();
		// 本地相册 in the sheet starts an ACTION_PICK intent, which the test answers with the file's
		// uri.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册").performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final SimpleDraweeView avatar = (SimpleDraweeView) page.findViewById(R.id.person_image);
		// The controller shown before the pick; a different controller object marks the cropped
		// picture as shown.
		final DraweeController before = avatar.getController();
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// cropped and compressed in the background, then shown
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return avatar.getController() != before;
			}
		});
	}

	/** Saves the profile page (完成) and answers the user the stand-in then holds. */
	static UserData saveProfile(View page) throws Exception {
		// Clicking 完成 saves, and the success toast is the sign that saving is done.
		page.findViewById(R.id.complete).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Outcome d = new Outcome();
		// The saved user is then read back through the task.
		return ((Pair<Base, UserData>) run(new UserActionTask(d, 84, (Integer) null), d)).second;
	}

	/**
	 * Unlike the Activity version, one text of the dialog must equal the given text exactly.
	 */
	static boolean shows(Dialog dialog, String text) {
		return Host.texts(dialog.getWindow().getDecorView()).contains(text);
	}

	/**
	 * Depth first, first exact match, with no visibility check, unlike clickText; "" finds the
	 * first empty TextView, which is how the feedback screen's message field is found.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

	/** Clicks the row of a list screen (the row's own click view carries its position). */
	static void clickRow(Activity screen, int position) {
		// Each list screen used here has its list at R.id.listView and a clickable
		// personAcqierementLinearLayout in every row; the row is built fresh for the position.
		ListView list = (ListView) screen.findViewById(R.id.listView);
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.personAcqierementLinearLayout).performClick();
	}
}
