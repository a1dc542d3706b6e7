/*
 * Drives the chat screen by checking the saved username, validating input, handing messages and
 * new users to ChatModel, and relaying the model's ChatEvents back to ChatView. onCreate must
 * register it on the event bus before events can arrive. onRequestStarted then starts the Firebase
 * listeners, and onDestroy stops them, drops the view and unregisters. The username, reply target
 * and member-limit flag persist as fields between calls.
 */
package com.garvarex.saul.coinmarketcap.chat;

import debug.DebugLog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.entity.ChatUserEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.chat.event.ChatEvent;
import com.garvarex.saul.coinmarketcap.chat.ui.ChatView;

import org.greenrobot.eventbus.Subscribe;

public class ChatPresenter implements ChatPresenterI {


    private ChatView chatView;
    private ChatModelI chatModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;
    private PreferenceUtils preferenceUtils;
    private String username;
    /**
     * Starts true and is updated on each member count event; while false, new usernames are
     * refused.
     */
    private boolean allowNewUsers = true;
    /**
     * Reply target set by onReplySelected and copied into every message created afterwards, until
     * the next onReplySelected call.
     */
    private String userReply = null, msgReply = null;
    private boolean imageReply = false;


    public ChatPresenter(ChatView chatView, InternetUtils internetUtils, PreferenceUtils preferenceUtils) {
        this.chatView = chatView;
        this.internetUtils = internetUtils;
        this.preferenceUtils = preferenceUtils;
        chatModel = new ChatModel();
        this.eventBus = GreenRobotEventBus.getInstance();
        checkSavedUsername();
    }


    private void checkExistingAccount() {
        if (username == null)
            chatView.onUserNotDetected();
    }

    private void checkSavedUsername() {
        // A null result means no account has been created on this device, which
        // checkExistingAccount reports to the view.
        username = preferenceUtils.getString("chat_username", null);
    }

    private MessageEntity createMessage(String message, boolean isImage) {
        // The sender identity is the Firebase instance id, which ChatModel later compares to mark
        // messages as sent by this device.
        return new MessageEntity(username, message, FirebaseInstanceId.getInstance().getId(), GeneralUtils.getCurrentTimestamp(), userReply, msgReply, isImage, imageReply);
    }

    private ChatUserEntity createUser(String username) {
        return new ChatUserEntity(username, FirebaseInstanceId.getInstance().getId(), GeneralUtils.getCurrentTimestamp());
    }

    private void suscribeToChatEvents() {
        chatModel.suscribeToMessagesEvents();
        chatModel.suscribeToMembersSizeEvent();
    }


    //     ChatPresenterI Methods
    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        chatModel.unsuscribeToMessagesEvents();
        chatModel.unsuscribeToMembersSizeEvent();
        // Events still in flight after this point are ignored by the null check in
        // onEventMainThread.
        chatView = null;
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(ChatEvent event) {
        if (chatView == null)
            return;

        switch (event.getType()) {
            case 1:
                chatView.onErrorOcurred(R.string.try_again_later);
                break;
            case 0:
                event.getMessageArray().get(0).getMsg();
                DebugLog.log();
                chatView.onMessagesReceived(event.getMessageArray());
                break;
            case 2:
                // The username is persisted only once the model confirms creation, so a failed
                // attempt leaves no saved account.
                preferenceUtils.setString("chat_username", username);
                chatView.onUserCreated();
                break;
            case 4:
                // For example, with a limit of 50, a count of 50 still allows new users while 51
                // blocks them.
                allowNewUsers = event.getChatSizeNumber() <= MyRemoteConfig.chatSize();
                chatView.onChatSizeChanged(event.getChatSize());
                break;
            case 3:
                chatView.onUserNotCreated();
                break;
        }
    }

    @Override
    public void onRemoveComment(String commentKey) {
        chatModel.removeMessage(commentKey);
    }

    @Override
    public void onReplySelected(String username, String msg, boolean imageReply) {
        this.userReply = username;
        this.msgReply = msg;
        this.imageReply = imageReply;
    }

    @Override
    public void onRequestStarted() {
        checkExistingAccount();
        // Without network the error is shown, but the listeners are still subscribed.
        if (!internetUtils.isNetworkAvailable())
            chatView.onErrorOcurred(R.string.no_internet);
        suscribeToChatEvents();
    }

    @Override
    public void onSendButtonPressed(String message, boolean isImage) {
        // Whitespace-only input becomes empty and is dropped without feedback.
        message = message.trim();
        if (message.isEmpty())
            return;
        if (internetUtils.isNetworkAvailable()) {
            chatModel.pushMessage(createMessage(message, isImage));
            // Reported as sent as soon as the push is handed to the model, before Firebase
            // answers; failures arrive later as a type 1 event.
            chatView.onMessageSent();
        } else
            chatView.onErrorOcurred(R.string.no_internet);


    }

    @Override
    public void onSuscribeToChatNotifications() {
        preferenceUtils.setBoolean("receive_chat_notifications", true);
    }

    @Override
    public void onUserStatus() {
        if (preferenceUtils.getBoolean("chat_user_banned", false))
            chatView.onBannedUserDetected();
    }

    @Override
    public void onUsernameCreationStarted(String username) {
        if (!allowNewUsers) {
            chatView.onChatSizeReached();
            return;
        }
        username = username.trim();
        String usernameLowerCase = username.toLowerCase();
        // Checks run on the trimmed name in order: empty, longer than 15 characters, then
        // containing "adm" in any case; for example, " Admiral " becomes "Admiral" and is refused
        // by the third check.
        if (username.isEmpty())
            chatView.onUsernameCreationError(R.string.chat_activate_account_enter_username);
        else if (username.length() > 15)
            chatView.onUsernameCreationError(R.string.chat_activate_account_username_too_long);
        else if (usernameLowerCase.contains("adm"))
            chatView.onUsernameCreationError(R.string.chat_activate_account_username_not_available);
        else {
            // Stored before the request so that the success event can persist it.
            this.username = username;
            chatModel.createNewUser(createUser(username));
        }
    }

}
