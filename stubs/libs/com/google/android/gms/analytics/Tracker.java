// Stand-in for Google Play Services analytics' Tracker: keeps and logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> registrato = new HashMap<String, String>(hit);
		registrato.put("&cd", screenName);
		hits.add(registrato);
		Log.i("Analytics", trackingId + " " + registrato);
	}
}
