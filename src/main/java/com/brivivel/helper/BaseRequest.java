/*
 * Holds what every request subclass needs: the tag its queued requests carry, so they can later be
 * cancelled together, and the shared ConstantsApi instance.
 */
package com.brivivel.helper;

import android.content.Context;

// Base of the app's requests: each carries the tag it was made with
public class BaseRequest {

    protected Object tag;
    protected ConstantsApi requestManager;

    public BaseRequest(Object tag, Context context) {
        this.tag = tag;
        this.requestManager = ConstantsApi.getInstance(context);
    }
}
