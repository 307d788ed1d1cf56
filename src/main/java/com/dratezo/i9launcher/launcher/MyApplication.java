/*
 * Holds the running LauncherActivity, which sets itself in onCreate and clears the reference to
 * null in onDestroy.
 */
package com.dratezo.i9launcher.launcher;

import android.app.Application;

public class MyApplication extends Application {

	private LauncherActivity activity = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public LauncherActivity getActivity() {
		return activity;
	}

	public void setActivity(LauncherActivity activity) {
		this.activity = activity;
	}

}
