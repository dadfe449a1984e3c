/*
 * Serializable bean for a selectable label: an id and title, a checked flag and three drawable
 * resource ids, all held in plain fields with getters and setters and no validation.
 */
package com.zenronix.star.widget.label;

import java.io.Serializable;

public class Tag implements Serializable {

    /**
     * Fixed so serialized instances stay readable after unrelated class edits; changing it breaks
     * deserialization of stored instances.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    private int id;
    private String title;
    private boolean isChecked;
    private int leftDrawableResId;// 贴左边的小图标
    private int rightDrawableResId;
    private int backgroundResId; // 背景图,包含:点击,没点击时的图

    /**
     * Leaves id and all resource ids at 0, title null and isChecked false.
     */
    public Tag() {
    }

    /**
     * Sets only id and title; the resource ids stay 0 until their setters are called.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }


    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
