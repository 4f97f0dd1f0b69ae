/*
 * Robolectric tests of VideoActivity, run through the Probe subclass so the video id reported by
 * the stub player can be read back. They cover playing a video from the home list, toolbar and
 * orientation changes on rotation, and the volume keys. They also cover the fallbacks to the
 * YouTube app or a browser on errors, opening while offline, and toggling the favourite star.
 * registerProbe runs before each test so that the package manager knows Probe as an activity. open
 * builds the launch Intent with the extras VideoActivity reads.
 */
package com.brivivel.eyemakeuptips;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.*;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.ListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;

import static android.media.AudioManager.STREAM_MUSIC;
import static com.google.android.youtube.player.YouTubePlayer.ErrorReason.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Keeps the video the player stand-in reports as loaded
    public static class Probe extends VideoActivity {
        String loaded;
        /**
         * super is not called, so this replaces VideoActivity's own onLoaded; loaded stays null
         * when loadVideo never ran.
         */
        @Override public void onLoaded(String id) { loaded = id; }
    }

    @Before
    public void registerProbe() throws Exception {
        // Probe gets the manifest's entry of VideoActivity, which handles configuration changes itself
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, VideoActivity.class), 0);
        // Registering the entry under Probe's class name lets Robolectric resolve Probe with
        // VideoActivity's manifest flags; without it Probe has no entry at all.
        info.name = Probe.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    /**
     * Creates Probe and drives it up to resumed with video id v1, title T, thumbnail u and the
     * given category, which may be null.
     */
    private ActivityController<Probe> open(String cat) {
        return Robolectric.buildActivity(Probe.class, new Intent(app, VideoActivity.class).putExtra("VID", "v1")
                .putExtra("VTITLE", "T").putExtra("VTHUMB", "u").putExtra("CAT", cat)).setup();
    }

    /**
     * Looks the favourite item up on the toolbar's menu; null when the activity never added it, as
     * when opened offline.
     */
    private static MenuItem star(VideoActivity v) {
        return ((Toolbar) v.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
    }

    /**
     * Copies the current configuration, changes only the orientation and delivers it as a
     * configuration change through the controller.
     */
    private static void turn(ActivityController<?> c, int orientation) {
        Configuration cfg = new Configuration(c.get().getResources().getConfiguration());
        cfg.orientation = orientation;
        c.configurationChange(cfg);
    }

    @Test
    public void watchFromTheHomeList() throws Exception {
        // The key is cleared first, so the later assert shows that the activity sets the key
        // itself before initializing the player. The stub fragment fails on an empty key, and then
        // nothing would load.
        Constants.developerKey = "";
        ListView list = StartApp.launch().findViewById(R.id.data_listView);
        shadowOf(list).performItemClick(0);
        // Waits until the row click has recorded a started activity, then builds Probe from that
        // same Intent.
        assertTrue(StartApp.idle(() -> shadowOf(app).peekNextStartedActivity() != null));
        ActivityController<Probe> c = Robolectric.buildActivity(Probe.class, shadowOf(app).getNextStartedActivity()).setup();
        Probe v = c.get();
        assertEquals("pTyGJMuHbEL", v.loaded); // the player loaded the row's video
        assertEquals("YOUR_YOUTUBE_DEVELOPER_KEY", Constants.developerKey);
        assertEquals("Eye Makeup Tips", v.getSupportActionBar().getTitle());
        View bar = v.findViewById(R.id.toolbar);
        // Landscape hides the toolbar and pins sensor landscape; portrait shows it again and pins
        // sensor portrait.
        turn(c, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, v.getRequestedOrientation());
        turn(c, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, v.getRequestedOrientation());

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Each volume key press moves STREAM_MUSIC by one step: 5 up once gives 6, then down twice
        // gives 4.
        audio.setStreamVolume(STREAM_MUSIC, 5, 0);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(STREAM_MUSIC));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void unplayableGoesToTheYouTubeAppOrTheBrowser() {
        Probe v = open("Smoky Eyes").get();
        assertEquals("Smoky Eyes", v.getSupportActionBar().getTitle());
        // NETWORK_ERROR starts nothing; only NOT_PLAYABLE hands the video off.
        v.onError(NETWORK_ERROR);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Activity checks are still off, so the vnd.youtube:v1 Intent is recorded even though
        // nothing resolves it.
        v.onError(NOT_PLAYABLE);
        assertEquals(Uri.parse("vnd.youtube:v1"), shadowOf(app).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=v1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on, an Intent that nothing resolves cannot start, and only the watch URL has
        // a resolver, so the second NOT_PLAYABLE falls back to the web link.
        shadowOf(app).checkActivities(true);
        v.onError(NOT_PLAYABLE);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void offlineAtOpenHasNoPlayerAndNoStar() {
        // A null active network means offline at open; with a null category the title is the app
        // name, and rotating leaves the toolbar shown.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<Probe> c = open(null);
        assertNull(c.get().loaded);
        assertNull(star(c.get()));
        assertEquals("Eye Makeup Tips", c.get().getSupportActionBar().getTitle());
        turn(c, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void starAddsAndRemovesAFavoriteAndReopeningShowsIt() {
        int[] icons = {R.drawable.ic_favorite_h, R.drawable.ic_favorite_r};
        String[] toasts = {"Added to favorites", "Removed from favorites"};
        // Index 0 goes with adding and index 1 with removing. On pass 0 a fresh open shows
        // icons[1], and the click adds the favourite and shows icons[0]. On pass 1 the reopened
        // screen shows icons[0], and the click removes the favourite. The final open confirms the
        // removal was kept.
        for (int i = 0; i < 2; i++) {
            Probe v = open("Home").get();
            assertEquals(icons[1 - i], shadowOf(star(v).getIcon()).getCreatedFromResId());
            shadowOf(v).clickMenuItem(R.id.action_favorite);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Lets pending work finish before the icon is read again; the returned result is
            // ignored.
            StartApp.idle(() -> true);
            assertEquals(icons[i], shadowOf(star(v).getIcon()).getCreatedFromResId());
        }
        assertEquals(R.drawable.ic_favorite_r, shadowOf(star(open("Home").get()).getIcon()).getCreatedFromResId());
    }
}
