/*
 * Binds the eleven view fields of a MainActivity to views found by id in the given source, and
 * clears them again. inject looks up each id with findRequiredView, passing the field name for its
 * error message, then casts the view to the field's type with castView. reset sets every one of
 * those same fields back to null. The two methods list the same fields, so a field added to one
 * must also be added to the other.
 */
package com.brivivel.eyemakeuptips;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs in declaration order. findRequiredView fails for an id absent from the source, so an
   * inflated layout lacking any of these ids stops binding at that field and leaves the later
   * fields unset.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = finder.castView(view, R.id.tv_error, "field 'mTvError'");
    view = finder.findRequiredView(source, R.id.img_error, "field 'mImgError'");
    target.mImgError = finder.castView(view, R.id.img_error, "field 'mImgError'");
    view = finder.findRequiredView(source, R.id.data_listView, "field 'mVideoListView'");
    target.mVideoListView = finder.castView(view, R.id.data_listView, "field 'mVideoListView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.layout_network, "field 'mLayoutNetwork'");
    target.mLayoutNetwork = finder.castView(view, R.id.layout_network, "field 'mLayoutNetwork'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'mLayoutProgress'");
    target.mLayoutProgress = finder.castView(view, R.id.layout_progress, "field 'mLayoutProgress'");
    view = finder.findRequiredView(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'");
    target.mLayoutAdProgress = finder.castView(view, R.id.layout_ad_progress, "field 'mLayoutAdProgress'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer_layout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
  }

  /**
   * Only drops the view references. It touches nothing else on the target and does not check
   * whether inject ever ran.
   */
  @Override public void reset(T target) {
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
    target.mDrawer = null;
    target.mNavigationView = null;
  }
}
