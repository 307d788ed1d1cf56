/*
 * Gives page and folder grids the same taps and long presses and keeps every bound grid so refresh
 * can redraw them after the model changes. A tap opens a folder cell or starts an app cell's
 * activity by package and class; a long press enters edit mode and starts a drag whose local state
 * is the cell, which the workspace reads back on each drag event.
 */
package com.dratezo.i9launcher.launcher;

import android.content.ClipData;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class ShortcutController {
	LauncherActivity activity;
	ArrayList<GridView> grids = new ArrayList<>();

	public ShortcutController(LauncherActivity activity) {
		this.activity = activity;
	}

	public void bind(GridView grid) {
		grids.add(grid);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CellItem cell = (CellItem) parent.getItemAtPosition(position);
				if (cell.app == null) {
					activity.workspace.openFolder = new Folder(activity, cell);
					return;
				}
				activity.startActivity(new Intent(Intent.ACTION_MAIN).setClassName(cell.app.packageName, cell.app.key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		grid.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LauncherActivity.editMode = true;
				// The clip data is empty because the workspace reads only the local state.
				view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), parent.getItemAtPosition(position), 0);
				return true;
			}
		});
	}

	public void refresh() {
		for (GridView grid : grids)
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public void exitEditMode() {
		activity.workspace.dragLocked = false;
		refresh();
	}
}
