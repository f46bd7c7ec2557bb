/*
 * A user profile that extends MemberInfo with counters, flags, and nested experience, flower,
 * level, VIP and LvInfo objects. parse fills the base MemberInfo fields first, then reads this
 * class's own fields from the top-level object. Nested objects start as empty instances, so their
 * getters return non-null until a setter replaces them. setExp merges with the stored experience
 * and posts an event. setVipInfo makes UserProfileManager react as if the account had changed. The
 * nested ReadUserProfileModel exposes this class under a route.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.annotation.Keep;

import cn.ipalfish.im.base.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.model.IModelClass;
import com.alvevel.reading.profile.achievement.ExpInfo;
import com.alvevel.reading.profile.achievement.FlowerInfo;
import com.alvevel.reading.profile.achievement.LevelInfo;
import com.google.gson.annotations.SerializedName;
import com.obvalia.utils.EventMessage;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import app.route.event.RewardEvent;
import app.kit.model.LvInfo;
import app.kit.model.MemberInfo;
import de.greenrobot.event.EventBus;

@Keep
public class ReadUserProfile extends MemberInfo implements Serializable {

    /**
     * The serialized names match the keys that parse reads by hand.
     */
    @SerializedName("colleccount")
    private int mCollecCount;
    @SerializedName("productcount")
    private int mProductCount;
    @SerializedName("sellcn")
    private int mSellCn;
    @SerializedName("expinfo")
    private ExpInfo mExp = new ExpInfo();
    @SerializedName("flowerinfo")
    private FlowerInfo mFlower = new FlowerInfo();
    @SerializedName("levelinfo")
    private LevelInfo mLevel = new LevelInfo();
    @SerializedName("fanscount")
    private int mFansCount;
    @SerializedName("followcount")
    private int mFollowCount;
    @SerializedName("playcount")
    private int mPlayCount;
    @SerializedName("likecount")
    private int mLikeCount;
    @SerializedName("classcount")
    private int mClassCount;
    @SerializedName("isfollow")
    private boolean mIsFollow;
    @SerializedName("photocount")
    private int mPhotoCount;
    @SerializedName("scoredays")
    private int mScoreDays;
    @SerializedName("userlevel")
    private int mUserLevel;
    @SerializedName("livecn")
    private int mLiveCount;
    @SerializedName("isofficialkid")
    private boolean mIsOfficialKid;
    @SerializedName("isschoolteacher")
    private boolean mIsSchoolTeacher;
    @SerializedName("selflivecn")
    private int mSelfLiveCn;

    @SerializedName("vipinfo")
    private VipInfo mVipInfo = new VipInfo();
    @SerializedName("lv_info")
    private LvInfo mLvInfo = new LvInfo();
    /**
     * A second LvInfo, read from "lv_info_opaque" and kept apart from the one returned by
     * getLvInfo.
     */
    @SerializedName("lv_info_opaque")
    private LvInfo mLvInfoOP = new LvInfo();

    @SerializedName("isbindwechat")
    private boolean mIsBindWechat;
    @SerializedName("isblack")
    private boolean mIsBlack;

    /**
     * Not filled by parse and carries no serialized name; it changes only through setGroups.
     */
    private ArrayList<Group> mGroups = new ArrayList<>();

    public ReadUserProfile(MemberInfo p) {
        super(p);
    }

    public ReadUserProfile() {
    }

    /**
     * Returns this, so ProfileFetcher can construct and parse in one expression.
     */
    @Override
    public ReadUserProfile parse(JSONObject jsonObject) {

        // The MemberInfo fields may sit under a nested "userinfo" object or directly in the top
        // level. For example, {"userinfo":{...},"fanscount":3} reads the base fields from the
        // inner object but still reads fanscount from the outer one.
        if (jsonObject.has("userinfo")) {
            super.parse(jsonObject.optJSONObject("userinfo"));
        } else {
            super.parse(jsonObject);
        }

        // optInt and optBoolean yield 0 and false for missing keys, so each re-parse resets any
        // absent field instead of keeping its old value.
        mCollecCount = jsonObject.optInt("colleccount");
        mProductCount = jsonObject.optInt("productcount");
        mLiveCount = jsonObject.optInt("livecn");
        mSelfLiveCn = jsonObject.optInt("selflivecn");
        mFansCount = jsonObject.optInt("fanscount");
        mFollowCount = jsonObject.optInt("followcount");
        mPlayCount = jsonObject.optInt("playcount");
        mLikeCount = jsonObject.optInt("likecount");
        mIsFollow = jsonObject.optBoolean("isfollow");
        mPhotoCount = jsonObject.optInt("photocount");
        mClassCount = jsonObject.optInt("classcount");
        mScoreDays = jsonObject.optInt("scoredays");
        mUserLevel = jsonObject.optInt("userlevel");
        mIsBlack = jsonObject.optBoolean("isblack", false);

        mIsBindWechat = jsonObject.optBoolean("isbindwechat");

        mSellCn = jsonObject.optInt("sellcn");
        mIsOfficialKid = jsonObject.optBoolean("isofficialkid");
        mIsSchoolTeacher = jsonObject.optBoolean("isschoolteacher");

        //经验值信息
        // optJSONObject gives null when the key is missing or not an object, and the nested
        // parsers receive that null.
        mExp.parse(jsonObject.optJSONObject("expinfo"));

        //鲜花值信息
        mFlower.parse(jsonObject.optJSONObject("flowerinfo"));

        //等级信息
        mLevel.parse(jsonObject.optJSONObject("levelinfo"));

        //VIP信息
        // VipInfo.parseJson keeps its current values when given null.
        mVipInfo.parseJson(jsonObject.optJSONObject("vipinfo"));

        //等级信息
        mLvInfo.parse(jsonObject.optJSONObject("lv_info"));

        //等级信息
        mLvInfoOP.parse(jsonObject.optJSONObject("lv_info_opaque"));


        return this;
    }

    public ExpInfo getExp() {
        return mExp;
    }

    public FlowerInfo getFlower() {
        return mFlower;
    }

    public LevelInfo getLevel() {
        return mLevel;
    }

    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    /**
     * Overrides MemberInfo so callers get this profile's "lv_info" object.
     */
    @Override
    public LvInfo getLvInfo() {
        return mLvInfo;
    }

    public LvInfo getLvOpInfo() {
        return mLvInfoOP;
    }

    public int getFansCount() {
        return mFansCount;
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public boolean isFollow() {
        return mIsFollow;
    }

    public int getClassCount() {
        return mClassCount;
    }

    public void setClassCount(int classCount) {
        mClassCount = classCount;
    }

    public void setFollow(boolean isFollow) {
        mIsFollow = isFollow;
    }

    public int getScoreDays() {
        return mScoreDays;
    }

    public String photoCountString() {
        // Displays one more than the stored count, capped. For example, 0 gives "1", 98 gives
        // "99", 99 gives "99+", and -1 or less gives "0". Integer.MAX_VALUE wraps to a negative
        // number and also gives "0".
        int count = mPhotoCount + 1;
        if (count <= 0) {
            return "0";
        } else if (count > 99) {
            return "99+";
        } else {
            return "" + count;
        }
    }

    public void setFollowCount(int followCount) {
        mFollowCount = followCount;
    }

    public int getCollecCount() {
        return mCollecCount;
    }

    public void setCollecCount(int collecCount) {
        this.mCollecCount = collecCount;
    }

    public void setExp(ExpInfo exp) {
        if (exp == null) {
            return;
        }

        // When ExpInfo.equals reports a match, nothing is replaced and no event is posted.
        if (null != mExp &&
                mExp.equals(exp)) {
            return;
        }

        // keep the current values where the new info has none
        if (exp.getValue() == 0) {
            exp.setValue(mExp.getValue());
        }

        if (exp.getTotal() == 0) {
            exp.setTotal(mExp.getTotal());
        }
        // The caller's object, possibly modified above, becomes the stored instance rather than a
        // copy.
        mExp = exp;

        // The event is posted after the replacement, so subscribers reading this profile see the
        // new value.
        EventMessage event = new EventMessage(RewardEvent.ExpChanged);
        event.setData(exp);
        EventBus.getDefault().post(event);
    }

    public void setFansCount(int fansCount) {
        mFansCount = fansCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public void setProductCount(int productCount) {
        mProductCount = productCount;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public void setGroups(ArrayList<Group> groups) {
        mGroups = groups;
    }

    public ArrayList<Group> getGroups() {
        return mGroups;
    }

    public int getLiveCount() {
        return mLiveCount;
    }

    public int getSelfLiveCn() {
        return mSelfLiveCn;
    }

    public boolean getIsOfficialKid() {
        return mIsOfficialKid;
    }

    public boolean getIsSchoolTeacher() {
        return mIsSchoolTeacher;
    }

    public int getSellCn() {
        return mSellCn;
    }

    public boolean getIsBindWechat() {
        return mIsBindWechat;
    }

    public boolean getIsBlack() {
        return mIsBlack;
    }

    public void setIsBlack(boolean blacklist) {
        mIsBlack = blacklist;
    }

    public int getUserLevel() {
        return mUserLevel;
    }

    public void setVipInfo(VipInfo info) {
        // There is no null check. UserProfileManager.onAccountChanged then starts a new profile
        // fetch for a non-guest account. Its success may replace the manager's cached profile,
        // possibly with a different object from this one.
        mVipInfo = info;
        UserProfileManager.getInstance().onAccountChanged();
    }

    @Route(path = "/model/readuserprofile")
    public static class ReadUserProfileModel implements IModelClass {

        @Override
        public void init(Context context) {

        }

        @Override
        public Class getClassName() {
            return ReadUserProfile.class;
        }
    }

    public static final int USER_LEVEL_NORMAL = 0;
    public static final int USER_LEVEL_VIP = 1;
    public static final int INFINITE_DAYS = -1;
}
