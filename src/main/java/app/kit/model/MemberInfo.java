/*
 * Holds a member's profile and fills it from JSON, keeping the level in a nested LvInfo.
 */
package app.kit.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member's basic profile: id, names, avatar and decorations.
 */
public class MemberInfo implements Serializable {
    private long id;
    private String nickname;
    private String remark;
    private String avatar;
    private String dynamicurl;
    private String pendanturl;
    private long rt;
    private LvInfo lvInfo = new LvInfo();

    public MemberInfo() {
    }

    /**
     * The LvInfo reference is shared, not copied, so a later parse on either object updates the
     * level both see.
     */
    public MemberInfo(MemberInfo other) {
        id = other.id;
        nickname = other.nickname;
        remark = other.remark;
        avatar = other.avatar;
        dynamicurl = other.dynamicurl;
        pendanturl = other.pendanturl;
        rt = other.rt;
        lvInfo = other.lvInfo;
    }

    public MemberInfo parse(JSONObject json) {
        // Needs a non-null object; unlike LvInfo, a missing key here resets the field, to 0 for
        // numbers and an empty string for text.
        id = json.optLong("id");
        nickname = json.optString("nickname");
        // A missing "remark" falls back to the nickname just read, so remark() then returns the
        // nickname.
        remark = json.optString("remark", nickname);
        avatar = json.optString("avatar");
        dynamicurl = json.optString("dynamicurl");
        pendanturl = json.optString("pendanturl");
        rt = json.optLong("rt");
        // A missing "lv_info" passes null, which leaves the previous level untouched instead of
        // resetting it.
        lvInfo.parse(json.optJSONObject("lv_info"));
        return this;
    }

    public LvInfo getLvInfo() {
        return lvInfo;
    }

    public String getDynamicurl() {
        return dynamicurl;
    }

    public String getPendanturl() {
        return pendanturl;
    }

    public long getRt() {
        return rt;
    }

    /**
     * The name shown for the member (the remark, else the nickname).
     */
    public String remark() {
        return remark;
    }
}
