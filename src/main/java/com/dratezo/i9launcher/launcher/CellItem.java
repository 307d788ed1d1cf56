/*
 * Each constructor fills one side only, so other code tells a folder by app being null; toString
 * supplies the text list adapters show, the app's label or the folder's name.
 */
package com.dratezo.i9launcher.launcher;

import java.util.ArrayList;

/** An app, or a folder of app cells. */
public class CellItem {
	public AppItem app;
	public String name;
	public ArrayList<CellItem> items;

	public CellItem(AppItem app) {
		this.app = app;
	}

	public CellItem(String name, ArrayList<CellItem> items) {
		this.name = name;
		this.items = items;
	}

	@Override
	public String toString() {
		return app != null ? app.label : name;
	}
}
