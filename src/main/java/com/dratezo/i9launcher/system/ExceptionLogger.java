/*
 * Sends a caught exception with its stack trace to the error log under one tag.
 */
package com.dratezo.i9launcher.system;

import android.util.Log;

public class ExceptionLogger {
	public static void log(Exception e) {
		Log.e("i9launcher", "exception", e);
	}
}
