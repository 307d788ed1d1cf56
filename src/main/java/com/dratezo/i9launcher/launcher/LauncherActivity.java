/*
 * Hosts the home screen. It loads the saved page layout, or builds and saves a default one and
 * applies a wallpaper. It shows the pages in a ViewPager with a circle indicator and wires a drag
 * listener, a shortcut controller and a sliding bottom drawer around them. Static flags such as
 * editMode, landscape and canPreview are read from other classes, as CameraPreview does with
 * landscape. Installed apps are rescanned on a background thread, and refreshPages posts the
 * page-count and shortcut refresh onto the UI thread. When the transparency preference is on, a
 * camera preview is shown behind the pages unless the battery value is low.
 */
package com.dratezo.i9launcher.launcher;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnDragListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratezo.i9launcher.R;
import com.dratezo.i9launcher.system.ExceptionLogger;
import com.dratezo.i9launcher.system.PrefsActivity;
import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends FragmentActivity {
	public static boolean launchedFlag = false;
	public static boolean editMode = false;
	static boolean landscape = false;
	static boolean canPreview = false;
	/**
	 * Null until the ViewPager's first layout pass fills it in.
	 */
	static Point screenSize;
	Context context;
	PackageManager packageManager;
	public List<ResolveInfo> apps;
	public ArrayList<ArrayList<CellItem>> pages;
	public static int cellsPerScreen;
	public static int gridColumns;
	public Workspace workspace;
	ViewPager viewPager;
	ImageView cameraAlphaView;
	public PagesAdapter pagesAdapter;
	LinearLayout stripBar;
	CirclePageIndicator indicator;
	public ShortcutController shortcuts;
	SharedPreferences prefs;
	CameraPreview preview;
	int orientation;
	float cameraAlpha;
	BottomDrawer drawer;
	StartAppAd startAppAd = new StartAppAd(this);
	final String mobileCoreKey = "YOUR_MOBILECORE_DEV_HASH";
	final String startAppId = "YOUR_STARTAPP_ID";
	final String startAppDevId = "YOUR_STARTAPP_DEV_ID";
	SlidingUpPanelLayout panel;
	FrameLayout cameraFrame;
	/**
	 * Limits the low-battery notification to one post for each instance of this activity.
	 */
	private boolean lowBatteryNotified = false;
	private boolean hasFlash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that the Runnables below can cast it back to this activity.
		context = this;
		StartAppSDK.init(this, startAppId, startAppDevId, false);
		MobileCore.init(this, mobileCoreKey, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
		((MyApplication) getApplication()).setActivity(this);

		// get list of apps in the device
		packageManager = getPackageManager();
		// Queries every activity declared with MAIN and LAUNCHER; the result seeds the default
		// pages.
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = packageManager.queryIntentActivities(i, 0);

		cellsPerScreen = getResources().getInteger(R.integer.cell_per_screen);

		// read settings
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// load saved pages or default pages
		loadPages();

		// instantiate shortcut controller
		shortcuts = new ShortcutController(this);

		// prepare workspace object
		workspace = new Workspace(this, prefs.getInt(getString(R.string.cell_width), 0), prefs.getInt(getString(R.string.cell_height), 0));

		// set orientation
		landscape = LauncherUtils.isLandscape(this);
		if (landscape)
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		gridColumns = getResources().getInteger(R.integer.grid_columns);

		setRequestedOrientation(orientation);

		// A separate layout is used when LauncherUtils.canMakeCalls returns false.
		if (LauncherUtils.canMakeCalls(this))
			setContentView(R.layout.main_layout);
		else {
			setContentView(R.layout.main_layout_no_call);
		}
		viewPager = findViewById(R.id.view_pager);
		stripBar = findViewById(R.id.strip_bar);
		// Sizes are only known after layout, so they are captured by a one-shot listener that
		// removes itself. The edges sit at 5% and 95% of the width: for example, 1080 px gives 54
		// and 1026.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				screenSize = new Point(viewPager.getWidth(), viewPager.getHeight());
				workspace.leftEdge = (float) (0.05 * screenSize.x);
				workspace.rightEdge = (float) (0.95 * screenSize.x);
				viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		panel = findViewById(R.id.sliding_layout);

		// attach adapters
		int n = pages.size();
		// The workspace and the adapter both start with the loaded page count, and refreshTask
		// keeps them in step afterwards.
		workspace.pageCount = n;
		pagesAdapter = new PagesAdapter(getSupportFragmentManager(), n);

		viewPager.setAdapter(pagesAdapter);
		// Retains up to 10 pages on each side of the current one, so that page fragments are not
		// torn down while swiping.
		viewPager.setOffscreenPageLimit(10);
		indicator = findViewById(R.id.circles);
		indicator.setViewPager(viewPager);

		viewPager.setOnDragListener(dragListener);
		
		// check preview
		canPreview = LauncherUtils.hasCamera(packageManager);
		hasFlash=packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		
		// Without a flash, the lantern view is removed from its parent rather than hidden.
		if(!hasFlash) ((ViewGroup) panel.findViewById(R.id.lantern).getParent()).removeView(panel.findViewById(R.id.lantern));

		// initialize bottom drawer
		drawer = new BottomDrawer(this, prefs, packageManager, panel,hasFlash,canPreview);
		
		// start flurry
		FlurryAgent.onStartSession(this);
		
		// After the startup interstitial is confirmed, a second ad is shown and another is loaded.
		MobileCore.showInterstitial(this,new CallbackResponse() {
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Transparency is rechecked on restart only on devices with a camera, so preference or
		// battery changes apply when the user returns.
		if (canPreview) applyTransparency();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume returns to the first page, collapses the drawer, then rescans installed apps
		// off the UI thread.
		viewPager.setCurrentItem(0);
		if (panel != null && panel.getPanelState().equals(PanelState.EXPANDED)) panel.setPanelState(PanelState.COLLAPSED);
		new Thread(loadAppsTask).start();
		startAppAd.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (panel.getPanelState().equals(PanelState.EXPANDED)) panel.setPanelState(PanelState.COLLAPSED);
		// Pages are written out on every stop, so the layout persists even if the process is later
		// killed.
		LauncherUtils.savePages(getApplication(), pages);
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the application's reference so that it does not point at a finished activity.
		super.onDestroy();
		((MyApplication) getApplication()).setActivity(null);
	}

	@Override
	public void onBackPressed() {
		// Back unwinds one layer at a time: first the expanded drawer, then an open folder
		// (leaving edit mode if active, otherwise closing it), then workspace edit mode. At the
		// top level it rescans apps and never calls the superclass, so the launcher is not left.
		if (panel.getPanelState().equals(PanelState.EXPANDED)) panel.setPanelState(PanelState.COLLAPSED);
		else if (workspace.openFolder != null) {
			if (editMode) {
				((FolderAdapter) workspace.openFolder.grid.getAdapter()).notifyDataSetChanged();
				workspace.openFolder.endEdit();
				shortcuts.exitEditMode();
				editMode = false;
			} else workspace.openFolder.close(this);
		} else if (editMode) {
			editMode = false;
			shortcuts.exitEditMode();
		} else {
			new Thread(loadAppsTask).start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_prefernces:
			Intent intent = new Intent(this, PrefsActivity.class);
			startActivity(intent);
			break;
		case R.id.action_Settings:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case R.id.action_wallpaper:
			Intent i = new Intent(Intent.ACTION_SET_WALLPAPER);
			startActivity(Intent.createChooser(i, "Select Wallpaper"));
			break;
		case R.id.app_rate:
			// Tries the Play Store app URI first and falls back to the web page. If neither
			// resolves, a toast is shown.
			String link = "market://details?id=" + this.getPackageName();
			Intent rateIntent = LauncherUtils.createViewIntent(link);
			try {
				startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {
				try {
					ExceptionLogger.log(e);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ this.getPackageName())));
				} catch (ActivityNotFoundException ee) {
					ExceptionLogger.log(ee);
					Toast.makeText(this, "Unable to open google play application", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadPages() {
		// load workspace pages
		pages = LauncherUtils.loadSavedPages(getApplication());

		// A null result leads to building default pages from the app list, saving them at once and
		// applying the bundled wallpaper.
		if (pages == null) {
			pages = new ArrayList<ArrayList<CellItem>>();
			LauncherUtils.createDefaultPages(this, apps, pages);
			LauncherUtils.savePages(getApplication(), pages);
			LauncherUtils.applyWallpaper(this, R.drawable.clouds);
		}
	}

	/**
	 * Chooses preview visibility from the "transparent" preference and the first value returned by
	 * getBatteryStatus. Under 15 (14 hides, 15 shows), the preview is hidden and a one-time
	 * notification is posted. Otherwise the preview is shown over the camera with cameraAlpha. The
	 * chosen visibility is then passed to the drawer before it updates its state.
	 */
	void applyTransparency() {
		int visibility;
		if (prefs.getBoolean("transparent", false)) {
			if (LauncherUtils.getBatteryStatus(context)[0] < 15) {
				// cameraFrame is null until the preview has been built, so there are no views to
				// hide yet.
				if (cameraFrame != null) {
					preview.setVisibility(View.GONE);
					cameraAlphaView.setVisibility(View.GONE);
				}
				visibility = View.GONE;
				if (lowBatteryNotified == false) {
					lowBatteryNotified = true;
					NotificationCompat.Builder noti = new NotificationCompat.Builder(this).setContentTitle("Transparent").setContentText("Low battery, please charge to enable transparency")
							.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0));
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Uses the fixed id 0, so any later post with that id replaces this one.
					mNotificationManager.notify(0, noti.build());
				}
			} else {
				// cameraFrame doubles as a marker that the preview was created. The preview is
				// built and added only on the first visible call, and the alpha overlay is brought
				// to the front so it stays above the feed.
				if (cameraFrame == null) {
					cameraFrame = findViewById(R.id.camera_preview);
					cameraAlphaView = cameraFrame.findViewById(R.id.camera_preview_alpha);
					preview = new CameraPreview(context, false);
					cameraFrame.addView(preview);
					cameraFrame.bringChildToFront(cameraAlphaView);
				}
				preview.setVisibility(View.VISIBLE);
				cameraAlphaView.setVisibility(View.VISIBLE);
				cameraAlphaView.setAlpha(cameraAlpha);
				visibility = View.VISIBLE;
			}
		} else {
			if (cameraFrame != null) {
				preview.setVisibility(View.GONE);
				cameraAlphaView.setVisibility(View.GONE);
			}
			// The overlay is looked up directly so that its alpha is cleared even when the preview
			// was never created.
			findViewById(R.id.camera_preview_alpha).setAlpha(0);
			visibility = View.GONE;
		}
		drawer.setPreviewVisibility(visibility);
		drawer.updateState();
	}

	Runnable loadAppsTask = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread started from onResume and onBackPressed.
			LauncherUtils.updateApps((LauncherActivity) context, packageManager, pages);
		}
	};

	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// Posted through refreshPages so that adapter and shortcut updates happen on the UI
			// thread.
			workspace.pageCount = pages.size();
			pagesAdapter.setPageCount(pages.size());
			shortcuts.refresh();
		}
	};

	public void refreshPages() {
		viewPager.post(refreshTask);
	}

	public void bottomDrawerClick(View v) {
		drawer.bottomDrawerClick(v);
	}

	public void stripClicked(View v) {
		LauncherUtils.handleStripClick(this, v);
	}

	OnDragListener dragListener = new OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Only location events are forwarded, and not while the workspace has dragging locked.
			// Returning true for every event keeps this listener receiving the rest of the drag.
			if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
				if (!workspace.dragLocked) workspace.handleDrag(event);
			}
			return true;
		}
	};

	/**
	 * Toggles the drawer: expanded collapses, any other state expands.
	 */
	public void openPanel(View v) {
		if (panel.getPanelState().equals(PanelState.EXPANDED)) {
			panel.setPanelState(PanelState.COLLAPSED);
		} else {
			panel.setPanelState(PanelState.EXPANDED);
		}
	}

	public void editFolder(View v) {
		// openFolder must be non-null when this is called.
		workspace.openFolder.edit();
	}
}
