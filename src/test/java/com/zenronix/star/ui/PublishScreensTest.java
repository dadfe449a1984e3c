/*
 * Drives the work-publishing flow screen by screen under Robolectric, then checks what the backend
 * tasks and the served files report. Each test clicks views, waits for the next started intent,
 * and hands results back to the screen that asked for them. The helpers chain together: recorder
 * opens the recorder, pickToPublishScreen or importToPublishScreen carries a picture or clip to
 * the publish screen, and fill sets unique text and a tribe. awaitInTribe then polls the tribe
 * feed until the work appears. Link relays upload traffic over loopback so a test can cut it and
 * then restore it.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.Host.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.Outcome;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.m.homeMe.UpLoadManagerActivity;
import com.zenronix.star.m.mediaRecord.PicPreviewActivity;
import com.zenronix.star.m.mediaRecord.VideoPlayerActivity;
import com.zenronix.star.m.workPublish.PublicWorksPageActivity;
import com.zenronix.star.m.workPublish.ResuambleUploadQueue;
import com.zenronix.star.m.workPublish.SelecCoverActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.tasks.ArtWorkActionTask;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.TribeServiceTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.ui.record.ImportVideoWithSeletActivity;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Publish a work: the centre button of the home screen, the recorder, the preview, the publish screen. */
public class PublishScreensTest extends BackendTest {


