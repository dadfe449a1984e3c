/*
 * Extends UserInfoData with four artist fields: art type name, art style name, price and score.
 * Each is tied to a column through @Column, under a @Table named userArtistData. The fans total
 * has no @Column annotation, unlike the other four. All are boxed types, so any field that was
 * never set reads back as null.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

@Table(name = "userArtistData", isSuffix=true)
public class UserArtistData extends UserInfoData {
    private static final long serialVersionUID = 1L;
    @Column(name = "artTypeName")
    private String artTypeName;
    @Column(name = "artStyleName")
    private String artStyleName;
    /**
     * There is no range check; negative values or null are stored as given.
     */
    @Column(name = "price")
    private Integer price;
    @Column(name = "scare")
    private Double scare;// 顶级达人信用评分

    /**
     * 总的粉丝数量（粉丝+圈友）
     */
    private Integer fans;

    /**
     * Only calls super(), so every field declared here starts as null.
     */
    public UserArtistData() {
        super();
    }

    /**    
     * <p>Title: getArtTypeName   </p>      
     */

    public String getArtTypeName() {
        return artTypeName;
    }

    /**    
     * <p>Title: setArtTypeName   </p>      
     * @param artTypeName   
     */

    public void setArtTypeName(String artTypeName) {
        this.artTypeName = artTypeName;
    }

    /**    
     * <p>Title: getArtStyleName   </p>      
     */

    public String getArtStyleName() {
        return artStyleName;
    }

    /**    
     * <p>Title: setArtStyleName   </p>      
     * @param artStyleName   
     */

    public void setArtStyleName(String artStyleName) {
        this.artStyleName = artStyleName;
    }

    /**    
     * <p>Title: getPrice   </p>      
     */

    public Integer getPrice() {
        return price;
    }

    /**    
     * <p>Title: setPrice   </p>      
     * @param price   
     */

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**    
     * <p>Title: getScare   </p>      
     */

    public Double getScare() {
        return scare;
    }

    /**    
     * <p>Title: setScare   </p>      
     * @param scare   
     */

    public void setScare(Double scare) {
        this.scare = scare;
    }

    /**    
     * <p>Title: getFans   </p>      
     */

    public Integer getFans() {
        return fans;
    }

    /**    
     * <p>Title: setFans   </p>      
     * @param fans   
     */

    public void setFans(Integer fans) {
        this.fans = fans;
    }


    @Override
    public String toString() {
        // Prints only the two names and the price from this class, plus the inherited id, name,
        // photo, sex and isVip, which are read directly as fields. Scare, fans, intro and relation
        // are left out.
        return "UserArtistData [artTypeName=" + artTypeName + ", artStyleName=" + artStyleName + ", price=" + price + ", id="
                + id + ", name=" + name + ", photo=" + photo + ", sex=" + sex + ", isVip=" + isVip + "]";
    }


}
