/*
 * Runs one artist, performance or order request through the condition service on a background
 * thread and reports the reply to a DataResult. The action code selects the service method and the
 * expected type of object; getData() casts object, makes the call and overwrites object with the
 * reply. Order operations take an order number string. Performance operations take an Integer id
 * or a PerformParam. Listings take a LimitParam or a PerformLimitParam.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.CoverParam;
import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.params.PerformLimitParam;
import com.ixvodex.star.params.PerformParam;
import com.zenronix.star.client.StarClient;

public class ArtistActionTask extends AsyncTaskTool<Void, Void, Object> { 

    private DataResult mDataResult;
    private int whichAction = -1;
    /**
     * Holds the input argument before the call and the reply after it; if the call throws, it
     * keeps the input.
     */
    private Object object = null;  

    /**
     * Set only by the catch in getData(); the exception is kept but not printed.
     */
    private Exception mReason;

    @SuppressWarnings("unchecked")
    public ArtistActionTask(DataResult dataResult, int whichAction, Object object) {
        this.mDataResult = dataResult;
        this.whichAction = whichAction; 
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    @SuppressWarnings("unchecked")
    private Object getData() {
        try { 
            switch (whichAction) {
                case 133:
                    LimitParam naram = (LimitParam) object;
                    object = StarClient.getInstance().domIConditionService().newArtistsV2(naram);
                    break;
                case 132:
                    LimitParam taram = (LimitParam) object;
                    object = StarClient.getInstance().domIConditionService().topArtistsV2(taram);
                    break;
                case 107:
                    LimitParam param = (LimitParam) object;
                    object = StarClient.getInstance().domIConditionService().getArtistPerformance(param);
                    break;
                case 108:
                    // Order codes 108 and 111 to 115 all expect the order number as a String;
                    // passing an Integer throws ClassCastException, which becomes mReason.
                    String orderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().getOrderDetailV2(orderNo);
                    break;
                case 109:
                    LimitParam lparam = (LimitParam) object;
                    object = StarClient.getInstance().domIConditionService().getOrdersV3(lparam);
                    break;
                case 110:
                    OrderParam orderParam = (OrderParam) object;
                    object = StarClient.getInstance().domIConditionService().addOrderV3(orderParam);
                    break;
                case 111:
                    String dorderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().delOrder(dorderNo);
                    break;

                case 115:
                    String morderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().confirmOrder(morderNo);
                    break;

                case 114:
                    String porderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().payOrder(porderNo);
                    break;

                case 113:
                    String caorderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().cancelOrder(caorderNo);
                    break;

                case 112: 
                    String corderNo = (String) object;
                    object = StarClient.getInstance().domIConditionService().finishOrder(corderNo);
                    break;
                    
                case 184:
                    // Needs no argument; object is simply replaced with the perform types reply.
                    object = StarClient.getInstance().domIConditionService().getPerformTypes();
                    break;
                case 143:
                    PerformLimitParam saram = (PerformLimitParam) object;
                    object = StarClient.getInstance().domIConditionService().getArtistPerforms(saram);
                    break;

                case 144:
                    // Codes 144, 145, 146 and 149 each take a performance id as an Integer.
                    Integer upId = (Integer) object;
                    object = StarClient.getInstance().domIConditionService().onlineArtistPerform(upId);
                    break;
                case 145:
                    Integer downId = (Integer) object;
                    object = StarClient.getInstance().domIConditionService().offlineArtistPerform(downId);
                    break;
                case 146:
                    Integer deleteId = (Integer) object;
                    object = StarClient.getInstance().domIConditionService().delArtistPerform(deleteId);
                    break;
                case 147:
                    PerformParam pparam = (PerformParam) object;
                    // Codes 147 and 151 share PerformParam: 147 updates an existing performance
                    // and 151 adds one.
                    object = StarClient.getInstance().domIConditionService().updateArtistPerform(pparam);
                    break; 
                case 149:
                    Integer serviceId = (Integer) object;
                    object = StarClient.getInstance().domIConditionService().getArtistPerformDetail(serviceId);
                    break; 
                case 151:
                    PerformParam pfparam = (PerformParam) object;
                    object = StarClient.getInstance().domIConditionService().addArtistPerform(pfparam);
                    break;
                case 153:
                    LimitParam lLparam = (LimitParam) object;
                    // Codes 107 and 153 both take a LimitParam but call different performance
                    // methods.
                    object = StarClient.getInstance().domIConditionService().getArtistPerfromanceV2(lLparam);
                    break;    
                    
                case 156:
                    CoverParam cparam = (CoverParam) object;
                    object = StarClient.getInstance().domIConditionService().updatePerformCover(cparam);
                    break;
            }
        } catch (Exception e) {
            mReason = e;
        }
        return object;
    }

    @Override
    protected void onPostExecute(Object result) { 
        if (mDataResult != null) {
            try {
            	mDataResult.onResult(whichAction,object, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
