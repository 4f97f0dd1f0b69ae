/*
 * Opens the store page of the app whose id arrives in the LINK extra, then closes itself as soon
 * as it is paused. onCreate builds a market URL and a web URL from that id and tries the market
 * one first. It falls back to the web one when no activity can handle the market link.
 */
package com.brivivel.eyemakeuptips;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class PushNotification extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String fromLocal = getIntent().getStringExtra("FROM");
		String appName = getIntent().getStringExtra("APPNAME");
		String applicationId = getIntent().getStringExtra("LINK");
		String marketUrl = "market://details?id=" + applicationId;
		String webUrl = "http://play.google.com/store/apps/details?id=" + applicationId;

		// FROM must be set, since equals is called on it. LOCAL picks the local-notification label
		// and any other value picks the push one.
		if (fromLocal.equals("LOCAL"))
			appName = Constants.appName + " Local Notification";
		else
			appName = Constants.appName + " Push Notification";

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
