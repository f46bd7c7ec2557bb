/*
 * Carries one book's server fields plus helpers that turn codes into display text: a level name, a
 * language label and an accent label, along with VIP and Chinese-book checks. BookViewData is a
 * separate, reusable holder for what a book cell shows; it is filled from a pay type and is reset
 * or copied as a whole. @Keep stops code shrinking from removing or renaming the annotated
 * classes, so reflective parsing still finds their fields.
 */
package com.alvevel.tv.home.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class BookInfo{

    public long bookId;
    public long bookid;
    public int booktype;
    public int state;
    public String domain;
    public boolean isvip;
    public Cover cover;
    public int level;
    public int topicstate;


    public String writer;
    public int resid;
    public String title;
    public boolean isstoproll;

    public String bgm;
    public int lock;
    public int score;
    public String illustrator;
    public long lastupdateid;
    public long secondclassifyid;
    public long createrid;
    public long pressid;
    public int version;
    public long firstclassifyid;
    public int pagecount;
    public int topicbookindex;
    public int paytype;
    public int downloads;
    public long topicid;
    public long top;
    public long playcount;
    public int flag;
    public int sort;
    public int difficulty;
    public int onlinetime;
    public long ut; //更新时间
    public long ct;
    public String translator;
    public String introduction;
    public int screen;
    public int voicetype;
    public String difficultyname;
    public DifficultyInfoV2  commoninfo;
    public int vocabulary;
    public String listenVideo;
    public String explainVideo;

    public boolean notinpicgallery;
    public boolean readbubble;   //是否显示“读”的气泡
    public boolean recordbubble; //是否显示“说”的气泡
    public boolean newbubble;    //是否显示“新”的气泡
    public boolean vipbubble;    //是否显示"VIP“的气泡
    public LearnState learnstate;


    public int recordstate;



    /**
     * Falls back in order: difficultyname, then commoninfo.name, then a letter made by adding 64
     * to level as a char code. Level 1 gives "A", level 3 gives "C" and level 0 gives "@".
     */
    public String getLevelName(){
        if(!TextUtils.isEmpty(difficultyname)){
            return difficultyname;
        }
        if(commoninfo != null && !TextUtils.isEmpty(commoninfo.name)){
            return commoninfo.name;
        }
        int c = level + 64;
        return String.valueOf((char)c);
    }

    /**
     * Book types 0 and 2 get the English picture book label and 1 and 3 the Chinese one; any other
     * type returns an empty string.
     */
    public String getBookZhStr(){
        String result = "";
        if(booktype == 0 || booktype == 2){
            result = "英文绘本";
        }else if(booktype == 1 || booktype == 3){
            result = "中文绘本";
        }
        return result;
    }

    /**
     * An accent label exists only for types 0 and 2: voicetype 1 gives the British label and 2 the
     * American one. Anything else, including every type 1 or 3 book, gives an empty string.
     */
    public String getVoiceZhStr(){
        String result = "";
        if(booktype == 0 || booktype == 2){
            if(voicetype == 1){
                result = "英音";
            }else if(voicetype == 2){
                result = "美音";
            }
        }
        return result;
    }

    /**
     * Only paytype 2 counts as VIP here, while BookViewData.setPayType treats many more pay types
     * as VIP.
     */
    public boolean isVip(){
        return paytype == 2;
    }
    public boolean isCNBook(){
        return booktype == 1 || booktype == 3;
    }

    @Keep
    public static class LearnState{
        public long id;
        public long bookid;
        public int record;
        public int listen;
        public int extend;
        public long ut;
    }

    @Keep
    public static class Cover {

        public String tiny;
        public String origin;
        public int w;
        public int h;
    }

    public static class CommonInfo{
        public long difficulty;
        public long level;
        public String name;
        public String color;
    }

    public static class BookViewData{
        public String bookUrl; //封面URL
        public static final int TYPE_NONE = 0;
        public static final int TYPE_VIP = 1;
        public static final int TYPE_FREE = 2;
        public static final int TYPE_READ = 3;//已阅读
        public static final int TYPE_RECORD = 4;//已录音
        public static final int TYPE_TIME_LIMIT_FREE = 5;
        public static final int TYPE_SVIP = 6;
        private int vipType;

        public int studyType;
        public int colorForLevelTag;
        public String level;
        public Bitmap coverBitmap;
        public String levelUrl;

        /**
         * 0 maps to free, 1 to time-limited free and 5 to SVIP. Anything else falls to TYPE_VIP,
         * so 2, 3, 4 and any negative value all become VIP.
         */
        public void setPayType(int paytype){
            if (paytype == 0) {
                vipType = TYPE_FREE;
            } else if(paytype == 1) {
                vipType = TYPE_TIME_LIMIT_FREE;
            } else if(paytype == 5) {
                vipType = TYPE_SVIP;
            }else {
                vipType = TYPE_VIP;
            }
        }

        /**
         * Resets every field so a recycled holder shows no stale cover, level or badge; the level
         * tag colour goes back to white, not zero.
         */
        public void clear(){
            bookUrl = null;
            vipType = TYPE_NONE;
            studyType = TYPE_NONE;
            colorForLevelTag = Color.WHITE;
            level = null;
            coverBitmap = null;
            levelUrl = null;
        }
        /**
         * Copies field by field, so afterwards both holders share the same coverBitmap object and
         * strings; a null argument throws NullPointerException.
         */
        public void copy(BookViewData viewData){
            bookUrl = viewData.bookUrl;
            vipType = viewData.vipType;
            studyType = viewData.studyType;
            colorForLevelTag = viewData.colorForLevelTag;
            level = viewData.level;
            coverBitmap = viewData.coverBitmap;
            levelUrl = viewData.levelUrl;
        }
    }

}
