/*
 * Turns each received broadcast into one posted notification. On Android 8.0 and later it first
 * registers the channel. It then wraps an intent for AlarmNotification in a PendingIntent and
 * posts a big-text notification that opens that screen when tapped and clears itself afterwards.
 * The same request code serves as the PendingIntent's request code and as the notification id, so
 * a later broadcast replaces the earlier notification instead of adding a second one.
 */
package com.brivivel.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brivivel.eyemakeuptips.AlarmNotification;
import com.brivivel.eyemakeuptips.Constants;
import com.brivivel.eyemakeuptips.R;

// Posts the weekly notification when the weekly alarm goes off
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel that already exists changes nothing, so this can run on every
            // broadcast; the builder below must name the same channel id or Android 8.0+ won't
            // show the notification.
            manager.createNotificationChannel(new NotificationChannel(Constants.weeklyChannelName,
                    Constants.weeklyChannelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.weeklyNotificationRequestCode,
                new Intent(context, AlarmNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.weeklyChannelName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(Constants.notificationTitle)
                .setContentText(Constants.notificationText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Constants.notificationText)
                        .setSummaryText(Constants.notificationSummary))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(Constants.weeklyNotificationRequestCode, builder.build());
    }
}
