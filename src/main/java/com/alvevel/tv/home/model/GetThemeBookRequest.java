/*
 * Paging request for one theme's books, where offset and limit pick the page; it also carries the
 * book type and pid.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;

public class GetThemeBookRequest implements Serializable{

    public long offset;
    public int booktype;
    public int limit;
    public long themeid;
    public long pid;
}
