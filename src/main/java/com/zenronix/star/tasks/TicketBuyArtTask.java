/*
 * Performs one ticket request selected by action code and returns its result to a DataResult
 * callback. getData casts the stored argument to the type each case needs and replaces object with
 * the response. Case 160 takes an Integer, 161 a TicketOrderParam, 162 and 164 a String, and 163 a
 * LimitParam. onPostExecute forwards the code, the result and any exception.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.ticket.TicketOrderParam;
import com.zenronix.star.client.StarClient;

public class TicketBuyArtTask extends AsyncTaskTool<Void, Void, Object> {

	private int whichAction = -1;
	private Object object = null;
    private Exception mReason;
	private DataResult mDataResult;

	public TicketBuyArtTask(DataResult dataResult, int action, Object object) {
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
			switch (whichAction) {
			case 160:
				Integer actId = (Integer) object;
				object = StarClient.getInstance().domITicketService().getTicket(actId);
				break;
			case 161:
				TicketOrderParam ticketParam = (TicketOrderParam) object;
				object = StarClient.getInstance().domITicketService().addTicketOrder(ticketParam);
				break;
			case 162:
				String orderId = (String) object;
				object = StarClient.getInstance().domITicketService().getTicketOrderDetail(orderId);
				break;
			case 163:
				LimitParam apparam = (LimitParam) object;
				object = StarClient.getInstance().domITicketService().getTicketOrderList(apparam);
				break;
			case 164:
				String drparam = (String) object;
				object = StarClient.getInstance().domITicketService().delTicketOrder(drparam);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// The exception is both printed and kept, and object still holds the original
			// argument, which is what gets returned.
			mReason = e;
			e.printStackTrace();
		}

		return object;
	}


	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				// An exception thrown by the callback is printed here instead of escaping.
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	
}
