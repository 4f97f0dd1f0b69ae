/*
 * Runs once at process start to set up shared services. It stores a FirebaseAnalytics instance
 * that screens reach through getApplication, initializes AdMob, configures the singleton
 * ImageLoader that VideoListAdapter uses, registers LifecycleHandler for activity callbacks, and
 * then loads developerKey into Constants.
 */
package com.brivivel.eyemakeuptips;

import android.app.Application;
import android.content.Context;

import com.brivivel.helper.FileIOUtils;
import com.brivivel.helper.LifecycleHandler;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class Global extends Application {
    public FirebaseAnalytics firebaseAnalytics;

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Image loading threads run at priority 3, below the normal thread priority of 5.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 26214400 bytes is 25 MiB (25 × 1024 × 1024) of disk cache. Files are named by the MD5 of
        // the image URI, and LIFO order loads the most recently requested images first.
        config.diskCacheSize(26214400);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Google Admob.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_banner_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_interstitial_id));

        // Initialize Image Loader
        initImageLoader(getApplicationContext());

        // register LifeCycle Handler
        registerActivityLifecycleCallbacks(new LifecycleHandler());

        // Read after the other setup. Until then, developerKey holds its initial value.
        Constants.developerKey = FileIOUtils.readDeveloperKey(getApplicationContext());
    }
}
