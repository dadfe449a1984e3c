/*
 * Robolectric tests that walk a freshly logged-in user through the wallet screens against the test
 * backend, using the tap, type and wait helpers of OrderScreensTest. Each step taps a control,
 * asserts the class of the next started screen with awaitStarted, and then creates that screen
 * with Host.next. Results of pay-password screens are handed back by hand with receiveResult, so
 * the screen that launched them can go on. Each test ends by checking the user's balance held in
 * Store.User, to prove what did or did not move money.
 */
package com.zenronix.star.ui;

import static com.zenronix.star.ui.OrderScreensTest.awaitStarted;
import static com.zenronix.star.ui.OrderScreensTest.awaitText;
import static com.zenronix.star.ui.OrderScreensTest.awaitToast;
import static com.zenronix.star.ui.OrderScreensTest.click;
import static com.zenronix.star.ui.OrderScreensTest.clickText;
import static com.zenronix.star.ui.OrderScreensTest.logInNewUser;
import static com.zenronix.star.ui.OrderScreensTest.pick;
import static com.zenronix.star.ui.OrderScreensTest.rows;
import static com.zenronix.star.ui.OrderScreensTest.setPayPassword;
import static com.zenronix.star.ui.OrderScreensTest.type;
import static com.zenronix.star.ui.OrderScreensTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.star.Backend;
import com.zenronix.star.BackendTest;
import com.zenronix.star.Host;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.global.ClientConstants;
import com.zenronix.star.m.homeMe.account.AccountDetailActivity;
import com.zenronix.star.m.homeMe.account.AccountManagerActivity;
import com.zenronix.star.m.homeMe.account.AccountReChangeActivity;
import com.zenronix.star.m.homeMe.account.AccountResultActivity;
import com.zenronix.star.m.homeMe.account.BankListsActivity;
import com.zenronix.star.m.homeMe.account.BindingBankActivity;
import com.zenronix.star.m.homeMe.account.WithdrawalActivity;
import com.zenronix.star.widget.WheelView;
import com.zenronix.star.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Store;

/** The wallet: balance, bank cards, withdrawal, statement and top-up. */
public class WalletScreensTest extends BackendTest {

