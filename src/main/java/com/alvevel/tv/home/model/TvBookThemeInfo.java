/*
 * One theme with a page of BookInfo entries, an offset and a hasmore flag, plus name, route, pid
 * and difficulty range text.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

public class TvBookThemeInfo implements Serializable {


    public long themeid;
    public String name;
    public String introduction;
    public long offset;
    public String difficultrange;
    public List<BookInfo> bookinfos;
    public boolean hasmore;
    public String route;
    public long pid;
}
