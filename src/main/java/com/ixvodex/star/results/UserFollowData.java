/*
 * Carries a target user ID and a follow flag. The three constructors let callers set neither, the
 * ID alone, or both. When no flag is given, isFollow stays at its default of false.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class UserFollowData implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer userId;// 要关注的用户ID
    /**
     * The accessors are named isFollow and setFollow, so JavaBeans-style tools see the property as
     * follow, not isFollow.
     */
    private boolean isFollow;

    /**    
     * <p>Title:  UserFollowData   </p>      
     */
    public UserFollowData() {
        super();
    }

    public UserFollowData(Integer id) {
        super();
        userId = id;
    }

    public UserFollowData(Integer id, boolean isF) {
        super();
        userId = id;
        isFollow = isF;
    }

    /**    
     * <p>Title: getUserId   </p>      
     */

    public Integer getUserId() {
        return userId;
    }

    /**    
     * <p>Title: setUserId   </p>      
     * @param userId   
     */

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**    
     * <p>Title: isFollow   </p>      
     */

    public boolean isFollow() {
        return isFollow;
    }

    /**    
     * <p>Title: setFollow   </p>      
     * @param isFollow   
     */

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
