// IM SDK stand-in (cn.ipalfish.im, in-house, served by no registry): kinds of chat.
package cn.ipalfish.im.chat;

public enum ChatType {
    kSingle, kGroup, kGroupApply, kNotice
}
