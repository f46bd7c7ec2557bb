/*
 * Holds a parsed book detail reply: ent carries the book and product info, and ext carries finish
 * flags, route strings, characters and ebook pricing. Each has* helper passes one PicBookInfo
 * learn-link key to hasLearnLink, which scans the book's learnLink array.
 */
package com.alvevel.tv.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *  绘本详情
 * */
public class BookDetailResponse {

    public BookDetailEnt ent;
    public BookDetailExt ext;

    public boolean hasExplain() {
        return hasLearnLink(PicBookInfo.LEARN_LINK_KEY_EXPLAIN);
    }

    public boolean hasListener() {
        return hasLearnLink(PicBookInfo.LEARN_LINK_KEY_LISTENER);
    }

    public boolean hasRecord() {
        return hasLearnLink(PicBookInfo.LEARN_LINK_KEY_RECORD);
    }

    public boolean hasExpand() {
        return hasLearnLink(PicBookInfo.LEARN_LINK_KEY_EXPAND);
    }

    /**
     * Returns false when ent, its bookInfo or the learnLink array is null, so callers need no null
     * checks. Otherwise it scans linearly: with learnLink [2, 3], key 3 matches and returns true,
     * but key 1 returns false.
     */
    public boolean hasLearnLink(int key) {
        if (ent != null && ent.bookInfo != null && ent.bookInfo.learnLink != null) {
            for (int linkKey : ent.bookInfo.learnLink) {
                if (linkKey == key) return true;
            }
        }
        return false;
    }

    /**
     * Book state from the "ext" object: a finish flag and a route string for each learning step,
     * the character list, and the ebook purchase routes, price text and price.
     */
    public static class BookDetailExt{
        @SerializedName("freeread")
        public boolean freeRead;
        @SerializedName("iscollect")
        public boolean isCollect;
        @SerializedName("hasexpand")
        public boolean hasFinishExpand;
        @SerializedName("hasrecord")
        public boolean hasFinishRecord;
        @SerializedName("haslistenexplain")
        public boolean hasFinishExplain;
        @SerializedName("haslisten")
        public boolean hasFinishListen;

        @SerializedName("listenrouter")
        public String listenRouter;
        @SerializedName("recordrouter")
        public String recordRouter;
        @SerializedName("explainrouter")
        public String explainRouter;
        @SerializedName("expandrouter")
        public String expandRouter;

        @SerializedName("characters")
        public List<BookCharacter> characters;

        public String ebookbuyroute;            //电子书购买路由
        public String ebookviproute;
        public String ebookpricetext;
        public float ebookprice;             //ebook售价
    }

    public static class BookDetailEnt implements Serializable{

        @SerializedName("bookinfo")
        public PicBookInfo bookInfo;
        @SerializedName("productinfo")
        public PicProductInfo productInfo;

    }

}
