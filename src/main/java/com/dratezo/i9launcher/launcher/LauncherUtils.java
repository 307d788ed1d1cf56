/*
 * Static helpers for device checks, intents and the home page model, a list of pages that are each
 * a list of cells. The model is built from the installed apps, stored as JSON in the default
 * shared preferences and brought in step with the launcher activities on update. Camera, wallpaper
 * and intent failures are logged, not thrown.
 */
package com.dratezo.i9launcher.launcher;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.dratezo.i9launcher.R;
import com.dratezo.i9launcher.system.ExceptionLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class LauncherUtils {

	public static Camera openCamera() {
		try {
			// Camera.open gives null when there is no back-facing camera and throws when the
			// camera is busy; the throw is logged and also becomes null, so callers check for
			// null.
			return Camera.open();
		} catch (RuntimeException e) {
			ExceptionLogger.log(e);
			return null;
		}
	}

	/** True where the natural orientation is portrait: the camera image lies landscape. */
	public static boolean isLandscape(Context context) {
		// 90 or 270 degrees
		boolean turned = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() % 2 == 1;
		// An upright phone reports portrait at rotation 0, giving true; turned to 90 it reports
		// landscape with turned set, still true; a device landscape at rotation 0 gives false.
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) != turned;
	}

	public static boolean canMakeCalls(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean hasCamera(PackageManager packageManager) {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static int[] getBatteryStatus(Context context) {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// A null receiver just returns the last sticky battery intent. Multiplying first keeps the
		// percentage: level 3 of scale 4 gives 75, not 0; a missing scale counts as 100.
		return new int[] { 100 * battery.getIntExtra("level", 0) / battery.getIntExtra("scale", 100) };
	}

	public static Intent createViewIntent(String link) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	public static void applyWallpaper(Context context, int resId) {
		try {
			WallpaperManager.getInstance(context).setResource(resId);
		} catch (IOException e) {
			ExceptionLogger.log(e);
		}
	}

	public static void createDefaultPages(Context context, List<ResolveInfo> apps, ArrayList<ArrayList<CellItem>> pages) {
		for (ResolveInfo info : apps) addApp(context.getPackageManager(), info, pages);
	}

	private static void addApp(PackageManager pm, ResolveInfo info, ArrayList<ArrayList<CellItem>> pages) {
		// A new page opens when there is none or the last holds cellsPerScreen cells, so apps fill
		// pages in order.
		if (pages.isEmpty() || pages.get(pages.size() - 1).size() >= LauncherActivity.cellsPerScreen) pages.add(new ArrayList<>());
		pages.get(pages.size() - 1).add(new CellItem(new AppItem(info.loadIcon(pm), info.loadLabel(pm).toString(),
				info.activityInfo.name, info.activityInfo.packageName, false)));
	}

	public static void savePages(Context context, ArrayList<ArrayList<CellItem>> pages) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pages", new Gson().toJson(pages)).apply();
	}

	public static ArrayList<ArrayList<CellItem>> loadSavedPages(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("pages", null);
		// Null means nothing was ever saved, apart from a saved empty list; the TypeToken keeps
		// the nested generic type that erasure would lose.
		if (json == null) return null;
		return new Gson().fromJson(json, new TypeToken<ArrayList<ArrayList<CellItem>>>() {
		}.getType());
	}

	/** Drops removed apps, gives the others their icons and appends new ones. */
	public static void updateApps(LauncherActivity activity, PackageManager pm, ArrayList<ArrayList<CellItem>> pages) {
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LinkedHashMap<String, ResolveInfo> installed = new LinkedHashMap<>();
		// Keys take the form package/class, as in "alpha/alpha"; the LinkedHashMap keeps the query
		// order for the apps appended later.
		for (ResolveInfo info : pm.queryIntentActivities(i, 0))
			installed.put(info.activityInfo.packageName + "/" + info.activityInfo.name, info);
		for (ArrayList<CellItem> page : pages) updateCells(pm, page, installed);
		// updateCells has taken every app already placed out of the map, so only new ones are
		// appended here.
		for (ResolveInfo info : installed.values()) addApp(pm, info, pages);
		activity.refreshPages();
	}

	private static void updateCells(PackageManager pm, ArrayList<CellItem> cells, LinkedHashMap<String, ResolveInfo> installed) {
		for (Iterator<CellItem> it = cells.iterator(); it.hasNext();) {
			CellItem cell = it.next();
			if (cell.app == null) {
				updateCells(pm, cell.items, installed);
				// A folder emptied by uninstalls is dropped; one left with a single app stays a
				// folder.
				if (cell.items.isEmpty()) it.remove();
				continue;
			}
			// Taking the match out of the map marks it placed, so a second cell for the same app
			// finds nothing and is dropped.
			ResolveInfo info = installed.remove(cell.app.packageName + "/" + cell.app.key);
			if (info == null) it.remove();
			else cell.app.icon = info.loadIcon(pm);
		}
	}

	public static void handleStripClick(LauncherActivity activity, View v) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		// The camera intent serves for any other id.
		if (v.getId() == R.id.phone) intent = new Intent(Intent.ACTION_DIAL);
		else if (v.getId() == R.id.messages) intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		else if (v.getId() == R.id.browser) intent = createViewIntent("http://www.google.com");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ExceptionLogger.log(e);
		}
	}
}
