/*
 * Holds the book fields inside a detail reply, with Gson mapping JSON keys that differ from the
 * field names, such as "difficulty" into level and "introduction" into desc. Its helpers mirror
 * those in BookInfo. Its learn-link constants are the keys BookDetailResponse.hasLearnLink looks
 * for in learnLink.
 */
package com.alvevel.tv.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PicBookInfo implements Serializable{

    /**
     * Values that may appear in learnLink; each one is tested by a matching has* helper in
     * BookDetailResponse.
     */
    public static final int LEARN_LINK_KEY_EXPLAIN = 1;
    public static final int LEARN_LINK_KEY_LISTENER = 2;
    public static final int LEARN_LINK_KEY_RECORD = 3;
    public static final int LEARN_LINK_KEY_EXPAND = 4;

    @SerializedName("bookid")
    public long bookId;
    @SerializedName("paytype")
    public int paytype;
    @SerializedName("title")
    public String title;
    @SerializedName("booktype")
    public int bookType;
    @SerializedName("bookprice")
    public String bookPrice;
    @SerializedName("cover")
    public Cover cover;
    @SerializedName("difficulty")
    public int level;
    @SerializedName("difficultyname")
    public String levelName;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("commoninfo")
    public EngNetCommonInfo commoninfo;
    @SerializedName("introduction")
    public String desc;
    @SerializedName("listenvideo")
    public String listenVideo;
    @SerializedName("explainvideo")
    public String explainVideo;
    @SerializedName("voicetype")
    public int voiceType;
    @SerializedName("learnlink")
    public int [] learnLink;

    /**
     * Same fallback as BookInfo: levelName, then commoninfo.name, then level plus 64 as a char, so
     * level 2 gives "B".
     */
    public String getLevelName(){
        if(!TextUtils.isEmpty(levelName)){
            return levelName;
        }
        if(commoninfo != null && !TextUtils.isEmpty(commoninfo.name)){
            return commoninfo.name;
        }
        int c = level + 64;
        return String.valueOf((char)c);
    }

    public String getBookZhStr(){
        String result = "";
        if(bookType == 0 || bookType == 2){
            result = "英文绘本";
        }else if(bookType == 1 || bookType == 3){
            result = "中文绘本";
        }
        return result;
    }

    /**
     * Gives an accent label only for book types 0 and 2 with voiceType 1 or 2; any other case
     * returns an empty string.
     */
    public String getVoiceZhStr(){
        String result = "";
        if(bookType == 0 || bookType == 2){
            if(voiceType == 1){
                result = "英音";
            }else if(voiceType == 2){
                result = "美音";
            }
        }
        return result;
    }

    /**
     * Only paytype 2 is VIP, and isCNBook is true only for book types 1 and 3.
     */
    public boolean isVip(){
        return paytype == 2;
    }
    public boolean isCNBook(){
        return bookType == 1 || bookType == 3;
    }

    public static class EngNetCommonInfo implements Serializable{
        @SerializedName("name")
        public String name;
        @SerializedName("color")
        public String color;
    }
}
