/*
 * Runs one tribe or channel request chosen by action code and reports it to a DataResult callback.
 * The constructor without an argument leaves object null, which suits code 71 because bannerList
 * takes no input. Other codes cast object to LimitParam, or to SubscribeParam for 57 and 58.
 * Casting null succeeds, so with the short constructor null is passed into the service. getData
 * swaps object for the response, and onPostExecute hands the code, that field and any stored
 * exception to the callback.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SubscribeParam;
import com.zenronix.star.client.StarClient;

public class TribeServiceTask extends AsyncTaskTool<Void, Void, Object> {
	private int whichAction = -1;
	private Object object = null;

	private DataResult mDataResult;
    private Exception mReason;
	/**
	 * Argument-free form; object stays null until getData assigns a result.
	 */
	public TribeServiceTask(DataResult dataResult, int whichAction) {
		mDataResult = dataResult;
		this.whichAction = whichAction;
	}

	public TribeServiceTask(DataResult dataResult, int whichAction, Object object) {
		mDataResult = dataResult;
		this.whichAction = whichAction;
		this.object = object;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}
	
	private Object getData() {
		
		
		try {
			// Unlisted codes fall to default and return object unchanged with mReason null; for
			// example, code 62 returns whatever argument was given.
			switch(whichAction) {
			case 52:
				object=StarClient.getInstance().doTribeService()
				.recommTribes((LimitParam)object);
				break;
			case 53:
				object=StarClient.getInstance().doTribeService()
				.getTribes((LimitParam)object);
				break;
			case 54:
				LimitParam param=(LimitParam)object;
		        object=StarClient.getInstance().doTribeService().getMyFollows(param);
				break;
			case 55:
				LimitParam pa=(LimitParam)object;
		        object=StarClient.getInstance().doTribeService().discovery(pa);
				break;
			case 56:
				object=StarClient.getInstance().doTribeService()
				.getHotChannels((LimitParam)object);
				break;
			case 57:
				object=StarClient.getInstance().doTribeService()
				.subscibe((SubscribeParam)object);
				break;
			case 58:
				object=StarClient.getInstance().doTribeService()
				.unsubscribe((SubscribeParam)object);
				break;
			case 59:
				LimitParam para=(LimitParam)object;
				object=StarClient.getInstance().doTribeService().tribeDetail(para);
				break;
			case 60:
				LimitParam lparam=(LimitParam)object;
				object=StarClient.getInstance().doTribeService().getChannelArts(lparam);
				break;
			case 61:
				LimitParam rparam=(LimitParam)object;
				object=StarClient.getInstance().doTribeService().recommArtWorks(rparam);
				break;
			case 71:
				object = StarClient.getInstance().doTribeService().bannerList();
				break;
			case 72:
				object=StarClient.getInstance().doTribeService().getChannelDetail((LimitParam)object);
				break;
			case 73:
				object = StarClient.getInstance().doTribeService().getRandomHotChannels((LimitParam) object);
				break;
			case 74:
				object = StarClient.getInstance().doTribeService().getTribeWorks((LimitParam) object);
				break;
			case 75:
				object=StarClient.getInstance().doTribeService().getTribeUsers((LimitParam)object);
				break;
			case 76:
				object = StarClient.getInstance().doTribeService().getTribeChannels((LimitParam) object);
				break;
			case 77:
				object = StarClient.getInstance().doTribeService().getTribeInfo((LimitParam) object);
				break;
            case 173:
                object = StarClient.getInstance().doTribeService().getTribeHotWorks((LimitParam) object);
                break;
			
				default:
					break;
			}
		} catch (Exception e) {
			// The failure is recorded but not printed, so the callback is the only place it
			// surfaces. object keeps the original argument.
			mReason = e;
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				// Passes the field, which equals the returned result because doInBackground
				// returns object itself; an exception from the callback is printed and swallowed.
				mDataResult.onResult(whichAction, object, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
