/*
 * Binds the nine views of FavoritesVideoListActivity. inject finds each required view by id in the
 * source, casts it to the target field's type and assigns it, and reset sets every field back to
 * null. The quoted field names label the error reported when a required id is missing, so a layout
 * that drops one of these ids fails here at injection time.
 */
package com.brivivel.eyemakeuptips;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class FavoritesVideoListActivity$$ViewInjector<T extends com.brivivel.eyemakeuptips.FavoritesVideoListActivity> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    target.mToolBar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'"), R.id.toolbar, "field 'mToolBar'");
    target.mAdView = finder.castView(finder.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'");
    target.mTvError = finder.castView(finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'"), R.id.tv_error, "field 'mTvError'");
    target.mImgError = finder.castView(finder.findRequiredView(source, R.id.img_error, "field 'mImgError'"), R.id.img_error, "field 'mImgError'");
    target.mVideoListView = finder.castView(finder.findRequiredView(source, R.id.data_listView, "field 'mVideoListView'"), R.id.data_listView, "field 'mVideoListView'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    target.mLayoutNetwork = finder.castView(finder.findRequiredView(source, R.id.layout_network, "field 'mLayoutNetwork'"), R.id.layout_network, "field 'mLayoutNetwork'");
    target.mLayoutProgress = finder.castView(finder.findRequiredView(source, R.id.layout_progress, "field 'mLayoutProgress'"), R.id.layout_progress, "field 'mLayoutProgress'");
    // The overlay that the activity shows while an interstitial is requested after a list click.
    target.mLayoutAdProgress = finder.castView(finder.findRequiredView(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'"), R.id.layout_ad_progress, "field 'mLayoutAdProgress'");
  }

  @Override
  public void reset(T target) {
    // Clears every view reference so the activity no longer holds its views.
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
  }
}
