/*
 * Turns an alarm broadcast from SetNotification into a status-bar notification built from the
 * intent's id, title and message extras, and tapping it opens GameActivity. From Android O on it
 * posts through a notification channel; earlier versions use NotificationCompat, with fewer
 * styling calls before Lollipop. The unityClass and Type extras are not read here.
 */
package com.qualatia.glowroad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver{

    String channelID = "survival_channel_01";
    String channelName = "SurvivalChannelName";

    public void onReceive(Context context, Intent intent)
    {
        String compatColorStr = "#32c405";
        String channelColorStr = "#a54cea";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, GameActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent to GameActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The id becomes the notification id, defaulting to 0, so a later notification with the
        // same id replaces the one shown.
        int ntfId = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Android O and later need the channel to exist before notify; creating it again with
            // an existing id does not make a duplicate.
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(context, channelID);
            builder.setSmallIcon(R.drawable.notify_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setColor(Color.parseColor(channelColorStr));

            notificationManager.notify(ntfId, builder.build());

            Log.i("Notification", "onReceive" + message);

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // Lollipop and later add the large icon and an accent color; older versions get only
            // the small icon, the tap intent and the text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.app_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setColor(Color.parseColor(compatColorStr));
            } else {
                builder.setSmallIcon(R.drawable.app_icon)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(message);
            }

            notificationManager.notify(ntfId, builder.build());

            Log.i("Notification", "onReceive" + message);
        }
    }
}
