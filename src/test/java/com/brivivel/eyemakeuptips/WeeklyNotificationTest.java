/*
 * Robolectric tests of the weekly notification. AlarmReceiver posts it, and tapping it opens
 * AlarmNotification, which starts SplashActivity only while the app is not running. Once the app
 * has launched, it must hold a repeating RTC_WAKEUP alarm every seven days at
 * Constants.getNextWeeklyAlarmTime(). The second test swaps the default time zone so that the
 * Saturday 21:00 rule can be checked from fixed local times.
 */
package com.brivivel.eyemakeuptips;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivivel.helper.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StartApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeeklyNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weeklyAlarmPostsNotificationThatStartsTheAppOnlyWhenItIsNotRunning() throws Exception {
        // Broadcast with no activity running, so the tap is expected to lead to the splash screen.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        assertEquals(SplashActivity.class.getName(), tapNotification().getComponent().getClassName());

        StartApp.launch();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(Constants.getNextWeeklyAlarmTime().getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);
        // Firing the stored alarm with the app running posts the notification again, but this time
        // its tap starts nothing further.
        alarm.operation.send();
        assertNull(tapNotification());
    }

    @Test
    public void weeklyTimeIsSaturday21OrTheNextDayOnceThatHasPassed() {
        // Local wall times as UTC millis: the latest Saturday 00:00 (June 15, 2024 was one)
        long day = AlarmManager.INTERVAL_DAY, hour = AlarmManager.INTERVAL_HOUR, minute = 60000;
        long sat = 1718409600000L + (System.currentTimeMillis() - 1718409600000L) / (7 * day) * 7 * day;
        // Whole weeks since that Saturday, rounded down and added back, give the latest Saturday
        // 00:00 not after now. Wednesday 10:00 then expects the coming Saturday 21:00. Saturday
        // 20:59 expects 21:00 the same day. Saturday 21:01 expects Sunday 21:00.
        assertEquals(sat + 21 * hour, nextAlarmAt(sat - 3 * day + 10 * hour));
        assertEquals(sat + 21 * hour, nextAlarmAt(sat + 21 * hour - minute));
        assertEquals(sat + day + 21 * hour, nextAlarmAt(sat + 21 * hour + minute));
    }

    // Checks the posted weekly notification, taps it and returns what AlarmNotification started
    private Intent tapNotification() throws Exception {
        // Runs posted main-looper work so that the broadcast's or alarm's notification has been
        // posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Constants.notificationTitle, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Constants.notificationText, n.extras.getString(Notification.EXTRA_TEXT));
        // Cleared so that the next call finds only the newly posted notification at index 0.
        manager.cancelAll();
        n.contentIntent.send();
        // The content intent launches AlarmNotification, which StartApp.startNext starts; the
        // Intent returned is whatever that screen started, or null.
        assertTrue(StartApp.startNext() instanceof AlarmNotification);
        return shadowOf(app).getNextStartedActivity();
    }

    // The alarm time, as local wall time, in a time zone where it is now the given local time
    private static long nextAlarmAt(long localNow) {
        TimeZone zone = TimeZone.getDefault();
        // Offset that makes the zone's local now equal localNow, for example now plus 2 hours
        // gives UTC+2. As an int it only covers about 24.8 days either way, which these calls stay
        // within.
        int offset = (int) (localNow - System.currentTimeMillis());
        TimeZone.setDefault(new SimpleTimeZone(offset, "Test"));
        try {
            // Adding the offset turns the alarm instant back into local wall time expressed as UTC
            // millis, comparable with sat.
            return Constants.getNextWeeklyAlarmTime().getTimeInMillis() + offset;
        } finally {
            // Restored in finally so that a failed assert still leaves later tests in the original
            // zone.
            TimeZone.setDefault(zone);
        }
    }
}
