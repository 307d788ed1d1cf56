/*
 * Lays a folder's grid over the whole activity and binds it like a page, so taps and drags work
 * inside it. endEdit copies the typed name into the cell; close does not, and only detaches the
 * view, unregisters the grid and clears the open folder.
 */
package com.dratezo.i9launcher.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;

import com.dratezo.i9launcher.R;

public class Folder {
	public GridView grid;
	CellItem cell;
	View view;
	EditText name;

	public Folder(LauncherActivity activity, CellItem cell) {
		this.cell = cell;
		// Inflating with no parent drops the layout's own size, so the view is added with explicit
		// full-screen params below.
		view = activity.getLayoutInflater().inflate(R.layout.folder, null);
		name = view.findViewById(R.id.folder_name);
		name.setText(cell.name);
		grid = view.findViewById(R.id.folder_grid);
		grid.setAdapter(new FolderAdapter(activity, cell.items));
		activity.shortcuts.bind(grid);
		activity.addContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void edit() {
		LauncherActivity.editMode = true;
		name.setEnabled(true);
	}

	public void endEdit() {
		cell.name = name.getText().toString();
		name.setEnabled(false);
	}

	public void close(LauncherActivity activity) {
		((ViewGroup) view.getParent()).removeView(view);
		activity.shortcuts.grids.remove(grid);
		activity.workspace.openFolder = null;
	}
}
