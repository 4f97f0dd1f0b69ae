/*
 * Shows a paged list of videos for one of seven drawer categories, with ads, favorites, sharing
 * and a settings dialog for weekly notifications. initViews needs sharedPref, set in
 * initVariables. It selects the first drawer item, which runs switchCategory: that resets paging
 * state and calls loadVideos. The DownloadListener callback in loadVideos appends results to
 * videoItems, keeps fetching while too few items have arrived, and binds or refreshes the one
 * VideoListAdapter. Scrolling to the end while idle fetches the next page through the same
 * loadVideos. Tapping a row stores its details and shows an interstitial, and the video opens from
 * onAdClosed; offline state picks the toolbar menu.
 */
package com.brivivel.eyemakeuptips;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.brivivel.adapter.VideoListAdapter;
import com.brivivel.helper.AppExceptionHandling;
import com.brivivel.helper.ConstantsApi;
import com.brivivel.helper.DBManager;
import com.brivivel.helper.DownloadVideoList;
import com.brivivel.helper.GoogleAds;
import com.brivivel.listener.DialogClickListener;
import com.brivivel.listener.InterstitialAdListener;
import com.brivivel.listener.OptionDialogClickListener;
import com.brivivel.model.VideoIndexItem;
import com.brivivel.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DialogClickListener, InterstitialAdListener {

    @InjectView(R.id.toolbar) Toolbar mToolBar;
    @InjectView(R.id.adView) AdView mAdView;
    @InjectView(R.id.tv_error) TextView mTvError;
    @InjectView(R.id.img_error) ImageView mImgError;
    @InjectView(R.id.data_listView) ListView mVideoListView;
    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @InjectView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @InjectView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;
    @InjectView(R.id.drawer_layout) DrawerLayout mDrawer;
    @InjectView(R.id.nav_view) NavigationView mNavigationView;

    private String noNetworkMessage;
    private String errorMessage;
    /**
     * Per-category values from R.array.data_array. categoryIndex picks the entry passed to
     * loadVideoList, so the array needs at least seven entries (indices 0 to 6).
     */
    private String[] dataArray;
    private String categoryTitle;

    /**
     * True between onPause and onResume. onAdFailed reloads the interstitial only while this is
     * false.
     */
    private boolean paused;
    /**
     * Set once a batch has been bound to the list and cleared by switchCategory. loadVideos shows
     * the footer spinner for later pages only when this is true.
     */
    private boolean listShown;
    /**
     * Set by refresh and updateNetworkState when no network is found. onCreateOptionsMenu then
     * inflates the refresh menu instead of the main one.
     */
    private boolean offline;

    /**
     * Working copy of the notification setting. The options dialog edits it, and it is written to
     * sharedPref only when the dialog is saved.
     */
    private boolean notificationsOn;

    private DisplayImageOptions displayOptions;
    private DownloadVideoList videoDownloader;
    private VideoListAdapter adapter;

    /**
     * Items of the current category across all fetched pages. The adapter is built over this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<VideoIndexItem>();

    /**
     * Menu id of the current category. It starts at 0, so the first drawer selection never matches
     * it and always loads.
     */
    private int selectedItemId = 0;
    private int categoryIndex = 0;
    /**
     * Counts extra fetches made after short or empty pages. It is reset to 0 on a category switch
     * and whenever a batch is shown without asking for a retry.
     */
    private int retryCount = 0;
    /**
     * 1 for the first fetch of a category. It picks which spinner loadVideos shows and whether the
     * short-page retry rules apply; it advances on every response.
     */
    private int page = 1;

    /**
     * Set in onScroll to the number of visible rows. It is only used to require that something is
     * on screen.
     */
    private int visibleItemCount = 0;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True while a fetch is in flight. loadMoreIfNeeded will not start another fetch until this is
     * false.
     */
    private boolean loading = true;
    private boolean loadingMore = false;
    /**
     * False once a response comes back with an empty page token. No further page is requested
     * after that.
     */
    private boolean hasNextPage = true;
    /**
     * Token for the next page to fetch. It is empty for the first page of a category.
     */
    private String pageToken = "";

    /**
     * Details of the last tapped row. They are held here while the interstitial shows and are read
     * by openVideo.
     */
    private String videoId, videoTitle, videoThumbUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Builds the strings, preferences, error handler, image options and downloader that the other
     * methods use.
     */
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        context = this;
        categoryTitle = "Home";
        videoId = videoTitle = videoThumbUrl = "";
        paused = listShown = offline = false;
        loadingMore = false;
        noNetworkMessage = getResources().getString(R.string.no_network);
        errorMessage = getResources().getString(R.string.went_wrong);
        dataArray = getResources().getStringArray(R.array.data_array);
        sharedPref = new SharedPref(this);
        exceptionHandler = new AppExceptionHandling(context, null, false);

        notificationsOn = sharedPref.isNotificationEnabled();

        // Check for Weekly Notifications
        if(notificationsOn) {
            Constants.cancelWeeklyAlarm(context);
            Constants.scheduleWeeklyAlarm(context);
        }

        // Init Options ImageLoader
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        videoDownloader = new DownloadVideoList(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mToolBar != null)
            setSupportActionBar(mToolBar);

        if(!sharedPref.isDisclaimerShown())
            showDisclaimer();

        // The banner is hidden here; only the interstitial is wired to this activity.
        mAdView.setVisibility(View.GONE);
        googleAds = new GoogleAds(this, mAdView);
        // This activity is the interstitial listener, so onAdClosed is what finally opens a tapped
        // video.
        googleAds.createInterstitial(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialListener(this);

        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Main Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);

        // Ties the drawer to the toolbar's navigation button; syncState sets the button to match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawer.addDrawerListener(toggle);

        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);
        // Checking and selecting item 0 loads the first category on start. selectedItemId is still
        // 0, so the id check passes whenever the network is up.
        mNavigationView.getMenu().getItem(0).setChecked(true);
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
        // Runs after the selection above, which closes the drawer when online. The drawer is
        // therefore open on start either way.
        mDrawer.openDrawer(mNavigationView);
    }

    /**
     * Cancels pending requests tagged with this activity before pausing. loading is cleared so
     * that a fetch cut off by the cancel does not block later scrolls from loading more.
     */
    @Override
    protected void onPause() {
        ConstantsApi.getInstance(context).cancelAll(this);
        super.onPause();
        paused = true;
        loading = false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutAdProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Loads a fresh interstitial on return if none is ready.
        if(!googleAds.isInterstitialLoaded())
            googleAds.loadInterstitial(false);
    }

    /**
     * Back closes an open drawer first. Otherwise it exits only once the user has rated; before
     * that it shows a rating dialog with this activity as its listener, whose answers arrive in
     * onRateRequested and onExitRequested.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            if(sharedPref.isRated())
                super.onBackPressed();
            else {
                new AppExceptionHandling(this, this).showMessageDialog("Rating & Feedback",
                        "We would like to know your experience, please give us your feedback.");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in refresh and updateNetworkState rebuilds the menu, so it follows
        // changes to offline.
        if(offline) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_favorite:
                showFavorites();
                break;
            case R.id.action_settings:
                showOptionsDialog();
                break;
            case R.id.action_refresh:
                refresh();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Categories switch only when the tapped id differs from the current one and the network is
     * up; share, rate, more and about run regardless of the network. The method returns
     * networkState, so offline the item is not marked selected even when it was handled. For
     * example, tapping nav_opt_3 online while nav_opt_1 is current calls switchCategory(id, 2,
     * cat_3); tapping nav_opt_3 again only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean handled = false;

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Also shows or hides the no-network panel, so it runs before any branch below.
        boolean networkState = updateNetworkState();

        if (id == R.id.nav_opt_1 && id != selectedItemId && networkState) {
            switchCategory(id, 0, getString(R.string.cat_1));
        }
        else if (id == R.id.nav_opt_2 && id != selectedItemId && networkState) {
            switchCategory(id, 1, getString(R.string.cat_2));
        }
        else if (id == R.id.nav_opt_3 && id != selectedItemId && networkState) {
            switchCategory(id, 2, getString(R.string.cat_3));
        }
        else if (id == R.id.nav_opt_4 && id != selectedItemId && networkState) {
            switchCategory(id, 3, getString(R.string.cat_4));
        }
        else if (id == R.id.nav_opt_5 && id != selectedItemId && networkState) {
            switchCategory(id, 4, getString(R.string.cat_5));
        }
        else if (id == R.id.nav_opt_6 && id != selectedItemId && networkState) {
            switchCategory(id, 5, getString(R.string.cat_6));
        }
        else if (id == R.id.nav_opt_7 && id != selectedItemId && networkState) {
            switchCategory(id, 6, getString(R.string.cat_7));
        }
        else if (id == R.id.nav_share) {
            // Plain-text share of the app name and share text, offered through a chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.appName);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Constants.shareText);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
            handled = true;
        }
        else if (id == R.id.nav_rate) {
            openStore();
            handled = true;
        }
        else if (id == R.id.nav_more) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.developerUrl));
            startActivity(intent);
            handled = true;
        }
        else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
            handled = true;
        }

        // Close the navigation drawer
        if(networkState)
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        else {
            if (!handled)
                Constants.showCenteredToast(context, getResources().getString(R.string.no_internet));
        }

        return networkState;
    }

    /**
     * Cancels in-flight requests, hides both spinners, resets paging to page 1 with an empty
     * token, empties videoItems and starts a fresh load. refresh calls this with the current
     * values to reload the same category.
     */
    private void switchCategory(int id, int index, String title) {
        selectedItemId = id;
        categoryIndex = index;
        categoryTitle = title;
        getSupportActionBar().setTitle(categoryTitle);
        ConstantsApi.getInstance(this).cancelAll(this);
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);

        page = 1;
        retryCount = 0;
        pageToken = "";
        listShown = false;
        // Clearing in place keeps the list the adapter already holds, so the new results appear
        // there after notifyDataSetChanged.
        videoItems.clear();
        loadVideos();
    }

    /**
     * The flag is stored before the dialog shows, so the disclaimer appears once even if the
     * dialog is dismissed at once.
     */
    private void showDisclaimer() {
        sharedPref.setDisclaimerShown();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_textview, null);
        new AppExceptionHandling(context, null, false).showViewDialog(dialogView, "Disclaimer");
    }

    /**
     * Opens the favorites screen only if the database holds at least one favorite; otherwise it
     * shows a toast. The cursor and database are closed afterwards in both cases.
     */
    public void showFavorites() {
        DBManager db = new DBManager(this);
        db.open();
        Cursor c = db.getAllFavorites();

        if(c.moveToFirst()) {
            openActivity(FavoritesVideoListActivity.class);
        }
        else
            Constants.showCenteredToast(this, "No favorites added");

        c.close();
        db.close();
    }

    /**
     * Marks a fetch as in flight. It shows the full spinner for page 1, or the footer spinner for
     * a later page once a list is shown, then requests the current category starting from
     * pageToken.
     */
    private void loadVideos() {
        loading = true;
        if (page == 1)
            mProgressBar.setVisibility(View.VISIBLE);
        else {
            if (listShown)
                mLayoutProgress.setVisibility(View.VISIBLE);
        }

        videoDownloader.loadVideoList(false, false, dataArray[categoryIndex], pageToken, new
                DownloadVideoList.DownloadListener() {
            @Override
            public void onLoadError(int code) {
                // Both error paths clear loading and hide both spinners, so a later scroll can try
                // again.
                loading = false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandler.showErrorDialog(code);
            }

            @Override
            public void onRequestError(VolleyError error) {
                loading = false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandler.showErrorDialog(1);
            }

            @Override
            public void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> items) {
                pageToken = nextPageToken;
                if (pageToken.equals(""))
                    hasNextPage = false;
                else
                    hasNextPage = true;
                loading = false;
                Boolean callLoad = false;
                if (items.size() > 0) {
                    videoItems.addAll(items);
                    int videosCount = videoItems.size();

                    // For example, a first page of 6 items with a token gives 6 < 10, so page
                    // becomes 2 and the next page is requested at once. If that brings 5 more, the
                    // 11 items are shown and retryCount returns to 0.
                    if (videosCount < 10 && hasNextPage) {
                        loadingMore = true;
                        page++;
                        loadVideos();
                        return;
                    } else {
                        // A later page with fewer than 4 items is still shown, but it starts
                        // another fetch, up to 6 in a row. For example, page 3 returning 2 items
                        // with retryCount 1 sets retryCount to 2 and fetches page 4 after the list
                        // updates.
                        if (items.size() < 4 && page != 1 && retryCount < 6) {
                            loadingMore = true;
                            retryCount++;
                            callLoad = true;
                        } else
                            retryCount = 0;
                        listShown = true;
                        loadingMore = false;
                        // The adapter is created once over videoItems and kept across category
                        // switches; later batches only notify it.
                        if (adapter == null) {
                            adapter = new VideoListAdapter(MainActivity.this, displayOptions, videoItems);
                            mVideoListView.invalidate();
                            mVideoListView.setAdapter(adapter);
                            mVideoListView.setOnItemClickListener(MainActivity.this);
                            mVideoListView.setOnScrollListener(MainActivity.this);
                        } else {
                            mVideoListView.invalidate();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (page != 1 && retryCount >= 3) {
                    if (videoItems.size() > 0) {
                        retryCount = 0;
                        listShown = true;
                        loadingMore = false;
                        if (adapter == null) {
                            adapter = new VideoListAdapter(MainActivity.this, displayOptions, videoItems);
                            mVideoListView.invalidate();
                            mVideoListView.setAdapter(adapter);
                            mVideoListView.setOnItemClickListener(MainActivity.this);
                            mVideoListView.setOnScrollListener(MainActivity.this);
                        } else
                            adapter.notifyDataSetChanged();
                    }
				} else {
					retryCount++;
					loadingMore = true;
					callLoad = true;
				}
				// page advances for every response that reaches here, retries included. Both
				// spinners are hidden before any follow-up fetch, and loadVideos shows the footer
				// spinner again if listShown is true.
				page++;
				mProgressBar.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.GONE);
				if (callLoad) {
					// A follow-up fetch happens only while the last response carried a page token.
					if(hasNextPage)
					{
						loadVideos();
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembers the tapped video and shows the interstitial. The video itself opens from
		// onAdClosed.
		ConstantsApi.getInstance(this).cancelAll(this);
        // position indexes videoItems directly, the same list the adapter shows.
        videoId = videoItems.get(position).videoId;
        videoTitle = videoItems.get(position).title;
        videoThumbUrl = videoItems.get(position).thumbUrl;
		// The ad-progress overlay stays up until openVideo or onPause hides it.
		mLayoutAdProgress.setVisibility(View.VISIBLE);
		googleAds.showInterstitial(false);
	}

	/**
	 * Passes the stored video details and the current category title to VideoActivity under the
	 * keys VID, VTITLE, VTHUMB and CAT.
	 */
	private void openVideo() {
        mLayoutAdProgress.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("VID", videoId);
        bundle.putString("VTITLE", videoTitle);
        bundle.putString("VTHUMB", videoThumbUrl);
        bundle.putString("CAT", categoryTitle);
        openActivity(VideoActivity.class, bundle);
	}

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdFailed() {
        // Retries loading the interstitial after a failure only while the activity is in front;
        // onResume loads it otherwise.
        if(!paused) googleAds.loadInterstitial(false);
    }

    @Override
    public void onAdClosed() {
        // Starts loading the next interstitial first, then opens the video remembered by
        // onItemClick.
        googleAds.loadInterstitial(false);
        openVideo();
    }

    @Override
    public void onDialogCancel() {}

    @Override
    public void onDialogDismiss() {}

    /**
     * Marks the app as rated, so later back presses exit directly, then opens the store listing.
     */
    @Override
    public void onRateRequested() {
        sharedPref.setRated(true);
        openStore();
    }

    @Override
    public void onExitRequested() {
        finish();
    }

    /**
     * The dialog edits only notificationsOn: onOptionSelected turns it on for choice 0 and off for
     * any other choice. onOptionsSaved writes it to sharedPref and reschedules or cancels the
     * weekly alarm only when it differs from the stored value, and onOptionsReset restores it from
     * sharedPref. The local handler shadows the exceptionHandler field and leaves the field
     * unchanged.
     */
    public void showOptionsDialog() {
		AppExceptionHandling exceptionHandler = new AppExceptionHandling(this, new OptionDialogClickListener() {
			@Override
			public void onOptionsSaved() {
                if(sharedPref.isNotificationEnabled() != notificationsOn) {
                    sharedPref.setNotificationEnabled(notificationsOn);
                    String status;
                    if(notificationsOn) {
                        status = "On";
                        Constants.cancelWeeklyAlarm(MainActivity.this);
                        Constants.scheduleWeeklyAlarm(MainActivity.this);
                    }
                    else {
                        status = "Off";
                        Constants.cancelWeeklyAlarm(MainActivity.this);
                    }
                    // An analytics event records the new state as On or Off.
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", status);
                    ((Global) getApplication()).firebaseAnalytics.logEvent("select_content", bundle);
                }
			}

			@Override
			public void onOptionSelected(int which) {
				if (which == 0)
                    notificationsOn = true;
				else
                    notificationsOn = false;
			}

			@Override
			public void onOptionsReset() {
                notificationsOn = sharedPref.isNotificationEnabled();
			}
		});
		// The current working value is passed in so the dialog opens on the matching choice.
		exceptionHandler.showOptionDialog(notificationsOn);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A further fetch is considered only when scrolling changes state, not on every scroll
		// frame.
		this.scrollState = scrollState;
		loadMoreIfNeeded();
	}

	/**
	 * Requests the next page when the list is idle, has rows on screen, its last visible position
	 * has reached the last item, and no fetch is in flight. For example, with 20 items size is 19,
	 * so stopping with row 19 visible loads more and stopping at row 18 does not.
	 */
	private void loadMoreIfNeeded() {
		int lastInScreen = mVideoListView.getLastVisiblePosition();
		int size = videoItems.size() - 1;
		if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE && lastInScreen >= size)
			if (!loading && hasNextPage) {
				loadVideos();
			}
	}

	/**
	 * Offline, this shows the no-network panel, hides the list and swaps in the refresh menu.
	 * Online, it restores the list and menu, reloads the interstitial and reloads the current
	 * category from page 1 through switchCategory.
	 */
	public void refresh() {
		if (!Constants.isNetworkAvailable(this)) {
			offline = true;
			loading = false;
			mTvError.setText(noNetworkMessage);
			mImgError.setImageResource(R.drawable.ic_wifi);
			mLayoutNetwork.setVisibility(View.VISIBLE);
			mLayoutProgress.setVisibility(View.GONE);
			mVideoListView.setVisibility(View.GONE);
			invalidateOptionsMenu();
		} else {
            offline = false;
			mLayoutNetwork.setVisibility(View.GONE);
			invalidateOptionsMenu();
			googleAds.loadInterstitial(false);
			mVideoListView.setVisibility(View.VISIBLE);
            switchCategory(selectedItemId, categoryIndex, categoryTitle);
		}
	}

	/**
	 * Works like refresh but never reloads anything. The online branch touches views only when
	 * coming back from offline, and the result tells onNavigationItemSelected whether to switch
	 * category.
	 */
	private boolean updateNetworkState() {
		if (!Constants.isNetworkAvailable(this)) {
			offline = true;
	        mTvError.setText(noNetworkMessage);
	        mImgError.setImageResource(R.drawable.ic_wifi);
	        mLayoutNetwork.setVisibility(View.VISIBLE);
			mLayoutProgress.setVisibility(View.GONE);
			mVideoListView.setVisibility(View.GONE);
			invalidateOptionsMenu();

            return false;
		} else {
			if (offline) {
				offline = false;
				mLayoutNetwork.setVisibility(View.GONE);
				mVideoListView.setVisibility(View.VISIBLE);
				invalidateOptionsMenu();
			}

            return true;
		}
	}

	/**
	 * Tries the market URL first and falls back to the web URL when no activity handles it.
	 */
	private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketUrl)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.webUrl)));
        }
    }
}
