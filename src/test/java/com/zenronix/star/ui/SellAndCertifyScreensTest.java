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
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvodex.star.params.LocalLimitParam;
import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.m.homeMe.ArtistCertificateActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateOneActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.m.homeMe.SaleServiceActivity;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.ConditionServiceTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.RegisterTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.PreferenceCacheHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Sell services and become a certified artist, from the me tab. */
public class SellAndCertifyScreensTest extends BackendTest {

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the editors' shared state starts empty, as in a new process
		ServiceModule.instance = null;
		MyDataModule.instance = null;
	}

	/** Waits until the task that reports into the box has answered, and answers its result. */
	private static Object awaitResult(final Object[] box) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return box[0] != null;
			}
		});
		return box[0];
	}

	private static DataResult into(final Object[] box) {
		return new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception reason) {
				box[0] = result == null ? reason : result;
			}
		};
	}

	/** Registers a new user with the phone and logs them in, as the account screens do. */
	static void logInNewUser(String phone) throws Exception {
		Object[] box = new Object[1];
		new UserActionTask(into(box), OpDefine.OP_GET_VERIFYCODE, phone, null, null, 1).execute();
		awaitResult(box);
		box[0] = null;
		new RegisterTask(into(box), OpDefine.OP_DO_REGISTUSER, phone, "secret1", Backend.smsCode(phone), "ch", "1.0", "15", "robo").execute();
		assertEquals(ErrCode.SUCCESS, ((Base) awaitResult(box)).getErrCode().intValue());
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, "secret1");
		box[0] = null;
		new LoginTask(StarApp.getInstance(), into(box)).execute();
		assertEquals(ErrCode.SUCCESS, ((Base) awaitResult(box)).getErrCode().intValue());
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks the shown text (or the row that holds it) in the view tree; answers whether it was there. */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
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

	/** Confirms the picker dialog shown last. */
	private static void confirmDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(clickText(dialog.getWindow().getDecorView(), "确定"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitText(Activity screen, String text) throws Exception {
		awaitText(screen.getWindow().getDecorView(), text);
	}

	private static void awaitText(final View view, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(view).contains(text);
			}
		});
	}

	/** Clicks the view with the id in the list's row that shows the text. */
	private static void clickInRow(View list, String text, int id) {
		ViewGroup rows = (ViewGroup) list;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Host.texts(rows.getChildAt(i)).contains(text)) {
				rows.getChildAt(i).findViewById(id).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** What the 约会 tab's search finds for dancers (art type 2) in 上海: "title /bucket/cover" each. */
	private static List<String> searchDancersInShanghai() throws Exception {
		LocalLimitParam param = new LocalLimitParam();
		param.setArtistType(2);
		param.setCityId(310100);
		param.setFirst(0);
		param.setLimit(20);
		Object[] box = new Object[1];
		new ConditionServiceTask(into(box), 155, param).execute();
		@SuppressWarnings("unchecked")
		Pair<Base, List<PerformData>> found = (Pair<Base, List<PerformData>>) awaitResult(box);
		List<String> titles = new ArrayList<String>();
		for (PerformData p : found.second) {
			titles.add(p.getTitle() + " " + new URL(p.getCover()).getPath());
		}
		return titles;
	}

	private static Activity awaitNext() throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return Host.next();
	}

	/** Clicks the text on the next started screen once the screen shows it (labels load in the background). */
	private static void pickOnNext(String text) throws Exception {
		Activity screen = awaitNext();
		awaitText(screen, text);
		assertTrue(clickText(screen.getWindow().getDecorView(), text));
	}

	/** Waits until the tasks the screens started have handed their results over. */
	private static void awaitTasks() throws Exception {
		final boolean[] done = new boolean[1];
		// tasks run one after another: this one ends after those started before it
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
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

	/** Waits until the stand-in's service has the cover (its path on the upload server begins with path). */
	private static void awaitCover(int serviceId, String path) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Object[] box = new Object[1];
			new ArtistActionTask(into(box), 149, serviceId).execute();
			@SuppressWarnings("unchecked")
			Pair<Base, PerformDetailData> detail = (Pair<Base, PerformDetailData>) awaitResult(box);
			if (new URL(detail.second.getCover()).getPath().startsWith(path)) {
				return;
			}
			assertTrue("no cover " + path, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Picks a picture in the album that the screen opened. */
	private static void pickPicture(Activity screen) throws Exception {
		File picture = new File(screen.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
	}

	private static final String UNDER_REVIEW = "申请提交成功，小编已收到\n正马不停蹄的赶在1个工作日内处理\n客官请耐心等候！";

	@Test
	public void certifyOnTwoPagesThenTheStatusIsUnderReview() throws Exception {
		logInNewUser("13511000001");
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		click(home, R.id.tv_vip);
		Activity status = awaitNext();
		assertEquals(ArtistCertificateActivity.class, status.getClass());
		click(status, R.id.tv_apply_now);

		// page one: photo, names, birthday, sex, city; the phone is the user's
		Activity one = awaitNext();
		click(one, R.id.iv_add_pic);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		pickPicture(one);
		final View shown = one.findViewById(R.id.iv_pic_show);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.getVisibility() == View.VISIBLE;
			}
		});
		type(one, R.id.et_nickname, "小歌手");
		type(one, R.id.et_real_name, "张三");
		click(one, R.id.tv_birthday);
		confirmDialog();
		click(one, R.id.iv_nv);
		click(one, R.id.tv_city);
		confirmDialog();
		click(one, R.id.tv_next);

		// page two: the talent from the stand-in's types, salary, experience
		Activity two = awaitNext();
		awaitTasks();
		click(two, R.id.tv_style);
		confirmDialog();
		assertEquals("歌手/流行", ((TextView) two.findViewById(R.id.tv_style)).getText().toString());
		type(two, R.id.et_money, "600");
		type(two, R.id.et_experience, "酒吧驻唱三年");
		click(two, R.id.tv_submit);
		Activity after = awaitNext();
		assertEquals("数据提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts(after.getWindow().getDecorView()).contains(UNDER_REVIEW));

		// the stand-in keeps the state: a screen that knows nothing of it shows it from the server
		UserData cached = PreferenceCacheHelper.getUser(after);
		cached.setVipStatus(null);
		PreferenceCacheHelper.setUser(after, cached);
		awaitText(Host.launch(ArtistCertificateActivity.class, new Intent()), UNDER_REVIEW);
	}

	@Test
	public void certificationPagesRefuseWhatIsMissing() throws Exception {
		logInNewUser("13511000002");
		Activity one = Host.launch(ArtistUpCertificateOneActivity.class, new Intent());
		click(one, R.id.tv_next);
		assertEquals("请选择照片！", ShadowToast.getTextOfLatestToast());

		Activity two = Host.launch(ArtistUpCertificateTwoActivity.class,
				new Intent().putExtra("artistInfo", new VerifyArtistParam()));
		click(two, R.id.tv_submit);
		assertEquals("请选择才艺！", ShadowToast.getTextOfLatestToast());
		awaitTasks();
		click(two, R.id.tv_style);
		confirmDialog();
		type(two, R.id.et_money, "");
		click(two, R.id.tv_submit);
		assertEquals("请设置薪酬！", ShadowToast.getTextOfLatestToast());
		type(two, R.id.et_money, "600");
		type(two, R.id.et_experience, " ");
		click(two, R.id.tv_submit);
		assertEquals("请填写经历！", ShadowToast.getTextOfLatestToast());
		// a salary past int's range is refused like a missing one
		type(two, R.id.et_money, "99999999999");
		click(two, R.id.tv_submit);
		assertEquals("请设置薪酬！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** Logs the seeded certified seller in. */
	private static void logInSeller() throws Exception {
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), "13900000031", "123456");
		Object[] box = new Object[1];
		new LoginTask(StarApp.getInstance(), into(box)).execute();
		assertEquals(ErrCode.SUCCESS, ((Base) awaitResult(box)).getErrCode().intValue());
	}

	/** The seeded certified seller logs in and opens the sell screen from the me tab. */
	private static Activity openSaleService() throws Exception {
		logInSeller();
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		awaitText(home, "周游");
		click(home, R.id.i_saleService);
		return awaitNext();
	}

	/** Clicks a field of the editor's form: the input inside the row with the id. */
	private static void clickField(Activity editor, int row, int input) {
		editor.findViewById(row).findViewById(input).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text in the one-field editor the click before opened, and saves it back. */
	private static void editItem(Activity editor, String text) throws Exception {
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity item = Host.launch(EditItemActivity.class, asked);
		type(item, R.id.item_editText, text);
		click(item, R.id.tv_title_bar_right);
		shadowOf(editor).receiveResult(asked, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user comes back to the screen from the one it opened. */
	private static void back(Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishAServiceSeeItOnSaleThenTakeItOff() throws Exception {
		Activity sale = openSaleService();
		click(sale, R.id.tv_title_bar_right);
		Activity editor = awaitNext();

		// cover: the third default one
		click(editor, R.id.tv_user_action_change);
		Activity cover = awaitNext();
		click(cover, R.id.tv_default_cover);
		Activity defaults = awaitNext();
		android.widget.GridView grid = (android.widget.GridView) defaults.findViewById(R.id.gridv_lists);
		grid.performItemClick(null, 2, 2);
		Activity preview = awaitNext();
		click(preview, R.id.titleRight);

		clickField(editor, R.id.service_title, R.id.content_input);
		editItem(editor, "周末吉他弹唱");
		clickField(editor, R.id.service_price, R.id.content_input);
		editItem(editor, "700");
		click(editor, R.id.chang);
		confirmDialog();
		// label
		clickField(editor, R.id.service_label, R.id.content_input);
		pickOnNext("舞蹈");
		pickOnNext("街舞");
		back(editor);
		// dates
		click(editor, R.id.r_rl);
		Activity dates = awaitNext();
		click(dates, R.id.rl_3);
		confirmDialog();
		click(dates, R.id.tv_title_bar_right);
		back(editor);
		// place
		click(editor, R.id.service_place_in);
		editItem(editor, "上海静安");
		click(editor, R.id.tv_title_bar_right);

		// on sale, and found by the 约会 tab's search for dancers in 上海
		View onSale = sale.findViewById(R.id.sale_load_more_small_image_list_view);
		awaitText(onSale, "周末吉他弹唱");
		assertTrue(Host.texts(onSale).contains("￥700"));
		assertTrue(searchDancersInShanghai().contains("周末吉他弹唱 /pic/p_cover_3.jpg"));
		// what was published comes back in the editor
		clickInRow(onSale, "周末吉他弹唱", R.id.edit);
		Activity edit = awaitNext();
		awaitText(edit, "上海静安");
		assertTrue(Host.texts(edit.getWindow().getDecorView()).containsAll(Arrays.asList("舞蹈/街舞", "(09:00-23:00)")));

		// taken off sale: in the other list, out of the search
		clickInRow(onSale, "周末吉他弹唱", R.id.close);
		View offSale = sale.findViewById(R.id.fac_load_more_small_image_list_view);
		awaitText(offSale, "周末吉他弹唱");
		assertFalse(Host.texts(onSale).contains("周末吉他弹唱"));
		assertFalse(searchDancersInShanghai().contains("周末吉他弹唱 /pic/p_cover_3.jpg"));
	}

	@Test
	public void onlyACertifiedUserSellsAndTheEditorRefusesWhatIsMissing() throws Exception {
		logInNewUser("13511000003");
		final Activity home = Host.launch(NewHomeActivity.class, new Intent());
		click(home, R.id.btn_me);
		// the editor's labels are those the home screen fetches and caches
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PreferenceCacheHelper.loadArtLabelDataArray(home) != null;
			}
		});
		assertTrue(home.findViewById(R.id.tv_vip).isShown());
		assertFalse(home.findViewById(R.id.i_saleService).isShown());

		// the editor as the sell screen opens it, reached without the certification
		MyDataModule.getInstance().flag = 2;
		Activity editor = Host.launch(EditGoodsFragmentActivity.class, new Intent());
		click(editor, R.id.tv_title_bar_right);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		clickField(editor, R.id.service_title, R.id.content_input);
		editItem(editor, "街头快闪");
		click(editor, R.id.tv_title_bar_right);
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		clickField(editor, R.id.service_price, R.id.content_input);
		editItem(editor, "300");
		click(editor, R.id.tv_title_bar_right);
		assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
		clickField(editor, R.id.service_label, R.id.content_input);
		pickOnNext("舞蹈");
		pickOnNext("街舞");
		back(editor);
		click(editor, R.id.tv_title_bar_right);
		// the stand-in refuses a user who is not certified
		awaitToast("请先通过艺人认证");
		assertFalse(editor.isFinishing());
	}

	@Test
	public void editAServicePutItOnSaleThenDeleteIt() throws Exception {
		Activity sale = openSaleService();
		View offSale = sale.findViewById(R.id.fac_load_more_small_image_list_view);
		awaitText(offSale, "小型生日会弹唱");
		clickInRow(offSale, "小型生日会弹唱", R.id.edit);
		Activity editor = awaitNext();
		awaitText(editor, "歌手/流行");
		assertTrue(Host.texts(editor.getWindow().getDecorView()).contains("上海"));
		// a new cover: a photo of the album, through the recorder, uploaded
		click(editor, R.id.tv_user_action_change);
		click(awaitNext(), R.id.tv_change_cover);
		Activity recorder = awaitNext();
		// the recorder's new-function page is not looked at here
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(recorder, R.id.tv_pic_select);
		click(recorder, R.id.record_locality);
		pickPicture(recorder);
		click(awaitNext(), R.id.titleRight);
		awaitCover(31, "/pic/tempPhoto");
		clickField(editor, R.id.service_price, R.id.content_input);
		editItem(editor, "550");
		click(editor, R.id.tv_title_bar_right);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return editor.isFinishing();
			}
		});

		clickInRow(offSale, "小型生日会弹唱", R.id.close);
		View onSale = sale.findViewById(R.id.sale_load_more_small_image_list_view);
		awaitText(onSale, "小型生日会弹唱");
		Activity again = Host.launch(SaleServiceActivity.class, new Intent());
		awaitText(again.findViewById(R.id.sale_load_more_small_image_list_view), "￥550");

		clickInRow(onSale, "小型生日会弹唱", R.id.delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Host.texts(onSale).contains("小型生日会弹唱");
			}
		});
		Activity last = Host.launch(SaleServiceActivity.class, new Intent());
		awaitTasks();
		assertFalse(Host.texts(last.getWindow().getDecorView()).contains("小型生日会弹唱"));
	}
}
