// Plain stand-in for the Google Mobile Ads SDK: SDK start-up (does nothing).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Only logs; the SDK starts itself here.
        Log.d("Ads", "initialize " + appId);
    }
}
