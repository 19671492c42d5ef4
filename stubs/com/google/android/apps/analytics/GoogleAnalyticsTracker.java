/*
 * Stand-in for the analytics tracker: the analytics service is not rebuilt here. It logs the hits
 * that it is given and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "AnalyticsStandIn";
	private static GoogleAnalyticsTracker instance;

	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/**
	 * dispatchPeriod and context are ignored here, whereas the real tracker uses them to schedule
	 * automatic dispatch of queued hits.
	 */
	public void start(String accountId, int dispatchPeriod, Context context) {
		Log.i(TAG, "start " + accountId);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page view " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}

	public void stop() {
		Log.i(TAG, "stop");
	}
}
