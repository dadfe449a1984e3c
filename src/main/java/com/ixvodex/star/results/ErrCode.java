/*
 * Gathers integer result codes as constants: 0 for success and negative values for failures, of
 * which Base writes -1000 and -1001 directly as literals.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class ErrCode implements Serializable {

	private static final long serialVersionUID = 1L;

	public final static int SUCCESS = 0;
	
	public final static int ERROR = -1000;
	public final static int EXPIRED = -1001;
	public final static int KICK_EXPIRED = -1002;
	public final static int NO_BIND_PHONE = -1003;
	public final static int KEYWORD = -1050;
	
	// 订单关闭
	public final static int ERR_ORDER_CLOSE = -2000;
	public final static int ERR_PRIZE = -2001;
	public final static int ERR_ILLEGAL_SOFT = -1100;
}
