/*
 * Operations the chat presenter asks of its model: registering a user, sending and deleting
 * messages, and starting or stopping the message and member-count listeners.
 */
package com.garvarex.saul.coinmarketcap.chat;

import com.garvarex.saul.coinmarketcap.chat.entity.ChatUserEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;

public interface ChatModelI {
    void createNewUser(ChatUserEntity user);

    void pushMessage(MessageEntity message);

    void removeMessage(String messageKey);

    void suscribeToMembersSizeEvent();

    void suscribeToMessagesEvents();

    void unsuscribeToMembersSizeEvent();

    void unsuscribeToMessagesEvents();
}
