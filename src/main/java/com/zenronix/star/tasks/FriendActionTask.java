/*
 * Runs one friend-service request in doInBackground, chosen by the action code, and reports the
 * outcome to a DataResult in onPostExecute. The single object field is both the request input
 * given to the constructor and the slot that receives the service result. A caught exception is
 * kept in mReason and sent along with whatever object then holds.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.client.StarClient;

public class FriendActionTask extends AsyncTaskTool<Void, Void, Object> {


    private DataResult mDataResult;

    private int whichAction = -1;
    private Object object = null;
    private Exception mReason;

    public FriendActionTask(DataResult dataResult, int action) {
        mDataResult = dataResult;
        whichAction = action;
    }

    public FriendActionTask(DataResult dataResult, int action, Object object) {
        mDataResult = dataResult;
        whichAction = action;
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    public Object getData() {
        try {
            // Each case casts the input object to the type its call expects (Integer for 40 and
            // 44, LimitParam for the paged calls) and then replaces it with the response. Cases
            // 43, 62, 66 and 85 read no input.
            switch (whichAction) {
                // 解除好友关系
                case 40:
                    // A wrong input type throws ClassCastException, which the catch below records.
                    // The original input object is then returned as the result.
                    Integer id = (Integer) object;
                    object = StarClient.getInstance().doFriendService().defollow(id);
                    break;
                case 41:
                    LimitParam lp = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().followMes(lp);
                    break;
                // 我的关注列表
                case 42:
                    LimitParam iseeParam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().myFollows(iseeParam);
                    break;
                case 43:
                    object = StarClient.getInstance().doFriendService().getFriends();
                    break;
                // 关注
                case 44:
                    Integer frdId = (Integer) object;
                    object = StarClient.getInstance().doFriendService().follow(frdId);
                    break;
                case 62:
                    object = StarClient.getInstance().doFriendService().getFansAndMyFollows();
                    break;
                case 129:
                    LimitParam wAparam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().followUsersArtWorks(wAparam);
                    break;
                case 65:
                    LimitParam fAparam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().friendArtWork(fAparam);
                    break;
                case 66:
                    object = StarClient.getInstance().doFriendService().friendNews();
                    break;
                case 67:
                    LimitParam friendActsParam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().getFriendActs(friendActsParam);
                    break;
                case 85:
                    object = StarClient.getInstance().doFriendService().getFansAndWorkCount();
                    break;
                case 87:
                    LimitParam ArtListParam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().getUserArtWorks(ArtListParam);
                    break;
                // Codes 64 and 87 make the same getUserArtWorks call.
                case 64:
                    LimitParam uAparam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().getUserArtWorks(uAparam);
                    break;
            }
        } catch (Exception e) {
            mReason = e;
        }

        // A code not listed in the switch returns the constructor object unchanged, or null when
        // the two-argument constructor was used. mReason stays null in that case.
        return object;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The action code is passed back so one DataResult can serve several tasks and tell their
        // results apart.
        if (mDataResult != null) {
            try {
                mDataResult.onResult(whichAction, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
