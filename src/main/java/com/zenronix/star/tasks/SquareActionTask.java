/*
 * Runs the square, topic, offline show and voting requests in the background. getData picks a
 * StarClient square call from the action code, casts the constructor's object to the argument type
 * that call needs, and returns the response directly. onPostExecute then hands the response to the
 * DataResult listener together with any exception caught on the way.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.LatlngLimitParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SignUpParam;
import com.ixvodex.star.params.TopicCommParam;
import com.zenronix.star.client.StarClient;

public class SquareActionTask extends AsyncTaskTool<Void, Void, Object> {
	private DataResult mDataResult;
	private int whichAction = -1;
	/**
	 * Argument for the selected call, and its runtime type must match the case. For example,
	 * OP_SQUARE_GET_HOT_ARTS needs a LimitParam and OP_GET_VOTE an Integer. Otherwise the cast
	 * throws ClassCastException and the listener gets null.
	 */
	private Object mObject = null;
	private Exception mReason;

	public SquareActionTask(DataResult dataResult, int action, Object object) {
		mDataResult = dataResult;
		whichAction = action;
		mObject = object;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	private Object getData() {
		try {
			switch (whichAction) {
			case OpDefine.OP_SQUARE_GET_HOT_ARTS:
				LimitParam lparam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getHotArts(lparam);
			case OpDefine.OP_SQUARE_GET_NG_ARTS:
				// lparam is declared in the first case, and Java keeps it in scope for the whole
				// switch block. Each later case must assign it before use, which this line does.
				lparam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getNgArts(lparam);
			case OpDefine.OP_SQUARE_GET_SIGNUP_LIST:
				// Ignores mObject, because this call takes no argument.
				return StarClient.getInstance().doSquareAction().userSignUps();
			case OpDefine.OP_SQUARE_POPULARITY:
				lparam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().hotUsers(lparam);
			case OpDefine.OP_SQUARE_STAR:
				LimitParam lp = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().newStars(lp);
			case OpDefine.OP_GET_NEWARTS:
				LimitParam lpLimitParam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getNewArts(lpLimitParam);
			case OpDefine.OP_GET_SQUARETOPICS:
				lparam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getTopics(lparam);
			case OpDefine.OP_ADD_SIGNUP:
				SignUpParam sparam = (SignUpParam) mObject;
				return StarClient.getInstance().doSquareAction().signUp(sparam);
			case OpDefine.OP_GET_SQUAREARTS:
				LimitParam sLimitParam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getSquareArts(sLimitParam);
			case OpDefine.OP_GET_OFFLINE_ACTIVITYS:
				LimitParam offLineLimitParam = (LimitParam) mObject;
				// Only the id of the LimitParam is sent; its other fields play no part here.
				return StarClient.getInstance().doSquareAction().offlineActivity(offLineLimitParam.getId());
			case OpDefine.OP_ADD_TOPIC_APPLY:
				TopicCommParam topicParam = (TopicCommParam) mObject;
				return StarClient.getInstance().doSquareAction().addComment(topicParam);
			case OpDefine.OP_DELETE_TOPIC_APPLY:
				return StarClient.getInstance().doSquareAction().delTopicComment((Integer) mObject);
			case OpDefine.OP_GETTOPICS_ONLINE:
				LimitParam getTopiscParam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getTopicsV3(getTopiscParam);
			case OpDefine.OP_GETTOPICCOMMS:
				LimitParam getTopicCommsParam = (LimitParam) mObject;
				return StarClient.getInstance().doSquareAction().getTopicComms(getTopicCommsParam);
			case OpDefine.OP_GETOFFLINESHOWPICS:
				Integer integer = (Integer) mObject;
				return StarClient.getInstance().doSquareAction().getOfflineShowPics(integer);
			case OpDefine.OP_GETOFFLINESHOWS:
				LatlngLimitParam latlngLimitParam = (LatlngLimitParam) mObject;
				// The two offline show codes are the only cases here that take a LatlngLimitParam.
				return StarClient.getInstance().doSquareAction().getOfflineShows(latlngLimitParam);
			case OpDefine.OP_GETOFFLINESACTIVITY:
				LatlngLimitParam latlngparam = (LatlngLimitParam) mObject;
				return StarClient.getInstance().doSquareAction().offlineActDetail(latlngparam);
			case OpDefine.OP_VOTE_SIGN:
				return StarClient.getInstance().doSquareAction().voteSign((DataParam) mObject);
			case OpDefine.OP_GET_VOTEARTISTDETAIL:
				return StarClient.getInstance().doSquareAction().getVoteArtistDetail((DataParam) mObject);
			case OpDefine.OP_GET_ARTISTGIFT:
				return StarClient.getInstance().doSquareAction().getArtistGift((LimitParam) mObject);
			case OpDefine.OP_GET_VOTEARTIST:
				return StarClient.getInstance().doSquareAction().getVoteArtist((LimitParam) mObject);
			case OpDefine.OP_GET_VOTE:
				return StarClient.getInstance().doSquareAction().getVote((Integer) mObject);
			}
		} catch (Exception e) {
			// Failures are printed and kept. The callback then receives a null result with the
			// exception.
			mReason = e;
			e.printStackTrace();
		}
		// Reached only after an exception or for an unhandled action code. In the unhandled case
		// mReason stays null, so the listener sees a null result with no reason.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
