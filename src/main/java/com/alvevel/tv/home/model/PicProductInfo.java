/*
 * Product part of a book detail reply, holding only the collected flag read from "iscollect".
 */
package com.alvevel.tv.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  绘本详情
 * */
public class PicProductInfo implements Serializable{
    @SerializedName("iscollect")
    public boolean isCollect;
}
