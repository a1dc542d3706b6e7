/*
 * Pairs a recipient string with a FirebaseMessageChatDataEntity payload; with no setters, only the
 * two-argument constructor fills them.
 */
package com.garvarex.saul.coinmarketcap.chat.entity;

public class FirebaseMessageChatEntity {
    private String to;
    private FirebaseMessageChatDataEntity data;

    public FirebaseMessageChatEntity() {}

    public FirebaseMessageChatEntity(String to, FirebaseMessageChatDataEntity data) {
        this.to = to;
        this.data = data;
    }
}
