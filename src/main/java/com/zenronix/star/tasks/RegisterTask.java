/*
 * Runs user registration off the main thread and hands the outcome to a DataResult listener. The
 * constructor stores the action code and the registration fields. doInBackground calls getData,
 * which for OP_DO_REGISTUSER fills a RegistParam and calls the StarClient user action.
 * onPostExecute then reports the result together with any caught exception.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.RegistParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.zenronix.star.client.StarClient;

public class RegisterTask extends AsyncTaskTool<Void, Void, Base> {
	private DataResult mDataResult;
	private int whichAction = -1;
	private Exception mReason;
	private String phoneNo = null;
	private String pwd = null;
	private String validCode = null;
	private String channel;
	private String version;
	private String os;
	private String brand;
	/**
	 * Stays null unless registUser returns a value, so the result is null both for other action
	 * codes and after an exception.
	 */
	private BaseData res = null;

	public RegisterTask(DataResult dataResult, int action, String phoneNo, String pwd, String validCode,
			String channel, String version, String os, String brand) {
		mDataResult = dataResult;
		whichAction = action;
		this.phoneNo = phoneNo;
		this.pwd = pwd;
		this.validCode = validCode;
		this.channel = channel;
		this.version = version;
		this.os = os;
		this.brand = brand;
	}

	/**
	 * Returning BaseData where the task's result type is Base is a covariant override, which
	 * compiles only because BaseData is a subtype of Base.
	 */
	@Override
	protected BaseData doInBackground(Void... params) {
		return getData();
	}

	public BaseData getData() {
		try {
			RegistParam rparam;
			switch (whichAction) {
			case OpDefine.OP_DO_REGISTUSER:
				rparam = new RegistParam();
				rparam.setPhone(phoneNo);
				rparam.setPwd(pwd);
				rparam.setValidCode(validCode);
				rparam.setChannel(channel);
				rparam.setOs(os);
				rparam.setBrand(brand);
				rparam.setVersion(version);
				res = StarClient.getInstance().doUserAction().registUser(rparam);
				break;
			}

		} catch (Exception e) {
			// The exception is kept rather than rethrown. It reaches the listener as the third
			// onResult argument, beside a null result.
			mReason = e;
		}
		return res;
	}

	@Override
	protected void onPostExecute(Base result) {
		if (result != null) {
			if (result.getErrCode() != null) {
			}

		}
		if (mDataResult != null) {
			try {
				// Only OP_DO_REGISTUSER triggers the callback; a task built with any other code
				// finishes without notifying the listener.
				switch (whichAction) {
				case OpDefine.OP_DO_REGISTUSER:
					mDataResult.onResult(OpDefine.OP_DO_REGISTUSER, result, mReason);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
