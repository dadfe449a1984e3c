/*
 * Adds an intro text and a relation code to BaseUser, each mapped through @Column. toString prints
 * them along with the inherited id, name, photo, sex and isVip fields.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;

public class UserInfoData extends BaseUser {
    private static final long serialVersionUID = 1L;
    @Column(name = "intro")
    private String intro;// 个人简介
    @Column(name = "relation")
    private Integer relation = -1;// 登录者和该用户的关系 -1:登录者查看 1:登录用户关注该用户 0:不需要判断。2:尚未验证。；

    /**    
     * <p>Title: getIntro   </p>      
     */

    public String getIntro() {
        return intro;
    }

    /**    
     * <p>Title: setIntro   </p>      
     * @param intro   
     */

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**    
     * <p>Title: getRelation   </p>      
     */

    public Integer getRelation() {
        return relation;
    }

    /**    
     * <p>Title: setRelation   </p>      
     * @param relation   
     */

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        return "UserInfoData [intro=" + intro + ", relation=" + relation + ", id=" + id + ", name=" + name + ", photo="
                + photo + ", sex=" + sex + ", isVip=" + isVip + "]";
    }

}
