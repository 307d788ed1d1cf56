/*
 * Shows a list of cells: ArrayAdapter writes each item's toString into the label, then getView
 * adds an icon. It works on the list it is given, so page or folder changes show after
 * notifyDataSetChanged.
 */
package com.dratezo.i9launcher.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dratezo.i9launcher.R;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<CellItem> {

	public FolderAdapter(Context context, ArrayList<CellItem> items) {
		super(context, R.layout.cell, R.id.label, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		CellItem cell = getItem(position);
		ImageView icon = view.findViewById(R.id.icon);
		// Set on every call, since a recycled view still holds the previous cell's icon.
		if (cell.app != null) icon.setImageDrawable(cell.app.icon);
		else icon.setImageResource(R.drawable.folder);
		return view;
	}
}
