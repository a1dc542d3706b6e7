/*
 * Chat screen that acts as the view for a presenter. onCreate wires views, toolbar, presenter,
 * list, listeners and ad, then starts the request and checks remote config to see if chat is open.
 * User actions such as sending, replying, adding an image URL and menu commands are passed to the
 * presenter, and the presenter's answers come back through the ChatView callbacks that refill the
 * list, update the member count, enable or disable the send button and open dialogs. The adapter
 * holds the selected message that the menu actions read, and showMenu decides which menu items
 * survive.
 */
package com.garvarex.saul.coinmarketcap.chat.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.pda;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.ChatPresenter;
import com.garvarex.saul.coinmarketcap.chat.ChatPresenterI;
import com.garvarex.saul.coinmarketcap.chat.adapter.RecyclerViewChat;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.settings.ui.SettingsActivity;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener, ChatView, RecyclerViewChat.ChatListener {

    private RecyclerView rvChat;
    private TextInputEditText etMessage;
    private FloatingActionButton fabSend;
    private Toolbar toolbar;
    private TextView tvMembers;
    private ArrayList<MessageEntity> messageArray;
    private RecyclerViewChat chatAdapter;

    private ChatPresenterI chatPresenter;
    private AdView ad;
    private boolean showMenu = false;

    private TextView tvMsgReply;
    private TextView tvUserReply;
    private ImageView ivCloseReply;
    private ConstraintLayout clReply;

    private ImageView ivChatReply;

    /**
     * Shows or hides the reply preview and its close icon together, so they never differ.
     */
    private void changeReplyViewsVisibility(int visibility) {
        clReply.setVisibility(visibility);
        ivCloseReply.setVisibility(visibility);
    }

    /**
     * When remote config marks chat unavailable, sending is disabled and the config's title and
     * message are shown; only when chat is available is the presenter asked for the user's status.
     */
    private void checkForChatAvailability() {
        if (!MyRemoteConfig.isChatAvailable()) {
            fabSend.setEnabled(false);
            String title = MyRemoteConfig.getChatUnavailabilityTitle();
            String msg = MyRemoteConfig.getChatUnavailabilityMsg();
            MyAlertDialog dialog = new MyAlertDialog(this, title, msg);
            dialog.setPossiteButton(R.string.ok, null);
            dialog.showAlertDialog();
        } else {
            chatPresenter.onUserStatus();
        }
    }

    /**
     * The ad view is hidden when pda.kitkat() is true; otherwise a banner request is loaded.
     */
    private void checkForProVersion() {
        if (pda.kitkat()) {
            ad.setVisibility(View.GONE);
        } else {
            initAd();
        }
    }

    private void checkNewUsername(String username) {
        chatPresenter.onUsernameCreationStarted(username);
    }

    /**
     * Replaces the system clipboard's primary clip with the text, labelled "simple text".
     */
    private void copyToClipboard(String message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", message);
        clipboard.setPrimaryClip(clip);
    }

    private void initAd() {
        ad.loadAd(AdsUtils.initAd());
    }

    /**
     * The presenter gets this activity as its view plus internet and preference helpers; its
     * onCreate here is paired with onDestroy in this activity's onDestroy.
     */
    private void initPresenter() {
        chatPresenter = new ChatPresenter(this, new InternetUtils(this), new PreferenceUtils(this));
        chatPresenter.onCreate();
    }

    private void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Utils.setThemeToolbar(toolbar, BaseApplication.currentPosition);
        }
    }

    private void initViews() {
        rvChat = findViewById(R.id.rvChat);
        etMessage = findViewById(R.id.etMessage);
        fabSend = findViewById(R.id.fabSend);
        toolbar = findViewById(R.id.toolbar);
        tvMembers = findViewById(R.id.tvMembers);
        // The member count starts with an empty value until onChatSizeChanged supplies one.
        tvMembers.setText(getString(R.string.chat_crypto_members, ""));
        ad = findViewById(R.id.adViewChat);

        tvMsgReply = findViewById(R.id.tvMsgReply);
        tvUserReply = findViewById(R.id.tvUserReply);
        ivCloseReply = findViewById(R.id.ivCloseReply);
        clReply = findViewById(R.id.clReply);

        ivChatReply = findViewById(R.id.ivChatReply);
    }

    private void setListeners() {
        fabSend.setOnClickListener(this);
        ivCloseReply.setOnClickListener(this);
    }

    /**
     * For an image reply the message holds the image URL, which is loaded into the thumbnail while
     * the text shows the generic photo label; for text the thumbnail is hidden and the text is
     * shown. The presenter is then told which message is being replied to.
     */
    private void setReplyView(String username, String message, boolean isImage) {
        tvUserReply.setText(username);
        if (isImage) {
            ivChatReply.setVisibility(View.VISIBLE);
            ImageUtils.useGlideCenter(ivChatReply, message);
            tvMsgReply.setText(R.string.chat_photo);
        } else {
            ivChatReply.setVisibility(View.GONE);
            tvMsgReply.setText(message);
        }
        changeReplyViewsVisibility(View.VISIBLE);
        chatPresenter.onReplySelected(username, message, isImage);
    }

    private void setupRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvChat.setHasFixedSize(true);
        rvChat.setLayoutManager(llm);

        // onMessagesReceived refills this same list and then notifies the adapter.
        messageArray = new ArrayList<>();
        chatAdapter = new RecyclerViewChat(messageArray, this);
        rvChat.setAdapter(chatAdapter);
    }

    /**
     * The positive button opens the username dialog; cancel only closes, so the send button stays
     * disabled by onUserNotDetected.
     */
    private void showActivationAccountDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this, R.string.chat_activate_account_title
                , R.string.chat_activate_account_msg);
        dialog.setPossiteButton(R.string.chat_activate_account, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showCreateUserDialog();
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.chat_activate_account_cancel, null);
        dialog.showAlertDialog();
    }

    /**
     * The typed name goes to the presenter without checks here; when onUsernameCreationError is
     * called, this dialog opens again so the user can retry.
     */
    private void showCreateUserDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        input.setHint(R.string.chat_activate_account_create_username_max_characters);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setTitle(R.string.chat_activate_account_create_username);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String username = input.getText().toString();
                checkNewUsername(username);
            }
        });

        builder.setNegativeButton(R.string.chat_activate_account_cancel, null);
        builder.setCancelable(true);
        builder.create().show();
    }

    private void showCustomDialog(int title, int msg) {
        MyAlertDialog dialog = new MyAlertDialog(this, title, msg);
        dialog.setPossiteButton(R.string.ok, null);
        dialog.showAlertDialog();
    }

    /**
     * Choosing yes subscribes to the "chat_notifications" topic and tells the presenter.
     */
    private void showSuscribeToNotificationsDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this, R.string.chat_receive_notifications_title
                , R.string.chat_receive_notifications_msg);
        dialog.setPossiteButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsActivity.suscribirseATemas("chat_notifications", true);
                chatPresenter.onSuscribeToChatNotifications();
            }
        });
        dialog.setNegativeButton(R.string.no, null);
        dialog.showAlertDialog();
    }

    private void startRequest() {
        chatPresenter.onRequestStarted();
    }

    /**
     * Asks for an image URL and sends it on the same path as text, with the image flag set to
     * true.
     */
    public void addImage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        input.setHint(R.string.chat_add_image_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setTitle(R.string.chat_add_image_title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = input.getText().toString();
                chatPresenter.onSendButtonPressed(url, true);
            }
        });

        builder.setNegativeButton(R.string.low_review_score_cancel_btn, null);
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onBannedUserDetected() {
        // Sending stays disabled for a banned user.
        fabSend.setEnabled(false);
        showCustomDialog(R.string.chat_user_banned_title, R.string.chat_user_banned_msg);
    }

    @Override
    public void onChatSizeChanged(String chatSize) {
        tvMembers.setText(getString(R.string.chat_crypto_members, chatSize));
    }

    @Override
    public void onChatSizeReached() {
        showCustomDialog(R.string.chat_activate_account_limit_reached_title
                , R.string.chat_activate_account_limit_reached_msg);
    }

    /**
     * Send passes the current text as a non-image message; the field is cleared only in
     * onMessageSent. Closing the reply hides the preview and clears the presenter's reply target
     * with nulls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabSend:
                chatPresenter.onSendButtonPressed(etMessage.getText().toString(), false);
                break;
            case R.id.ivCloseReply:
                changeReplyViewsVisibility(View.GONE);
                chatPresenter.onReplySelected(null, null, false);
                break;
        }
    }

    /**
     * Order matters: views must exist before the toolbar, list, listeners and ad use them, and the
     * presenter must exist before startRequest and checkForChatAvailability call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, false);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_chat);
        initViews();
        initToolbar();
        initPresenter();
        setupRecycler();
        setListeners();
        checkForProVersion();
        startRequest();
        checkForChatAvailability();
    }

    /**
     * When showMenu is true, reply and copy stay while remove and copy-id are dropped; when false,
     * all four are dropped and only the other items of menu_chat remain.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat, menu);
        if (showMenu) {
            menu.removeItem(R.id.action_remove); //Remove it
            menu.removeItem(R.id.action_copy_id); //Remove it
        } else {
            menu.removeItem(R.id.action_reply); //Remove it
            menu.removeItem(R.id.action_copy); //Remove it
            menu.removeItem(R.id.action_remove); //Remove it
            menu.removeItem(R.id.action_copy_id); //Remove it
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before the activity's own teardown.
        chatPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onErrorOcurred(int msg) {
        GeneralUtils.showToast(this, msg);
    }

    /**
     * Called by the adapter when a message is selected; it stores the flag, and
     * invalidateOptionsMenu rebuilds the menu through onCreateOptionsMenu.
     */
    @Override
    public void onItemSelected(int position, boolean showMenuForImages) {
        showMenu = showMenuForImages;
        try {
            invalidateOptionsMenu();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful send the input, the presenter's reply target and the preview are all
     * cleared.
     */
    @Override
    public void onMessageSent() {
        etMessage.setText("");
        chatPresenter.onReplySelected(null, null, false);
        changeReplyViewsVisibility(View.GONE);
    }

    /**
     * The whole list is replaced, not merged, then the view scrolls to the last message: with 20
     * messages it scrolls to index 19.
     */
    @Override
    public void onMessagesReceived(ArrayList<MessageEntity> messages) {
        messageArray.clear();
        messageArray.addAll(messages);
        chatAdapter.notifyDataSetChanged();
        rvChat.scrollToPosition(messageArray.size() - 1);
    }

    /**
     * Each action reads the message the adapter currently has selected; afterwards the selection
     * is reset for every item, including unmatched ones, and super handles the rest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_copy:
                copyToClipboard(chatAdapter.getMessage());
                GeneralUtils.showToast(this, R.string.msg_copied);
                break;
            case R.id.action_add_image:
                addImage();
                break;
            case R.id.action_copy_id:
                copyToClipboard(chatAdapter.getFbToken());
                GeneralUtils.showToast(this, R.string.msg_copied);
                break;
            case R.id.action_remove:
                // Removal is keyed by the selected message's getFbId value.
                chatPresenter.onRemoveComment(chatAdapter.getFbId());
                break;
            case R.id.action_reply:
                setReplyView(chatAdapter.getUsername(), chatAdapter.getMessage(), chatAdapter.isImageReply());
                break;
            default:
                break;
        }
        chatAdapter.resetSeletedItem();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserCreated() {
        // The send button is enabled again, the confirmation dialog opens, and then the
        // notification dialog opens on top of it.
        fabSend.setEnabled(true);
        showCustomDialog(R.string.chat_activate_account_username_created_title
                , R.string.chat_activate_account_username_created_msg);
        showSuscribeToNotificationsDialog();
    }

    @Override
    public void onUserNotCreated() {
        showCustomDialog(R.string.chat_activate_account_username_not_created_title
                , R.string.chat_activate_account_username_not_created_msg);
    }

    @Override
    public void onUserNotDetected() {
        // Sending is blocked until an account is created through the activation dialog.
        fabSend.setEnabled(false);
        showActivationAccountDialog();
    }

    @Override
    public void onUsernameCreationError(int msg) {
        // The error toast is shown and the username dialog opens again for another try.
        GeneralUtils.showToast(this, msg);
        showCreateUserDialog();
    }
}
