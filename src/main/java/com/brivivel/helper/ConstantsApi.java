/*
 * Lazily creates one process-wide Volley RequestQueue on the first getInstance call and hands that
 * same queue to every request; cancelAll drops queued requests by the tag they were added with.
 * The URL fields are static and mutable, so a change to them affects every request built
 * afterwards.
 */
package com.brivivel.helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivivel.eyemakeuptips.Constants;

// The app's one Volley request queue and its server addresses
public class ConstantsApi {

    // Server settings: the video list service and the app's token registration server
    public static String videoListUrl = "https://www.googleapis.com/youtube/v3/playlistItems";
    public static String serverUrl = "http://localhost:8080/";

    private static ConstantsApi instance;
    private RequestQueue requestQueue;

    private ConstantsApi(Context context) {
        // The application context keeps the singleton from holding on to whichever Activity asked
        // first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ConstantsApi getInstance(Context context) {
        if (instance == null)
            instance = new ConstantsApi(context);
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    // Token registration address of this app at its server
    public String getUrl(String token) {
        // For token abc this gives serverUrl, then "register/", the appSlug, a slash and "abc",
        // with no encoding of the token.
        return serverUrl + "register/" + Constants.appSlug + "/" + token;
    }
}
