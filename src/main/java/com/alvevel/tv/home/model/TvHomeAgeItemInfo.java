/*
 * One age group: its theme id, a name and its child themes as TvBookThemeInfo.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

public class TvHomeAgeItemInfo implements Serializable {

    public long themeid;
    public String name;
    public List<TvBookThemeInfo> childs;
}
