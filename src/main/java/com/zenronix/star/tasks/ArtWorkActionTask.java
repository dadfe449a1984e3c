/*
 * Runs one art-work or friend-service request on a background thread and reports the outcome to a
 * DataResult on the UI thread. The caller picks the request with a numeric action code and passes
 * its argument as object. getData() casts object to the type that code expects, calls the matching
 * StarClient service, and replaces object with the reply. onPostExecute() then hands the code, the
 * reply and any caught exception to the callback.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.CharmParam;
import com.ixvodex.star.params.CommParam;
import com.ixvodex.star.params.DataParam;
import com.ixvodex.star.params.DropCommParam;
import com.ixvodex.star.params.ExistWorkParam;
import com.ixvodex.star.params.InformParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OriginParam;
import com.ixvodex.star.params.WorkParam;
import com.zenronix.star.client.StarClient;

public class ArtWorkActionTask extends AsyncTaskTool<Void, Void, Object> {

    private DataResult mDataResult;
    private int whichAction = -1;
    /**
     * Holds the request argument until getData() runs, then the reply. If the service call throws,
     * the assignment never happens, so the callback receives the original argument together with
     * mReason.
     */
    private Object object = null;

    /**
     * Stays null unless getData() catches an exception, so a null reason means the service call
     * returned.
     */
    private Exception mReason;

    @SuppressWarnings("unchecked")
    public ArtWorkActionTask(DataResult dataResult, int whichAction, Object object) {
        this.mDataResult = dataResult;
        this.whichAction = whichAction;
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    @SuppressWarnings("unchecked")
    public Object getData() {
        try {
            // An unknown code matches no case, so object comes back unchanged with a null reason.
            // A wrong argument type throws ClassCastException, which is caught below; for example,
            // code 15 with the String "7" returns "7" plus that exception.
            switch (whichAction) {

                case 14:// 发布作品专题
                    WorkParam param = (WorkParam) object;
                    object = StarClient.getInstance().doActivityAction().addNewArtWork(param);
                    break;
                case 8:
                    object = StarClient.getInstance().doActivityAction().getTopics();
                    break;
                case 16:
                    LimitParam dparam = (LimitParam) object;
                    object = StarClient.getInstance().doActivityAction().getArtWorkDetailV2(dparam);
                    break;
                case 15:
                    // Codes 15 and 50 both call delArtWork with an Integer id.
                    Integer id = (Integer) object;
                    object = StarClient.getInstance().doActivityAction().delArtWork(id);
                    break;
                case 152:// 发布个人艺术作品
                    ExistWorkParam existParam = (ExistWorkParam) object;
                    object = StarClient.getInstance().doActivityAction().addExistingArtWork(existParam);
                    break;

                case 21:// 喜欢艺术作品
                    OriginParam afparam = (OriginParam) object;
                    object = StarClient.getInstance().doActivityAction().addFavorites(afparam);
                    break;

                case 64:// 用户艺术作品列表
                    LimitParam uAparam = (LimitParam) object;
                    // Codes 64 and 65 go to the friend service; every other code uses the activity
                    // action service.
                    object = StarClient.getInstance().doFriendService().getUserArtWorks(uAparam);
                    break;

                case 65:// 粉丝艺术作品列表
                    LimitParam fAparam = (LimitParam) object;
                    object = StarClient.getInstance().doFriendService().friendArtWork(fAparam);
                    break;

                case 17:// 点赞节目
                    OriginParam apparam = (OriginParam) object;
                    object = StarClient.getInstance().doActivityAction().addPraise(apparam);
                    break;

                case 18:// 评论节目
                    CommParam paramc = (CommParam) object;
                    object = StarClient.getInstance().doActivityAction().addComment(paramc);
                    break;

                case 19:// 删除评论
                    DropCommParam drparam = (DropCommParam) object;
                    object = StarClient.getInstance().doActivityAction().delComment(drparam);
                    break;

                case 20:
                    LimitParam csparam = (LimitParam) object;
                    object = StarClient.getInstance().doActivityAction().getArtWorkComms(csparam);
                    break;

                case 170:// 分享作品
                    // Takes a bare Integer id rather than a param object, as codes 15, 49 and 50
                    // also do.
                    object = StarClient.getInstance().doActivityAction().addShare((Integer) object);
                    break;

                case 32:// 不喜欢作品
                    OriginParam nparam = (OriginParam) object;
                    object = StarClient.getInstance().doActivityAction().addArtNg(nparam);
                    break;

                case 24:
                    InformParam iparam = (InformParam) object;
                    object = StarClient.getInstance().doActivityAction().addInformArt(iparam);
                    break;
                case 174:// 个人艺术作品的大神评论
                    object = StarClient.getInstance().doActivityAction().getArtGiftGodComm((DataParam) object);
                    break;
                case 23:// 我的喜欢作品
                    LimitParam fLparam = (LimitParam) object;
                    object = StarClient.getInstance().doActivityAction().getFavorites(fLparam);
                    break;

                case 49:// 删除喜欢的作品
                    Integer dId = (Integer) object;
                    object = StarClient.getInstance().doActivityAction().delFavorites(dId);
                    break;

                case 39:
                    CharmParam cparam = (CharmParam) object;
                    object = StarClient.getInstance().doActivityAction().addCharmPoint(cparam);
                    break;
                case 50:
                    Integer idInteger = (Integer) object;
                    object = StarClient.getInstance().doActivityAction().delArtWork(idInteger);
                    break;

                case 69:
                    LimitParam awdAparam = (LimitParam) object;
                    object = StarClient.getInstance().doActivityAction().getArtWorkDetail(awdAparam);
                    break;

            }
        } catch (Exception e) {
            mReason = e;
            e.printStackTrace();
        }

        return object;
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
