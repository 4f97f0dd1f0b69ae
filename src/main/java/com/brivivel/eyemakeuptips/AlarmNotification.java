/*
 * Bounce screen with no UI of its own: it starts SplashActivity only when
 * LifecycleHandler.shouldLaunchApp approves, and it finishes at once in either case.
 */
package com.brivivel.eyemakeuptips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.brivivel.helper.LifecycleHandler;

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (LifecycleHandler.shouldLaunchApp(this))
            startActivity(new Intent(this, SplashActivity.class));

        finish();
    }
}
