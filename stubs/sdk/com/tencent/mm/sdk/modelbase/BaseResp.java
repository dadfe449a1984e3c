/*
 * Stand-in for the old WeChat SDK's BaseResp: the answer to a request, handed to
 * IWXAPIEventHandler.onResp. errCode 0 is success, -1 failure, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
