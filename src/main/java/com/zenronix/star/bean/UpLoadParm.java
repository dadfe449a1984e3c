/*
 * Serializable holder for an upload's id and a destination code.
 */
package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * 上传文件的一些信息
 */
public class UpLoadParm implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * Starts at -1 and keeps that value until setUploadToWhere is called.
     */
    private int uploadToWhere = -1;


    public int getUploadToWhere() {
        return uploadToWhere;
    }

    public void setUploadToWhere(int uploadToWhere) {
        this.uploadToWhere = uploadToWhere;
    }

    /**
     * 返回评论ID或者创作ID
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
