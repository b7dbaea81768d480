/*
 * Keeps one notification helper for the process, built from the application context. Every post
 * uses one fixed id, so each show call replaces the previous notification instead of adding
 * another. Show rebuilds the whole notification each time: it sets the station name as title,
 * offers Stop while playing or Play otherwise, and always adds Close. Cancel removes it by that
 * same id.
 */
package com.zenvinia.shoutcastworldradio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvinia.shoutcastworldradio.R;

/**
 * The player's one ongoing notification. Its buttons broadcast the actions MediaFragment
 * registers: stop or play, and close.
 */
public class PlayerNotification {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "player";
    private static PlayerNotification instance;

    private final Context context;
    private final NotificationManager manager;

    private PlayerNotification(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PlayerNotification getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton holds no activity; later calls
            // ignore their argument.
            instance = new PlayerNotification(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Posts the notification, or updates it in place, with Stop while playing and Play otherwise.
     */
    public void show(String stationName, boolean isPlaying) {
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it unchanged, so this runs on every
            // show.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle(stationName)
                .setOngoing(true);
        if (isPlaying) {
            builder.addAction(R.drawable.ic_button_stop, "Stop", broadcast("action.stop.media.player"));
        } else {
            builder.addAction(R.drawable.ic_button_play, "Play", broadcast("action.play.media.player"));
        }
        // Icon 0 gives the Close action no icon.
        builder.addAction(0, "Close", broadcast("action.close.media.player"));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }

    private PendingIntent broadcast(String action) {
        // All three use request code 0 but stay separate PendingIntents because their actions
        // differ; setPackage limits delivery to this app.
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
    }
}
