/*
 * Runs the account tasks directly, not through the screens. Each helper builds a task around a
 * fresh Outcome, executes it and blocks in Outcome.await until the task's DataResult callback has
 * fired. It then casts the answer to Base, whose error code the tests compare with
 * ErrCode.SUCCESS. One test chains a code request, registration, login and a user-detail lookup,
 * reading the issued code back through Backend.smsCode. The other checks that StarApp.onCreate
 * logs the stored user in again.
 */
package com.zenronix.star.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Outcome;
import com.zenronix.star.StarApp;
import com.zenronix.star.util.PreferenceCacheHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The account tasks, run as the screens run them, against the backend stand-in. */
public class AccountTasksTest extends BackendTest {



	/**
	 * The cast to Base suits only tasks whose answer is a plain Base; the user-detail lookup
	 * answers a Pair and is awaited in the test itself.
	 */
	private static Base run(AsyncTaskTool<Void, Void, ?> task, Outcome outcome) throws Exception {
		task.execute();
		return (Base) outcome.await();
	}

	private static Base askCode(String phone, int type) throws Exception {
		Outcome o = new Outcome();
		return run(new UserActionTask(o, OpDefine.OP_GET_VERIFYCODE, phone, null, null, type), o);
	}

	private static Base register(String phone, String pwd, String code) throws Exception {
		Outcome o = new Outcome();
		return run(new RegisterTask(o, OpDefine.OP_DO_REGISTUSER, phone, pwd, code, "ch", "1.0", "15", "robo"), o);
	}

	private static Base login(String phone, String pwd) throws Exception {
		// LoginTask is given only the app and the outcome, so the phone and password reach it
		// through the stored login info, which must be written first.
		PreferenceCacheHelper.setLoginInfo(StarApp.getInstance(), phone, pwd);
		Outcome o = new Outcome();
		return run(new LoginTask(StarApp.getInstance(), o), o);
	}

	@Test
	public void registerLogInAndReadTheUser() throws Exception {
		String phone = "13800000002";
		assertEquals(ErrCode.SUCCESS, askCode(phone, 1).getErrCode().intValue());
		// Backend.smsCode reads the code the askCode call above made the backend issue, so that
		// call has to come first.
		assertEquals(ErrCode.SUCCESS, register(phone, "secret1", Backend.smsCode(phone)).getErrCode().intValue());

		assertEquals(ErrCode.SUCCESS, login(phone, "secret1").getErrCode().intValue());
		// The id is read from StarApp after the login, since the test never sees it otherwise, and
		// the detail request below asks for it.
		int me = StarApp.getInstance().getUserId();
		assertTrue(StarApp.getInstance().isLogin());

		Outcome o = new Outcome();
		new UserActionTask(o, OpDefine.OP_GET_USERDETAIL, me).execute();
		@SuppressWarnings("unchecked")
		Pair<Base, UserData> detail = (Pair<Base, UserData>) o.await();
		assertEquals(ErrCode.SUCCESS, detail.first.getErrCode().intValue());
		assertEquals(Integer.valueOf(me), detail.second.getId());
	}

	@Test
	public void theNextStartLogsTheStoredUserInAgain() throws Exception {
		assertEquals(ErrCode.SUCCESS, login("13800000001", "123456").getErrCode().intValue());
		final StarApp app = StarApp.getInstance();
		app.setLogin(false); // a new process starts logged out
		app.onCreate(); // the next start: the stored user is logged in again (AutoLoginTask)
		// onCreate returns before the new login has finished, so the test polls isLogin until it
		// turns true.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.isLogin();
			}
		});
	}
}
