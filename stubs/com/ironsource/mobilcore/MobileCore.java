package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the MobileCore ad service: only logs. */
public class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	public static void init(Activity activity, String key, LOG_TYPE logType, AD_UNITS... units) {
		Log.i("MobileCore", "init");
	}

	/** Answers at once, so the code after it runs. */
	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		Log.i("MobileCore", "showInterstitial");
		callback.onConfirmation(CallbackResponse.TYPE.SKIPPED);
	}
}
