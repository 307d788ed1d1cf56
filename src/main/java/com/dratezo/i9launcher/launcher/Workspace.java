/*
 * Applies drag positions to the page model. Past the left or right edge the cell moves to the end
 * of the neighbour page and the pager turns, with dragLocked set until the pager is idle;
 * otherwise the cell takes the grid index under the finger, or joins the cell there into a folder
 * when near its middle.
 */
package com.dratezo.i9launcher.launcher;

import android.support.v4.view.ViewPager;
import android.view.DragEvent;

import com.dratezo.i9launcher.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Workspace {
	LauncherActivity activity;
	int cellWidth, cellHeight;
	public float leftEdge, rightEdge;
	public int pageCount;
	public Folder openFolder;
	public boolean dragLocked;

	// Lifts the lock once the page has turned.
	ViewPager.OnPageChangeListener unlock = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) dragLocked = false;
		}
	};

	public Workspace(LauncherActivity activity, int cellWidth, int cellHeight) {
		this.activity = activity;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/** Past an edge the cell turns the page; on another cell's middle it makes a folder. */
	public void handleDrag(DragEvent event) {
		CellItem cell = (CellItem) event.getLocalState();
		float x = event.getX(), y = event.getY();
		int current = activity.viewPager.getCurrentItem();
		int to = x < leftEdge ? current - 1 : x > rightEdge ? current + 1 : current;
		if (to != current && to >= 0 && to < pageCount) {
			remove(cell);
			activity.pages.get(to).add(cell);
			dragLocked = true;
			activity.viewPager.removeOnPageChangeListener(unlock);
			activity.viewPager.addOnPageChangeListener(unlock);
			activity.viewPager.setCurrentItem(to);
			activity.shortcuts.refresh();
			return;
		}
		ArrayList<CellItem> page = activity.pages.get(current);
		// With four columns, x of 2.1 and y of 1.1 cell sizes give column 2, row 1, index 6; the
		// cap keeps x past the grid in the last column.
		int column = Math.min((int) (x / cellWidth), LauncherActivity.gridColumns - 1);
		int index = (int) (y / cellHeight) * LauncherActivity.gridColumns + column;
		CellItem under = index < page.size() ? page.get(index) : null;
		if (under == cell) return;
		float dx = x % cellWidth / cellWidth, dy = y % cellHeight / cellHeight;
		// under is picked before the dragged cell leaves the page, so its position is looked up
		// again when a folder replaces it.
		remove(cell);
		// Only app cells go into folders, so folders never nest; the middle band runs from a
		// quarter to three quarters of the cell each way.
		if (under != null && cell.app != null && dx > .25 && dx < .75 && dy > .25 && dy < .75) {
			if (under.app == null) under.items.add(cell);
			else page.set(page.indexOf(under), new CellItem(activity.getString(R.string.folder), new ArrayList<>(Arrays.asList(under, cell))));
		} else page.add(Math.min(index, page.size()), cell);
		activity.shortcuts.refresh();
	}

	void remove(CellItem cell) {
		// CellItem keeps identity equality, so this removes that very object from each page and
		// one level of folders.
		for (ArrayList<CellItem> page : activity.pages) {
			page.remove(cell);
			for (CellItem c : page)
				if (c.items != null) c.items.remove(cell);
		}
	}
}
