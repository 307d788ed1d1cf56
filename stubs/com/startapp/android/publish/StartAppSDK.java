package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/** Stand-in for the StartApp ad service: only logs. */
public class StartAppSDK {
	public static void init(Context context, String appId, String devId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
