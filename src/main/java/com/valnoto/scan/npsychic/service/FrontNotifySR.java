/*
 * Sets up notifications in static fields shared by every caller. showNotification fetches the
 * system NotificationManager and prepares a NotificationCompat.Builder. On Android O and later it
 * first registers a low-importance channel with the id "Notifa", titled with the app name, and
 * binds the builder to that channel id. Each call replaces the stored manager and builder.
 */
package com.valnoto.scan.npsychic.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valnoto.scan.npsychic.R;

public class FrontNotifySR {
    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder builder;
    private static Notification notification;
    private static RemoteViews remoteViews;

    public static void showNotification(Application application) {
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and from then on a notification needs a
        // channel id to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            // Registering a channel id that already exists does not duplicate it, so repeated
            // calls are harmless.
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(application, "Notifa");
        } else {
            // Before API 26 there are no channels, so the builder is created without an id.
            builder = new NotificationCompat.Builder(application);
        }
    }

}
