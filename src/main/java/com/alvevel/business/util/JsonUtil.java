/*
 * Wraps Gson for bean conversion and org.json for reading a JSON array from an asset or a file,
 * turning failures into null results.
 */
package com.alvevel.business.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvalia.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {
    /**
     * Empty or null input returns null without calling Gson, and any parse exception is logged and
     * also yields null, so callers must check the result.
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

    public static String toJson(Object in) {
        Gson gson = new Gson();
        return gson.toJson(in);
    }

    /**
     * Returns null when the asset cannot be read or is no JSON array.
     */
    public static JSONArray readJsonArrayFromAsset(AssetManager assets, String name, String charset) {
        try {
            return readJsonArray(assets.open(name), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A missing file throws FileNotFoundException, which is an IOException, so it also ends in
     * null.
     */
    public static JSONArray readJsonArrayFromFile(File file, String charset) {
        try {
            return readJsonArray(new FileInputStream(file), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * try-with-resources closes the stream on every outcome. An unknown charset name throws
     * UnsupportedEncodingException, which is an IOException, so the public callers return null;
     * malformed text is logged and returns null here.
     */
    private static JSONArray readJsonArray(InputStream in, String charset) throws IOException {
        try (InputStream input = in) {
            return new JSONArray(new String(input.readAllBytes(), charset));
        } catch (JSONException e) {
            LogUtil.error(e.getMessage() + "");
            return null;
        }
    }
}
