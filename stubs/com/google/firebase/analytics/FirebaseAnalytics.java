/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registries
 * here do not serve. It keeps only the members the app calls; events are dropped, nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

	public static final class Param {
		public static final String SCREEN_NAME = "screen_name";
		public static final String SCREEN_CLASS = "screen_class";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
	}

	public static final class Event {
		public static final String SCREEN_VIEW = "screen_view";
	}

	private static FirebaseAnalytics s_instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new FirebaseAnalytics();
		}
		return s_instance;
	}

	public void logEvent(String name, Bundle params) {
	}
}
