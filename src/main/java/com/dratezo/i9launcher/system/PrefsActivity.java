/*
 * Builds the settings screen from an XML resource; PreferenceActivity saves changes to the app's
 * default shared preferences.
 */
package com.dratezo.i9launcher.system;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dratezo.i9launcher.R;

public class PrefsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