	@Before
	public void setUp() throws Exception {
		// Environment.getExternalStorageDirectory is used for every picture and clip below, so
		// storage must report as mounted before any file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the upload queue lives as long as the process: start each test with a fresh one
		ResuambleUploadQueue.getInstance().shutDown();
		// LoginTask is handed only the app and the outcome, so the login info is stored before the
		// task runs, and the await fails the test unless the error code is SUCCESS.
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), "13500000013", "123456");
		Outcome o = new Outcome();
		new LoginTask(StarApp.getInstance(), o).execute();
		assertEquals(ErrCode.SUCCESS, ((Base) o.await()).getErrCode().intValue());
	}

	/** A small clip in the phone's storage. */
	private static File clip(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The nanoTime suffix gives every clip distinct bytes, which the byte-for-byte comparisons
		// of served media rely on to tell two uploads apart.
		out.write(("clip " + name + " " + System.nanoTime()).getBytes("UTF-8"));
		out.close();
		// Metadata is keyed by data source, so it is registered for the file URI that a picker
		// result will carry.
		decodable(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
		return file;
	}

	/** The phone's video decoder knows the file: its length, size and frames. */
	private static void decodable(DataSource source) {
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
		// a frame at each of the 15 times the cover picker reads (5 s / 15 apart)
		for (int i = 0; i < 15; i++) {
			// Times are in microseconds and computed in float: i = 1 gives 1 × 0.33333334 × 1000 ×
			// 1000, about 333333 µs, and i = 14 gives about 4666666 µs, all inside the 5000 ms
			// duration.
			ShadowMediaMetadataRetriever.addFrame(source, (long) ((i * (5000 / 15000f) * 1000) * 1000),
					Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		}
	}

	/**
	 * Polls until the head of the started-activity queue targets the screen. Peeking rather than
	 * taking leaves the intent queued for the caller.
	 */
	private static void awaitStarted(final Class<?> screen) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(screen.getName());
			}
		});
	}

	/** The recorder, opened with the home screen's centre button. */
	private static Activity recorder() throws Exception {
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		// awaitStarted looks only at the head of the queue, so intents left over from launching
		// home are cleared first, or they would hide the recorder's intent.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// the publish screen offers the tribes that the home screen fetches and caches
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PreferenceCacheHelper.getTribeDatas() != null;
			}
		});
		home.findViewById(R.id.btn_talent).performClick();
		awaitStarted(MediaRecorderActivity.class);
		return Host.next();
	}

	/** From the recorder to the publish screen, with a picture picked in the phone's album. */
	private static Activity pickToPublishScreen(File picture) throws Exception {
		Activity recorder = recorder();
		// Only the picture flow clicks tv_pic_select before the local-album button;
		// importToPublishScreen goes straight to the album.
		recorder.findViewById(R.id.tv_pic_select).performClick();
		recorder.findViewById(R.id.record_locality).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the album pick as the picker app would, with the picture's file URI as the
		// result data.
		shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		awaitStarted(PicPreviewActivity.class);
		Activity preview = Host.next();
		preview.findViewById(R.id.titleRight).performClick();
		awaitStarted(PublicWorksPageActivity.class);
		Activity publish = Host.next();
		// Runs the work the publish screen posted to the main looper, so its views are filled
		// before the caller reads or clicks them.
		shadowOf(Looper.getMainLooper()).idle();
		return publish;
	}

	/** From the recorder to the publish screen, with a clip imported from the phone. */
	private static Activity importToPublishScreen(File clip, boolean frames) throws Exception {
		Activity recorder = recorder();
		recorder.findViewById(R.id.record_locality).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		awaitStarted(ImportVideoWithSeletActivity.class);
		// The import intent is read before Host.next so that its result can later be routed back
		// to the recorder.
		Intent importing = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final Activity importer = Host.next();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return importer.isFinishing();
			}
		});
		// The importer's result code is forwarded with null data once the importer finishes; the
		// recorder then starts the player.
		shadowOf(recorder).receiveResult(importing, shadowOf(importer).getResultCode(), null);
		awaitStarted(VideoPlayerActivity.class);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// With frames false, the file named by the player's path extra has no registered metadata,
		// so no frame of it can be read.
		if (frames) {
			decodable(DataSource.toDataSource(play.getStringExtra("path")));
		}
		Activity player = Host.next();
		player.findViewById(R.id.title_next).performClick();
		awaitStarted(PublicWorksPageActivity.class);
		Activity publish = Host.next();
		shadowOf(Looper.getMainLooper()).idle();
		return publish;
	}

	/** Waits until the tribe's feed lists a work with the text, and answers it. */
	private static ArtWorkData awaitInTribe(final int tribeId, final String content) throws Exception {
		final ArtWorkData[] found = new ArtWorkData[1];
		Backend.await(new Callable<Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			public Boolean call() throws Exception {
				Outcome o = new Outcome();
				// A fresh Outcome on every poll, since each outcome is awaited once.
				new TribeServiceTask(o, 74, new LimitParam(tribeId, 0, 20)).execute();
				// If several works carry the same text, the last match in the page wins; fill
				// makes texts unique so there is one.
				for (ArtWorkData w : ((Pair<Base, List<ArtWorkData>>) o.await()).second) {
					if (content.equals(w.getContent())) {
						found[0] = w;
					}
				}
				// Returning false makes Backend.await call again, so the feed is refetched until
				// the work shows.
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The drafts (草稿箱), opened from the me tab. */
	private static Activity drafts() throws Exception {
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		home.findViewById(R.id.btn_me).performClick();
		home.findViewById(R.id.i_homeMe_storage).performClick();
		awaitStarted(UpLoadManagerActivity.class);
		return Host.next();
	}

	/** Fills the text and picks the tribe on the publish screen; answers the text. */
	private static String fill(Activity publish, String text) {
		// The nanoTime suffix keeps text unique across tests and runs, which awaitInTribe and the
		// drafts checks match on.
		String content = text + " " + System.nanoTime();
		((TextView) publish.findViewById(R.id.etContent)).setText(content);
		// Fails the test if no view in the tribe list shows that tribe's name.
		assertTrue(clickText(publish.findViewById(R.id.ftl_tribeList), "舞蹈部落"));
		// a click lets the next one through a frame later
		shadowOf(Looper.getMainLooper()).idle();
		return content;
	}

	/** The bytes served at the url. */
	private static byte[] served(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at end of stream; an empty body gives a
		// zero-length array.
		for (int b = in.read(); b >= 0; b = in.read()) {
			served.write(b);
		}
		in.close();
		return served.toByteArray();
	}

	@Test
	public void importAClipAndPublishItInATribe() throws Exception {
		// two works one after the other, each with a frame of its own video as its cover
		File firstClip = clip("DCIM/dance.mp4");
		ArtWorkData first = publishWithFrameCover(firstClip, "湖边的一段舞");
		File secondClip = clip("DCIM/river.mp4");
		ArtWorkData second = publishWithFrameCover(secondClip, "河边的一段舞");
		// Each clip gets its own frame as cover, so the two cover URLs must differ, and the first
		// must be served with some bytes.
		assertFalse(first.getCover().equals(second.getCover()));
		assertTrue(served(first.getCover()).length > 0);
		// and my works (the publisher is user 13), each with its own video served where the upload put it
		Outcome mine = new Outcome();
		new ArtWorkActionTask(mine, 64, new LimitParam(13, 0, 20)).execute();
		@SuppressWarnings("unchecked")
		List<ArtWorkData> myWorks = ((Pair<Base, List<ArtWorkData>>) mine.await()).second;
		// The list is expected newest first: index 0 is the second work and index 1 the first.
		assertEquals(second.getContent(), myWorks.get(0).getContent());
		assertEquals(second.getMedia(), myWorks.get(0).getMedia());
		assertEquals(first.getMedia(), myWorks.get(1).getMedia());
		// The served media must equal the clip's file byte for byte, which the nanoTime content in
		// clip makes unique.
		assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(firstClip.toPath()), served(first.getMedia())));
		assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(secondClip.toPath()), served(second.getMedia())));
	}

	/** Imports the clip and publishes it in a tribe with a frame of it as its cover; answers the work in the feed. */
	private static ArtWorkData publishWithFrameCover(File clip, String text) throws Exception {
		Activity publish = importToPublishScreen(clip, true);
		String content = fill(publish, text);
		// the cover: a frame picked from the video
		publish.findViewById(R.id.tv_setting_cover).performClick();
		// The cover options come up in a popup window, not a dialog, so the latest popup's content
		// view is searched.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_get_from_video).performClick();
		awaitStarted(SelecCoverActivity.class);
		Intent choose = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final Activity cover = Host.next();
		// The screenshot fills in only after frames are read from the clip that decodable
		// registered.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) cover.findViewById(R.id.iv_screenshot)).getDrawable() != null;
			}
		});
		cover.findViewById(R.id.complete).performClick();
		assertTrue(cover.isFinishing());
		// Hands the cover screen's result to the publish screen, as the framework would after it
		// finishes.
		shadowOf(publish).receiveResult(choose, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
		// The cover file name chosen by the cover screen is kept to check the URL the feed later
		// reports.
		String coverName = ((UpLoadtable) shadowOf(cover).getResultIntent().getSerializableExtra("uploadTable")).getCoverName();
		publish.findViewById(R.id.tv_confirm_publish).performClick();
		assertEquals("您的才艺压缩正在上传，请在暂存箱中查看进度", ShadowToast.getTextOfLatestToast());

		// the work reaches the feed of its tribe
		ArtWorkData work = awaitInTribe(2, content);
		assertEquals(3, work.getType().intValue());
		// The feed's cover URL must end in /pic/ followed by the name the cover screen chose; the
		// URL is the assertion message.
		assertTrue(work.getCover(), work.getCover().endsWith("/pic/" + coverName));
		return work;
	}

	@Test
	public void twoPhotoWorksPublishedOneAfterTheOtherKeepTheirOwnPictures() throws Exception {
		ArtWorkData[] works = new ArtWorkData[2];
		byte[][] pictures = new byte[2][];
		for (int i = 0; i < 2; i++) {
			File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
			picture.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(picture);
			// Widths differ per loop, 40×30 for i = 0 and 60×30 for i = 1, so the two PNGs have
			// different bytes.
			Bitmap.createBitmap(40 + i * 20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			pictures[i] = java.nio.file.Files.readAllBytes(picture.toPath());
			Activity publish = pickToPublishScreen(picture);
			String content = fill(publish, "第" + i + "张照片");
			publish.findViewById(R.id.tv_confirm_publish).performClick();
			works[i] = awaitInTribe(2, content);
			assertEquals(1, works[i].getType().intValue());
		}
		// Two works published in a row must not share one media URL, and each must serve its own
		// picture.
		assertFalse(works[0].getMedia().equals(works[1].getMedia()));
		assertTrue(Arrays.equals(pictures[0], served(works[0].getMedia())));
		assertTrue(Arrays.equals(pictures[1], served(works[1].getMedia())));
	}

	@Test
	public void theUploadThatFailsStaysADraftAndResumesFromTheDrafts() throws Exception {
		Outcome o = new Outcome();
		// Fetches the upload settings whose URL is rerouted below.
		new UserActionTask(o, 25, null).execute();
		@SuppressWarnings("unchecked")
		OssData oss = ((Pair<Base, OssData>) o.await()).second;
		// The relay forwards to the port of the original upload URL; that URL must carry an
		// explicit port for the forwarding to connect.
		Link link = new Link(oss.getUrl());
		// Pointing the stored settings at the relay makes every upload connection pass through
		// Link.
		oss.setUrl(link.url());
		PreferenceCacheHelper.setUserOSS(StarApp.getInstance(), oss);
		// Cut after the settings are stored, so the publish below meets closed connections.
		link.cut = true;

		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/offline.png");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity publish = pickToPublishScreen(picture);
		String content = fill(publish, "断网时拍的舞");
		publish.findViewById(R.id.tv_confirm_publish).performClick();

		final Activity drafts = drafts();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The drafts screen must show the failed state before the retry; the next
				// assertion checks that the failed work is the one published.
				return Host.texts(drafts.getWindow().getDecorView()).contains("上传失败");
			}
		});
		assertTrue(Host.texts(drafts.getWindow().getDecorView()).contains(content));

		// Mended before the click, so the resumed upload gets through the relay.
		link.cut = false;
		drafts.findViewById(R.id.layout_uploadState).performClick();
		assertEquals(1, awaitInTribe(2, content).getType().intValue());
		// Once published, the work must leave the drafts list.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Host.texts(drafts.getWindow().getDecorView()).contains(content);
			}
		});
	}

	/** Imports a clip, fills the publish screen and keeps it as a draft; answers the text. */
	private static String saveDraft(String name, String text) throws Exception {
		Activity publish = importToPublishScreen(clip(name), true);
		String content = fill(publish, text);
		// The title-bar right button keeps the work as a draft; the screen must finish and show
		// the saved toast.
		publish.findViewById(R.id.tv_titleRight).performClick();
		assertEquals("暂存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());
		return content;
	}

	@Test
	public void draftsAreKeptThenDiscardedOrEditedAndPublished() throws Exception {
		String discarded = saveDraft("DCIM/first.mp4", "不要了的舞");
		String content = saveDraft("DCIM/second.mp4", "先存着的舞");

		Activity drafts = drafts();
		ListView list = (ListView) drafts.findViewById(R.id.load_more_small_image_list_view);
		assertTrue(Host.texts(list).containsAll(Arrays.asList(content, "待编辑", discarded)));
		// Row 1 is the draft saved first, as the asserts after the dialog show: the discarded text
		// goes and the kept one stays.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The list is read after idling the looper, since the removal shows only after posted work
		// runs.
		assertFalse(Host.texts(list).contains(discarded));
		assertTrue(Host.texts(list).contains(content));

		// Row 0 holds the draft saved second; its upload-state view opens it again on the publish
		// screen with its text filled.
		list.getChildAt(0).findViewById(R.id.layout_uploadState).performClick();
		awaitStarted(PublicWorksPageActivity.class);
		Activity publish = Host.next();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(content, ((TextView) publish.findViewById(R.id.etContent)).getText().toString());
		publish.findViewById(R.id.tv_confirm_publish).performClick();
		assertEquals(3, awaitInTribe(2, content).getType().intValue());
		// After the draft is published, the upload queue must hold no entries.
		assertTrue(ResuambleUploadQueue.getInstance().queryAllData().isEmpty());
	}

	@Test
	public void thePublishScreenRefusesAWorkWithoutCategoryOrCover() throws Exception {
		// the phone cannot read a frame of this clip, so the preview makes no cover
		Activity publish = importToPublishScreen(clip("DCIM/dark.mp4"), false);
		// With nothing chosen, the category check comes first and refuses.
		publish.findViewById(R.id.tv_confirm_publish).performClick();
		assertEquals("请选择作品分类", ShadowToast.getTextOfLatestToast());

		// fill chooses a tribe, so the next refusal can only be the missing cover.
		fill(publish, "没有封面");
		publish.findViewById(R.id.tv_confirm_publish).performClick();
		assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		// Neither refusal finishes the screen or adds anything to the upload queue.
		assertTrue(ResuambleUploadQueue.getInstance().queryAllData().isEmpty());
	}

	/** The phone's connection to the upload endpoint, which a test cuts and mends. */
	static class Link implements Runnable {
		/**
		 * Port 0 makes the system pick a free port; binding to loopback with a backlog of 50 keeps
		 * the relay local.
		 */
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		/**
		 * Port of the real upload endpoint that each accepted connection is forwarded to.
		 */
		final int target;
		/**
		 * Volatile so the accept thread sees the test thread's change. It is read once per
		 * accepted connection, so cutting leaves connections already relayed open.
		 */
		volatile boolean cut;

		Link(String url) throws Exception {
			target = Uri.parse(url).getPort();
			Thread t = new Thread(this);
			// Daemon threads do not keep the JVM alive when the tests end.
			t.setDaemon(true);
			t.start();
		}

		String url() {
			// Base URL of the relay; its port is whatever the system gave the server socket.
			return "http://127.0.0.1:" + server.getLocalPort() + "/";
		}

		@Override
		public void run() {
			try {
				while (true) {
					// Any exception, from accept or from connecting to the target, leaves the
					// loop, and the relay then accepts nothing more.
					Socket phone = server.accept();
					// A cut connection is closed at once, so the phone sees its upload fail.
					if (cut) {
						phone.close();
						continue;
					}
					Socket endpoint = new Socket("127.0.0.1", target);
					// One pump for each direction, each on its own thread, so request and response
					// bytes flow at the same time.
					pump(phone, endpoint);
					pump(endpoint, phone);
				}
			} catch (Exception e) {
				// closed
			}
		}

		/**
		 * Copies bytes from one socket to the other on a daemon thread until end of stream.
		 */
		private static void pump(final Socket from, final Socket to) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						byte[] buffer = new byte[8192];
						InputStream in = from.getInputStream();
						// Copies up to 8192 bytes per read until read returns -1 at end of stream.
						for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
							to.getOutputStream().write(buffer, 0, n);
						}
						// Closing both sockets ends the pump running the other way; its read then
						// throws, which the catch below absorbs.
						to.close();
						from.close();
					} catch (Exception e) {
						// the other side closed
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}
	}
}
