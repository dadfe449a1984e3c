/*
 * Stand-in for the old WeChat SDK's PayReq: the fields of a WeChat pay order as the app fills them
 * in from its server's answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** Command type of a pay request; the answer comes back with the same type. */
	private static final int TYPE_PAY = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
