/*
 * Presenter contract for the chat screen: lifecycle hooks, the ChatEvent bus handler, and one
 * entry point per user action such as sending, replying, deleting messages or choosing a username.
 */
package com.garvarex.saul.coinmarketcap.chat;

import com.garvarex.saul.coinmarketcap.chat.event.ChatEvent;

public interface ChatPresenterI {

    void onCreate();

    void onDestroy();

    void onEventMainThread(ChatEvent event);

    void onRemoveComment(String commentKey);

    void onReplySelected(String username, String msg, boolean b);

    void onRequestStarted();

    void onSendButtonPressed(String message, boolean isImage);

    void onSuscribeToChatNotifications();

    void onUserStatus();

    void onUsernameCreationStarted(String username);

}