	/** The account screen once its balance and cards are in. */
	static Activity accountManager(String balance) throws Exception {
		// Launches a new account screen each call and blocks until the balance text equals the
		// given string, for example "100.0" for a user created with 100.
		Activity manager = Host.launch(AccountManagerActivity.class, new Intent());
		awaitText(manager, R.id.tv_sum_money, balance);
		// Also waits until the static bank card list is set, so that a later tap on withdraw acts
		// on loaded cards rather than on a half-built screen.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AccountManagerActivity.getBankCardLists() != null;
			}
		});
		return manager;
	}

	/** Fills the binding form (bank: the first one offered) and sends it. */
	static void bindCard(final Activity binding, String number) throws Exception {
		type(binding, R.id.et_name, "张三");
		type(binding, R.id.et_bank_num, number);
		// The tap is repeated inside the poll until a showing dialog holds a WheelView, since a
		// single tap may not open the picker at once.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				click(binding, R.id.rl_bank_type);
				// the bank picker, not a dialog an earlier screen left open
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& OrderScreensTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class) != null;
			}
		});
		// Chooses the first wheel entry; the assertion after it pins which bank label that entry
		// gives.
		pick(0);
		assertEquals("中国工商银行(储蓄卡)", ((TextView) binding.findViewById(R.id.tv_bank_type)).getText().toString());
		click(binding, R.id.tv_binding);
		// The form leads to SetPWActivity in both flows; the caller must create it with Host.next
		// and answer it.
		assertEquals(SetPWActivity.class.getName(), awaitStarted());
	}

	@Test
	public void bindACardWithdrawPartSeeTheStatementAndATopUpStaysUnpaid() throws Exception {
		// The new user starts with 100, which the account screen shows as "100.0".
		Store.User me = logInNewUser(100);
		Activity home = Host.launch(NewHomeActivity.class, new Intent());
		// Drops the screens the home screen queued on launch, so awaitStarted reports the one the
		// taps open.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(home, R.id.btn_me);
		click(home, R.id.i_AccountManager);
		assertEquals(AccountManagerActivity.class.getName(), awaitStarted());
		Host.next();
		Activity manager = accountManager("100.0");

		// no card yet: withdrawing asks to bind one first
		click(manager, R.id.i_withdraw);
		// With no card, the withdraw tap shows a dialog; its confirm button leads to the binding
		// form.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertEquals(BindingBankActivity.class.getName(), awaitStarted());
		final Activity binding = Host.next();
		bindCard(binding, "6222021234567890");
		// Peeks rather than takes, so Host.next can still create the screen and the same intent
		// can be handed back as the request in receiveResult.
		Intent setIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity set = Host.next();
		setPayPassword(set, "112233");
		shadowOf(binding).receiveResult(setIntent, shadowOf(set).getResultCode(), null);

		// Once the pay password is set, the binding screen goes straight on to withdrawal.
		assertEquals(WithdrawalActivity.class.getName(), awaitStarted());
		Activity withdrawal = Host.next();
		// The label ends in the card's last four digits: 6222021234567890 gives 7890.
		assertEquals("中国工商银行(7890)", ((TextView) withdrawal.findViewById(R.id.tv_bank)).getText().toString());
		// Withdrawing 30 of 100 leaves 70, which the fresh account screen below must show as
		// "70.0".
		type(withdrawal, R.id.et_bank_num, "30");
		click(withdrawal, R.id.tv_withDrawal);
		assertEquals(AccountResultActivity.class.getName(), awaitStarted());
		assertTrue(Host.texts(Host.next().getWindow().getDecorView()).contains("提现处理中"));

		manager = accountManager("70.0");
		click(manager, R.id.i_accounts_details);
		assertEquals(AccountDetailActivity.class.getName(), awaitStarted());
		final ListView statement = (ListView) Host.next().findViewById(R.id.lv_bank_details);
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(statement).contains("提现");
			}
		});
		// The message lists the rows, so a failure shows what the statement held.
		assertTrue(rows(statement), rows(statement).contains("-30.0"));

		click(manager, R.id.i_reChange);
		assertEquals(AccountReChangeActivity.class.getName(), awaitStarted());
		Activity topUp = Host.next();
		type(topUp, R.id.et_money, "20");
		click(topUp, R.id.tv_next);
		assertEquals(WXPayEntryActivity.class.getName(), awaitStarted());
		Host.next();
		awaitToast("取消支付");
		// A cancelled top-up of 20 leaves the balance at 70.
		assertEquals(Double.valueOf(70), me.balance);

		// the app has no Alipay client: an Alipay top-up is not handed to WeChat
		topUp = Host.launch(AccountReChangeActivity.class, new Intent());
		type(topUp, R.id.et_money, "20");
		click(topUp, R.id.rb_zhifubao);
		click(topUp, R.id.tv_next);
		awaitToast("暂不支持支付宝充值，请选择微信支付");
		// Null means the second payment option started no screen at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anEmptyCardNumberAWrongPayPasswordAndMoreThanTheBalanceAreRefused() throws Exception {
		// Setting the pay password first means binding later asks to verify it rather than set it.
		Store.User me = logInNewUser(50);
		setPayPassword(Host.launch(SetPWActivity.class, new Intent().putExtra("action", ClientConstants.PWType.SETTING_PW)), "445566");
		Activity manager = accountManager("50.0");
		click(manager, R.id.i_bank_card);
		assertEquals(BankListsActivity.class.getName(), awaitStarted());
		Activity cards = Host.next();
		click(cards, R.id.tv_add_bank);
		assertEquals(BindingBankActivity.class.getName(), awaitStarted());
		// Kept so the card list can receive the result of its binding request later.
		Intent bindIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final Activity binding = Host.next();
		type(binding, R.id.et_name, "张三");
		// Only a name is typed, so the empty card number is refused.
		click(binding, R.id.tv_binding);
		awaitToast("请输入持卡人本人的银行卡");

		bindCard(binding, "6217001234561234");
		Intent verifyIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity verify = Host.next();
		// One digit off the password set above, so it must be rejected before the right one is
		// accepted.
		typePassword(verify, "445567");
		awaitToast("支付密码错误");
		typePassword(verify, "445566");
		OrderScreensTest.awaitResult(verify);
		shadowOf(binding).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
		// The binding screen closes itself once the password result arrives.
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return binding.isFinishing();
			}
		});
		// Even a cancelled result must leave the list showing the new card ending in 1234.
		shadowOf(cards).receiveResult(bindIntent, Activity.RESULT_CANCELED, null);
		assertTrue(rows((ListView) cards.findViewById(R.id.lv_bankLists)).contains("1234"));

		click(manager, R.id.i_withdraw);
		assertEquals(WithdrawalActivity.class.getName(), awaitStarted());
		Activity withdrawal = Host.next();
		// a lone dot is no amount
		type(withdrawal, R.id.et_bank_num, ".");
		click(withdrawal, R.id.tv_withDrawal);
		awaitToast("请选择取现金额");
		// 80 is more than the balance of 50.
		type(withdrawal, R.id.et_bank_num, "80");
		click(withdrawal, R.id.tv_withDrawal);
		awaitToast("取现金额 不能大于 账户余额");
		// Neither refused amount changed the balance.
		assertEquals(Double.valueOf(50), me.balance);
	}
}
