package com.zenronix.star.ui;

import static org.junit.Assert.assertEquals;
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

import com.ixvodex.star.params.VerifyArtistParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.Backend;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.StarTestRunner;
import com.zenronix.star.m.homeMe.ArtistCertificateActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateOneActivity;
import com.zenronix.star.m.homeMe.ArtistUpCertificateTwoActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.tasks.RegisterTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Sell services (J10) and become a certified artist (J29), from the me tab. */
@RunWith(StarTestRunner.class)
public class SellAndCertifyScreensTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs a task that reports to a DataResult and answers its result. */
	private static Object run(final Object[] box) throws Exception {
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
		run(box);
		box[0] = null;
		new RegisterTask(into(box), OpDefine.OP_DO_REGISTUSER, phone, "secret1", Backend.smsCode(phone), "ch", "1.0", "15", "robo").execute();
		assertEquals(0, ((Base) run(box)).getErrCode().intValue());
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, "secret1");
		box[0] = null;
		new LoginTask(StarApp.getInstance(), into(box)).execute();
		assertEquals(0, ((Base) run(box)).getErrCode().intValue());
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks the shown text in the view tree; answers whether it was there. */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

	private static void awaitText(final Activity screen, final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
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

	/** Picks a picture in the album for the screen's photo menu (shown by the click before). */
	private static void pickPicture(Activity screen) throws Exception {
		File picture = new File(screen.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
	}

	private static final String UNDER_REVIEW = "申请提交成功，小编已收到\n正马不停蹄的赶在1个工作日内处理\n客官请耐心等候！";

	@Test
	public void certifyOnTwoPagesThenTheStatusIsUnderReview() throws Exception {
		logInNewUser("13500000011");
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
		logInNewUser("13500000012");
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
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
