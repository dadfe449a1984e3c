/*
 * Robolectric tests of the works tab, the work detail screen and the topic screens, driven by taps
 * against the test backend. Waiting helpers poll with Backend.await and advance the main looper
 * between tries, so posted UI work, loads and animations can finish. Views are found by their text
 * with Host.find, and a tab's page is reached through the ViewPager's adapter. Some tests call
 * task classes directly to set up server data the way the publishing flow would, and then check
 * the screens. Share menus and the report form are read from the latest PopupWindow.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.Host.find;
import static com.zenronix.star.Host.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvodex.star.params.WorkParam;
import com.ixvodex.star.params.talk.TalkParam;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.zenronix.star.global.MessageEvent;
import com.zenronix.star.m.workPublish.TalkCreateActivity;
import com.zenronix.star.tasks.TalkServiceTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import java.util.ArrayList;
import java.util.Arrays;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CommentData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.m.activities.UserWorkDetailActivity;
import com.zenronix.star.m.workshow.MoreTalksListsActivity;
import com.zenronix.star.m.workshow.TalkDetailsActivity;
import com.zenronix.star.m.workshow.TalkInfoEditActivity;
import com.zenronix.star.customview.AnFQNumEditText;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.DataResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The works tab (作品): the feed, topics, a work's detail and sharing, on the screens. */
public class WorksScreensTest extends BackendTest {

