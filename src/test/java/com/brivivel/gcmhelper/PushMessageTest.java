/*
 * Robolectric tests of MyFirebaseMessagingService and MyFirebaseInstanceIDService. push builds a
 * promotion whose icon and banner URLs point at the stub server's files, and handle delivers it to
 * a new service. posted waits for the matching notification, and open sends its content intent and
 * starts the PushNotification screen. The tests cover the banner picture, the store link and its
 * web fallback, and posting without a picture when downloads fail. They also cover the messages
 * that post nothing and the logged token.
 */
package com.brivivel.gcmhelper;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.brivivel.eyemakeuptips.PushNotification;
import com.brivivel.helper.ConstantsApi;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StartApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(android.app.NotificationManager.class));

    @Test
    public void pushPostsNotificationWithBannerThatOpensTheStorePage() throws Exception {
        posted(push("Lash Kit", "com.example.lash", "icon.png", "banner.png"));
        // A second promotion replaces the untapped first one and opens its own app's page
        Notification n = posted(push("Glow Kit", "com.example.glow", "icon.png", "banner.png"));
        // The downloaded banner is attached as the notification's picture.
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        PushNotification screen = open(n);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.glow", store.getDataString());
        // The screen stays open after starting the store page and finishes only once paused.
        assertFalse(screen.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storePageFallsBackToTheWebWhenNoStoreAppAnswers() throws Exception {
        String web = "http://play.google.com/store/apps/details?id=com.example.glow";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, the market: link has no resolver and cannot start, so the screen falls
        // back to this registered web URL.
        shadowOf(app).checkActivities(true);
        open(posted(push("Glow Kit", "com.example.glow", "icon.png", "banner.png")));
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedDownloadsStillPostWithoutPicture() throws Exception {
        // Both URLs name files the stub server does not serve, so both downloads fail, yet the
        // notification is still posted, without a picture.
        Notification n = posted(push("Glow Kit", "com.example.glow", "missing.png", "missing.png"));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void testMarkedInstalledOrUnreadableMessagesPostNothing() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        RequestQueue queue = ConstantsApi.getInstance(app).getRequestQueue();
        // Volley's getSequenceNumber takes a new number on each call, and each added request takes
        // one too. After no requests, the next read is exactly one higher, hence requests + 1
        // below.
        int requests = queue.getSequenceNumber();
        // One name contains GCM Test and the other message links an installed package; neither may
        // post.
        push("Lash GCM Test", "com.example.lash", "icon.png", "banner.png");
        push("Lash Kit", "com.example.installed", "icon.png", "banner.png");
        // null sends no data extra, and "not json" sends unreadable data.
        handle(null);
        handle("not json");
        // A data-only message carries no notification part
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("data", "not json")).create().startCommand(0, 1);
        assertEquals(requests + 1, queue.getSequenceNumber()); // no download started
        assertEquals(0, notifications.size());
        // Of the four messages carrying the body "Sale body", exactly two log it; the data-only
        // message carries no body.
        assertEquals(2, ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().filter(l -> l.msg.equals("Sale body")).count());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    /**
     * Sends a promotion JSON with the name, the title "Try " + name, the package to link and icon
     * and banner URLs on the stub server, and returns the title that posted should wait for; "Glow
     * Kit" gives "Try Glow Kit".
     */
    private String push(String name, String link, String icon, String banner) throws Exception {
        String files = StartApp.startServer().baseUrl() + "files/";
        handle(new JSONObject().put("new_app_name", name).put("title", "Try " + name).put("link", link)
                .put("icon", files + icon).put("banner", files + banner).toString());
        return "Try " + name;
    }

    /**
     * Every message has a sender and the notification body "Sale body"; data is added only when
     * not null, so null delivers a message without a data part.
     */
    private void handle(String data) {
        Intent message = new Intent().putExtra("from", "sender").putExtra("gcm.notification.body", "Sale body");
        if (data != null)
            message.putExtra("data", data);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    // Waits for the push notification and checks its title
    private Notification posted(String title) {
        // Matching the title makes the wait pass only for this push, not for an earlier
        // notification still showing at index 0.
        assertTrue(StartApp.idle(() -> notifications.size() > 0
                && title.equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE))));
        return notifications.getAllNotifications().get(0);
    }

    /**
     * Sends the content intent as a tap would, then starts the launched activity and returns it as
     * PushNotification.
     */
    private PushNotification open(Notification n) throws Exception {
        n.contentIntent.send();
        return StartApp.startNext();
    }
}
