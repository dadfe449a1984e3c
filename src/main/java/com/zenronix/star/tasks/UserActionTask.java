/*
 * Sends one numbered user, friend, third-account or verification request to the StarClient
 * services and hands the outcome to a DataResult callback. The constructor chosen sets the inputs:
 * either a single request object or the phone, password, code and code type fields. The object
 * field serves as both input and output. getData casts it to the type the chosen case expects,
 * then overwrites it with the service response. If any exception occurs, the exception is kept and
 * object is returned as it stood, so onPostExecute passes the action code, that value and the
 * exception to the callback, which must check the exception before trusting the result.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.ActivityToNoticeParam;
import com.ixvodex.star.params.BindPhoneParam;
import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.MmsCodeParam;
import com.ixvodex.star.params.MsgBoardCommParam;
import com.ixvodex.star.params.MsgBoardParam;
import com.ixvodex.star.params.NoticeParam;
import com.ixvodex.star.params.PhoneCodeParam;
import com.ixvodex.star.params.RegistParam;
import com.ixvodex.star.params.UserParam;
import com.ixvodex.star.params.VerifyArtistParam;
import com.easemob.chat.EMChatManager;
import com.zenronix.star.client.StarClient;

import java.util.List;

public class UserActionTask extends AsyncTaskTool<Void, Void, Object> {

	private DataResult mDataResult;

	/**
	 * The action code picks the case in getData, and any code not listed there falls to default.
	 */
	private int whichAction = -1;
	/**
	 * Holds the exception caught in getData and stays null when the request succeeded;
	 * onPostExecute passes it on as the third callback argument.
	 */
	private Exception mReason;
	/**
	 * Only the six-argument constructor sets these fields, and only cases 2, 3 and 5 read them.
	 */
	private String phoneNo = null, pwd = null, validCode = null;
	/**
	 * Starts as the request argument and is replaced by the service response once the call
	 * returns.
	 */
	private Object object = null;
	/**
	 * Read only by case 2, where it becomes the type of the verification code request.
	 */
	private int codetype;

	public UserActionTask(DataResult dataResult, int action) {
		mDataResult = dataResult;
		whichAction = action;
	}

	/**
	 * The object's runtime type must match what the action's case casts to, such as an Integer for
	 * 7 or a LimitParam for 28; a mismatch raises ClassCastException, which getData catches and
	 * reports through mReason.
	 */
	public UserActionTask(DataResult dataResult, int action, Object object) {
		mDataResult = dataResult;
		whichAction = action;
		this.object = object;
	}

	public UserActionTask(DataResult dataResult, int action,
						  String phoneNo, String pwd, String validCode, int codeType) {
		mDataResult = dataResult;
		whichAction = action;
		this.phoneNo = phoneNo;
		this.pwd = pwd;
		this.validCode = validCode;
		this.codetype = codeType;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	/**
	 * Public, so it can also be called directly; it then runs the request on the caller's thread
	 * and fills mReason without invoking the callback.
	 */
	public Object getData() {
		try {
			switch (whichAction) {
			case 4:
				UserParam uparam = (UserParam)object;
				// The assignment happens only after updateFile returns, so if the call throws,
				// object still holds the UserParam passed in, and that value reaches the callback.
				object = StarClient.getInstance().doUserAction().updateFile(uparam);
				break;

				case 148:
					object = StarClient.getInstance().doUserAction().updateUserPhoto((String)object);
					break;
			case 2:
				MmsCodeParam param = new MmsCodeParam();
				param.setPhone(phoneNo);
				param.setType(codetype);
				object = StarClient.getInstance().doUserAction().getVerifyCode(param);
				break;
			case 3:
				RegistParam rparam = new RegistParam();
				rparam.setPhone(phoneNo);
				rparam.setPwd(pwd);
				rparam.setValidCode(validCode);
				object = StarClient.getInstance().doUserAction().registUser(rparam);
				break;
			case 5:
				RegistParam fparam = new RegistParam();
				fparam.setPhone(phoneNo);
				fparam.setPwd(pwd);
				fparam.setValidCode(validCode);
				object = StarClient.getInstance().doUserAction().findPwd(fparam);
				break;
			case 28:
				LimitParam lparam = (LimitParam)object;
				object = StarClient.getInstance().doUserAction().getFrdDetail(lparam);
				break;
			case 68:
				LimitParam aparam = (LimitParam) object;
				object = StarClient.getInstance().doUserAction().getFriendDetail(aparam);
				break;
			case 7:
				Integer userId = (Integer)object;
				object = StarClient.getInstance().doUserAction().getUserDetail(userId);
				break;
			case 46:
				Integer simpleUserId = (Integer) object;
				object = StarClient.getInstance().doUserAction().getUserImage(simpleUserId);
				break;

			case 47:
				// Unchecked cast: only the List type is checked at runtime, not its elements.
				List<Integer> simpleUserIds = (List<Integer>) object;
				object = StarClient.getInstance().doUserAction().getUserImages(simpleUserIds);
				break;
            case 117:
                object = StarClient.getInstance().doUserAction().userVipStatus();
                break;
			case 45:
				object = StarClient
						.getInstance()
						.doUserAction()
						.getCharmLevelInfo();
				break;
			case 25:
				object = StarClient.getInstance().doUserAction().getOssInfo();
				break;
			case 29:
				// The server logout runs first, and the chat logout runs only if it returns
				// normally; if it throws, control jumps to the catch and the chat session is left
				// logged in. The response kept in object comes from the server call alone.
				object = StarClient.getInstance().doUserAction().logout();
				EMChatManager.getInstance().logout();
				break;
			case 44:
				Integer id = (Integer)object;
				object = StarClient.getInstance().doFriendService().follow(id);
				break;
			case 40:
				Integer frdId = (Integer)object;
				object = StarClient.getInstance().doFriendService().defollow(frdId);
				break;
			case 41:
				LimitParam mfllparam = (LimitParam)object;
				object = StarClient.getInstance().doFriendService().followMes(mfllparam);
				break;
			case 42:
				LimitParam iseeParam = (LimitParam)object;
				object = StarClient.getInstance().doFriendService().myFollows(iseeParam);
				break;
			case 43:
				object = StarClient.getInstance().doFriendService().getFriends();
				break;
			case 62:
				object = StarClient.getInstance().doFriendService().getFansAndMyFollows();
				break;
			case 66:
				object = StarClient.getInstance().doFriendService().friendNews();
				break;
			case 67:
				LimitParam faParam = (LimitParam)object;
				object = StarClient.getInstance().doFriendService().getFriendActs(faParam);
				break;
			case 84:
				Integer simpleUserIdV2 = (Integer) object;
				object = StarClient.getInstance().doUserAction().getUserDetailV2(simpleUserIdV2);
				break;
			case 83:
				LimitParam VistorsParam = (LimitParam) object;
				object = StarClient.getInstance().doUserAction().getVistors(VistorsParam);
				break;
				case 85:
					object = StarClient.getInstance().doFriendService().getFansAndWorkCount();
					break;
				case 88:
					CoverParam mCoverParam = (CoverParam) object;
					object = StarClient.getInstance().doUserAction().updateUserCover(mCoverParam);
					break;
				case 91:
					Integer otherCenter = (Integer) object;
					object = StarClient.getInstance().doUserAction().getFriendDetailV2(otherCenter);
					break;
				case 87:
					LimitParam ArtListParam = (LimitParam) object;
					object = StarClient.getInstance().doFriendService().getUserArtWorks(ArtListParam);
					break;
				case 150:
					object = StarClient.getInstance().doFriendService().getMyArtWorks((LimitParam) object);
					break;
				case 92:
					LimitParam FansListParam = (LimitParam) object;
					object = StarClient.getInstance().doFriendService().getFans(FansListParam);
					break;
				case 86:
					object = StarClient.getInstance().doUserAction().getArtLabels();
					break;
			/* 留言墙 start */
			case 90:
				object = StarClient.getInstance().doUserAction().getArtLabels();
				break;
			case 94:
				LimitParam MsgListParam = (LimitParam) object;
				object = StarClient.getInstance().doUserAction().getMsgBoards(MsgListParam);
				break;
			case 95:
				MsgBoardParam MsgAddParam = (MsgBoardParam) object;
				object = StarClient.getInstance().doUserAction().addMsgBoard(MsgAddParam);
				break;
			case 96:
				Integer MsgDelID = (Integer) object;
				object = StarClient.getInstance().doUserAction().delMsgBoard(MsgDelID);
				break;
			case 97:
				MsgBoardCommParam MsgAddCommParam = (MsgBoardCommParam) object;
				object = StarClient.getInstance().doUserAction().addMsgBoardComment(MsgAddCommParam);
				break;
			case 98:
				Integer msgDelCommId = (Integer) object;
				object = StarClient.getInstance().doUserAction().delMsgBoardComment(msgDelCommId);
				break;
			case 99:
				LimitParam userNoticesLimitParam = (LimitParam) object;
				object = StarClient.getInstance().doUserAction().getUserNotices(userNoticesLimitParam);
				break;
			case 100:
				NoticeParam noticeParam = (NoticeParam) object;
				object = StarClient.getInstance().doUserAction().addUserNotice(noticeParam);
				break;
			case 101:
				Integer delUserNoticeId = (Integer) object;
				object = StarClient.getInstance().doUserAction().delUserNotice(delUserNoticeId);
				break;
			case 102:
				ActivityToNoticeParam activityToNoticeParam = (ActivityToNoticeParam) object;
				object = StarClient.getInstance().doUserAction().activityToNotice(activityToNoticeParam);
				break;
			/* 留言墙 end */
			case 134:
				object = StarClient
					.getInstance()
					.doFriendService()
					.followUser((Integer)object);
				break;
			case 171:
				object = StarClient.getInstance().doUserAction().verifyCode((PhoneCodeParam)object);
				break;
			case 172:
				object = StarClient.getInstance().doIThirdAccountService().bindPhoneNumber((BindPhoneParam)object);
				break;
			case 116:
				VerifyArtistParam parm = (VerifyArtistParam)object;
				object = StarClient.getInstance().doUserAction().verifyArtist(parm);
				break;
			// With no matching case, object comes back unchanged: the constructor argument, or
			// null for the two-argument constructor.
			default:
				break;
			}
			return object;
		} catch (Exception e) {
			// The returned value may be the untouched input; for example, action 7 with Integer 12
			// that throws returns 12 with mReason set.
			mReason = e;
			return object;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// With no callback, the result and any exception are dropped.
		if (mDataResult != null) {
			try {
				// Exceptions thrown by the callback are caught and printed here, so they do not
				// propagate out of onPostExecute.
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
