/*
 * Chat data layer over MyFirebaseDatabaseHelper. Calls from the presenter are forwarded to the
 * helper with this model as the callback, and the helper's results come back through the
 * ChatListener methods. Each result becomes a ChatEvent posted on the GreenRobot event bus: type 0
 * for a message list, 1 for an error or an empty history, 2 and 3 for user creation success and
 * failure, and 4 for the member count. After a message is stored, a push notification describing
 * it is sent to the chat_notifications topic through Firebase Cloud Messaging.
 */
package com.garvarex.saul.coinmarketcap.chat;

import debug.DebugLog;

import com.google.gson.Gson;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.MyFirebaseDatabaseHelper;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.chat.entity.ChatUserEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.FirebaseMessageChatDataEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.FirebaseMessageChatEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.chat.event.ChatEvent;

import com.google.firebase.database.DataSnapshot;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ChatModel implements ChatModelI, MyFirebaseDatabaseHelper.ChatListener {

    private MyFirebaseDatabaseHelper myFirebaseDatabase;
    /**
     * Used as the notification text for image messages in place of the message content.
     */
    public static final String MESSAGE_TYPE_PHOTO = "photo-1234";

    public ChatModel() {
        myFirebaseDatabase = new MyFirebaseDatabaseHelper();
    }



    //   ChatModelI Methods
    @Override
    public void createNewUser(ChatUserEntity user) {
        myFirebaseDatabase.pushNewUser(user, this);
    }

    @Override
    public void pushMessage(final MessageEntity message) {
        // Only storing is started here; the notification in onSendingMsgSuccess follows once the
        // helper reports success.
        myFirebaseDatabase.pushMessageChat(message, this);
    }

    @Override
    public void removeMessage(String messageKey) {
        myFirebaseDatabase.removeChats(messageKey);
    }

    @Override
    public void suscribeToMembersSizeEvent() {
        myFirebaseDatabase.suscribeForMembersSizeUpdates(this);
    }

    @Override
    public void suscribeToMessagesEvents() {
        myFirebaseDatabase.suscribeForChildChatUpdates(this);
    }

    @Override
    public void unsuscribeToMembersSizeEvent() {
        myFirebaseDatabase.unsuscribeToMembersSizeUpdates();
    }

    @Override
    public void unsuscribeToMessagesEvents() {
        myFirebaseDatabase.unsuscribeForChildChatUpdates();
    }





    //   ChatListener Methods
    @Override
    public void onFailureUserCreation() {
        postEvent(3, null);
    }

    @Override
    public void onSendingMsgError() {
        postEvent(1, null);
    }

    @Override
    public void onSuccessChatHistory(DataSnapshot snapshot) {
        ArrayList<MessageEntity> myMessagesArray = new ArrayList<>();
        String myId = FirebaseInstanceId.getInstance().getId();
        // Each child is one message; its key becomes fbId, and sentByMe is true when the stored id
        // equals this device's Firebase instance id.
        for (DataSnapshot msgSnapshot : snapshot.getChildren()) {
            MessageEntity message = msgSnapshot.getValue(MessageEntity.class);
            boolean isMine = message.getId().equals(myId);
            message.setSentByMe(isMine);
            message.setFbId(msgSnapshot.getKey());
            myMessagesArray.add(message);
        }
        // An empty history is reported as type 1, the same code the presenter shows as an error.
        if (myMessagesArray.size() > 0) {
            postEvent(0, myMessagesArray);
        } else
            postEvent(1, null);
    }

    @Override
    public void onSuccessUserCreation() {
        postEvent(2, null);
    }


    @Override
    public void onSendingMsgSuccess(final MessageEntity message) {
        String messageTitle = "Chat";
        String messageBody;
        if (message.isImage())
            messageBody = MESSAGE_TYPE_PHOTO;
        else
            messageBody = message.getMsg();

        // For example, user "bob" sending an image gives the body "bob: photo-1234".
        String formattedMsg = message.getUsername() + ": " + messageBody;
        FirebaseMessageChatDataEntity chatData = new FirebaseMessageChatDataEntity(messageTitle, formattedMsg, message.getId());
        FirebaseMessageChatEntity firebaseMChatEntity = new FirebaseMessageChatEntity("/topics/chat_notifications", chatData);
        String jsonMessage = new Gson().toJson(firebaseMChatEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonMessage);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Gson gson = new Gson();
        // The FCM JSON body is posted with Retrofit; the outcome is only logged, so a failed
        // notification does not affect the already stored message.
        Call<ResponseBody> messageChatCall = restApiAdapter.establecerConexion(gson, "https://fcm.googleapis.com/fcm/")
                .postMessageNotification(body);
        messageChatCall.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        DebugLog.log();
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        DebugLog.log();
                                    }
                                }
        );
    }

    @Override
    public void onUserSizeChanged(int size) {
        postEvent(4, size);
    }


    //   PostEvents Methods
    private void postEvent(int type, ArrayList<MessageEntity> list) {
        ChatEvent myEvents = new ChatEvent(type, list);
        EventBus eventBus = GreenRobotEventBus.getInstance();
        eventBus.post(myEvents);
    }

    private void postEvent(int type, int chatSize) {
        // The member count travels as a string, so 12 becomes "12", and the presenter reads it
        // back as a number through getChatSizeNumber.
        ChatEvent myEvents = new ChatEvent(type, String.valueOf(chatSize));
        EventBus eventBus = GreenRobotEventBus.getInstance();
        eventBus.post(myEvents);
    }

}
