/*
 * Robolectric test of a first launch through StartApp. It checks that the main list shows 20 rows
 * served by the stub server and that the first thumbnail loads as a 120-pixel-wide bitmap. It also
 * checks that the Firebase token reached the server under the app slug and was stored in
 * SharedPref with the registered flag. It then points the server URL at a local port with nothing
 * listening and starts SplashActivity again. The flag staying set shows that this second start
 * sent no registration.
 */
package com.brivivel.eyemakeuptips;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivivel.helper.ConstantsApi;
import com.brivivel.sharedPreference.SharedPref;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartRegistersTheTokenAndShowsTheFirstPage() throws Exception {
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        ListView list = main.findViewById(R.id.data_listView);
        assertEquals(20, list.getAdapter().getCount());
        // The first row's thumbnail comes from the stub server: thumb1.png, 120 px wide
        ImageView thumb = list.getChildAt(0).findViewById(R.id.img_thumb);
        // The bitmap arrives only after a download, so the check goes through StartApp.idle rather
        // than being read once.
        assertTrue(StartApp.idle(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The stub server keeps the received tokens per app slug, so this proves the registration
        // request was sent for this app.
        assertTrue(StartApp.server.tokens(Constants.appSlug).contains(token));
        SharedPref prefs = new SharedPref(main);
        assertEquals(token, prefs.getToken());
        assertTrue(prefs.isRegistered());

        // A second start with the same token sends nothing: an unreachable server would clear the flag
        ConstantsApi.serverUrl = "http://127.0.0.1:1/";
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(StartApp.idle(again::isFinishing));
        assertTrue(prefs.isRegistered());
    }
}
