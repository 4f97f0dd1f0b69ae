/*
 * Gives every screen one creation sequence: set the layout from getLayoutResId, inject annotated
 * views with ButterKnife, then call initVariables and initViews in that order. It also opens other
 * activities with optional extras, and it forwards resume and pause to googleAds when a subclass
 * has created one.
 */
package com.brivivel.eyemakeuptips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brivivel.helper.AppExceptionHandling;
import com.brivivel.helper.GoogleAds;
import com.brivivel.sharedPreference.SharedPref;

// Base Activity class for every Activity, holds the variables shared by subclasses
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected AppExceptionHandling exceptionHandler;
    protected SharedPref sharedPref;
    protected GoogleAds googleAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which looks up the annotated
        // views in it. initViews runs after initVariables so that it can use fields such as
        // context.
        setContentView(getLayoutResId());
        ButterKnife.inject(this);
        initVariables(savedInstanceState);
        initViews(savedInstanceState);
    }

    // instantiate variables
    protected abstract void initVariables(Bundle savedInstanceState);

    // Initialize Views
    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected void openActivity(Class classToOpen) {
        openActivity(classToOpen, null);
    }

    protected void openActivity(Class classToOpen, Bundle bundle) {
        try {
            Intent intent = new Intent(this, classToOpen);
            if (bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resume Admob Ads
    protected void onResume() {
        super.onResume();
        if (googleAds != null)
            googleAds.resume();
    }

    // Pause Admob Ads
    protected void onPause() {
        super.onPause();
        if (googleAds != null)
            googleAds.pause();
    }
}
