/*
 * Holds a link preview (title, description, avatar, action and route) with English variants,
 * parsed from and written to org.json objects. The English getters fall back to the default text
 * when the English text is empty, while toJson writes the raw fields. toJsonShare adds the
 * action's share form to that JSON.
 */
package com.alvevel.business.share.model;

import android.text.TextUtils;

import com.alvevel.business.model.im.Action;


import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PalFishLink implements Serializable {

    public String title() {
        return mTitle;
    }

    /**
     * Returns mTitle when mTitleEn is null or empty, so a link parsed without title_en still shows
     * its default title.
     */
    public String titleEn() {
        if (TextUtils.isEmpty(mTitleEn)) {
            return mTitle;
        }
        return mTitleEn;
    }

    public String description() {
        return mDescription;
    }

    public String descriptionEn() {
        if (TextUtils.isEmpty(mDescriptionEn)) {
            return mDescription;
        }
        return mDescriptionEn;
    }

    /**
     * The avatar picture's URL.
     */
    public String avatar() {
        return mAvatar;
    }

    public Action action() {
        return mAction;
    }

    public String getRoute() {
        return mRoute;
    }

    /**
     * 从json中解析
     *
     * @param jsonObject json
     */
    public PalFishLink parse(JSONObject jsonObject) {
        // Missing keys become empty strings through optString; this instance itself is filled and
        // returned.
        mTitle = jsonObject.optString("title");
        mTitleEn = jsonObject.optString("title_en");
        mDescription = jsonObject.optString("description");
        mDescriptionEn = jsonObject.optString("description_en");
        mAvatar = jsonObject.optString("avatar");
        mAction = new Action().parse(jsonObject.optJSONObject("action"));
        mRoute = jsonObject.optString("route");
        return this;
    }

    /**
     * 设置跳转
     */
    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * 将对象转换成Json
     *
     * @return 对象的Json实例
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", mTitle);
            json.put("title_en", mTitleEn);
            json.put("description", mDescription);
            json.put("description_en", mDescriptionEn);
            json.put("avatar", mAvatar);
            // The route is written only when non-empty. The English fields are written as stored,
            // without the fallbacks of titleEn and descriptionEn, and the action is left to
            // toJsonShare.
            if (mRoute != null && mRoute.length() > 0) {
                json.put("route", mRoute);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 用于分享的Json
     */
    public JSONObject toJsonShare() {
        JSONObject json = toJson();
        try {
            // Without an action, the result equals toJson's output.
            if (mAction != null) {
                json.put("action", mAction.toJsonShare());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String mTitle;
    private String mTitleEn;
    private String mDescription;
    private String mDescriptionEn;
    private String mAvatar;
    private Action mAction;
    private String mRoute;

    public interface GetPalFishLink {
        PalFishLink getPalFishLink();
    }

    public PalFishLink() {
    }

    /**
     * Takes descriptionEn before description, unlike the field order; swapping these arguments
     * would store the English text as the default description.
     */
    public PalFishLink(String title, String titleEn, String descriptionEn, String description, String avatar, String route) {
        mTitle = title;
        mTitleEn = titleEn;
        mDescription = description;
        mDescriptionEn = descriptionEn;
        mAvatar = avatar;
        mRoute = route;

    }
}
