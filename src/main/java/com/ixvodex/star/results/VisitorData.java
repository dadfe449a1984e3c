package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的来访者
 */
public class VisitorData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive kept apart from visitors. addVisitor does not change it, so it can differ from
     * visitors.size().
     */
    private int count;// 当天来访人数
    private List<UserInfoData> visitors;// 当天来访的人

    /**    
     * <p>Title: getCount   </p>      
     */

    public int getCount() {
        return count;
    }

    /**    
     * <p>Title: setCount   </p>      
     * @param count   
     */

    public void setCount(int count) {
        this.count = count;
    }

    /**    
     * <p>Title: getVisitors   </p>      
     */

    public List<UserInfoData> getVisitors() {
        return visitors;
    }

    /**    
     * <p>Title: setVisitors   </p>      
     * @param visitors   
     */

    public void setVisitors(List<UserInfoData> visitors) {
        this.visitors = visitors;
    }

    /** 
     * <p>Title: addVisitor   </p>    
     * @param userInfoData   
     */

    public void addVisitor(UserInfoData userInfoData) {
        // Creates the list on first add, so addVisitor works on a fresh object.
        if (visitors == null)  visitors = new ArrayList<UserInfoData>();
        visitors.add(userInfoData);
    }

}
