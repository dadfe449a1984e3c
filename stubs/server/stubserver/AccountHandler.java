// Part of the backend stand-in: IUserAccountService (/client/accountService), the wallet.
package stubserver;

import com.ixvodex.star.params.BankCardParam;
import com.ixvodex.star.params.ChargeParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.WithdrawParam;
import com.ixvodex.star.results.BankCardData;
import com.ixvodex.star.results.BankData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.CashFlowData;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Balances, pay passwords, bank cards and the statement of each user. A top-up waits for a WeChat
 * payment, which the WeChat stand-in never makes; a withdrawal lowers the balance at once.
 */
public class AccountHandler {

	private final Store store;

	public AccountHandler(Store store) {
		this.store = store;
	}

	static double balance(Store.User u) {
		return u.balance == null ? 0 : u.balance;
	}

	/**
	 * Adds a statement line and moves the balance: statuses 1 and 2 bring money in, 3 and 4 take
	 * it out.
	 */
	static void flow(Store store, Integer userId, int status, String name, double money, String notes) {
		Store.User u = store.users.get(userId);
		double signed = status <= 2 ? money : -money;
		u.balance = new BigDecimal(balance(u)).add(new BigDecimal(signed)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		Store.CashFlow f = new Store.CashFlow();
		f.userId = userId;
		f.status = status;
		f.statusName = name;
		f.money = signed;
		f.notes = notes;
		f.time = System.currentTimeMillis();
		store.cashFlows.add(f);
	}

	/** Pays from the balance (the pay password was checked by the app's verifyPayPwd call before). */
	static Base pay(Store store, Integer userId, double money, String name, String notes) {
		if (balance(store.users.get(userId)) < money) {
			return UserHandler.fail("余额不足");
		}
		flow(store, userId, 4, name, money, notes);
		return new Base();
	}

	public Pair<Base, Double> getBalance() {
		return new Pair<Base, Double>(new Base(), balance(store.users.get(Call.requireUser())));
	}

	public Pair<Base, Integer> hasPayPwd() {
		return new Pair<Base, Integer>(new Base(), store.users.get(Call.requireUser()).payPwd == null ? 0 : 1);
	}

	public Base setPayPwd(String payPwd) {
		Store.User u = store.users.get(Call.requireUser());
		if (payPwd == null || payPwd.length() == 0) {
			return UserHandler.fail("请输入支付密码");
		}
		u.payPwd = payPwd;
		return new Base();
	}

	public Base verifyPayPwd(String payPwd) {
		Store.User u = store.users.get(Call.requireUser());
		if (u.payPwd == null) {
			return UserHandler.fail("请先设置支付密码");
		}
		return u.payPwd.equals(payPwd) ? new Base() : UserHandler.fail("支付密码错误");
	}

	public Pair<Base, List<BankData>> getBanks() {
		List<BankData> list = new ArrayList<BankData>();
		for (Store.Bank b : store.banks.values()) {
			BankData d = new BankData();
			Beans.set(d, "id", b.id);
			Beans.set(d, "name", b.name);
			Beans.set(d, "icon", store.url(b.icon));
			list.add(d);
		}
		return new Pair<Base, List<BankData>>(new Base(), list);
	}

	public Pair<Base, List<BankCardData>> getBankCards(LimitParam param) {
		int me = Call.requireUser();
		List<BankCardData> list = new ArrayList<BankCardData>();
		for (Store.Card c : store.cards.values()) {
			if (c.userId.equals(me)) {
				Store.Bank b = store.banks.get(c.bankId);
				BankCardData d = new BankCardData();
				d.setAccountId(c.id);
				d.setBankId(c.bankId);
				d.setBankName(b.name);
				d.setCardType("储蓄卡");
				d.setEndNo(c.cardNo.substring(Math.max(0, c.cardNo.length() - 4)));
				d.setIcon(store.url(b.icon));
				list.add(0, d);
			}
		}
		return new Pair<Base, List<BankCardData>>(new Base(), Views.page(list, param));
	}

	public BaseData addBankCard(BankCardParam param) {
		int me = Call.requireUser();
		String realName = Beans.str(param, "realName");
		String cardNo = param.getCardNo() == null ? "" : param.getCardNo().trim();
		if (realName == null || realName.length() == 0) {
			return UserHandler.failData("请输入持卡人真实姓名");
		}
		if (!cardNo.matches("\\d{12,19}")) {
			return UserHandler.failData("请输入正确的银行卡号");
		}
		if (store.banks.get(param.getBankId()) == null) {
			return UserHandler.failData("请选择银行卡类型");
		}
		for (Store.Card c : store.cards.values()) {
			if (c.userId.equals(me) && c.cardNo.equals(cardNo)) {
				return UserHandler.failData("该银行卡已绑定");
			}
		}
		Store.Card c = new Store.Card();
		c.id = store.nextId("card");
		c.userId = me;
		c.bankId = param.getBankId();
		c.realName = realName;
		c.cardNo = cardNo;
		store.cards.put(c.id, c);
		BaseData d = new BaseData();
		Beans.set(d, "id", c.id);
		return d;
	}

	public Base unbindBankCard(Integer bankCardId) {
		Store.Card c = store.cards.get(bankCardId);
		if (c == null || !c.userId.equals(Call.requireUser())) {
			return UserHandler.fail("银行卡不存在");
		}
		store.cards.remove(bankCardId);
		return new Base();
	}

	/** A top-up: the request for its pay channel; the balance rises only when it is paid. */
	public Pair<Base, OrderData> charge(ChargeParam param) {
		Call.requireUser();
		Double money = (Double) Beans.get(param, "money");
		if (money == null || money <= 0) {
			return new Pair<Base, OrderData>(UserHandler.fail("请输入正确的金额数"), null);
		}
		String no = "CZ" + String.format("%06d", store.nextId("charge"));
		store.charges.put(no, money);
		return new Pair<Base, OrderData>(new Base(), OrderHandler.orderData(no, System.currentTimeMillis(), money.intValue(), (Integer) Beans.get(param, "payChannel")));
	}

	/** At least 10 and no more than the balance, to one of my cards. */
	public Base withdrawMoney(WithdrawParam param) {
		int me = Call.requireUser();
		Store.Card c = store.cards.get((Integer) Beans.get(param, "accountId"));
		Double money = (Double) Beans.get(param, "money");
		if (c == null || !c.userId.equals(me)) {
			return UserHandler.fail("请选择到账银行卡");
		}
		if (money == null || money < 10) {
			return UserHandler.fail("提现金额不能低于10元");
		}
		if (money > balance(store.users.get(me))) {
			return UserHandler.fail("取现金额 不能大于 账户余额");
		}
		flow(store, me, 3, "提现", money, store.banks.get(c.bankId).name + "(" + c.cardNo.substring(c.cardNo.length() - 4) + ")");
		return new Base();
	}

	public Pair<Base, List<CashFlowData>> userCashFlows(LimitParam param) {
		int me = Call.requireUser();
		List<CashFlowData> list = new ArrayList<CashFlowData>();
		for (Store.CashFlow f : store.cashFlows) {
			if (f.userId.equals(me)) {
				CashFlowData d = new CashFlowData();
				Beans.set(d, "status", f.status);
				Beans.set(d, "statusName", f.statusName);
				Beans.set(d, "money", (f.money > 0 ? "+" : "") + f.money);
				Beans.set(d, "notes", f.notes);
				Beans.set(d, "timetag", f.time);
				list.add(0, d);
			}
		}
		return new Pair<Base, List<CashFlowData>>(new Base(), Views.page(list, param));
	}
}
