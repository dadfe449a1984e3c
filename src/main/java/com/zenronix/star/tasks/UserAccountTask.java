/*
 * Performs one user-account request picked by action code and forwards the outcome to a DataResult
 * callback. Codes 118, 123 and 142 call services that take no input, so the two-argument
 * constructor fits them. The remaining codes cast object to ChargeParam, LimitParam,
 * WithdrawParam, BankCardParam, Integer or String. getData replaces object with the response and
 * catches any exception into mReason. onPostExecute then passes the code, the result and the
 * exception on.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.BankCardParam;
import com.ixvodex.star.params.ChargeParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.WithdrawParam;
import com.zenronix.star.client.StarClient;

public class UserAccountTask extends AsyncTaskTool<Void, Void, Object> {

	private int whichAction = -1;
	private Object object = null;
    private Exception mReason;
	private DataResult mDataResult;

	/**
	 * Leaves object null; with a code whose case casts object, that null is handed straight to the
	 * service call.
	 */
	public UserAccountTask(DataResult dataResult, int action) {
		this.mDataResult = dataResult;
		this.whichAction = action;
	}

	public UserAccountTask(DataResult dataResult, int action, Object object) {
		this.mDataResult = dataResult;
		this.whichAction = action;
		this.object = object;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	public Object getData() {

		try {
			// Codes not listed hit default, so the input comes back as the result and no exception
			// is recorded.
			switch (whichAction) {
			case 118:
				object = StarClient.getInstance().domIUserAccountService().getBalance();
				break;
			case 119:
				ChargeParam param = (ChargeParam) object;
				object = StarClient.getInstance().domIUserAccountService().charge(param);
				break;
			case 120:
				LimitParam bankCardsParam = (LimitParam) object;
				object = StarClient.getInstance().domIUserAccountService().getBankCards(bankCardsParam);
				break;
			case 121:
				WithdrawParam withDrawParam = (WithdrawParam) object;
				object = StarClient.getInstance().domIUserAccountService().withdrawMoney(withDrawParam);
				break;
			case 122:
				BankCardParam cardParam = (BankCardParam) object;
				object = StarClient.getInstance().domIUserAccountService().addBankCard(cardParam);
				break;
			case 123:
				object = StarClient.getInstance().domIUserAccountService().getBanks();
				break;
			case 124:
				LimitParam cashParam = (LimitParam) object;
				object = StarClient.getInstance().domIUserAccountService().userCashFlows(cashParam);
				break;
			case 125:
				Integer accountId = (Integer) object;
				object = StarClient.getInstance().domIUserAccountService().unbindBankCard(accountId);
				break;
			case 141:
			    // Codes 141 and 149 take a plain String rather than a param object. Passing any
			    // other type throws ClassCastException inside the try, and that exception ends up
			    // in mReason.
			    String pparam = (String)object;
				object = StarClient.getInstance().domIUserAccountService().setPayPwd(pparam);
				break;
			case 142:
				object = StarClient.getInstance().domIUserAccountService().hasPayPwd();
				break;
			case 149:
			    String vparam = (String)object;
				object = StarClient.getInstance().domIUserAccountService().verifyPayPwd(vparam);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// The exception is not printed. After a failure, object still holds the input, so the
			// callback gets that input together with the exception.
			mReason = e;
		}

		return object;
	}


	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				// An exception thrown by the callback is printed rather than propagated.
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
