/*
 * Serializable message for what to run after a payment ends. The what field holds one of the four
 * codes 1000 to 1003, and the three untyped object fields carry whatever payload that case needs.
 */
package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * 微信支付结束后执行的
 * 
 */
public class WeixinPayTypeData implements Serializable {
    public static final int weixin_pay_pay_order       = 1000; // 支付Order
    public static final int weixin_pay_charge_account  = 1001; // 充值虎币
    public static final int weixin_pay_give_gift       = 1002; // 赠送礼物
    public static final int weixin_pay_ticket          = 1003; // 购买票

    public static final String ACTION_SENDGIFT_SUCCESS = "ACTION_SENDGIFT_SUCCESS";

    private static final long serialVersionUID         = 1L;

    public int what;
    public Object object1;
    public Object object2;
    public Object object3;
}
