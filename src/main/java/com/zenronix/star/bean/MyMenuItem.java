/*
 * Holds the action id, icon resource id and text of one menu entry as a serializable bean. The
 * setters take primitive ints but the getters return Integer, so a field that was never set reads
 * back as null, not zero.
 */
package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * 我的界面菜单选项的内容.
 */
public class MyMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 功能的资源ID */
    private Integer mAction;
    /** 功能的图标 */
    private Integer mIconResId;
    /** 功能Item的标题 */
    private String mMenuText;

    public Integer getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    public Integer getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public String getMenuText() {
        return mMenuText;
    }

    public void setMenuText(String manuText) {
        this.mMenuText = manuText;
    }

}
