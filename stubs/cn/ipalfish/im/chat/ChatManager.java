// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): the recent chats
// (most recent first) and the messages sent from this process, held in memory. Nothing goes over a
// network; sentMessages() shows what was sent where.
package cn.ipalfish.im.chat;

import cn.ipalfish.im.base.Group;
import cn.ipalfish.im.chat.group.GroupManager;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    private final ArrayList<ChatInfo> chats = new ArrayList<>();
    private final ArrayList<Message> sent = new ArrayList<>();

    private ChatManager() {
    }

    public static ChatManager instance() {
        return INSTANCE;
    }

    /** The recent chats, most recent first (a copy). */
    public synchronized ArrayList<ChatInfo> chatInfos() {
        return new ArrayList<>(chats);
    }

    /** Puts the chat at the top of the recent chats; one already there moves up. */
    public synchronized void addChat(ChatInfo info) {
        chats.remove(info);
        chats.add(0, info);
    }

    /** The group's chat, with the group's current name and avatar; a new one joins the recent chats. */
    public synchronized ChatInfo getChatInfoWithGroup(Group group) {
        ChatInfo key = new ChatInfo(ChatType.kGroup, group.id(), group.name(), group.avatar());
        int index = chats.indexOf(key);
        if (index < 0) {
            chats.add(0, key);
            return key;
        }
        ChatInfo info = chats.get(index);
        info.update(group.name(), group.avatar());
        return info;
    }

    /**
     * Records text as sent to the chat and moves the chat to the top. Refused (false, nothing
     * recorded) in a group muted for everyone unless it is the user's own group.
     */
    public synchronized boolean sendMessage(ChatInfo chat, String text) {
        if (chat.chatType() == ChatType.kGroup) {
            Group group = GroupManager.instance().getGroup(chat.chatId());
            if (group != null && group.isShutup() && !group.isMyGroup()) {
                return false;
            }
        }
        sent.add(new Message(chat, text, System.currentTimeMillis()));
        addChat(chat);
        return true;
    }

    /** Every message sent so far, oldest first (a copy). */
    public synchronized ArrayList<Message> sentMessages() {
        return new ArrayList<>(sent);
    }

    public static final class Message implements Serializable {
        public final ChatInfo chat;
        public final String text;
        public final long time;

        Message(ChatInfo chat, String text, long time) {
            this.chat = chat;
            this.text = text;
            this.time = time;
        }
    }
}
