/*
 * Exercises MainActivity's one-time and user-driven actions under Robolectric: the first-start
 * disclaimer, the rating dialog on back, the market or web fallback for rating, and the
 * weekly-notification option with its repeating alarm. It also covers the drawer's share, rate,
 * more and about entries, and the interstitial shown before a tapped video opens. main starts the
 * local server from StartApp and builds a new activity with the drawer shut. Preferences persist
 * between main calls within one test, which several assertions rely on.
 */
package com.brivivel.eyemakeuptips;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.brivivel.sharedPreference.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityActionsTest {

    private MainActivity main() throws Exception {
        StartApp.startServer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        return a;
    }

    /**
     * Presses a button of the newest dialog and drains the main looper, so the click's effects,
     * such as a started activity or an alarm change, are in place before the caller asserts; the
     * dialog is returned for identity checks.
     */
    private static AlertDialog click(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * start, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void disclaimerShowsOnFirstStartOnly() throws Exception {
        main();
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The second activity finds the disclaimer flag already stored, so the shown-dialog count
        // stays at the first one.
        main();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksForRatingUntilRated() throws Exception {
        MainActivity a = main();
        a.onBackPressed();
        assertEquals("Rating & Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Exit finishes the activity and leaves the rated flag false, so the next activity asks
        // again.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        MainActivity b = main();
        b.onBackPressed();
        // Rate Now stores the rated flag and opens the market URL.
        AlertDialog rating = click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new SharedPref(b).isRated());
        assertEquals(Constants.marketUrl, next().getDataString());
        // Once rated, back finishes at once: no new dialog appears, so the newest dialog is still
        // the rating one.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateOpensWebPageWithoutStoreApp() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves throws. Only a browser
        // is registered for webUrl, so the market intent fails and the app must fall back to the
        // web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.webUrl)), browser);
        MainActivity a = main();
        a.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Constants.webUrl, next().getDataString());
    }

    @Test
    public void optionsStoreNotificationsAndWeeklyAlarm() throws Exception {
        MainActivity a = main();
        SharedPref prefs = new SharedPref(a);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        // One alarm exists from start because notifications default to on.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Choosing Off, index 1, and saving stores false and removes the alarm.
        option(a, 1, AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.isNotificationEnabled());
        assertNull(alarms.peekNextScheduledAlarm());

        // On followed by Cancel drops the choice, so saving afterwards without picking anything
        // keeps Off and no alarm.
        option(a, 0, AlertDialog.BUTTON_NEGATIVE);
        option(a, -1, AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.isNotificationEnabled());
        assertNull(alarms.peekNextScheduledAlarm());

        option(a, 0, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.isNotificationEnabled());
        ShadowAlarmManager.ScheduledAlarm weekly = alarms.peekNextScheduledAlarm();
        // Repeats every 7 days, 86400000 × 7 = 604800000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, weekly.getIntervalMs());
        option(a, -1, AlertDialog.BUTTON_POSITIVE);
        // Saving On again leaves the very same alarm in place instead of a new one.
        assertSame(weekly, alarms.peekNextScheduledAlarm());
    }

    /**
     * Passing item -1 saves without touching the choice list.
     */
    private static void option(MainActivity a, int item, int button) {
        shadowOf(a).clickMenuItem(R.id.action_settings);
        if (item >= 0)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        click(button);
    }

    @Test
    public void drawerActions() throws Exception {
        MainActivity a = main();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Each drawer item starts one activity, and next() takes those starts in order.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser that wraps an intent whose EXTRA_TEXT is the share text.
        assertEquals(Constants.shareText, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(Constants.marketUrl, next().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals(Constants.developerUrl, next().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = StartApp.startNext();
        assertNotNull(about.findViewById(R.id.toolbar));
    }

    @Test
    public void tappingRowShowsAdThenOpensVideo() throws Exception {
        MainActivity a = main();
        ListView list = a.findViewById(R.id.data_listView);
        // The tap must find both rows on screen and a loaded ad to show.
        assertTrue(StartApp.idle(() -> list.getChildCount() > 2 && a.googleAds.isInterstitialLoaded()));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Showing the ad uses it up, so it reads as not loaded, and nothing starts while it is on
        // screen.
        assertFalse(a.googleAds.isInterstitialLoaded());
        assertNull(next());
        Intent video = null;
        // Runs one task per step, capped at 500 so a missing start fails the test instead of
        // looping forever.
        for (int i = 0; i < 500 && video == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // stops before the next ad has loaded
            video = next();
        }
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Row 1's id, title and thumb come from the playlist the local server returns; the thumb
        // URL is built on that server's base address.
        assertEquals("31IeL2HPcHy", video.getStringExtra("VID"));
        assertEquals("Smoky Eye in 5 Minutes", video.getStringExtra("VTITLE"));
        assertEquals(StartApp.server.baseUrl() + "files/thumb2.png", video.getStringExtra("VTHUMB"));
        // CAT carries the name of the category on show, here cat_1.
        assertEquals(a.getString(R.string.cat_1), video.getStringExtra("CAT"));

        // No new ad has loaded yet, so the second tap opens its video at once with no interstitial
        // between.
        assertFalse(a.googleAds.isInterstitialLoaded());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("GcFRl1SPnXN", next().getStringExtra("VID"));
    }
}