	/**
	 * Idles the main looper 50 ms on each try, so views posted by loads and adapters appear; the
	 * text may be anywhere under root.
	 */
	private static void awaitText(final View root, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return find(root, text) != null;
			}
		});
	}

	/**
	 * Compares only the latest toast, so a toast with the same text shown earlier already
	 * satisfies it.
	 */
	private static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * The view must exist and be a TextView, or the cast fails on every try.
	 */
	private static void awaitShown(final Activity screen, final int id, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	/** Opens the home screen on its works tab (the new-function page it asks for is not looked at). */
	private static View home() throws Exception {
		// Clears the screens queued on launch, so a later Host.next gets the screen a tap opens.
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home.getWindow().getDecorView();
	}

	/** Taps the picture of the work with the text in a works list and opens what it starts. */
	private static Activity openWork(View list, String text) throws Exception {
		awaitText(list, text);
		((View) find(list, text).getParent()).findViewById(R.id.rl_show_content_layout).performClick();
		return Host.next();
	}

	/** Taps the tab of the works tab and answers the page it shows. */
	private static View tab(View home, String name) throws Exception {
		awaitText(home, name);
		// The indicator is tapped and the looper idled one second, so the pager settles on that
		// page.
		find(home.findViewById(R.id.tpi_tabPageIndicator), name).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_viewpager);
		// Asks the adapter for the fragment at the current position and returns its view.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	private static int number(Activity screen, int id) {
		// Throws NumberFormatException if the text is not a whole number.
		return Integer.parseInt(((TextView) screen.findViewById(id)).getText().toString());
	}

	@Test
	public void theFollowedTabShowsTheWorksOfAnAuthorOnceFollowed() throws Exception {
		logIn("13900000004");
		View home = home();
		View followed = tab(home, "关注");
		// Before following, the followed feed reaches its end marker without the work.
		awaitText(followed, "没有更多了");
		assertTrue(find(followed, "一枚硬币的消失") == null);

		Activity detail = openWork(tab(home, "热门"), "一枚硬币的消失");
		awaitShown(detail, R.id.userName, "王奇");
		detail.findViewById(R.id.attention_btn).performClick();
		awaitToast("关注成功");
		// The follow button hides once following succeeds.
		assertFalse(detail.findViewById(R.id.attention_btn).isShown());

		// A new home screen is needed for the followed feed to show the work.
		awaitText(tab(home(), "关注"), "一枚硬币的消失");
	}

	/** A finger drags the list up by a third of its height, slowly, and lets go. */
	private static void dragUp(View list) {
		// Starts two thirds down the list and ends at half that height; for a list 600 px tall,
		// from 400 to 200, a third of the height. Letting go a second later keeps it from
		// flinging.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() * 2 / 3f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theHotFeedDraggedToItsEndShowsItsNextPage() throws Exception {
		View hot = tab(home(), "热门");
		awaitText(hot, "新编舞练习室版本");
		final View list = hot.findViewById(R.id.rv_content);
		// twelve hot works: the two least popular are on page 2, at the end of the feed
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				dragUp(list);
				return find(list, "露天舞台的夜晚") != null && find(list, "没有更多了") != null;
			}
		});
		assertTrue(find(list, "婚礼现场的灯光") != null);
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void commentOnAWorkLikeItAndDeleteTheComment() throws Exception {
		logIn("13900000004");
		// Searches the whole home screen, which opens on the works tab.
		Activity detail = openWork(home(), "一枚硬币的消失");
		assertEquals(UserWorkDetailActivity.class, detail.getClass());
		awaitShown(detail, R.id.userName, "王奇");
		int comments = number(detail, R.id.comment);
		int likes = number(detail, R.id.contentPraise);
		// a tall screen: the comments show below the work; their first page is in before commenting
		ListView list = (ListView) detail.findViewById(R.id.load_more_small_image_list_view);
		// Waiting for the end marker makes sure the first page of comments is in before the count
		// is compared.
		awaitText(list, "没有更多了");

		((TextView) detail.findViewById(R.id.MessageEditText)).setText("硬币去哪儿了？");
		detail.findViewById(R.id.sendMessage).performClick();
		awaitToast("回复成功!");
		assertEquals(comments + 1, number(detail, R.id.comment));
		awaitText(list, "硬币去哪儿了？");

		detail.findViewById(R.id.add_praise).performClick();
		awaitShown(detail, R.id.contentPraise, String.valueOf(likes + 1));
		detail.findViewById(R.id.add_praise).performClick();
		awaitShown(detail, R.id.contentPraise, String.valueOf(likes));

		// the own comment: a tap offers to delete it
		int position = list.getAdapter().getCount() - 2;
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The first entry of the master_model array is the delete choice.
		find(menu, detail.getResources().getStringArray(R.array.master_model)[0]).performClick();
		awaitToast("删除成功");
		assertEquals(comments, number(detail, R.id.comment));
		assertTrue(find(list, "硬币去哪儿了？") == null);

		// the stand-in counts the same: a fresh look at the work
		Activity again = Host.launch(UserWorkDetailActivity.class, detail.getIntent());
		awaitShown(again, R.id.comment, String.valueOf(comments));
		assertEquals(likes, number(again, R.id.contentPraise));
	}

	/**
	 * Only the work id and author id are put in the extra; the screen loads the rest.
	 */
	private static Activity openWork(int id, int authorId) {
		ArtWorkData work = new ArtWorkData();
		work.setId(id);
		work.setUserId(authorId);
		return Host.launch(UserWorkDetailActivity.class, new Intent().putExtra("artArtWorkData", work));
	}

	/** Taps the more button of the title bar and answers the menu it shows. */
	private static View moreMenu(Activity screen) {
		((TitleHeaderBar) screen.findViewById(R.id.cube_mints_content_frame_title_header)).getMoreImageView().performClick();
		return popup();
	}

	private static View popup() {
		// Returns the latest popup even if an earlier one is still its latest, or null if none was
		// shown.
		PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return shown == null ? null : shown.getContentView();
	}

	@Test
	public void aVisitorIsSentToLogInAndAnEmptyCommentIsRefused() throws Exception {
		Activity detail = openWork(6, 5);
		awaitShown(detail, R.id.userName, "赵一鸣");
		detail.findViewById(R.id.add_praise).performClick();
		// Without a login, both the like and the more menu start the login screen;
		// getNextStartedActivity takes each start off the queue.
		assertEquals(LoginAcitvity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		moreMenu(detail);
		assertEquals(LoginAcitvity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		logIn("13800000001");
		int comments = number(detail, R.id.comment);
		((TextView) detail.findViewById(R.id.MessageEditText)).setText("  ");
		detail.findViewById(R.id.sendMessage).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		// The check runs one second later, so a comment sent anyway would have had time to change
		// the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(comments, number(detail, R.id.comment));
	}

	@Test
	public void othersFavouriteOnceAndReportAWorkItsAuthorMayOnlyDeleteIt() throws Exception {
		logIn("13800000001");
		Activity detail = openWork(6, 5);
		awaitShown(detail, R.id.userName, "赵一鸣");
		moreMenu(detail).findViewById(R.id.tv_collection).performClick();
		awaitToast("添加成功！");
		moreMenu(detail).findViewById(R.id.tv_collection).performClick();
		// A second favourite is refused with its own toast.
		awaitToast("已收藏过该作品");

		moreMenu(detail).findViewById(R.id.tv_report).performClick();
		View report = popup();
		report.findViewById(R.id.btn_confirm).performClick();
		// Confirming without a report type is refused.
		awaitToast("请选择举报类型");
		((RadioButton) report.findViewById(R.id.btn_obscenity)).setChecked(true);
		report.findViewById(R.id.btn_confirm).performClick();
		awaitToast("举报成功！");

		// a work of 林小星's own (registered as the upload queue does): only delete is offered
		WorkParam param = new WorkParam();
		param.setType(1);
		param.setMedia("mine.jpg");
		param.setContent("要删的作品");
		// A one-element array lets the callback hand its result out, as the anonymous class can
		// only capture final locals.
		final Object[] added = new Object[1];
		new ArtWorkActionTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				added[0] = result;
			}
		}, 14, param).execute();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return added[0] != null;
			}
		});
		// Opens the created work with the logged-in user as its author.
		Activity own = openWork(((BaseData) added[0]).getId(), StarApp.getInstance().getUserId());
		awaitShown(own, R.id.userName, "林小星");
		View menu = moreMenu(own);
		assertFalse(menu.findViewById(R.id.tv_collection).isShown());
		assertFalse(menu.findViewById(R.id.tv_report).isShown());
		menu.findViewById(R.id.tv_del).performClick();
		// Confirms the delete dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("作品删除成功");
		assertTrue(own.isFinishing());
		openWork(((BaseData) added[0]).getId(), StarApp.getInstance().getUserId());
		// Opening the deleted work again is answered with a toast.
		awaitToast("作品不存在");
	}

	@Test
	public void aTribesTopicsOpenWithTheirWorksAndTheOwnerEditsTheIntro() throws Exception {
		logIn("13900000001");
		View music = tab(home(), "音乐部落");
		awaitText(music, "#更多话题#");
		find(music, "#更多话题#").performClick();
		Activity topics = Host.next();
		assertEquals(MoreTalksListsActivity.class, topics.getClass());
		awaitText(topics.getWindow().getDecorView(), "#我的第一次登台#");
		assertTrue(find(topics.getWindow().getDecorView(), "#深夜练琴#") != null);
		View row = find(topics.getWindow().getDecorView(), "#我的第一次登台#");
		// Climbs to the row whose id is ll_root, which takes the tap; without such an ancestor the
		// loop ends in an exception.
		while (row.getId() != R.id.ll_root) {
			row = (View) row.getParent();
		}
		row.performClick();
		Activity topic = Host.next();
		assertEquals(TalkDetailsActivity.class, topic.getClass());
		awaitShown(topic, R.id.tv_userName, "陈默");
		awaitText(topic.getWindow().getDecorView(), "第一次录歌，请多指教");
		awaitText(topic.getWindow().getDecorView(), "新写的一首民谣《南方》");

		topic.findViewById(R.id.tv_talkInfo).performClick();
		Activity edit = Host.next();
		assertEquals(TalkInfoEditActivity.class, edit.getClass());
		((AnFQNumEditText) edit.findViewById(R.id.et_content)).getEditText().setText("第一次登台，手心全是汗");
		edit.findViewById(R.id.complete).performClick();
		awaitToast("修改成功");
		assertTrue(edit.isFinishing());
		// the host destroys the finished screen
		Method destroy = Activity.class.getDeclaredMethod("performDestroy");
		destroy.setAccessible(true);
		destroy.invoke(edit);
		// The topic screen shows the new intro only after the edit screen is destroyed.
		awaitShown(topic, R.id.tv_talkInfo, "第一次登台，手心全是汗");
	}

	/** Takes the topic that the topic screen hands back (MessageEvent 3). */
	public static class Chosen {
		TalkData talk;

		@Subscribe
		public void onEvent(MessageEvent event) {
			if (event.what == 3) {
				talk = (TalkData) event.data;
			}
		}
	}

	private static View searchTopic(Activity create, String name) throws Exception {
		((TextView) create.findViewById(R.id.et_talkName)).setText(name);
		create.findViewById(R.id.tv_search).performClick();
		View results = create.findViewById(R.id.rv_searchResult);
		// Search rows show the name wrapped as "# name #".
		awaitText(results, "# " + name + " #");
		View row = find(results, "# " + name + " #");
		// Climbs to the result row with id ll_item, which takes the tap.
		while (row.getId() != R.id.ll_item) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void aNewTopicIsChosenOnTheTopicScreenAndCreatedWhenPublishing() throws Exception {
		logIn("13800000001");
		Activity create = Host.launch(TalkCreateActivity.class, new Intent());
		// Waits for the recommended topics so the screen has finished loading.
		awaitText(create.findViewById(R.id.gv_recommendTalks), "# 我的第一次登台 #");
		create.findViewById(R.id.tv_search).performClick();
		// An empty search is refused with a toast.
		assertEquals("话题不能为空", ShadowToast.getTextOfLatestToast());
		// a click lets the next one through a frame later
		shadowOf(Looper.getMainLooper()).idle();

		View row = searchTopic(create, "周末街拍");
		assertTrue(row.findViewById(R.id.tv_flag_new).isShown());
		Chosen chosen = new Chosen();
		// Registered only around the tap; with the default thread mode, an event posted during the
		// tap reaches the subscriber before it is unregistered.
		EventBus.getDefault().register(chosen);
		row.performClick();
		EventBus.getDefault().unregister(chosen);
		assertTrue(create.isFinishing());
		assertEquals("周末街拍", chosen.talk.getTitle());
		// A new topic has no id until it is created.
		assertNull(chosen.talk.getId());

		// publishing the work first creates its new topics (op 183 of the publish screen)
		TalkParam param = new TalkParam();
		param.setTitle(chosen.talk.getTitle());
		param.setUserId(StarApp.getInstance().getUserId());
		param.setTribeId(1);
		final Object[] created = new Object[1];
		new TalkServiceTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				created[0] = result;
			}
		}, 183, new ArrayList<TalkParam>(Arrays.asList(param))).executeN();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return created[0] != null;
			}
		});
		// found now: no longer new
		Activity again = Host.launch(TalkCreateActivity.class, new Intent());
		// Once created, the same search shows the topic without the new flag.
		assertFalse(searchTopic(again, "周末街拍").findViewById(R.id.tv_flag_new).isShown());
	}

	@Test
	public void sharingAWorkOrTopicCopiesItsOwnLinkAndTheWorksVideoOpensFullScreen() throws Exception {
		Activity detail = openWork(5, 4);
		awaitShown(detail, R.id.userName, "王奇");
		detail.findViewById(R.id.add_share).performClick();
		popup().findViewById(R.id.wechat).performClick();
		awaitToast("WEIXIN平台分享成功");
		detail.findViewById(R.id.add_share).performClick();
		popup().findViewById(R.id.tv_copyLink).performClick();
		awaitToast("复制成功");
		String server = detail.getString(R.string.server_url);
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the server address followed by the work's id, here 5.
		assertEquals(server + "/share?work=5", clip.getText().toString());

		TalkDetailData talk = new TalkDetailData();
		talk.setTalkId(3);
		Activity topic = Host.launch(TalkDetailsActivity.class, new Intent().putExtra("talkDetailData", talk));
		awaitShown(topic, R.id.tv_userName, "赵一鸣");
		assertTrue(topic.findViewById(R.id.iv_share).isShown());
		topic.findViewById(R.id.iv_share).performClick();
		popup().findViewById(R.id.tv_copyLink).performClick();
		// A topic link carries its id, here 3, and type=1.
		assertEquals(server + "/share?talk=3&type=1", clip.getText().toString());

		// not on Wi-Fi: the player asks first
		detail.findViewById(R.id.iv_play).performClick();
		// Confirms the dialog, and the idle after it lets the player set up before the full-screen
		// tap.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.img_full).performClick();
		Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
		// The message shows the URL if it fails.
		assertTrue(full.getStringExtra("url"), full.getStringExtra("url").endsWith("video/work5.mp4"));
		Activity player = Host.launch(FullScreenActivity.class, full);
		// The full-screen player, started with the same intent, shows the work's title.
		assertTrue(Host.texts(player.getWindow().getDecorView()).contains("一枚硬币的消失"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void aReplyToAnotherUsersCommentNamesThem() throws Exception {
		logIn("13900000003");
		Activity detail = openWork(3, 3);
		ListView list = (ListView) detail.findViewById(R.id.load_more_small_image_list_view);
		awaitText(list, "回复李想：下周就出教学");
		// Starts at 1 and scans adapter items by content for the comment to answer; if it is
		// absent, the scan runs past the end and throws.
		int position = 1;
		while (!"动作太利落了".equals(((CommentData) list.getAdapter().getItem(position)).getContent())) {
			position++;
		}
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = (EditText) detail.findViewById(R.id.MessageEditText);
		// Tapping another user's comment sets the hint to name them.
		assertEquals("回复陈默：", text.getHint().toString());
		text.setText("同感");
		detail.findViewById(R.id.sendMessage).performClick();
		awaitToast("回复成功!");
		awaitText(list, "回复陈默：同感");
		// After sending, the hint goes back to the plain comment prompt.
		assertEquals("写评论", text.getHint().toString());
	}
}
