/*
 * Bundles one order into a single serializable object: the order result, its time string, the
 * creation parameters, the user info used to create it and a list of calendar days. Each field has
 * a plain getter and setter with no checks, so any of them may be null.
 */
package com.zenronix.star.bean;

import com.ixvodex.star.params.OrderParam;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.UserBaseInfo;
import com.zenronix.star.date.library.model.CalendarDay;

import java.io.Serializable;
import java.util.ArrayList;

public class PersistenceOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private OrderData orderData;
    private String orderTime;
    private OrderParam data; // 创建Order的参数
    private UserBaseInfo userBaseInfo; // 创建Order的参数
    /**
     * Calendar days attached to the order; the setter stores and the getter returns the same list
     * reference.
     */
    private ArrayList<CalendarDay> arrayList;


    public OrderData getOrderData() {
        return orderData;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }

    public OrderParam getData() {
        return data;
    }

    public void setData(OrderParam data) {
        this.data = data;
    }

    /**
     * 创建Order的参数
     */
    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public ArrayList<CalendarDay> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CalendarDay> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Static accessor exposing the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
