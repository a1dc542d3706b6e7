/*
 * Carries one chat result as an event: an integer type taken from the five constants, plus either
 * a list of messages or a chat-size string, depending on which constructor built it.
 */
package com.garvarex.saul.coinmarketcap.chat.event;

import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;

import java.util.ArrayList;

public class ChatEvent {

    public static final int ON_SUCCESS_TO_RECEIVE_MESSAGES = 0;
    public static final int ON_FAILURE_TO_RECEIVE_MESSAGES = 1;
    public static final int ON_SUCCESS_TO_CREATE_USER = 2;
    public static final int ON_FAILURE_TO_CREATE_USER = 3;
    public static final int ON_CHAT_SIZE_CHANGED = 4;

    /**
     * Starts as "", so events built from a message list report a size of 0.
     */
    private String chatSize = "";
    private int type;
    private ArrayList<MessageEntity> messageArray;

    public ChatEvent(int type, ArrayList<MessageEntity> messageArray) {
        this.type = type;
        this.messageArray = messageArray;
    }

    public String getChatSize() {
        return chatSize;
    }

    /**
     * Empty text gives 0; otherwise the trimmed text is parsed, so " 42 " gives 42.
     */
    public int getChatSizeNumber() {
        String trimmed = chatSize.trim();
        if (chatSize.equals("")) {
            return 0;
        } else {
            return Integer.valueOf(trimmed);
        }
    }

    public ArrayList<MessageEntity> getMessageArray() {
        return messageArray;
    }

    public int getType() {
        return type;
    }

    public ChatEvent(int type, String chatSize) {
        this.type = type;
        this.chatSize = chatSize;
    }
}
