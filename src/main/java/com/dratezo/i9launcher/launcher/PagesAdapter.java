/*
 * Feeds the home pager one fragment per page; each carries only its page index and reads that
 * page's cell list from the activity when its view is built. The count is kept apart from the page
 * list, so setPageCount must follow any change in the number of pages.
 */
package com.dratezo.i9launcher.launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.GridView;

import com.dratezo.i9launcher.R;

public class PagesAdapter extends FragmentStatePagerAdapter {
	private int count;

	public PagesAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	public void setPageCount(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		PageFragment page = new PageFragment();
		Bundle args = new Bundle();
		// The index travels in the arguments because a recreated fragment is built through its
		// no-argument constructor and gets its saved arguments back.
		args.putInt("page", position);
		page.setArguments(args);
		return page;
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final LauncherActivity activity = (LauncherActivity) getActivity();
			final GridView grid = (GridView) inflater.inflate(R.layout.page, container, false);
			grid.setAdapter(new FolderAdapter(activity, activity.pages.get(getArguments().getInt("page"))));
			activity.shortcuts.bind(grid);
			// The laid out cell size serves the drag.
			grid.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					View cell = grid.getChildAt(0);
					// An empty page has no cell to measure, so the listener stays for a later
					// layout.
					if (cell == null) return;
					activity.workspace.cellWidth = cell.getWidth();
					activity.workspace.cellHeight = cell.getHeight();
					activity.prefs.edit().putInt(activity.getString(R.string.cell_width), cell.getWidth())
							.putInt(activity.getString(R.string.cell_height), cell.getHeight()).apply();
					// Removed after one measurement, so the sizes are stored once per grid.
					grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
			return grid;
		}
	}
}
