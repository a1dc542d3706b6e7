/*
 * Drives the chat screens under Robolectric: the login flow reached from the navigation menu,
 * choosing a username, sending text and image messages, removing and copying messages, and the
 * remote switch that closes the chat. Each test seeds the shared "chat" database node with
 * postFrom or pushed users, opens an activity, answers its dialogs through the dialog, answer and
 * pressOk helpers, and reads the room back with rows. Tests depend on clearChatAndSignOut running
 * after each one, since the database node and the signed-in user would otherwise carry over into
 * the next test.
 */
package com.garvarex.saul.coinmarketcap.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.entity.ChatUserEntity;
import com.garvarex.saul.coinmarketcap.chat.entity.MessageEntity;
import com.garvarex.saul.coinmarketcap.chat.imageactivity.ImageActivity;
import com.garvarex.saul.coinmarketcap.chat.ui.ChatActivity;
import com.garvarex.saul.coinmarketcap.standin.FcmRoutes;
import com.garvarex.saul.coinmarketcap.usercreation.ui.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatTest extends AppTestBase {

    /**
     * Root of the chat data; messages live under its "messages" child and members under "users",
     * so removing this one node empties both.
     */
    private final DatabaseReference chat = FirebaseDatabase.getInstance().getReference("chat");

    @After
    public void clearChatAndSignOut() {
        // Clearing the node and signing out after every test means each test starts with an empty
        // room and no signed-in user, which the login test relies on when it expects the login
        // screen.
        chat.removeValue();
        FirebaseAuth.getInstance().signOut();
    }

    private static AlertDialog dialog() {
        // Running the main looper first lets a dialog that was only posted be shown, so the latest
        // dialog is the one the last action produced rather than an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // Titles are read from the appcompat title view because the tests compare them with
        // literal strings such as "Username" or "The chat is full".
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Depth-first search for the first EditText under a view; returns null when the tree holds
     * none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition ends the search at once for a leaf that is
        // not an EditText, so the casts inside are only reached for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pressOk() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets whatever the button triggers, such as the next dialog or a
        // preference write, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open dialog's field and presses its positive button. */
    private static void answer(String text) {
        // The field is searched for in the dialog's decor view, so this works for any dialog with
        // an EditText in its layout; a dialog with none would throw a NullPointerException here.
        input(dialog().getWindow().getDecorView()).setText(text);
        pressOk();
    }

    /** Each row of the room: "user: text", "me: text" or "me: [image]". */
    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has attached are read, so callers first wait for the expected
        // child count.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A row layout without a user label is taken as one of the device's own messages and
            // printed as "me".
            TextView user = row.findViewById(R.id.tvUser);
            // An image row is recognised by its image view being visible, whatever the text view
            // holds.
            boolean image = row.findViewById(R.id.ivChat).getVisibility() == View.VISIBLE;
            rows.add((user == null ? "me" : user.getText()) + ": "
                    + (image ? "[image]" : ((TextView) row.findViewById(R.id.tvMsg)).getText()));
        }
        return rows;
    }

    private void postFrom(String username, String text, String id) {
        // push gives each message a new unique key, so the same text posted twice makes two rows;
        // passing this device's instance id as the id makes the message show as the user's own, as
        // ownMessageIsRemovedFromTheRoom checks.
        chat.child("messages").push().setValue(new MessageEntity(username, text, id, 1700000000, null, null, false, false));
    }

    private static ActivityController<ChatActivity> openChatAs(String username) {
        // Storing the username before setup lets the activity open with a name already chosen, so
        // these tests reach the room without answering the username dialog.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setString("chat_username", username);
        return Robolectric.buildActivity(ChatActivity.class).setup();
    }

    @Test
    public void signUpThenSignInFromNavigation() throws Exception {
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_chat)) {
            // Opening the chat while signed out must start the login screen instead of the chat.
            Intent intent = shadowOf(nav.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

            try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup()) {
                assertEquals(c.get().getString(R.string.msg_account_creation_prohibited),
                        ((TextView) c.get().findViewById(R.id.tvSignInUp)).getText().toString());
                // onSignUp is called directly; it ends with a confirmation dialog whose OK button
                // finishes the activity.
                c.get().onSignUp("new.member@example.com", "secret1");
                assertEquals("Confirm your email", title(dialog()));
                pressOk();
                assertTrue(c.get().isFinishing());
            }
            try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup()) {
                // A fresh login screen built from the same intent shows that signing up did not
                // sign the user in.
                assertNull(FirebaseAuth.getInstance().getCurrentUser());
                ((EditText) c.get().findViewById(R.id.etEmail)).setText("new.member@example.com");
                ((EditText) c.get().findViewById(R.id.etPassword)).setText("secret1");
                c.get().findViewById(R.id.btnSignInUp).performClick();
                assertEquals("Signed in", title(dialog()));
                assertEquals("new.member@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                assertTrue(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());
            }
            // Once signed in, the same menu item starts the chat itself.
            shadowOf(nav.get()).clickMenuItem(R.id.nav_chat);
            assertEquals(ChatActivity.class.getName(), shadowOf(nav.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void messageSentShowsInTheRoomAndIsNotifiedWithTheUsername() throws Exception {
        // A message from another device is already in the room, so two rows are expected after
        // sending.
        postFrom("ana", "hello", "other-device");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "secret1");
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_chat)) {
            try (ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
                    shadowOf(nav.get()).getNextStartedActivity()).setup()) {
                ChatActivity activity = c.get();
                assertFalse(activity.findViewById(R.id.fabSend).isEnabled());
                // The first dialog is accepted, the username goes into the second and the third is
                // accepted; after that the name and the notification preference are stored and the
                // user counts as the only member.
                pressOk();
                answer("satoshi");
                pressOk();
                PreferenceUtils prefs = new PreferenceUtils(activity);
                assertEquals("satoshi", prefs.getString("chat_username", null));
                assertTrue(prefs.getBoolean("receive_chat_notifications", false));
                assertEquals("Members: 1", ((TextView) activity.findViewById(R.id.tvMembers)).getText().toString());

                // The number of notifications already sent is the baseline, so the wait and the
                // lookup below pick the one this send produces.
                int sent = FcmRoutes.sent().size();
                ((EditText) activity.findViewById(R.id.etMessage)).setText(" gm ");
                // The text was typed with spaces around it but the row shows "gm", so it is
                // trimmed before storing, and the field is emptied afterwards.
                activity.findViewById(R.id.fabSend).performClick();
                RecyclerView rv = activity.findViewById(R.id.rvChat);
                idleUntil(() -> rv.getChildCount() == 2 && FcmRoutes.sent().size() > sent);
                assertEquals(List.of("ana: hello", "me: gm"), rows(rv));
                assertEquals("", ((EditText) activity.findViewById(R.id.etMessage)).getText().toString());
                // The notification goes to the chat topic and its title joins the sender's
                // username and the text, here "satoshi: gm".
                JsonObject notice = FcmRoutes.sent().get(sent);
                assertEquals("/topics/chat_notifications", notice.get("to").getAsString());
                assertEquals("satoshi: gm", notice.getAsJsonObject("data").get("title").getAsString());
            }
        }
    }

    @Test
    public void imageMessageOpensFullScreen() throws Exception {
        String url = "https://firebasestorage.googleapis.com/v0/b/chat/o/moon.png";
        try (ActivityController<ChatActivity> c = openChatAs("satoshi")) {
            // The image is added from the options menu by typing its URL into a dialog, and its
            // row shows an image instead of text.
            shadowOf(c.get()).clickMenuItem(R.id.action_add_image);
            answer(url);
            RecyclerView rv = c.get().findViewById(R.id.rvChat);
            idleUntil(() -> rv.getChildCount() == 1);
            assertEquals(List.of("me: [image]"), rows(rv));

            // Tapping the image opens ImageActivity with the same URL as an extra, and that screen
            // shows it.
            rv.getChildAt(0).findViewById(R.id.ivChat).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra(ImageActivity.INTENT_IMAGE));
            try (ActivityController<ImageActivity> image = Robolectric.buildActivity(ImageActivity.class, intent).setup()) {
                assertEquals(View.VISIBLE, image.get().findViewById(R.id.ivImage).getVisibility());
            }
        }
    }

    @Test
    public void loginFormRulesAndAWrongPassword() {
        // Creating the account first makes the last attempt use a known email with a wrong
        // password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secret1");
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            EditText email = c.get().findViewById(R.id.etEmail);
            EditText password = c.get().findViewById(R.id.etPassword);
            email.setText("a@b.c");
            c.get().findViewById(R.id.btnSignInUp).performClick();
            assertEquals(c.get().getString(R.string.error_invalid_email), email.getError().toString());

            email.setText("ana@example.com");
            password.setText("12345");
            c.get().findViewById(R.id.btnSignInUp).performClick();
            assertEquals(c.get().getString(R.string.error_invalid_password), password.getError().toString());

            // A wrong password only shows a toast; nobody is signed in and the login screen stays
            // open.
            password.setText("wrong-one");
            c.get().findViewById(R.id.btnSignInUp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c.get().getString(R.string.error_incorrect_email_password), ShadowToast.getTextOfLatestToast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertFalse(c.get().isFinishing());
        }
    }

    @Test
    public void usernameRulesAndTheMembersLimit() {
        try (ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class).setup()) {
            pressOk();
            String[][] cases = {{"   ", "Enter a username"}, {"abcdefghijklmnop", "The username is longer than 15 characters"},
                    {"SysADMIN", "This username is not available"}};
            // Each rejected name shows its toast and asks again: blank text, sixteen characters
            // against the 15 allowed, and a reserved name written in mixed case.
            for (String[] rule : cases) {
                answer(rule[0]);
                assertEquals(rule[1], ShadowToast.getTextOfLatestToast());
                assertEquals("Username", title(dialog()));
            }
            // The loop runs from 0 to chatSize inclusive, adding one member more than the limit; a
            // limit of 10 adds 11 users.
            for (int i = 0; i <= MyRemoteConfig.chatSize(); i++) {
                chat.child("users").push().setValue(new ChatUserEntity("user" + i, "id" + i, 1700000000));
            }
            // A valid name is then refused because the room is full, and it is not saved.
            answer("satoshi");
            assertEquals("The chat is full", title(dialog()));
            assertNull(new PreferenceUtils(c.get()).getString("chat_username", null));
        }
    }

    @Test
    public void ownMessageIsRemovedFromTheRoom() throws Exception {
        postFrom("ana", "hello", "other-device");
        // This message carries the device's own instance id, so it shows as "me" and may be
        // removed.
        postFrom("satoshi", "typo", FirebaseInstanceId.getInstance().getId());
        try (ActivityController<ChatActivity> c = openChatAs("satoshi")) {
            RecyclerView rv = c.get().findViewById(R.id.rvChat);
            idleUntil(() -> rv.getChildCount() == 2);
            assertEquals(List.of("ana: hello", "me: typo"), rows(rv));

            // Long-clicking the own message selects it, and the remove action leaves only the
            // other user's message.
            rv.getChildAt(1).performLongClick();
            shadowOf(c.get()).clickMenuItem(R.id.action_remove);
            idleUntil(() -> rv.getChildCount() == 1);
            assertEquals(List.of("ana: hello"), rows(rv));
        }
    }

    @Test
    public void aSelectedMessageStaysSelectedWhenANewMessageArrives() throws Exception {
        postFrom("ana", "hello", "other-device");
        try (ActivityController<ChatActivity> c = openChatAs("satoshi")) {
            RecyclerView rv = c.get().findViewById(R.id.rvChat);
            idleUntil(() -> rv.getChildCount() == 1);
            // The selection is made on ana's first message; after a new row arrives the copy
            // action still copies "hello", not "gm".
            rv.getChildAt(0).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            postFrom("ana", "gm", "other-device");
            idleUntil(() -> rv.getChildCount() == 2);

            shadowOf(c.get()).clickMenuItem(R.id.action_copy);
            ClipboardManager clipboard = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void chatClosedByRemoteConfig() {
        MyRemoteConfig.isChatAvailable();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("chat_available", false));
        try (ActivityController<ChatActivity> c = openChatAs("satoshi")) {
            // With the chat unavailable the dialog uses the title from remote config, and sending
            // stays disabled even with a username stored.
            assertEquals(MyRemoteConfig.getChatUnavailabilityTitle(), title(dialog()));
            assertFalse(c.get().findViewById(R.id.fabSend).isEnabled());
        } finally {
            // Setting the default back to true in finally keeps the chat open for later tests even
            // when an assertion fails.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("chat_available", true));
        }
    }
}
