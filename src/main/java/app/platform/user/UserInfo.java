/*
 * Holds a user's uid, set by the constructor or read from JSON.
 */
package app.platform.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user as an IM action names it (profile and chat actions), known by uid.
 */
public class UserInfo implements Serializable {
    private long uid;

    public UserInfo() {
    }

    public UserInfo(long uid) {
        this.uid = uid;
    }

    /**
     * Null leaves the user as it is.
     */
    public UserInfo parse(JSONObject json) {
        if (json != null) {
            // A missing "uid" key sets the uid to 0 instead of keeping the old value.
            uid = json.optLong("uid");
        }
        return this;
    }
}
