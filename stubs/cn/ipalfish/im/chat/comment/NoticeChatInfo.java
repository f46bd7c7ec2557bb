// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): a notice chat, shown
// with a fixed drawable instead of a cover picture.
package cn.ipalfish.im.chat.comment;

import cn.ipalfish.im.chat.ChatInfo;
import cn.ipalfish.im.chat.ChatType;

public class NoticeChatInfo extends ChatInfo {
    private final int imageResourceId;

    public NoticeChatInfo(long chatId, String name, int imageResourceId) {
        super(ChatType.kNotice, chatId, name, null);
        this.imageResourceId = imageResourceId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }
}
