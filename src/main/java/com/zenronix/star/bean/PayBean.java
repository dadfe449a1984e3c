/*
 * Serializable bean carrying a payment's title, amount and commodity id, all set by the single
 * constructor and kept as public mutable fields.
 */
package com.zenronix.star.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String   title;
    public int      money;
    public Integer  commodityID;

    private static final long serialVersionUID = 1L;

    public PayBean(String title, int money, Integer commodityID) {
        this.title = title;
        this.money = money;
        this.commodityID = commodityID;
    }
}
