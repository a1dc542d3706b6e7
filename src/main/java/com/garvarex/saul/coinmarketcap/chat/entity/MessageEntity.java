/*
 * One chat message with an optional quoted reply: sender name, text or image source, id and
 * timestamp, plus the quoted sender and text. The image and imageReply flags decide whether msg
 * and msgReply are shown as text or loaded as images.
 */
package com.garvarex.saul.coinmarketcap.chat.entity;

import com.google.firebase.database.Exclude;

public class MessageEntity {
    private String username, msg, id, usernameReply, msgReply;
    private long timestamp;
    @Exclude
    private boolean sentByMe;
    private boolean image = false, imageReply = false;
    @Exclude
    private String fbId;

    /**
     * Firebase needs this no-argument constructor to build the object when reading from the
     * database.
     */
    public MessageEntity() {}

    public String getFbId() {
        return fbId;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgReply() {
        return msgReply;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernameReply() {
        return usernameReply;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isImageReply() {
        return imageReply;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setSentByMe(boolean sentByMe) {
        this.sentByMe = sentByMe;
    }

    public boolean isSentByMe() {
        return sentByMe;
    }

    public MessageEntity(String username, String msg, String id, long timestamp, String usernameReply, String msgReply, boolean image, boolean imageReply) {
        this.username = username;
        this.msg = msg;
        this.id = id;
        this.timestamp = timestamp;
        this.usernameReply = usernameReply;
        this.msgReply = msgReply;
        this.image = image;
        this.imageReply = imageReply;
    }
}
