/*
 * Checks MainActivity's list loading against the local server from StartApp. It covers paging on
 * scroll, switching category from the drawer, and both error paths of DownloadVideoList along with
 * the activity's error dialog. It also covers the offline layout and the refresh that follows it.
 * rows counts adapter items and gives 0 while no adapter is set, so conditions can be polled from
 * the first frame.
 */
package com.brivivel.eyemakeuptips;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.brivivel.helper.ConstantsApi;
import com.brivivel.helper.DownloadVideoList;
import com.brivivel.model.VideoIndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StartApp;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int rows(MainActivity main) {
        ListView list = main.findViewById(R.id.data_listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        ListView list = main.findViewById(R.id.data_listView);
        // The first page holds 20 rows, the request's page size.
        assertEquals(20, rows(main));
        // Selecting row 19, the last one, brings the list end on screen; the idle scroll event
        // then asks for the next page, which adds 5 rows for 25 in all.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        main.onScrollStateChanged(list, SCROLL_STATE_IDLE);
        assertTrue(StartApp.idle(() -> rows(main) == 25));
    }

    @Test
    public void drawerCategoryLoadsItsFirstPageAndTitle() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        AtomicInteger fetches = new AtomicInteger();
        // Counts every request queued on the shared queue from now on, so a second page fetch
        // would show up.
        ConstantsApi.getInstance(main).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) fetches.incrementAndGet();
        });
        // The title changes to cat_2 right away, before the rows arrive.
        assertTrue(main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_opt_2)));
        assertEquals(main.getString(R.string.cat_2), main.getSupportActionBar().getTitle());
        assertTrue(StartApp.idle(() -> rows(main) == 6));
        // A category shorter than 10 videos, with no next page, is fetched once
        assertEquals(1, fetches.get());
    }

    @Test
    public void videoListErrors() throws Exception {
        StartApp.startServer();
        AtomicInteger code = new AtomicInteger();
        // The playlist id is unknown to the server, so the error body's code, 404, reaches
        // onLoadError; -1 and -2 mark the other two callbacks.
        new DownloadVideoList(this, RuntimeEnvironment.getApplication()).loadVideoList(false, false, "PLunknown", "",
                new DownloadVideoList.DownloadListener() {
                    public void onVideosLoaded(String token, ArrayList<VideoIndexItem> items) { code.set(-1); }
                    public void onLoadError(int c) { code.set(c); }
                    public void onRequestError(VolleyError e) { code.set(-2); }
                });
        // code starts at 0, so any callback ends the wait.
        assertTrue(StartApp.idle(() -> code.get() != 0));
        assertEquals(404, code.get());

        // Nothing listens on port 1 of the loopback address, so the request fails with no response
        // and the activity shows the Error dialog with the no_internet message.
        ConstantsApi.videoListUrl = "http://127.0.0.1:1/youtube/v3/playlistItems";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StartApp.idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(RuntimeEnvironment.getApplication().getString(R.string.no_internet) + "."));
    }

    @Test
    public void offlineShowsNoNetworkAndRefreshReloads() throws Exception {
        StartApp.startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the activity shows its network layout in place of the list and
        // offers only the refresh item.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View network = main.findViewById(R.id.layout_network), list = main.findViewById(R.id.data_listView);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals(View.VISIBLE, network.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, menu.size());
        assertNotNull(menu.findItem(R.id.action_refresh));

        // The saved network info is restored before refresh, so the reload can reach the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(menu.performIdentifierAction(R.id.action_refresh, 0));
        assertTrue(StartApp.idle(() -> rows(main) == 20));
        assertEquals(View.GONE, network.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The full menu is back, the favorites item included.
        assertNotNull(menu.findItem(R.id.action_favorite));
    }
}
