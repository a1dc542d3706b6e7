/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications or
 * stored settings, depending on the message's topic field. onMessageReceived passes any non-empty
 * data map to setNotificacion, which maps each known topic to a notification type, id, channel and
 * channel name. obtnerDatos then pulls out the title and url fields, and enviarNotificacion builds
 * the tap intent, applies rules for the topic and posts the result through MyNotification. The url
 * field means something different for each topic: a value handed to the news browser, a minimum
 * version code, a ban flag or the sender id.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import debug.DebugLog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.chat.ui.ChatActivity;
import com.garvarex.saul.coinmarketcap.newswebbroser.NewsWebBroserActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * The id is fixed per topic, so a new message on the same topic replaces the earlier
     * notification instead of adding another; the id is also the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID_NEWS = 0;
    private static final int NOTIFICATION_ID_UPDATE = 1;
    private static final int NOTIFICATION_ID_IMPORTANT_ANNOUNCEMENT = 2;
    private static final int NOTIFICATION_ID_CHAT_NOTIFICATIONS = 3;

    private static final String URL = "url";
    public static final String TITLE = "title";
    private static final String TOPIC = "topic";
    private static final String TOPIC_NEWS = "News";
    private static final String TOPIC_UPDATE = "Update";
    private static final String TOPIC_IMPORTANT_ANNOUNCEMENT = "Important Announcement";
    private static final String TOPIC_BANNED_USER = "Banned user";
    public static final String TOPIC_CHAT_NOTIFICATIONS = "Chat";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = "From: " + remoteMessage.getFrom();
        DebugLog.log();

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        // Messages that have no data entries are ignored.
        if (data.size() > 0) {
            String dataPayload = "Message data payload: " + remoteMessage.getData();
            DebugLog.log();

            setNotificacion(data);

            DebugLog.log();
        }
    }

    // Notification types: 0 = news, 1 = update, 2 = chat
    private void setNotificacion(Map<String, String> data) {
        String topic = data.get(TOPIC);
        DebugLog.log();

        // Important announcements reuse type 0, so they open the news browser just as news does; a
        // topic that matches none of the branches is dropped with no notification.
        if(topic.equals(TOPIC_NEWS)) {
            obtnerDatos(0, topic, data, NOTIFICATION_ID_NEWS,
                    MyNotification.CHANNEL_ID_NEWS, R.string.channel_name_general_news);

        } else if(topic.equals(TOPIC_UPDATE)) {

            obtnerDatos(1, topic, data, NOTIFICATION_ID_UPDATE,
                    MyNotification.CHANNEL_ID_UPDATE,  R.string.channel_name_general_update);

        } else if(topic.equals(TOPIC_IMPORTANT_ANNOUNCEMENT)) {

            obtnerDatos(0, topic, data, NOTIFICATION_ID_IMPORTANT_ANNOUNCEMENT,
                    MyNotification.CHANNEL_ID_IMPORTANT_ANNOUNCEMENT, R.string.channel_name_general_announcement);

        } else if(topic.equals(TOPIC_BANNED_USER)) {

            // For bans the url field holds the flag; Boolean.valueOf gives true only for the text
            // true in any letter case, so a missing value stores false.
            boolean bannedUser = Boolean.valueOf(data.get(URL));
            PreferenceUtils preferenceUtils = new PreferenceUtils(this);
            preferenceUtils.setBoolean("chat_user_banned", bannedUser);

        } else if(topic.equals(TOPIC_CHAT_NOTIFICATIONS)) {

            String senderId = data.get(URL);

            // A chat message whose sender id is this device's own instance id is skipped, so the
            // sender is not notified of their own message.
            if(senderId.equals(FirebaseInstanceId.getInstance().getId())) {
                return;
            }

            obtnerDatos(2, topic, data, NOTIFICATION_ID_CHAT_NOTIFICATIONS,
                    MyNotification.CHANNEL_ID_CHAT, R.string.channel_name_general_chat);

        }
    }

    private void obtnerDatos(int notificationType, String topic, Map<String, String> data,
                             int notificationId, String channelId, int channelName) {
        String title = data.get(MyFirebaseMessagingService.TITLE);
        String url = data.get(URL);
        enviarNotificacion(notificationType, title, url, topic, notificationId, channelId, channelName);
        DebugLog.log();
    }

    private void enviarNotificacion(int notificationType, String title, String url, String topic,
                              int notificationId, String channelId, int channelName) {

        // The one-shot PendingIntent created below is kept only when neither the news-with-url
        // branch nor the chat branch replaces it with a task-stack PendingIntent.
        Intent intent = evaluarIntent(notificationType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        boolean vibrate = true;
        int chanelImportance = NotificationManager.IMPORTANCE_DEFAULT;

        if(url != null && notificationType == 0) {
            intent.putExtra(URL, url);
            intent.putExtra(TITLE, topic);

            // Builds a back stack from the browser's declared parent, so pressing back from the
            // page returns into the app; FLAG_UPDATE_CURRENT makes the new extras replace those of
            // an earlier pending intent with the same id. The TITLE extra carries the topic, not
            // the message title.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(NewsWebBroserActivity.class);
            stackBuilder.addNextIntent(intent);

            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if(url != null && notificationType == 1) {

            // Update notices are shown only when the installed version is older than the one in
            // url. For example, url 42 with installed versionCode 40 shows the notice, while
            // versionCode 42, or a url that cannot be parsed, returns without notifying. An update
            // message with no url skips this check.
            if (!checarVersionAplicacion(url)) {

                return;
            }

        } else if(topic.equals(TOPIC_CHAT_NOTIFICATIONS)) {

            // Chat taps always open the chat screen, whatever the type-based intent was; because
            // vibrate is false, setSound below returns without setting a sound.
            intent = new Intent(this, ChatActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(ChatActivity.class);
            stackBuilder.addNextIntent(intent);

            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

            vibrate = false;
            chanelImportance = NotificationManager.IMPORTANCE_LOW;

            // A title equal to this marker string is shown as the localized photo label instead.
            if(title.equals("photo-1234")) {
                title = getString(R.string.chat_photo);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Call order matters: addChannel must run before creatChannelGroup and setSound, which use
        // the channel on Android O and later. show is what registers the channel.
        MyNotification myNotification = new MyNotification(this, channelId);
        // The notification title is the app name joined to the topic, and the message title
        // becomes the body text.
        myNotification.build(R.drawable.ic_stat_logo, getString(R.string.app_name) + " - " + topic, title, pendingIntent);
        myNotification.addChannel(getString(channelName), chanelImportance);
        myNotification.creatChannelGroup(MyNotification.CHANNEL_GROUP_GENERAL, R.string.notifications_general);
        myNotification.setSound(defaultSoundUri, vibrate);
        myNotification.show(notificationId);
    }

    private Intent evaluarIntent(int notificationType) {

        Intent intent;
        // Type 0 opens the news browser, type 1 the store listing, and any other type the main
        // navigation screen; for chat (type 2) the caller later replaces this intent.
        switch (notificationType) {
            case 0:
                intent = new Intent(this, NewsWebBroserActivity.class);
                break;
            case 1:
                String appPackageName = getPackageName();
                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    // When no installed app handles the market scheme, the thrown exception is
                    // caught below and the store's web page is used instead.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        throw new ActivityNotFoundException();
                    }
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                }
                break;
            default:
                intent = new Intent(this, Navigation.class);
                break;
        }

        return intent;
    }

    /**
     * Returns true only when the installed versionCode is lower than the given number; a parse
     * failure or missing package info is printed and gives false.
     */
    private boolean checarVersionAplicacion(String version) {
        int minVesion;
        try {
            minVesion = Integer.parseInt(version);
            DebugLog.log();
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int appVersion = pInfo.versionCode;
            if (appVersion < minVesion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
