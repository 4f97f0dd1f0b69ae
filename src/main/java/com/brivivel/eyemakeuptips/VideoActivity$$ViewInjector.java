/*
 * Binds VideoActivity's toolbar for ButterKnife: inject looks up the required view with id toolbar
 * in the source, casts it and stores it in mToolBar, and reset sets that field back to null.
 */
package com.brivivel.eyemakeuptips;

import butterknife.ButterKnife;

public class VideoActivity$$ViewInjector<T extends VideoActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        injectViews(finder, target, source);
    }

    public void injectViews(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mToolBar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'"), R.id.toolbar, "field 'mToolBar'");
    }

    @Override
    public void reset(T target)
    {
        resetViews(target);
    }

    public void resetViews(T target)
    {
        target.mToolBar = null;
    }
}
