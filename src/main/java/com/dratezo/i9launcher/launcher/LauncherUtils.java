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
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Surface;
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
			return Camera.open();
		} catch (RuntimeException e) {
			ExceptionLogger.log(e);
			return null;
		}
	}

	/** True where the natural orientation is portrait, so the camera image lies landscape. */
	public static boolean isLandscape(Context context) {
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) != turned;
	}

	public static boolean canMakeCalls(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean hasCamera(PackageManager packageManager) {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/** [0] is the battery level in percent. */
	public static int[] getBatteryStatus(Context context) {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return new int[] { 100 * battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100) };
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
		if (pages.isEmpty() || pages.get(pages.size() - 1).size() >= LauncherActivity.cellsPerScreen) pages.add(new ArrayList<CellItem>());
		pages.get(pages.size() - 1).add(new CellItem(new AppItem(info.loadIcon(pm), info.loadLabel(pm).toString(),
				info.activityInfo.name, info.activityInfo.packageName, false)));
	}

	public static void savePages(Context context, ArrayList<ArrayList<CellItem>> pages) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pages", new Gson().toJson(pages)).apply();
	}

	public static ArrayList<ArrayList<CellItem>> loadSavedPages(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("pages", null);
		if (json == null) return null;
		return new Gson().fromJson(json, new TypeToken<ArrayList<ArrayList<CellItem>>>() {
		}.getType());
	}

	/** Drops the cells of removed apps, gives the others their icons and appends new apps. */
	public static void updateApps(LauncherActivity activity, PackageManager pm, ArrayList<ArrayList<CellItem>> pages) {
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LinkedHashMap<String, ResolveInfo> installed = new LinkedHashMap<String, ResolveInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(i, 0))
			installed.put(info.activityInfo.packageName + "/" + info.activityInfo.name, info);
		for (ArrayList<CellItem> page : pages) updateCells(pm, page, installed);
		for (ResolveInfo info : installed.values()) addApp(pm, info, pages);
		activity.refreshPages();
	}

	private static void updateCells(PackageManager pm, ArrayList<CellItem> cells, LinkedHashMap<String, ResolveInfo> installed) {
		for (Iterator<CellItem> it = cells.iterator(); it.hasNext();) {
			CellItem cell = it.next();
			if (cell.app == null) {
				updateCells(pm, cell.items, installed);
				if (cell.items.isEmpty()) it.remove();
				continue;
			}
			ResolveInfo info = installed.remove(cell.app.packageName + "/" + cell.app.key);
			if (info == null) it.remove();
			else cell.app.icon = info.loadIcon(pm);
		}
	}

	public static void handleStripClick(LauncherActivity activity, View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.phone:
			intent = new Intent(Intent.ACTION_DIAL);
			break;
		case R.id.messages:
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
			break;
		case R.id.browser:
			intent = createViewIntent("http://www.google.com");
			break;
		default:
			intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ExceptionLogger.log(e);
		}
	}
}
