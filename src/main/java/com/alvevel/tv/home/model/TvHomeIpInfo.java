/*
 * A card with id, name and description, and its themes listed in ipinfos.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

public class TvHomeIpInfo implements Serializable {


    public long id;
    public String name;
    public String descr;
    public List<TvBookThemeInfo> ipinfos;
}
