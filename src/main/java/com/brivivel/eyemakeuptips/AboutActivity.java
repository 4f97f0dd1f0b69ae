/*
 * Shows an about screen. The base class sets the layout from getLayoutResId and injects the
 * toolbar and ad view, and initViews then makes the toolbar the action bar with a back arrow,
 * hides the banner and logs a view_item analytics event.
 */
package com.brivivel.eyemakeuptips;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.InjectView;

import com.google.android.gms.ads.AdView;

public class AboutActivity extends BaseActivity {
    @InjectView(R.id.toolbar) Toolbar mToolBar;
    @InjectView(R.id.adView) AdView mAdView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        context = this;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //Tool Bar
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            // Clearing the title keeps the default activity label off the toolbar, leaving only
            // the navigation icon.
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        mAdView.setVisibility(View.GONE);

        //Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "About Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);
    }
}
