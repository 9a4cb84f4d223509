/*
 * Stand-in for the maker's interstitial-ad library, which is not served: it keeps the unit id
 * that the last screen prepared and logs where an interstitial would show or be destroyed.
 */
package com.ar.library.showadsinapps;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ShowInterstitial {

	private static final String TAG = "ShowInterstitial";
	private static ShowInterstitial instance;

	private final String unitId;

	private ShowInterstitial(String unitId) {
		this.unitId = unitId;
	}

	public static ShowInterstitial getInstance(Context context, Activity activity, String unitId,
			String testDevice, boolean testMode) {
		instance = new ShowInterstitial(unitId);
		Log.i(TAG, "prepared " + unitId);
		return instance;
	}

	public static void showAd() {
		Log.i(TAG, instance == null ? "showAd: none prepared" : "showAd " + instance.unitId);
	}

	public static void destroyAd() {
		Log.i(TAG, instance == null ? "destroyAd: none prepared" : "destroyAd " + instance.unitId);
		instance = null;
	}
}
