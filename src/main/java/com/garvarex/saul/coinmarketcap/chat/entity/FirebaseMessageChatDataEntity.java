package com.garvarex.saul.coinmarketcap.chat.entity;

/**
 * The data payload of a chat notification, under the keys MyFirebaseMessagingService reads:
 * "topic", "title" (the text shown) and "url" (the sender's id, so the sender gets no notice).
 */
public class FirebaseMessageChatDataEntity {
    private String topic;
    private String title;
    private String url;

    public FirebaseMessageChatDataEntity(String topic, String title, String url) {
        this.topic = topic;
        this.title = title;
        this.url = url;
    }
}
