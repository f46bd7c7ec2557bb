/*
 * Parsed home card reply: ent holds a more flag, an offset and a list of cards. Each card is a
 * type code next to a raw Gson JsonObject.
 */
package com.alvevel.tv.home.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class TvHomeCardResponse implements Serializable {
    public static final int TYPE_PUBLISH = 3;
    public static final int TYPE_AGE = 4;
    public static final int TYPE_AWARD = 6;
    public static final int TYPE_IP = 7;
    public static final int TYPE_EDITOR_CHOICE = 8;
    public static final int TYPE_CN_BOUTIQUE = 9;
    public TvHomeCardEnt ent;

    public static class TvHomeCardEnt implements Serializable {

        public boolean more;
        public long offset;
        public List<BaseCardInfo> items;
    }

    public static class BaseCardInfo implements Serializable {

        public int type;
        /**
         * Left unbound to any class here, so type is the only field that tells one card kind from
         * another.
         */
        public JsonObject info;
    }

}
