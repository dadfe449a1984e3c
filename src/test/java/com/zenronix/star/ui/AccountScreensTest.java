/*
 * Drives the account screens through their views: helpers set text on TextViews, click views by
 * id, then use Backend.await to block until a toast text, a queued started activity or a new SMS
 * code shows up. Robolectric shadows supply the latest toast and dialog and the queue of started
 * intents; Host.launch opens a screen and Host.next opens the one the app asked for. typeCode
 * records the phone's code before clicking, so it only goes on once the backend has issued a fresh
 * one. The assertions check StarApp's login state, the user cached by PreferenceCacheHelper and,
 * for the avatar, the picture the server hands back.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.Host.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.m.homeMe.UserMessageActivity;
import com.zenronix.star.m.homeMe.account.ThirdAccountBindActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Register, log in (phone and third-party), reset the password: typed and clicked on the screens. */
public class AccountScreensTest extends BackendTest {

	/**
	 * The cast needs the id to name a TextView or a subclass such as EditText, or it throws
	 * ClassCastException.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		// performClick runs the listener at once; any request it starts is waited for by the
		// callers, not here.
		screen.findViewById(id).performClick();
	}

	/** Waits until the toast shows the text. */
	private static void awaitToast(final String text) throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast counts, so a matching toast that a different one has
				// replaced no longer satisfies the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the app asks for another screen, and answers its class. */
	private static String awaitStarted() throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeking leaves the intent in the queue, so the class-name read below and a later
				// Host.next still find it.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
	}

	/** Types the phone, asks for the SMS code with the button and types what the phone received. */
	private static void typeCode(Activity screen, final String phone, int button) throws Exception {
		// The code from an earlier request is recorded so that it cannot end the wait; for a phone
		// never sent a code this is null.
		final String before = Backend.smsCode(phone);
		type(screen, R.id.et_phone, phone);
		click(screen, button);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String code = Backend.smsCode(phone);
				// The null check covers a phone that has no code yet, and the comparison waits for
				// a code other than the old one.
				return code != null && !code.equals(before);
			}
		});
		// The code is read again after the wait, so the field gets the newly issued one.
		type(screen, R.id.et_code, Backend.smsCode(phone));
	}

	@Test
	public void registerThenCompleteTheProfileGoesHomeLoggedIn() throws Exception {
		Activity register = Host.launch(RegisterActivity.class, new Intent());
		typeCode(register, "13600000001", R.id.tv_getcode);
		type(register, R.id.etLoginPass, "secret1");
		click(register, R.id.btn_resgiter);
		// A successful registration goes on to the profile form and has already logged the user
		// in.
		assertEquals(ImprovePersonalInfor.class.getName(), awaitStarted());
		assertTrue(StarApp.getInstance().isLogin());

		Activity profile = Host.next();
		type(profile, R.id.etNickname, "新来的");
		click(profile, R.id.tvGender);
		// Idling the main looper runs the posted work, so the gender dialog is up before
		// getLatestDialog is asked for it.
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming without changing the choice leaves "男", as the next assertion checks.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertEquals("男", ((TextView) profile.findViewById(R.id.tvGender)).getText().toString());

		// the avatar: a 40x30 picture picked in the album (the phone has its storage), cropped square
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The picture is 40 wide and 30 high; after the square crop the served photo checked at
		// the end is 30 by 30.
		File picture = new File(profile.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(profile, R.id.sdv_addpic);
		// Item 0 of the chooser dialog leads to the album: the next line takes an ACTION_PICK
		// intent off the queue.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Unlike peek, getNextStartedActivity removes the intent, so the awaitStarted after the
		// submit sees only the home screen.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file's Uri comes back as the pick's result, as the album would hand it.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final View addPhoto = profile.findViewById(R.id.btnAction);
		// The photo is handled after the result arrives, so the test waits until the add-photo
		// button has been hidden.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return addPhoto.getVisibility() == View.GONE;
			}
		});

		click(profile, R.id.btnSubmit);
		assertEquals(NewHomeActivity.class.getName(), awaitStarted());
		assertEquals("新来的", PreferenceCacheHelper.getUser(profile).getName());
		assertEquals("男", PreferenceCacheHelper.getUser(profile).getSex());
		assertTrue(StarApp.getInstance().isLogin());
		String photo = PreferenceCacheHelper.getUser(profile).getPhoto();
		// The URL is the failure message, so a wrong path shows what was stored.
		assertTrue(photo, photo.contains("/photo/tempVHeadideo"));
		// The photo is fetched back from its URL, so the test checks what the server keeps, not
		// the local file.
		Bitmap served = BitmapFactory.decodeStream(new URL(photo).openStream());
		assertEquals(30, served.getWidth());
		assertEquals(30, served.getHeight());
	}

	@Test
	public void logInFromTheMeTabThenTheChatLogsIn() throws Exception {
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		// the new-function page the works tab asks for on a first start is not looked at here
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		click(home, R.id.i_homeMe_message);
		// While logged out, the message entry asks for the login screen instead.
		assertEquals(LoginAcitvity.class.getName(), awaitStarted());

		Activity login = Host.next();
		type(login, R.id.etLoginId, "13800000001");
		type(login, R.id.etLoginPass, "123456");
		click(login, R.id.btnSubmit);
		awaitToast("登录成功");
		assertTrue(StarApp.getInstance().isLogin());
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());

		click(home, R.id.i_homeMe_message);
		// The same entry, clicked once logged in, opens the messages, and by then the chat login
		// is done as well.
		assertEquals(UserMessageActivity.class.getName(), awaitStarted());
		assertTrue(StarApp.getInstance().isLoginHx());
	}

	@Test
	public void logInRefusesAnEmptyPhoneAndShowsTheServersWrongPassword() throws Exception {
		Activity login = Host.launch(LoginAcitvity.class, new Intent());
		click(login, R.id.btnSubmit);
		// The empty phone is caught inside the click: the toast is read without waiting, and no
		// dialog has been shown.
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.etLoginId, "13800000001");
		type(login, R.id.etLoginPass, "654321");
		click(login, R.id.btnSubmit);
		// This toast comes with the server's answer, so it is awaited; afterwards the app stays
		// logged out and the screen stays open.
		awaitToast("密码错误");
		assertFalse(StarApp.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerRefusesAnEmptyPhoneATakenPhoneAndAWrongCode() throws Exception {
		Activity register = Host.launch(RegisterActivity.class, new Intent());
		click(register, R.id.tv_getcode);
		// An empty phone is refused at once, and the get-code button stays visible.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, register.findViewById(R.id.tv_getcode).getVisibility());

		type(register, R.id.et_phone, "13800000001");
		click(register, R.id.tv_getcode);
		// A taken phone is refused by the server, and the countdown label then offers a new try.
		awaitToast("该手机号已注册");
		assertEquals("重新获取验证码", ((TextView) register.findViewById(R.id.remainingTime)).getText().toString());

		// The second request goes through remainingTime, the label that the failed request above
		// left offering a new code.
		typeCode(register, "13600000009", R.id.remainingTime);
		String code = ((TextView) register.findViewById(R.id.et_code)).getText().toString();
		// The wrong code is chosen to differ from the real one: "111111" if the real one is
		// "000000", else "000000".
		type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		type(register, R.id.etLoginPass, "secret9");
		click(register, R.id.btn_resgiter);
		awaitToast("验证码错误");
		assertFalse(StarApp.getInstance().isLogin());
		// After the refusal nothing has been started and the app is still logged out.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// the code sent stays good for another try
		type(register, R.id.et_code, code);
		// The same screen is submitted again with the real code, which the backend still accepts.
		click(register, R.id.btn_resgiter);
		assertEquals(ImprovePersonalInfor.class.getName(), awaitStarted());
	}

	@Test
	public void thirdPartyLoginBindsAPhone() throws Exception {
		Activity login = Host.launch(LoginAcitvity.class, new Intent());
		// The QQ button leads to the binding screen with a prompt toast, and no login has happened
		// yet.
		click(login, R.id.ib_qq);
		assertEquals(ThirdAccountBindActivity.class.getName(), awaitStarted());
		assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(StarApp.getInstance().isLogin());

		Activity bind = Host.next();
		typeCode(bind, "13600000002", R.id.tv_getcode);
		type(bind, R.id.etLoginPass, "secret2");
		// Completing the binding with a fresh code and a password is what logs the user in.
		click(bind, R.id.btn_complete);
		awaitToast("手机号绑定成功");
		assertTrue(StarApp.getInstance().isLogin());
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
		Activity reset = Host.launch(ResetPasswordActivity.class, new Intent());
		typeCode(reset, "13700000001", R.id.tv_getcode);
		type(reset, R.id.etLoginPass, "fresh88");
		click(reset, R.id.btn_confirm);
		// The reset sends the user home and toasts success at once, but the login that follows
		// arrives later, so isLogin is awaited.
		assertEquals(NewHomeActivity.class.getName(), awaitStarted());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StarApp.getInstance().isLogin();
			}
		});
	}
}
