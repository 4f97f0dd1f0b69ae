/*
 * Turns a data message promoting another app into a notification. onMessageReceived parses the
 * JSON string under "data" into fields and drops messages whose app name contains testMarker. For
 * the remaining messages it stops if the package named by link is already installed; otherwise it
 * downloads the icon and then the banner through loadImage. showNotification then builds a
 * notification that opens PushNotification with the app name and link. These steps pass state
 * through instance fields, so each message overwrites the previous message's values.
 */
package com.brivivel.gcmhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brivivel.eyemakeuptips.Constants;
import com.brivivel.eyemakeuptips.PushNotification;
import com.brivivel.eyemakeuptips.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set by the icon download and read by showNotification; null means the launcher icon is used
     * instead.
     */
    private Bitmap largeIcon = null;
    private String testMarker = "gcm test";

    private String appName = "";
    private String title = "";
    private String link = "";
    private String bannerUrl = "";
    private String iconUrl = "";

    // Loads the icon first, then the banner, then shows the notification
    private void loadImage(boolean notifyNow, String url) {
        GcmToServer request = new GcmToServer(this, this);
        request.downloadImage(url, new GcmToServer.ImageDownloadListener() {
            @Override
            public void onImageLoaded(Bitmap response) {
                // notifyNow false is the icon stage: its bitmap, or null on error, goes into
                // largeIcon and the banner is requested with notifyNow true. So an icon failure
                // does not stop the banner, and a banner failure still gives a notification
                // without the big picture.
                if (notifyNow) {
                    showNotification(response);
                } else {
                    largeIcon = response;
                    loadImage(true, bannerUrl);
                }
            }

            @Override
            public void onImageError(VolleyError error) {
                if (notifyNow) {
                    showNotification(null);
                } else {
                    largeIcon = null;
                    loadImage(true, bannerUrl);
                }
            }
        });
    }

    private void showNotification(Bitmap bitmap) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(this, PushNotification.class);
        intent.putExtra("FROM", "GCM");
        intent.putExtra("APPNAME", appName);
        intent.putExtra("LINK", link);
        // NEW_TASK is needed to start an activity from a service context; EXCLUDE_FROM_RECENTS
        // keeps the screen out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_UPDATE_CURRENT gives a pending one this
        // message's extras. The same fixed code is the notification id, so a new notification
        // replaces the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Constants.pushNotificationRequestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        Bitmap lIcon = largeIcon;

        if (largeIcon == null) {
            lIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        // With a banner, a BigPictureStyle shows it with the title as summary; without one, the
        // same builder is used with no style. Both are cancelled when tapped.
        if(bitmap != null) {
            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
            bigStyle.bigPicture(bitmap);
            bigStyle.setSummaryText(title);
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setLargeIcon(lIcon)
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigStyle)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setLargeIcon(lIcon)
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(Constants.pushNotificationRequestCode, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // A missing key makes getString throw JSONException. Either catch logs the
            // notification body, if there is one, and drops the message with no notification.
            String message = remoteMessage.getData().get("data");
            JSONObject jsonObject = new JSONObject(message);
            appName = jsonObject.getString("new_app_name");
            title = jsonObject.getString("title");
            link = jsonObject.getString("link");
            iconUrl = jsonObject.getString("icon");
            bannerUrl = jsonObject.getString("banner");
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (remoteMessage.getNotification() != null)
                Log.e("MyFirebaseMsgService", remoteMessage.getNotification().getBody());
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            if (remoteMessage.getNotification() != null)
                Log.e("MyFirebaseMsgService", remoteMessage.getNotification().getBody());
            return;
        }


        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        Log.d("MyFirebaseMsgService", "App Name: " + appName);
        Log.d("MyFirebaseMsgService", "Title: " + title);
        Log.d("MyFirebaseMsgService", "App Link: " + link);
        Log.d("MyFirebaseMsgService", "Icon Link: " + iconUrl);
        Log.e("MyFirebaseMsgService", "Arrived");


        if (!appName.toLowerCase().contains(testMarker)) {
            // link is checked as a package name; if that app is already installed, nothing is
            // shown.
            boolean pkgInstalled = Constants.isPackageInstalled(this, link);
            Log.e("MyFirebaseMsgService", "" + pkgInstalled);

            if (pkgInstalled) {
                return;
            } else {
                loadImage(false, iconUrl);
            }
        }
    }


}
