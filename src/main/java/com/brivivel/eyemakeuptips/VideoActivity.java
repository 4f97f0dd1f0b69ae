/*
 * Plays one YouTube video, given by the intent extras VID, VTITLE, VTHUMB and CAT, in a
 * YouTubePlayerSupportFragment, and lets the user mark it as a favorite in a local database.
 * initVariables reads the developer key and the extras. initViews sets up the toolbar and, only
 * when the network is available, initializes the player and reads the favorite state. The online
 * and favorite flags drive the options menu, and each change calls invalidateOptionsMenu so that
 * onCreateOptionsMenu rebuilds it. Player callbacks and configuration changes switch between
 * landscape fullscreen and portrait, and the toolbar is hidden in landscape.
 */
package com.brivivel.eyemakeuptips;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.InjectView;

import com.brivivel.helper.DBManager;
import com.brivivel.helper.FileIOUtils;
import com.brivivel.utils.AudioUtil;
import com.brivivel.utils.StatusBarUtil;
import com.brivivel.utils.YouTubeApp;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener{

    /**
     * Request code for the player's recovery dialog; onActivityResult matches it to retry
     * initialization.
     */
    public static int recoveryDialogRequestCode = 10;

    private YouTubePlayer player;
    private YouTubePlayerSupportFragment playerFragment;

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;

    private String developerKey = "";
    private boolean favorite = false;
    private boolean online = true;

    private String videoId = "";
    private String videoTitle = "";
    private String videoThumb = "";
    private String category = "";

    /**
     * Before Gingerbread the sensor-based orientations are not available, so the plain portrait
     * and landscape values are used instead.
     */
    @SuppressLint("InlinedApi")
    private static final int defaultOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressLint("InlinedApi")
    private static final int fullscreenOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * The fragment must be in activity_video under youtube_player. initialize answers through
     * onInitializationSuccess or onInitializationFailure.
     */
    private void initPlayer() {
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player);
        playerFragment.initialize(developerKey, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // The key is read from file only while the shared static is empty, then cached there for
        // later screens.
        if (Constants.developerKey.equals("")) {
            Constants.developerKey = FileIOUtils.readDeveloperKey(context);
        }
        developerKey = Constants.developerKey;

        Bundle extras = getIntent().getExtras();
        videoId = extras.getString("VID");
        videoTitle = extras.getString("VTITLE");
        videoThumb = extras.getString("VTHUMB");
        category = extras.getString("CAT");
        // A missing category, or "home" in any letter case, is shown as the app name in the
        // toolbar title.
        if(category == null || category.toLowerCase().equals("home")) {
            category = getResources().getString(R.string.app_name);
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        Log.e("onError", "onError : " + reason.name());
        // Only NOT_PLAYABLE hands the video to YouTubeApp.playVideo; every other error is only
        // logged.
        if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(reason)) {
            YouTubeApp.playVideo(this, videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // The recovery dialog's result comes back in onActivityResult, which retries
        // initialization; any other failure shows a toast with the result.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, recoveryDialogRequestCode).show();
        } else {
            Toast.makeText(this, String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setFullscreenControlFlags(15);
        // A restored player keeps its earlier video, so loadVideo runs only on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onLoaded(String loadedVideoId) {
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Fullscreen follows the sensor within landscape; leaving it returns to sensor portrait.
        if (fullscreen) {
            setRequestedOrientation(fullscreenOrientation);
        } else {
            setRequestedOrientation(defaultOrientation);
        }
    }

    /**
     * favorite is true exactly when the query returns at least one row. The cursor and database
     * are closed before the menu is refreshed to show the matching icon.
     */
    public void loadFavoriteState() {
        DBManager manager = new DBManager(this);
        manager.open();
        Cursor c = manager.queryFavorite(videoId);
        if (c.moveToFirst()) {
            favorite = true;
        } else
            favorite = false;
        c.close();
        manager.close();
        invalidateOptionsMenu();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(category);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        Bundle params = new Bundle();
        params.putString("item_category", "Video Player Screen");
        ((Global) getApplication())
                .firebaseAnalytics
                .logEvent("view_item", params);

        // Offline, the player is never initialized and stays null, and onCreateOptionsMenu returns
        // false, so no favorite item is shown.
        if (!Constants.isNetworkAvailable(this)) {
            online = false;
            invalidateOptionsMenu();
        } else {
            online = true;
            initPlayer();
            loadFavoriteState();
        }
    }

    /**
     * Flips the stored favorite row for videoId to match the opposite of the current flag, then
     * refreshes the menu icon. The action is reachable only from the menu, which exists only
     * online, after loadFavoriteState has set the flag.
     */
    public void toggleFavorite() {
        DBManager manager = new DBManager(this);
        manager.open();
        if (favorite) {
            manager.deleteFavorite(videoId);
            favorite = false;
            Constants.showCenteredToast(this, "Removed from favorites");
        } else {
            manager.insertFavorite(videoId, videoTitle, videoThumb);
            favorite = true;
            Constants.showCenteredToast(this, "Added to favorites");
        }
        manager.close();
        invalidateOptionsMenu();
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
        StatusBarUtil.setFullScreen(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization after the recovery dialog whatever resultCode it returns.
        if (requestCode == recoveryDialogRequestCode) {
            playerFragment.initialize(developerKey, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StatusBarUtil.setFullScreen(this);
        // Landscape makes the player fullscreen and hides the toolbar; portrait reverses both.
        // With no player yet, or offline, nothing changes.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.setFullscreen(true);
                mToolBar.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.setFullscreen(false);
                mToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (online) {
            getMenuInflater().inflate(R.menu.menu_favotire, menu);
            if (favorite) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_h);
            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_r);
            }
            // Returning false when offline keeps the menu from being shown.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Volume keys change the volume through AudioUtil, restore fullscreen and are consumed;
        // every other key goes to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioUtil.adjustVolume(getApplicationContext(), true, true);
            StatusBarUtil.setFullScreen(this);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioUtil.adjustVolume(getApplicationContext(), false, true);
            StatusBarUtil.setFullScreen(this);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_favorite:
                toggleFavorite();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
