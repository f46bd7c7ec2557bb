/*
 * Parsed tab reply whose ent wraps tablist, a list of TVHomeTabInfo entries.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页TAB
 */
public class TvHomeTabResponse implements Serializable{

    public TvHomeTabEnt ent;

    public static class TvHomeTabEnt implements Serializable {

        public List<TVHomeTabInfo> tablist;
    }

}
