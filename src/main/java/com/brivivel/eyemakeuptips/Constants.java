/*
 * Holds app-wide strings and request codes plus small helpers: a toast shown at the centre of the
 * screen, network and package checks, and a weekly repeating alarm. scheduleWeeklyAlarm takes its
 * first trigger time from getNextWeeklyAlarmTime and registers a broadcast to AlarmReceiver.
 * cancelWeeklyAlarm rebuilds a matching PendingIntent with the same request code and target so the
 * alarm manager can find that alarm and cancel it.
 */
package com.brivivel.eyemakeuptips;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.brivivel.helper.AlarmReceiver;

import java.util.Calendar;

public class Constants {

    /**
     * Shared by scheduleWeeklyAlarm and cancelWeeklyAlarm; both must use the same value, or cancel
     * would not match the scheduled alarm.
     */
    public static int alarmRequestCode = 1010;
    public static int weeklyNotificationRequestCode = 1212;
    public static int pushNotificationRequestCode = 1313;
    public static String appName = "Eye Makeup Tips";
    public static String shareText = "Eye Makeup Tips\nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.brivivel.eyemakeuptips";
    public static String marketUrl = "market://details?id=com.brivivel.eyemakeuptips";
    public static String webUrl = "http://play.google.com/store/apps/details?id=com.brivivel.eyemakeuptips";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Goody+Apps";
    public static String developerKey = "";
    public static final String appTitle = appName;
    public static String prefKey = "kaMaenPaIsa";

    // Notification options
    public static String weeklyChannelName = "Weekly Notification";
    public static String notificationTitle = "Eye Makeup Tips Notification";
    public static String notificationText = "Check Weekly Updated Eye Makeup Tips";
    public static String notificationSummary = "Weekly Eye Makeup Tips Notification";
    public static String appSlug = "Eye-Makeup-Tips";
    public static String pushToken = "YOUR_FCM_SERVER_KEY";

    // Saturday of the current week at 9:00 PM; moved on by one day if that time has already passed
    public static Calendar getNextWeeklyAlarmTime() {
        // DAY_OF_WEEK is set within the current week as the default locale's Calendar defines it,
        // so that Saturday can fall before or after today.
        Calendar calendar = Calendar.getInstance();
        // HOUR 9 combined with PM gives 21:00.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.HOUR, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        // Example: at Saturday 21:30 the target has passed, so it becomes Sunday 21:00 of the same
        // week.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        return calendar;
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not yet
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getDefaultLabel(Context context) {
        return "Nill";
    }

    /**
     * The package counts as installed when its info can be read; a NameNotFoundException means it
     * is absent.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void scheduleWeeklyAlarm(Context context) {
        Calendar nextAlarmTime = getNextWeeklyAlarmTime();
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with this request code, so
        // scheduling again replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; the interval is seven days,
        // 604,800,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextAlarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }

    public static void cancelWeeklyAlarm(Context context) {
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the PendingIntent as well drops it from the system, so a later getBroadcast
        // with this request code creates a fresh one.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
