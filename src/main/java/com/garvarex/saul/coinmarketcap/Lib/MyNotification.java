/*
 * Builds and posts one notification on both Android O and later, where sound, vibration and lights
 * belong to a NotificationChannel, and on older versions, where they are set on the notification
 * builder itself. A caller constructs it with a channel id and calls build for the content. It
 * then calls addChannel before any setter that needs the channel, may group the channel and add
 * sound, vibration or lights, and finally calls show, which registers the channel and posts. The
 * static getAlertChannel picks an alert channel id and name from user preferences and an impact
 * value.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.garvarex.saul.coinmarketcap.Lib.utils.ColorUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;

public class MyNotification {
    public static final String CHANNEL_GROUP_GENERAL = "my_channel_general_group";
    public static final String CHANNEL_GROUP_ALERTS = "my_channel_alerts_group";

    public static final String CHANNEL_ID_DEFAULT_ALERT = "default_alert_channel";
    public static final String CHANNEL_ID_BULL_ALERT = "bull_alert_channel";
    public static final String CHANNEL_ID_BEAR_ALERT = "bear_alert_channel";

    public static final String CHANNEL_ID_IMPORTANT_ANNOUNCEMENT = "important_announcement_channel";
    public static final String CHANNEL_ID_UPDATE = "update_channel";
    public static final String CHANNEL_ID_NEWS = "news_channel";
    public static final String CHANNEL_ID_CHAT = "chat_channel";

    private NotificationCompat.Builder notificationBuilder;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Null until addChannel runs on O or later; creatChannelGroup, setLight, setSound, setVibrate
     * and show all use it on those versions.
     */
    private NotificationChannel channel;
    private String channelId;

    public MyNotification(Context context, String channelId) {
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        this.context = context;
        this.channelId = channelId;
    }

    public void addChannel(CharSequence name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, name, importance);
        }
    }

    public void build(@DrawableRes int smallIcon, String textTitle, String text, PendingIntent pendingIntent) {

        // Auto-cancel removes the notification when it is tapped, and the big text style lets long
        // text expand past one line.
        NotificationCompat.Builder builder = notificationBuilder;
        builder.setSmallIcon(smallIcon)
                .setContentTitle(textTitle)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
    }

    //Agrupar canales
    public void creatChannelGroup(String groupId, int stringId) {
        String group;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            group = context.getString(stringId);
            notificationManager.createNotificationChannelGroup(new
                    NotificationChannelGroup(groupId, group));
            // Tagging the channel takes effect only if it is done before show registers the
            // channel.
            channel.setGroup(groupId);
        }
    }

    /**
     * Applies the user's alert preferences: vibration and sound default to on, and the LED color
     * preference defaults to 1, with 0 meaning no light. alertType uses the same 1 and -1 values
     * as getAlertChannel and only changes the sound chosen while the sound-type preference is on.
     */
    public void setAlertDefaults(int alertType) {
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        int color = preferenceUtils.getInt("notification_led", 1);
        boolean vibrate = preferenceUtils.getBoolean("notification_vibrate", true);
        boolean sound = preferenceUtils.getBoolean("notification_sound", true);
        boolean soundType = preferenceUtils.getBoolean("notification_sound_type", true);

        if (vibrate) {
            setVibrate();
        }

        if (sound) {
            Uri defaultSoundUri = getSound(alertType, soundType);
            setSound(defaultSoundUri, true);
        }

        if (0 != color) {
            setLight(color);
        }
    }

    public void setLight(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.enableLights(true);
            channel.setLightColor(ColorUtils.chooseColorFromMyLibrary(color));
        } else {
            // On older versions the LED stays on for 1000 ms and off for 3000 ms in each cycle.
            notificationBuilder.setLights(ColorUtils.chooseColorFromMyLibrary(color), 1000, 3000);
        }
    }

    // impact: 1 = bull, -1 = bear, 0 = neutral
    public static String[] getAlertChannel(Context context, int impact) {
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        String [] myChannel = new String[2];
        boolean soundType = preferenceUtils.getBoolean("notification_sound_type", true);

        // Returns {id, name}. If the sound-type preference is off, or the impact is neutral, the
        // default alert channel is used. Any impact other than 1, -1 or 0 leaves both entries
        // null; for example, impact 2 with the preference on returns {null, null}.
        if (!soundType || impact == 0) {
            myChannel[0] = CHANNEL_ID_DEFAULT_ALERT;
            myChannel[1] = context.getString(R.string.channel_name_alerts_default);

            return myChannel;
        }

        switch (impact) {
            case 1:
                myChannel[0] = CHANNEL_ID_BULL_ALERT;
                myChannel[1] = context.getString(R.string.channel_name_alerts_bull);
                break;
            case -1:
                myChannel[0] = CHANNEL_ID_BEAR_ALERT;
                myChannel[1] = context.getString(R.string.channel_name_alerts_bear);
                break;
            default:
                break;
        }

        return myChannel;
    }

    public void setSound(Uri soundUri, boolean mesage) {

        // Passing false makes the call do nothing, which is how callers turn sound off.
        if(!mesage) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(soundUri, attributes);
        } else {
            notificationBuilder.setSound(soundUri);
        }
    }

    private Uri getSound(int alertType, boolean soundType) {
        Uri defaultSoundUri;
        if (soundType) {
            switch (alertType) {
                case 1:
                    // Custom alert sounds are addressed as android.resource URIs built from the
                    // package name and the raw resource id.
                    defaultSoundUri = Uri.parse("android.resource://" +
                            context.getPackageName() + "/" + R.raw.bull_alert);
                    break;
                case -1:
                    defaultSoundUri = Uri.parse("android.resource://" +
                            context.getPackageName() + "/" + R.raw.bear_alert);
                    break;
                default:
                    defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    break;
            }
        } else {
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return defaultSoundUri;
    }

    public void setVibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.enableVibration(true);
            // The pattern waits 1000 ms and then vibrates for 1000 ms.
            channel.setVibrationPattern(new long[]{1000, 1000});
        } else {
            notificationBuilder.setVibrate(new long[]{1000, 1000});
        }
    }

    public void show(int notificationId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists keeps that channel's sound, vibration
            // and importance, so settings applied here only count the first time each channel id
            // is created.
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
