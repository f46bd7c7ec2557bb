/*
 * VIP state for a user, filled from JSON by parseJson, which returns the same instance. cate
 * drives the VIP checks: cate 2 with a positive expiry counts as paid, and cate 1 counts as
 * forever. isVip is true when either check holds. The other parsed fields are stored, but only uid
 * and vipBizType have getters here. The nested VipInfoModel exposes the class under a route.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.model.IModelClass;
import com.alvevel.business.model.profile.IVipInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class VipInfo implements Serializable, IVipInfo {
    @SerializedName("uid")
    private long uid;
    @SerializedName("cate")
    private int cate;
    @SerializedName("expiry")
    private long expiry;
    @SerializedName("deadline")
    private long deadline;
    @SerializedName("ut")
    private long updateTime;
    @SerializedName("issend7daysvip")
    private boolean isSend7DaysVip;

    @SerializedName("issend21daysvip")
    private boolean isSend21DaysVip;
    @SerializedName("isbuyyearvip")
    private boolean isBuyYearVip;
    @SerializedName("isforevervip")
    private boolean foreverVip;

    @SerializedName("vipbiztype")
    private int vipBizType;

    /**
     * For example, cate 2 with expiry 0 is not paid, while cate 2 with any expiry above 0 is paid.
     */
    public boolean isPaidVip() {
        return cate == 2 && 0 < expiry;
    }

    public VipInfo parseJson(JSONObject jsonVipInfo) {
        // A null object leaves every field as it was. ReadUserProfile relies on this when
        // "vipinfo" is absent.
        if (null == jsonVipInfo) {
            return this;
        }
        // For a non-null object, each missing key resets its field to 0 or false.
        uid = jsonVipInfo.optLong("uid");
        cate = jsonVipInfo.optInt("cate", 0);
        expiry = jsonVipInfo.optLong("expiry");
        deadline = jsonVipInfo.optLong("deadline");
        updateTime = jsonVipInfo.optLong("ut");
        isSend7DaysVip = jsonVipInfo.optBoolean("issend7daysvip");
        isSend21DaysVip = jsonVipInfo.optBoolean("issend21daysvip");
        isBuyYearVip = jsonVipInfo.optBoolean("isbuyyearvip");
        foreverVip = jsonVipInfo.optBoolean("isforevervip");
        vipBizType = jsonVipInfo.optInt("vipbiztype");
        return this;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public int getVipBizType() {
        return vipBizType;
    }

    @Override
    public boolean isForeverVip() {
        // The decision rests on cate alone; the parsed isforevervip flag is not read here.
        return cate == 1;
    }

    /**
     * 是否是VIP 包含永久VIP
     */
    @Override
    public boolean isVip() {
        // For example, cate 1 with expiry 0 is VIP, while cate 3 is not VIP whatever its expiry.
        return isPaidVip() || isForeverVip();
    }

    @Route(path = "/model/vipinfo")
    public static class VipInfoModel implements IModelClass {

        @Override
        public void init(Context context) {
        }

        @Override
        public Class getClassName() {
            return VipInfo.class;
        }
    }
}
