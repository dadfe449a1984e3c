/*
 * Serializable wrapper around a list of user info records, stored by reference through a plain
 * getter and setter.
 */
package com.zenronix.star.bean;

import com.ixvodex.star.results.UserInfoData;

import java.io.Serializable;
import java.util.List;

public class UsersItemType implements Serializable {

    private List<UserInfoData> users;

    private static final long serialVersionUID = 1L;

    public List<UserInfoData> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfoData> users) {
        this.users = users;
    }

}
