/*
 * Callbacks that ChatActivity implements to receive chat results: received messages, member count,
 * send outcome, user status and username creation, with errors as integer codes shown as toasts.
 */
package com.garvarex.saul.coinmarketcap.chat.ui;

import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;

import java.util.ArrayList;

public interface ChatView {

    void onBannedUserDetected();

    void onChatSizeChanged(String chatSize);

    void onChatSizeReached();

    void onErrorOcurred(int msg);

    void onMessageSent();

    void onMessagesReceived(ArrayList<MessageEntity> messages);

    void onUserCreated();

    void onUserNotCreated();

    void onUserNotDetected();

    void onUsernameCreationError(int msg);
}
