/*
 * Fills an AboutActivity's toolbar and ad view fields by finding each required view by id and
 * casting it to the field's type; reset sets both back to null.
 */
package com.brivivel.eyemakeuptips;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AboutActivity$$ViewInjector<T extends com.brivivel.eyemakeuptips.AboutActivity> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    target.mToolBar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'"), R.id.toolbar, "field 'mToolBar'");
    target.mAdView = finder.castView(finder.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'");
  }

  @Override
  public void reset(T target) {
    target.mToolBar = null;
    target.mAdView = null;
  }
}
