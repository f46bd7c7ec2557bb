// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): the groups known to
// this process, held in memory by id.
package cn.ipalfish.im.chat.group;

import cn.ipalfish.im.base.Group;

import org.json.JSONObject;

import java.util.HashMap;

public final class GroupManager {
    private static final GroupManager INSTANCE = new GroupManager();
    private final HashMap<Long, Group> groups = new HashMap<>();

    private GroupManager() {
    }

    public static GroupManager instance() {
        return INSTANCE;
    }

    /** Merges the JSON into the group with its id (created when new) and returns that group. */
    public synchronized Group updateGroup(JSONObject json) {
        long id = json.optLong("id");
        Group group = groups.get(id);
        if (group == null) {
            group = new Group();
            groups.put(id, group);
        }
        return group.parse(json);
    }

    /** Ignored for a group not known here. */
    public synchronized void setIsMember(long groupId, boolean member) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.initIsMemeber(member);
        }
    }

    public synchronized Group getGroup(long groupId) {
        return groups.get(groupId);
    }
}
