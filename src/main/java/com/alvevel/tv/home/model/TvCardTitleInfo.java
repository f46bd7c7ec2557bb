/*
 * Value holder whose constructor sets all three public fields; the fields stay mutable, so callers
 * may change them afterwards.
 */
package com.alvevel.tv.home.model;

/**
 * Title and description of a home card; categoryId is the card type.
 */
public class TvCardTitleInfo {
    public String title;
    public String desc;
    public int categoryId;

    public TvCardTitleInfo(String title, String desc, int categoryId) {
        this.title = title;
        this.desc = desc;
        this.categoryId = categoryId;
    }
}
