/*
 * Feeds data messages into MyFirebaseMessagingService and the token service under Robolectric,
 * then checks the notifications that appear: their titles, texts, channels and the screen each one
 * opens. receive turns a flat key/value list into extras on a start intent and runs the service
 * once per message. opened reads the last intent saved in a notification's content PendingIntent.
 * Notification ids are fixed per message type in these tests (news 0, update 1, chat 3), so a
 * second message of the same type replaces the first.
 */
package com.garvarex.saul.coinmarketcap.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.MyFirebaseInstanceIDService;
import com.garvarex.saul.coinmarketcap.Lib.MyFirebaseMessagingService;
import com.garvarex.saul.coinmarketcap.Lib.MyNotification;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.ui.ChatActivity;
import com.garvarex.saul.coinmarketcap.newswebbroser.NewsWebBroserActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushMessagesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    /**
     * Shadow over the same manager, used to read the posted notifications by id.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void eachMessageTypePostsANotificationThatOpensItsScreen() {
        receive("topic", "News", "url", "https://cointelegraph.com/news/1", "title", "Bitcoin climbs");
        Notification news = notifications.getNotification(0);
        // The title is the app name followed by " - " and the topic; the text is the message
        // title.
        assertEquals(context.getString(R.string.app_name) + " - News", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bitcoin climbs", news.extras.getString(Notification.EXTRA_TEXT));
        Intent browser = opened(news);
        assertEquals(NewsWebBroserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://cointelegraph.com/news/1", browser.getStringExtra("url"));

        // without a store app the web listing opens, with one the store's own listing
        receive("topic", "Update", "url", "99", "title", "A new version");
        // With no activity resolving the market scheme, the update opens the web listing for this
        // package.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()), opened(notifications.getNotification(1)).getData());
        Uri listing = Uri.parse("market://details?id=" + context.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.DetailsActivity";
        // Registering a resolver for the market URI makes the same message open the store's own
        // listing; it replaces the notification at id 1.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, listing), store);
        receive("topic", "Update", "url", "99", "title", "A new version");
        assertEquals(listing, opened(notifications.getNotification(1)).getData());

        receive("topic", "Chat", "url", "another-sender", "title", "photo-1234");
        Notification chat = notifications.getNotification(3);
        // A chat title starting with "photo-" is shown as the chat_photo string instead of its raw
        // text.
        assertEquals(context.getString(R.string.chat_photo), chat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ChatActivity.class.getName(), opened(chat).getComponent().getClassName());
    }

    @Test
    public void channelsTakeTheImportanceAndGroupOfTheirTopic() {
        receive("topic", "Important Announcement", "title", "Maintenance tonight");
        receive("topic", "Chat", "url", "another-sender", "title", "hello");
        NotificationChannel announcement = manager.getNotificationChannel(MyNotification.CHANNEL_ID_IMPORTANT_ANNOUNCEMENT);
        // Announcements get default importance in the general group, while the chat channel is low
        // importance.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, announcement.getImportance());
        assertEquals(MyNotification.CHANNEL_GROUP_GENERAL, announcement.getGroup());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel(MyNotification.CHANNEL_ID_CHAT).getImportance());
        assertEquals(MyNotification.CHANNEL_ID_CHAT, notifications.getNotification(3).getChannelId());
    }

    @Test
    public void messagesThatAreNotShown() {
        receive();
        // An update whose url is 0 posts nothing, whereas the url 99 used above does.
        receive("topic", "Update", "url", "0", "title", "Already installed");
        receive("topic", "Chat", "url", FirebaseInstanceId.getInstance().getId(), "title", "my own message");
        receive("topic", "Banned user", "url", "true");
        // An empty message, the 0 update, a chat whose sender is this device's own instance id,
        // and a ban message all post nothing; the ban message stores the banned flag instead.
        assertEquals(0, notifications.size());
        assertTrue(new PreferenceUtils(context).getBoolean(PreferenceUtils.CHAT_USER_BANNED, false));
    }

    @Test
    public void aNewTokenIsLogged() {
        // The first log line under this tag must carry the current token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("MyFirebaseMsgService").get(0).msg);
    }

    private void receive(String... data) {
        // Each message carries a from value; data must have even length, because each value is
        // read at i + 1.
        Intent message = new Intent(context, MyFirebaseMessagingService.class).putExtra("from", "/topics/test");
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static Intent opened(Notification notification) {
        // When a notification saves several intents, the last one is read as the screen that
        // opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }
}
