/*
 * Single-method callback that is handed an OrderDetailData to act on.
 */
package com.zenronix.star.listener;

import com.ixvodex.star.results.OrderDetailData;

public interface WXPayHandler {
    /**
     * 调用微信支付
     */
    public void onPay(OrderDetailData data);
}
