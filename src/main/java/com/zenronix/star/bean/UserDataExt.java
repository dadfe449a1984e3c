/*
 * Extends UserData with local state: an ID-checked flag, visitor count, phone, login time, a
 * cleared-chat time, a chat status and a selection flag. setUserData copies the base profile
 * fields from another UserData into this one.
 */
package com.zenronix.star.bean;

import com.ixvodex.star.results.UserData;

public class UserDataExt extends UserData {
    private static final long serialVersionUID = 1L;

    private boolean idChecked;
    private String  visitorCount;
    /**
     * This class's own phone field; getPhone and setPhone are overridden to read and write it
     * instead of going through the inherited accessors.
     */
    private String  phone; // 电话

    private String loginTime;

    private String clearChatTime;

    private int chatStatus;

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isIdChecked() {
        return idChecked;
    }

    public void setIdChecked(boolean idChecked) {
        this.idChecked = idChecked;
    }

    public String getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getClearChatTime() {
        return clearChatTime;
    }

    public void setClearChatTime(String clearChatTime) {
        this.clearChatTime = clearChatTime;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Copies only id, name, photo, phone and relation; the extension fields are left as they are,
     * and a null argument changes nothing.
     */
    public void setUserData(UserData ud) {
        if (ud != null) {
            setId(ud.getId());
            setName(ud.getName());
            setPhoto(ud.getPhoto());
            // Goes through the overridden setPhone, so the number ends up in this class's phone
            // field.
            setPhone(ud.getPhone());
            setRelation(ud.getRelation());
        }
    }

}
