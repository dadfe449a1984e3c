/*
 * Stand-in for the easemob chat SDK's EMCallBack: the callback that login (and sending) reports to.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
