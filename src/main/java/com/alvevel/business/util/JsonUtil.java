package com.alvevel.business.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvalia.utils.LogUtil;

public class JsonUtil {
    /**
     * Returns null for empty input or when Gson fails to parse. Parse errors are logged, not
     * thrown.
     */
    public static <T> T fromJson(String json, Class<T> claxx) {
        T jsonBean = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            jsonBean = gson.fromJson(json, claxx);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(e.getMessage() + "");
        }

        return jsonBean;
    }

    public static String toJson2(Object in) {
        Gson gson = new Gson();
        return gson.toJson(in);
    }
}
