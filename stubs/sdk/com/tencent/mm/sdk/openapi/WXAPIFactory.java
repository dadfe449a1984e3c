/*
 * Stand-in for the old WeChat SDK's WXAPIFactory, and the billing stand-in behind IWXAPI. It
 * reports a WeChat that supports pay, but it never pays: every request sent is answered "not paid"
 * (errCode -2, cancelled by the user). As WeChat would, it answers by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the intent, where handleIntent hands it to
 * onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** The API level reported for WeChat: the first one that supports pay. */
	private static final int SUPPORTED_API = 0x22000001;
	/** The answer to every request: cancelled, so nothing is paid. */
	private static final int ERR_NOT_PAID = -2;

	private static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
	private static final String EXTRA_RESP_ERRCODE = "wxapi_resp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInAPI(context);
	}

	private static class StandInAPI implements IWXAPI {

		private final Context context;

		StandInAPI(Context context) {
			this.context = context;
		}

		/** Any app id is accepted. */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORTED_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_RESP_TYPE, req.getType());
			intent.putExtra(EXTRA_RESP_ERRCODE, ERR_NOT_PAID);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
				return false;
			}
			handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0),
					intent.getIntExtra(EXTRA_RESP_ERRCODE, ERR_NOT_PAID)));
			return true;
		}
	}
}
