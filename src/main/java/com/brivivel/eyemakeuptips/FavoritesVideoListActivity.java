/*
 * Shows the favourite videos stored in the local database and opens a chosen one after an
 * interstitial ad. On each resume that does not follow a list click, checkNetworkState gates
 * loadFavorites, which refills videoItems from DBManager and then either creates the
 * VideoListAdapter or notifies it; an empty table shows a toast and closes the screen. A click
 * records the item, shows the ad overlay and asks GoogleAds to show the interstitial, and
 * onAdClosed then opens VideoActivity. isOfflineState decides whether the options menu offers a
 * refresh item.
 */
package com.brivivel.eyemakeuptips;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.adapter.VideoListAdapter;
import com.brivivel.helper.AppExceptionHandling;
import com.brivivel.helper.ConstantsApi;
import com.brivivel.helper.DBManager;
import com.brivivel.helper.DownloadVideoList;
import com.brivivel.helper.GoogleAds;
import com.brivivel.listener.InterstitialAdListener;
import com.brivivel.model.VideoIndexItem;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FavoritesVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener ,InterstitialAdListener {
    @InjectView(R.id.toolbar) Toolbar mToolBar;
    @InjectView(R.id.adView) AdView mAdView;
    @InjectView(R.id.tv_error) TextView mTvError;
    @InjectView(R.id.img_error) ImageView mImgError;
    @InjectView(R.id.data_listView) ListView mVideoListView;
    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @InjectView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @InjectView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;

    private DownloadVideoList videoDownloader;
    private VideoListAdapter adapter;
    /**
     * The adapter is given this same list object, so loadFavorites clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();
    /**
     * Set by refreshData and checkNetworkState; onCreateOptionsMenu reads it after each
     * invalidateOptionsMenu to add or drop the refresh item.
     */
    private boolean isOfflineState = false;
    /**
     * True from a list click until the next onResume or openVideoActivity; an onResume that finds
     * it set skips the network check and the reload.
     */
    private boolean isItemClicked = false;
    private DisplayImageOptions displayOptions;
    private String noNetworkMessage = "", errorMessage = "";
    /**
     * Filled by onItemClick and read by openVideoActivity once the ad closes, because the ad
     * callback carries no item.
     */
    private String selectedVideoId = "", selectedVideoTitle = "", selectedVideoThumb = "", screenName = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        context = this;
        exceptionHandler = new AppExceptionHandling(context, null, false);
        noNetworkMessage = getResources().getString(R.string.no_network);
        errorMessage = getResources().getString(R.string.went_wrong);

        // SCREEN is optional, so screenName stays empty without it; the null check also covers a
        // SCREEN extra stored as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("SCREEN")) {
            screenName = bundle.getString("SCREEN");
        }
        if (screenName == null)
            screenName = "";

        //Display Options
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Video Downloader
        videoDownloader = new DownloadVideoList(FavoritesVideoListActivity.this, this);
    }

    /**
     * Run from the refresh item. Offline, it shows the no-network panel and hides the list;
     * online, it hides that panel, requests a new interstitial and reloads the favorites. Both
     * branches call invalidateOptionsMenu so the menu follows isOfflineState.
     */
    public void refreshData() {
        mLayoutAdProgress.setVisibility(View.GONE);
        if (!Constants.isNetworkAvailable(this)) {
            isOfflineState = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            isOfflineState = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            googleAds.loadInterstitial(false);
            mVideoListView.setVisibility(View.VISIBLE);
            loadFavorites();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //Tool Bar
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        //Google Ads
        mAdView.setVisibility(View.GONE);

        // This activity becomes the interstitial listener, so onAdLoaded, onAdClosed and
        // onAdFailed below are its callbacks; the first interstitial is requested here, before any
        // click.
        googleAds = new GoogleAds(context, mAdView);
        googleAds.createInterstitial(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialListener(this);
        googleAds.loadInterstitial(false);

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "VideoList Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);
    }

    private void loadFavorites() {
        videoItems.clear();
        mProgressBar.setVisibility(View.VISIBLE);
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        Cursor cursor = dbManager.getAllFavorites();
        // moveToFirst is false for an empty result, which takes the else branch: with nothing to
        // list, the screen shows a toast and closes.
        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_thumb = cursor.getString(cursor.getColumnIndex("video_thumb"));
                VideoIndexItem item = new VideoIndexItem(video_id, video_title, video_thumb);
                videoItems.add(item);
            } while (cursor.moveToNext());

            // The adapter and click listener are set up once. Later loads only notify, which works
            // because the adapter holds videoItems itself.
            if (adapter == null) {
                adapter = new VideoListAdapter(this, displayOptions, videoItems);
                mVideoListView.setAdapter(adapter);
                mVideoListView.setOnItemClickListener(FavoritesVideoListActivity.this);
            } else {
                adapter.notifyDataSetChanged();
            }

            cursor.close();
            dbManager.close();
            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
        } else {
            cursor.close();
            dbManager.close();
            Constants.showCenteredToast(this, "No favorites added");
            this.finish();
        }
    }

    private void openVideoActivity() {
        // Cleared before leaving so that the onResume on return from VideoActivity reloads the
        // list.
        isItemClicked = false;
        mLayoutAdProgress.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("VID", selectedVideoId);
        bundle.putString("VTITLE", selectedVideoTitle);
        bundle.putString("VTHUMB", selectedVideoThumb);

        openActivity(VideoActivity.class, bundle);
    }

    /**
     * Offline, it shows the no-network panel and returns false. Online, it restores the list only
     * if the screen was marked offline, so a normal resume leaves the views as they are.
     */
    private boolean checkNetworkState() {
        mLayoutAdProgress.setVisibility(View.GONE);
        if (!Constants.isNetworkAvailable(this)) {
            isOfflineState = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
            return false;
        } else {
            if (isOfflineState) {
                isOfflineState = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        }
        return true;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        // A new interstitial is requested first so that one is ready for the next click; then the
        // pending selection opens.
        googleAds.loadInterstitial(false);
        openVideoActivity();
    }

    @Override
    public void onAdFailed() {
        googleAds.loadInterstitial(false);
    }

    // Refresh menu is shown only while offline
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isOfflineState) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marking the click first makes any onResume before the video opens skip the reload.
        isItemClicked = true;
        ConstantsApi.getInstance(FavoritesVideoListActivity.this).cancelAll(this);

        selectedVideoId = videoItems.get(position).videoId;
        selectedVideoTitle = videoItems.get(position).title;
        selectedVideoThumb = videoItems.get(position).thumbUrl;

        // The overlay stays up until openVideoActivity, refreshData or checkNetworkState hides it.
        mLayoutAdProgress.setVisibility(View.VISIBLE);
        googleAds.showInterstitial(false);
    }

    // Refresh Option
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refreshData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        ConstantsApi.getInstance(context).cancelAll(this);
        super.onPause();
        // Hidden on pause so that neither spinner is still showing when the screen comes back.
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the network check and the reload only when no click is pending; the flag is reset
        // afterwards either way.
        if (!isItemClicked) {
            if (checkNetworkState()) {
                loadFavorites();
            }
        }
        isItemClicked = false;
    }
}
