/*
 * Stand-in for the old WeChat SDK's BaseReq: a request the app sends through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The command type of the request (5 is pay). */
	public abstract int getType();
}
