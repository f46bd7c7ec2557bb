/*
 * Holds the data of a shareable card and converts it to and from org.json objects. parse fills the
 * fields from a JSON object and falls back to other keys for the image and the share text. toJson
 * writes both key variants, so its output can be parsed back. toJsonShare adds the action's share
 * form to that JSON, and getTitle picks the Chinese or English title by the device language.
 */
package com.alvevel.business.share.model;

import android.text.TextUtils;

import com.alvevel.business.model.im.Action;

import com.obvalia.utils.DensityUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片
 */
public class PalFishCard implements Serializable {

    /**
     * 卡片展示方式
     */
    public enum ShowType {
        kLargeCard(1),
        kSmallCard(2);

        private final int mValue;

        ShowType(int value) {
            this.mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * Matches by numeric value and falls back to kLargeCard for any unknown value:
         * fromValue(2) gives kSmallCard, and fromValue(5) gives kLargeCard.
         */
        public static ShowType fromValue(int value) {
            for(ShowType s: ShowType.values()) {
                if (s.mValue == value) {
                    return s;
                }
            }

            // 默认采用大卡片
            return kLargeCard;
        }
    }

    private String mTitle;
    private String mTitleEn;
    private String mCardImage;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImage;
    private String route;
    private PalFishCard.ShowType mShowType;
    private Action mAction;
    /**
     * Set by the image-data constructor when its imageData is non-empty, or by parse from
     * is_image_data; parse leaves mImageData itself unchanged.
     */
    private boolean isFromImageData;
    private String mImageData;
    public PalFishCard() {
    }

    public PalFishCard(String title, String titleEn, String cardImage, String shareUrl, String shareTitle, String route, String shareContent, String shareImage) {
        mTitle = title;
        mTitleEn = titleEn;
        mCardImage = cardImage;
        mShareUrl = shareUrl;
        mShareTitle = shareTitle;
        mShareContent = shareContent;
        mShareImage = shareImage;
        this.route = route;
    }

    /**
     * Keeps the inline image data; a non-empty one sets isFromImageData.
     */
    public PalFishCard(String title, String titleEn, String cardImage, String shareUrl, String shareTitle, String route, String shareContent, String shareImage,String imageData) {
        this(title,titleEn,cardImage,shareUrl,shareTitle,route,shareContent,shareImage);
        mImageData = imageData;
        if(!TextUtils.isEmpty(imageData)){
            isFromImageData = true;
        }
    }

    public Action getAction() {
        return mAction;
    }

    public String getCardImage() {
        return mCardImage;
    }

    public String getRoute() {
        return route;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public String getShareImageStr() {
        return mShareImage;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * A Chinese UI language always gets mTitle. Otherwise mTitleEn is used unless it is null or
     * empty, so a card titled "A" with no English title still shows "A".
     */
    public String getTitle() {
        if (DensityUtils.isChineseLanguage()) {
            return mTitle;
        }

        if (mTitleEn == null || mTitleEn.length() <= 0) {
            return mTitle;
        }
        return mTitleEn;
    }

    public String getmImageData() {
        return mImageData;
    }

    public boolean isFromImageData() {
        return isFromImageData;
    }

    /**
     * optString yields an empty string for missing keys, so absent fields become empty rather than
     * null. A missing or empty image_url falls back to avatar, and a missing share_description
     * falls back to description. show_type defaults to the large-card value 1, and unknown values
     * also map to kLargeCard. Returns this instance so it can be chained after the constructor.
     */
    public PalFishCard parse(JSONObject jsonObject) {
        mTitle = jsonObject.optString("title");
        mTitleEn = jsonObject.optString("title_en");
        mCardImage = jsonObject.optString("image_url");
        if (TextUtils.isEmpty(mCardImage)) {
            mCardImage = jsonObject.optString("avatar");
        }
        mShareUrl = jsonObject.optString("url");
        mShareTitle = jsonObject.optString("share_title");
        mShareContent = jsonObject.optString("share_description");
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = jsonObject.optString("description");
        }
        mShareImage = jsonObject.optString("share_image");
        mShowType = PalFishCard.ShowType.fromValue(jsonObject.optInt("show_type", PalFishCard.ShowType.kLargeCard.value()));
        mAction = new Action().parse(jsonObject.optJSONObject("action"));
        route = jsonObject.optString("route");
        isFromImageData = jsonObject.optBoolean("is_image_data",false);
        return this;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    public void setShowType(PalFishCard.ShowType type) {
        mShowType = type;
    }

    public PalFishCard.ShowType showType() {
        return mShowType;
    }

    /**
     * Adds the action under "action" only when one is set; toJson itself never writes it. A
     * JSONException while adding is printed, and the JSON built so far is still returned.
     */
    public JSONObject toJsonShare() {
        JSONObject json = toJson();
        try {
            if (mAction != null) {
                json.put("action", mAction.toJsonShare());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The card image is written under both image_url and avatar, and the share text under both
     * share_description and description, matching the keys parse reads. A null show type is
     * written as the large-card value 1.
     */
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", mTitle);
            json.put("title_en", mTitleEn);
            json.put("image_url", mCardImage);
            json.put("avatar", mCardImage);
            json.put("url", mShareUrl);
            json.put("share_title", mShareTitle);
            json.put("share_description", mShareContent);
            json.put("description", mShareContent);
            json.put("share_image", mShareImage);
            json.put("route", route);
            json.put("show_type", mShowType == null ? ShowType.kLargeCard.value() : mShowType.value());
            json.put("is_image_data",isFromImageData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public interface GetPalFishCard {
        PalFishCard getPalFishCard();
    }
}
