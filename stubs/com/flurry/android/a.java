package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Flurry analytics service: sends nothing, only logs. */
public class a {
	public static void a(Context context, String key) {
		Log.i("Flurry", "init");
	}

	public static void a(Context context) {
		Log.i("Flurry", "session start");
	}

	public static void b(Context context) {
		Log.i("Flurry", "session end");
	}
}
