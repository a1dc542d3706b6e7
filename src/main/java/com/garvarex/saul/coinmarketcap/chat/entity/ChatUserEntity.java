package com.garvarex.saul.coinmarketcap.chat.entity;

/**
 * A chat member as stored in the database: the chosen username, the device's instance id and the
 * time it joined.
 */
public class ChatUserEntity {
    private String username, id;
    private long timestamp;

    public ChatUserEntity() {}

    public ChatUserEntity(String username, String id, long timestamp) {
        this.username = username;
        this.id = id;
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
