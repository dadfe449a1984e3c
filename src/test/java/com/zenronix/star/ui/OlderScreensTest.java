package com.zenronix.star.ui;

import static com.zenronix.star.Host.logIn;
import static com.zenronix.star.Host.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.SquareTopicData;
import com.ixvodex.star.results.TribeData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.SquareActionTask;
import com.zenronix.star.ui.views.loadmore.LoadMoreFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The older screens, started as their old callers start them. */
public class OlderScreensTest extends BackendTest {

	/**
	 * Sets the text directly, without key events, so only what the screen reads back from the
	 * field matters.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Unlike a bare performClick, this idles the main looper afterwards.
	 */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Waits until any shown text on the whole window equals the given string exactly.
	 */
	private static void awaitText(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** The host's part: the preview surface comes up, and the screen opens its camera on it. */
	private static void showSurface(Activity screen, int id) {
		// Robolectric's fake holder never calls its callbacks by itself.
		FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(id)).getFakeSurfaceHolder();
		// Calling surfaceCreated on every registered callback lets the screen open its camera,
		// just as it would when a real surface comes up.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/**
	 * Takes the next started activity off the queue. Unlike peekNextStartedActivity, that intent
	 * is gone afterwards.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The contest the discover tab lists first (op 136), as the contest screen is handed it. */
	@SuppressWarnings("unchecked")
	private static SquareTopicData firstContest() throws Exception {
		// The callback writes its result into a one-element array, because an anonymous class can
		// only capture final locals.
		final Object[] box = new Object[1];
		new SquareActionTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				box[0] = result;
			}
		}, OpDefine.OP_GETTOPICS_ONLINE, new LimitParam(0, 10)).execute();
		// The wait ends on any non-null result, whether or not it is the list the cast below
		// expects.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return box[0] != null;
			}
		});
		// Takes the first topic of the page at offset 0 with limit 10; an empty page throws here.
		return ((Pair<?, List<SquareTopicData>>) box[0]).second.get(0);
	}

	@Test
	public void contestSignUpWithTheIdPhotoThenTheUploadChoice() throws Exception {
		SellAndCertifyScreensTest.logInNewUser("13700001701");
		SquareTopicData contest = firstContest();
		Intent start = new Intent().putExtra(SquareTopicData.class.getSimpleName(), contest);
		Activity competition = Host.launch(CompetitionActivity.class, start);
		assertTrue(Host.texts(competition.getWindow().getDecorView()).contains(contest.getName()));
		click(competition, R.id.button_join_now);
		// The start is only peeked, so Host.next can still take it. The intent is also kept so the
		// sign-up result can later be handed back with it.
		Intent applyIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// The contest's id reaches the sign-up screen as the int extra "type".
		assertEquals(contest.getId().intValue(), applyIntent.getIntExtra("type", 0));
		Activity apply = Host.next();

		// the id photo: picked in the album (the screen crops it itself)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 40×30 PNG written to the cache directory serves as the photo picked from the album.
		File picture = new File(apply.getCacheDir(), "idcard.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(apply, R.id.checkin_head);
		// The dialog's first item is the album choice, which the ACTION_PICK check below confirms.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked photo's file URI is delivered as the pick result, and the screen then crops
		// the image itself.
		shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final ApplyActivity form = (ApplyActivity) apply;
		// The screen sets headPicked once it has the photo, so the test waits for that field
		// rather than for a view.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.headPicked;
			}
		});

		type(apply, R.id.name_input, "王小明");
		type(apply, R.id.phone_input, "13700001701");
		type(apply, R.id.id_card_input, "110101199001011234");
		click(apply, R.id.btn_checkin_submit);
		awaitToast("报名成功");
		// The sign-up screen ends with result code 200.
		assertEquals(200, shadowOf(apply).getResultCode());
		// The result is passed to the contest screen by hand, using the intent the sign-up screen
		// was started with, so that the contest screen's onActivityResult runs.
		shadowOf(competition).receiveResult(applyIntent, 200, shadowOf(apply).getResultIntent());
		// After a successful sign-up, the join button reads 上传作品 (upload work).
		assertEquals("上传作品", ((TextView) competition.findViewById(R.id.button_join_now)).getText().toString());
		// the upload popup offers the older share screens
		assertTrue(Host.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("拍视频"));

		// once signed up, the contest screen knows it from the stand-in (op 8)
		Activity again = Host.launch(CompetitionActivity.class, start);
		awaitText(again, "上传作品");
	}

	@Test
	public void aContestsSecondPageThatFailedIsAskedForAgainOnRetry() throws Exception {
		SquareTopicData contest = firstContest();
		final Store store = Backend.store();
		// Copies of both maps are kept for the restore in the finally block. The copies are
		// LinkedHashMaps, so the original order is kept; they copy the map entries, not the topic
		// or work objects.
		Map<Integer, Store.Topic> keptTopics = new LinkedHashMap<Integer, Store.Topic>(store.topics);
		Map<Integer, Store.Work> keptWorks = new LinkedHashMap<Integer, Store.Work>(store.works);
		try {
			// eleven new works: a full first page and one on the second
			synchronized (store) {
				// Eleven works are added, one more than the page size of 10. Each time is 1 ms
				// older than the one before, so work 0 is the newest.
				for (int i = 0; i < 11; i++) {
					Store.Work w = new Store.Work();
					w.id = store.nextId("work");
					w.userId = 2;
					w.type = 1;
					w.media = w.cover = "pic/work4.jpg";
					w.content = "新作品" + i;
					w.time = System.currentTimeMillis() - i;
					w.topicIds = Arrays.asList(contest.getId());
					// channelIds and talkIds share the same empty list.
					w.channelIds = w.talkIds = new ArrayList<Integer>();
					store.works.put(w.id, w);
				}
			}
			Activity competition = Host.launch(CompetitionActivity.class,
					new Intent().putExtra(SquareTopicData.class.getSimpleName(), contest));
			// The contest screen's first tab holds the list of its works.
			final ListView list = (ListView) ((CompetitionActivity) competition).tabFragments[0].getView()
					.findViewById(R.id.id_stickynavlayout_innerscrollview);
			// The first page fills ten rows.
			awaitRows(list, 10);

			// the second page fails while the stand-in does not know the contest; the retry asks again
			synchronized (store) {
				store.topics.remove(contest.getId());
			}
			// Scrolls a full list height at a time until the last entry is visible, which triggers
			// the load of the next page.
			while (list.getLastVisiblePosition() < list.getCount() - 1) {
				list.scrollListBy(list.getHeight());
			}
			Backend.await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return Host.texts(list).contains("加载失败，点击重试");
				}
			});
			synchronized (store) {
				store.topics.putAll(keptTopics);
			}
			// The first child of the load-more footer is the retry target; the click must be
			// handled, which means it returns true.
			assertTrue(OrderScreensTest.find(list, LoadMoreFooter.class).getChildAt(0).performClick());
			// After the retry, the eleventh work shows up.
			awaitRows(list, 11);
		} finally {
			// The restore runs even when an assertion fails, so other tests see the store as it
			// was.
			synchronized (store) {
				store.topics.clear();
				store.topics.putAll(keptTopics);
				store.works.clear();
				store.works.putAll(keptWorks);
			}
		}
	}

	private static void awaitRows(final ListView list, final int rows) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter of a list that has footers counts the footers too, so they are
				// subtracted before comparing with the wanted number of rows.
				return list.getAdapter().getCount() - list.getFooterViewsCount() >= rows;
			}
		});
	}

	@Test
	public void signUpFormRefusesABadPhoneAndAnEmptyIdNumber() throws Exception {
		SellAndCertifyScreensTest.logInNewUser("13700001702");
		// Starts the sign-up screen directly with the contest id as "type", without going through
		// the contest screen.
		Activity apply = Host.launch(ApplyActivity.class, new Intent().putExtra("type", firstContest().getId()));
		type(apply, R.id.name_input, "王小明");
		// This number starts with 12, which the form rejects. The toast is checked right away
		// because the check runs before anything is sent.
		type(apply, R.id.phone_input, "12700001702");
		click(apply, R.id.btn_checkin_submit);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.phone_input, "13700001702");
		click(apply, R.id.btn_checkin_submit);
		// With a valid phone number, the missing id number is reported next; that toast is awaited
		// because it may not appear at once.
		awaitToast("请填写身份证号");
		// The form stays open after being rejected.
		assertFalse(apply.isFinishing());
	}

	@Test
	public void talentListShowsTheTopicsWorksAndTheThemesToChooseFrom() throws Exception {
		Activity talents = Host.launch(TalentListActivity.class, new Intent()
				.putExtra("typeId", Integer.valueOf(1)).putExtra("titleName", "周末唱起来"));
		awaitText(talents, "陈默：新写的一首民谣《南方》");
		List<String> shown = Host.texts(talents.getWindow().getDecorView());
		// The older work 酒吧现场版 must be listed above the newer one.
		assertTrue(shown.indexOf("陈默：酒吧现场版") < shown.indexOf("陈默：新写的一首民谣《南方》"));
		// The failure message shows every text, so a stray work from another topic can be seen.
		assertFalse(shown.toString(), shown.toString().contains("新编舞练习室版本"));

		Activity themes = Host.launch(SelectThemeActivity.class, new Intent());
		awaitText(themes, "街头舞者");
		assertFalse(Host.texts(themes.getWindow().getDecorView()).contains("魔术时刻"));
		// The themes list is the first child of the BbzzThemeList container.
		ListView list = (ListView) ((ViewGroup) themes.findViewById(R.id.BbzzThemeList)).getChildAt(0);
		int at = Host.texts(list).indexOf("街头舞者");
		// The row's position is also passed as its id.
		list.performItemClick(list.getChildAt(at), at, at);
		assertTrue(themes.isFinishing());
		// Choosing a theme closes the screen and sets the app's current topic to that theme's
		// name.
		assertEquals("街头舞者", StarApp.getInstance().getCurrentTopic().second);
	}

	@Test
	public void olderShareFlowFromTheTalentListUpToPublishing() throws Exception {
		SellAndCertifyScreensTest.logInNewUser("13700001703");
		// A back-facing camera is registered at index 0 so that the photo screen has a camera to
		// open.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Activity talents = Host.launch(TalentListActivity.class, new Intent()
				.putExtra("typeId", Integer.valueOf(1)).putExtra("titleName", "周末唱起来"));
		click(talents, R.id.star_btn_share);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// clickText returns false when no shown view carries the text, so a missing menu entry
		// fails here.
		assertTrue(clickText(popup, "拍照片"));
		Activity photo = Host.next();
		showSurface(photo, R.id.camera_preview);

		// a photo from the album, then next
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = new File(photo.getCacheDir(), "work.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(photo, R.id.save_photo);
		// save_photo starts the album pick, and the written PNG is delivered as its result.
		shadowOf(photo).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final View shown = photo.findViewById(R.id.photo_view);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.getVisibility() == View.VISIBLE;
			}
		});
		click(photo, R.id.next);
		Activity step2 = Host.next();
		assertTrue(step2 instanceof ShareActStep2Activity);
		// The photo's path reaches the next step, and that file must not be empty.
		assertTrue(new File(((ShareActStep2Activity) step2).photoPath).length() > 0);
		List<String> texts = Host.texts(step2.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("周末唱起来") && texts.contains("发布"));

		// the video screen finds its seven views by their numbers: record shows, import picks a video
		talents.findViewById(R.id.star_btn_share).performClick();
		// The menu entry for shooting a video.
		assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍视频"));
		Activity video = Host.next();
		assertEquals(View.VISIBLE, video.findViewById(R.integer.share_video_record).getVisibility());
		video.findViewById(R.integer.share_video_import).performClick();
		// Import asks for any video through the intent's MIME type.
		assertEquals("video/*", nextStarted().getType());

		// the audio screen: a clip under a second is dropped, and 下一步 asks for a recording; the next one,
		// held past a second, goes on
		talents.findViewById(R.id.star_btn_share).performClick();
		assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "录音频"));
		Activity audio = Host.next();
		assertTrue(Host.texts(audio.getWindow().getDecorView()).contains("按住录音，松开结束"));
		View record = audio.findViewById(R.id.image_recorder);
		// The finger is lifted right after the long press, so the clip lasts well under a second
		// and is dropped.
		long down = hold(record);
		record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		// 下一步 (next) with no usable recording only shows a toast.
		click(audio, R.id.audio_title);
		assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
		down = hold(record);
		ImageView recording = (ImageView) audio.findViewById(R.id.image_play);
		assertEquals(View.VISIBLE, recording.getVisibility());
		assertTrue(((AnimationDrawable) recording.getDrawable()).isRunning());
		Thread.sleep(1100); // the screen counts the seconds by the wall clock
		// The looper is also advanced by 1200 ms, so the timers the screen posted during recording
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
		record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		click(audio, R.id.audio_title);
		Intent step2Audio = nextStarted();
		assertEquals(ShareActStep2Activity.class.getName(), step2Audio.getComponent().getClassName());
		// The recording's path reaches step two as "SHAREFROMAUDIO".
		assertEquals(((ShareActAudioActivity) audio).audioPath, step2Audio.getStringExtra("SHAREFROMAUDIO"));
	}

	/** Puts a finger on the view past the long-press time; answers the touch's down time. */
	private static long hold(View view) {
		// The touch's down time comes from the looper clock. Advancing that clock past the
		// long-press timeout lets the view's long-press callback run; the down time is returned so
		// the matching UP event can use it.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		return down;
	}

	/** 陈默's page (user 2), opened as a work hands it on. */
	private static OtherPersonalActivity chenMosPage() {
		ArtWorkData work = new ArtWorkData();
		work.setUserId(2);
		work.setUserName("陈默");
		return Host.launch(OtherPersonalActivity.class, new Intent().putExtra("artData", work));
	}

	@Test
	public void olderListsAndPagesReadAndWriteTheStandInData() throws Exception {
		SellAndCertifyScreensTest.logInNewUser("13700001704");
		// another user's page, as a work hands it on: follow them, then the follow list shows them
		final OtherPersonalActivity other = chenMosPage();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A work count of "2" shows that the page has loaded user 2's data.
				return "2".equals(other.workCountView.getText().toString());
			}
		});
		// The follow button sits in the bottom menu.
		click(other, R.id.bottom_menu_layout_add_friend);
		awaitToast("关注成功");
		awaitText(Host.launch(MyAttentionActivity.class, new Intent()), "陈默");
		// the circle of the followed users' works
		awaitText(Host.launch(FriendCircleActivity.class, new Intent().putExtra("friend_circle_type", 2)), "陈默");

		// Tribe id 1 is the music tribe, whose channel list includes 民谣 (folk).
		TribeData music = new TribeData();
		music.setId(1);
		music.setName("音乐部落");
		Activity channels = Host.launch(ChannelListActivity.class, new Intent().putExtra("tribeData", music));
		awaitText(channels, "唱歌、弹琴、写歌的人");
		assertTrue(Host.texts(channels.getWindow().getDecorView()).contains("民谣"));
		ChannelData folk = new ChannelData();
		folk.setId(2);
		folk.setName("民谣");
		Activity channel = Host.launch(ChannelDetailsActivity.class, new Intent().putExtra("channelData", folk));
		awaitText(channel, "新写的一首民谣《南方》");
		// The right-hand title button subscribes to the channel.
		click(channel, R.id.main_right_title);
		awaitToast("订阅成功");

		awaitText(Host.launch(ActivitysListActivity.class, new Intent()), "夏日音乐节");
		// a show as the nearby list hands it on: the detail comes from the stand-in
		OfflineActivityData show = new OfflineActivityData();
		show.setTopicId(5);
		show.setStime(System.currentTimeMillis());
		awaitText(Host.launch(NearbyPerformsDetailActivity.class, new Intent().putExtra("offlineActivityData", show)),
				"广州天河体育中心");

		Activity notice = Host.launch(PublishAnnunciateActivity.class, new Intent());
		type(notice, R.id.et_comment, "本周六晚八点，酒吧见");
		// Publishing sends the notice typed in the comment field.
		click(notice, R.id.layout_publish);
		awaitToast("通告发布成功");
	}

	@Test
	public void olderFriendListsVisitorsAndTrendsOfTheLoggedInUser() throws Exception {
		// 林小星 looks at 陈默's page; they follow each other
		logIn("13800000001");
		// Opening the page as this account records a visit, which the visitors list checks later.
		final OtherPersonalActivity other = chenMosPage();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "陈默".equals(other.nickNameView.getText().toString());
			}
		});

		// The second login switches accounts without logging out first.
		logIn("13900000001");
		awaitText(Host.launch(FriendsListInfoActivity.class, new Intent()), "林小星");
		Bundle me = new Bundle();
		// The visitors screen reads the user id from a Bundle stored under the extra "userId", not
		// from a plain int extra.
		me.putInt("userId", 2);
		awaitText(Host.launch(MyVistorsActivity.class, new Intent().putExtra("userId", me)), "林小星");
		Activity trends = Host.launch(TrendsActivity.class, new Intent());
		awaitText(trends, "林小星");
		// no read trends were handed on: a tap on the footer keeps the list as it is
		click(trends, R.id.rl_footer);
		// The tap on the footer must leave the already loaded entry in the list.
		assertTrue(Host.texts(trends.getWindow().getDecorView()).contains("林小星"));
	}

	@Test
	public void feedbackOpensWithItsSupportModuleAndKeepsTheSentMessage() throws Exception {
		// Feedback is opened without any login.
		Activity feedback = Host.launch(FeedbackActivity.class, new Intent());
		type(feedback, R.id.fb_send_content, "视频加载有点慢");
		click(feedback, R.id.fb_send_btn);
		// The sent message stays on the screen.
		awaitText(feedback, "视频加载有点慢");
	}
}
