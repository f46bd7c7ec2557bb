// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): a chat group. JSON
// keys: id, name, avatar (base info), shutup (muted for everyone), is_owner (the user's own group).
// Parsing merges: a missing key keeps the current value.
package cn.ipalfish.im.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Group implements Serializable {
    private long id;
    private String name;
    private String avatar;
    private boolean shutup;
    private boolean myGroup;

    public Group parseBaseInfo(JSONObject json) {
        if (json != null) {
            id = json.optLong("id", id);
            name = json.optString("name", name);
            avatar = json.optString("avatar", avatar);
        }
        return this;
    }

    public Group parse(JSONObject json) {
        parseBaseInfo(json);
        if (json != null) {
            shutup = json.optBoolean("shutup", shutup);
            myGroup = json.optBoolean("is_owner", myGroup);
        }
        return this;
    }

    public JSONObject baseToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void initIsMemeber(boolean member) {
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String avatar() {
        return avatar;
    }

    public boolean isShutup() {
        return shutup;
    }

    public boolean isMyGroup() {
        return myGroup;
    }
}
