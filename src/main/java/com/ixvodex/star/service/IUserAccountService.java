package com.ixvodex.star.service;

import com.ixvodex.star.annotations.Service;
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

import java.util.List;

/**
 * 用户钱包使用到的接口
 */
@Service(value="/client/accountService")
public interface IUserAccountService {
	
	/**
	 * 用户交易信息
	 * @return
	 */
	Pair<Base, List<CashFlowData>> userCashFlows(LimitParam limitParam);
	
	/**
	 * 获取银行信息
	 * @return
	 */
	Pair<Base, List<BankData>> getBanks();
	
	/**
	 * 用户银行卡信息
	 * @return
	 */
	Pair<Base, List<BankCardData>> getBankCards(LimitParam limitParam);
	
	/**
	 * 添加银行卡信息
	 * @return
	 */
	BaseData addBankCard(BankCardParam bankCardParam);
	
	/**
	 * 获取用户总资产
	 * @return
	 */
	Pair<Base, Double> getBalance();
	
	/**
	 * 充值
	 * @return
	 */
	Pair<Base, OrderData> charge(ChargeParam chargeParam);
	
	/**
	 * 提现
	 * @return
	 */
	Base withdrawMoney(WithdrawParam withdrawParam);
	
	/**
	 * 验证支付密码
	 * @param payPwd
	 * @return
	 */
	Base verifyPayPwd(String payPwd);
	
	/**
	 * 是否存在支付密码
	 * @return
	 */
	Pair<Base, Integer> hasPayPwd();
	
	/**
	 * 设置支付密码
	 * @param payPwd
	 * @return
	 */
	Base setPayPwd(String payPwd);
	
	/**
	 * 解绑银行卡号
	 * @param bankCardId
	 * @return Base
	 */
	Base unbindBankCard(Integer bankCardId);
}
