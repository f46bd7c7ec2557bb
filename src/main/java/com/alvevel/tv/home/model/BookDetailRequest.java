/*
 * Request body for a picture book's detail; Gson writes bookId as "bookid" and intType as
 * "inttype", which defaults to 0.
 */
package com.alvevel.tv.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  绘本详情
 */
public class BookDetailRequest implements Serializable {

    @SerializedName("bookid")
    public long bookId;
    @SerializedName("inttype")
    public int intType = 0;
}
