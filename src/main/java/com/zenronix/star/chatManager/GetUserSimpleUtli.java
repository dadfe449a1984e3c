/*
 * Fetches basic profiles for user ids not yet known locally and stores them through
 * UserInfoManager. checkUser records an id in a map of in-flight requests and starts getUser,
 * which runs request 46 on a three-thread pool. The shared dataResult callback saves the profile
 * and notifies a single listener. The map entry is dropped when the request ends, so a repeated id
 * is ignored only while its request is running.
 */
package com.zenronix.star.chatManager;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetUserSimpleUtli {

    private static GetUserSimpleUtli       getUserSimpleUtli;
    private static ExecutorService limitedTaskExecutor = null;
    private UserInfoManager mUserInfoManager;

    /**
     * Keys are the id strings of requests in flight; values are the parsed ints.
     */
    private Map<String, Integer> map; // 正在请求的用户id

    private ServerDataBackListener         mServerDataBackListener;

    /**
     * The executor is static and created once, so every instance shares the same three workers.
     */
    private GetUserSimpleUtli() {
        if (limitedTaskExecutor == null) {
            limitedTaskExecutor = Executors.newFixedThreadPool(3);
        }
        if (map == null) {
            map = new ConcurrentHashMap<String, Integer>();
        }
        mUserInfoManager = UserInfoManager.getInstance();
    }

    /**
     * Creates the single instance on first call and returns that same instance afterwards.
     */
    public static GetUserSimpleUtli getIstance() {
        if (getUserSimpleUtli == null) {
            getUserSimpleUtli = new GetUserSimpleUtli();
        }
        return getUserSimpleUtli;
    }

    /**
     * 检查数据有没有在本地
     * @param pId
     */
    public void checkUser(String pId) {
        // A second request for an id is skipped while its entry is still in the map.
        if (!map.containsKey(pId)) {
            Integer mId;
            try {
                // A non-numeric id such as "abc" throws here; the trace is printed and nothing is
                // stored or requested.
                mId = Integer.valueOf(pId);
                map.put(pId, mId);
                getUser(mId);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public void getUser(int mId) {
        // 46: 获取用户信息的请求
        final String key = String.valueOf(mId);
        // Wraps dataResult so the in-flight entry is removed whatever the outcome, even if the
        // handler throws.
        UserActionTask actionTask = new UserActionTask(new DataResult() {

            @Override
            public void onResult(int action, Object result, Exception error) throws Exception {
                try {
                    dataResult.onResult(action, result, error);
                } finally {
                    map.remove(key);
                }
            }
        }, 46, Integer.valueOf(mId));
        // Runs on the shared pool, so at most three lookups run at once.
        actionTask.executeOnExecutor(limitedTaskExecutor, new Void[0]);
    }

    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int action, Object result, Exception error) throws Exception {
            // Only request 46 is handled; its result is a pair of a status header and the user.
            if (action == 46) {
                Pair<Base, BaseUser> res = (Pair<Base, BaseUser>) result;
                // Saves only when the error code is 0 and the user has an id; otherwise nothing is
                // stored and the listener is not called.
                if (res != null && res.first != null && res.first.getErrCode() != null
                        && res.first.getErrCode() == 0 && res.second != null && res.second.getId() != null) {
                    FriendData tempdata = new FriendData();
                    tempdata.setId(res.second.getId());
                    tempdata.setName(res.second.getName());
                    tempdata.setPhoto(res.second.getPhoto());
                    mUserInfoManager.saveOrUpdate(tempdata);
                    // The wrapper's finally removes the same key as well; removing a missing key
                    // from the map has no effect.
                    map.remove(tempdata.getId().toString());
                    // Only one listener is held; setServerDataBackListener replaces any earlier
                    // one.
                    if (mServerDataBackListener != null) mServerDataBackListener.onServerDataBack();
                }
            }
        }
    };

    public void setServerDataBackListener(ServerDataBackListener pServerDataBackListener) {
        this.mServerDataBackListener = pServerDataBackListener;
    }

    /**
     * 服务器数据返回的接口
     */
    public interface ServerDataBackListener {
        public void onServerDataBack();
    }

}
