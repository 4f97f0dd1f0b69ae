/*
 * Drives the favorites screen end to end under Robolectric. With an empty table the menu item only
 * shows a toast. With two rows it opens a list, and a row tap waits behind the interstitial before
 * opening the video with that row's extras. Removing favorites then updates the list on resume,
 * and once the table is empty the screen finishes. The test's DBManager writes the same
 * favorites.db the app reads.
 */
package com.brivivel.eyemakeuptips;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.brivivel.helper.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesVideoListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favoritesListOpensVideosAndClosesWhenEmpty() throws Exception {
        StartApp.startServer();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no rows the menu item only toasts and starts nothing.
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        DBManager db = new DBManager(app);
        db.open();
        // Position 1 below is expected to be b, the second row inserted.
        db.insertFavorite("a", "A", "ta");
        db.insertFavorite("b", "B", "tb");
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        // Builds the favorites activity from the intent the menu click started, so it sees the two
        // rows just inserted.
        ActivityController<FavoritesVideoListActivity> c = Robolectric.buildActivity(FavoritesVideoListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ListView list = c.get().findViewById(R.id.data_listView);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(app).peekNextStartedActivity()); // the interstitial is on screen
        assertTrue(StartApp.idle(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent opened = shadowOf(app).peekNextStartedActivity();
        // Joined with spaces the extras read "b B tb", the id, title and thumb of the second
        // insert.
        assertEquals("b B tb", opened.getStringExtra("VID") + " " + opened.getStringExtra("VTITLE") + " " + opened.getStringExtra("VTHUMB"));
        VideoActivity video = StartApp.startNext();
        shadowOf(video).clickMenuItem(R.id.action_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the screen read the table again, so the removal done in
        // VideoActivity shows as one row left.
        c.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(c.get().isFinishing());

        // Deleting the last row outside the screen and resuming makes it finish with the same
        // toast the menu gave.
        db.deleteFavorite("a");
        db.close();
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
    }
}
