// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): one chat (with a
// person or a group), known by its type and id. cover is the chat's picture URL.
package cn.ipalfish.im.chat;

import android.content.Context;

import java.io.Serializable;
import java.util.Objects;

public class ChatInfo implements Serializable {
    private final ChatType type;
    private final long chatId;
    private String name;
    private String cover;

    public ChatInfo(ChatType type, long chatId, String name, String cover) {
        this.type = type;
        this.chatId = chatId;
        this.name = name;
        this.cover = cover;
    }

    void update(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    public long chatId() {
        return chatId;
    }

    public ChatType chatType() {
        return type;
    }

    public String name(Context context) {
        return name;
    }

    public String cover(Context context) {
        return cover;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatInfo && ((ChatInfo) o).type == type && ((ChatInfo) o).chatId == chatId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, chatId);
    }
}
