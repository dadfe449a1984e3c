package com.zenronix.star.bean;

import java.io.Serializable;

public class TitleActionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int      serverAction; //数据请求的常量
    public String mianTitle;// 标题
    public String subTitle; // 二级标题,可以为null
    public Class<?> actionGo;

    /**
     * @param mClass        启动时跳转的Activity
     * @param mianTitle     标题
     * @param subTitle      二级标题,可以为null
     * @param serverAction  数据请求的常量
     */
    public TitleActionBean(Class<?> mClass, String mianTitle, String subTitle, int serverAction) {
        this.actionGo = mClass;
        this.mianTitle = mianTitle;
        this.subTitle = subTitle;
        this.serverAction = serverAction;
    }
}
