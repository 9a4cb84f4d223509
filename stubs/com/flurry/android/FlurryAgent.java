/*
 * Replacement for Flurry analytics, whose served package lacks the members the app calls: it keeps
 * a session for each Context that opened one, counts its page views and logs each step, sending
 * nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static final Map<Context, Session> sessions = new HashMap<Context, Session>();
	private static Session current;
	private static boolean useHttps;

	private static final class Session {
		final String apiKey;
		int pageViews;

		Session(String apiKey) {
			this.apiKey = apiKey;
		}
	}

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		current = new Session(apiKey);
		sessions.put(context, current);
		Log.i(TAG, "session started for " + context + " with key " + apiKey);
	}

	public static void setUseHttps(boolean https) {
		useHttps = https;
		Log.i(TAG, "https " + https);
	}

	public static void onPageView() {
		if (current == null) {
			Log.w(TAG, "page view with no open session");
			return;
		}
		current.pageViews++;
		Log.i(TAG, "page view " + current.pageViews + " in session " + current.apiKey
				+ (useHttps ? " over https" : ""));
	}

	public static void onEndSession(Context context) {
		Session session = sessions.remove(context);
		if (session == null) {
			Log.w(TAG, "no session open for " + context);
			return;
		}
		if (session == current) {
			current = null;
		}
		Log.i(TAG, "session ended for " + context + " after " + session.pageViews + " page views");
	}
}
