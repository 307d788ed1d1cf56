/*
 * Holds one launcher entry: label, key, package name, icon, pin flag and grid position. The second
 * constructor builds a pinned shortcut that uses the intent string as label, key and package.
 */
package com.dratezo.i9launcher.launcher;

import android.graphics.drawable.Drawable;

public class AppItem {
	String label, key;
	public String packageName;
	/**
	 * transient keeps the drawable out of default serialization.
	 */
	public transient Drawable icon;
	boolean pinned;
	int position;

	public AppItem(Drawable icon, String labelName, String keyName, String pgName, boolean isPinned) {
		label = labelName;
		key = keyName;
		packageName = pgName;
		this.icon = icon;
		pinned = isPinned;
		position = -1;
	}

	public AppItem(String intent, Drawable icon, int shortcutNumber) {
		label = intent; 
		key = label;
		packageName = label;
		pinned = true;
		position = shortcutNumber;
		this.icon = icon;
	}

}
