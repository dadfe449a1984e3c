package com.ixvodex.star.results;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细信息
 */
public class UserDetailData extends BaseUser {
    private static final long serialVersionUID = 1L;
    /**
     * Wrapper types, so every unset count, level or age reads null, not 0.
     */
    private Integer charms;// 魅力值
    private Integer level;// 等级
    private Integer age;// 年龄
    private String astrology;// 星座
    private SquareTopicData topic;
    private List<ArtWorkData> artWorks;// 作品列表
    /**
     * Starts at -1, the same default as UserInfoData.relation. A fresh object reports -1 until
     * set, and setRelation can still store null or any other value.
     */
    private Integer relation = -1;// 和当前登录用户的关系

    /**    
     * <p>Title: getCharms   </p>      
     */

    public Integer getCharms() {
        return charms;
    }

    /**    
     * <p>Title: setCharms   </p>      
     * @param charms   
     */

    public void setCharms(Integer charms) {
        this.charms = charms;
    }

    /**    
     * <p>Title: getLevel   </p>      
     */

    public Integer getLevel() {
        return level;
    }

    /**    
     * <p>Title: setLevel   </p>      
     * @param level   
     */

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**    
     * <p>Title: getAge   </p>      
     */

    public Integer getAge() {
        return age;
    }

    /**    
     * <p>Title: setAge   </p>      
     * @param age   
     */

    public void setAge(Integer age) {
        this.age = age;
    }

    /**    
     * <p>Title: getTopic   </p>      
     */

    public SquareTopicData getTopic() {
        return topic;
    }

    /**    
     * <p>Title: setTopic   </p>      
     * @param topic   
     */

    public void setTopic(SquareTopicData topic) {
        this.topic = topic;
    }

    /**    
     * <p>Title: getAstrology   </p>      
     */

    public String getAstrology() {
        return astrology;
    }

    /**    
     * <p>Title: setAstrology   </p>      
     * @param astrology   
     */

    public void setAstrology(String astrology) {
        this.astrology = astrology;
    }

    /**    
     * <p>Title: getArtWorks   </p>      
     */

    public List<ArtWorkData> getArtWorks() {
        return artWorks;
    }

    /**    
     * <p>Title: setArtWorks   </p>      
     * @param artWorks   
     */

    public void setArtWorks(List<ArtWorkData> artWorks) {
        this.artWorks = artWorks;
    }

    /**    
     * <p>Title: addArtWork   </p>      
     * @param artWork   
     */

    public void addArtWork(ArtWorkData artWork) {
        // Creates the list on first add, so addArtWork works without setArtWorks. getArtWorks
        // returns null until one of them runs.
        if (this.artWorks == null) this.artWorks = new ArrayList<ArtWorkData>();
        this.artWorks.add(artWork);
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

}
