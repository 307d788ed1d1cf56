/*
 * Robolectric tests that run the launcher activity through its user paths: first start, menu and
 * dock buttons, the panel, torch, transparency, dragging, folders and app changes on resume.
 * Installed apps and device features are faked through the shadow package manager before start,
 * and settle lets background work and scrolling finish before the checks.
 */
package com.dratezo.i9launcher.launcher;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.*;
import android.view.*;
import android.widget.*;

import com.dratezo.i9launcher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	Application app = RuntimeEnvironment.getApplication();
	ShadowPackageManager pm = shadowOf(app.getPackageManager());

	@Before
	public void setUp() {
		// The flag is static, so it would carry over from an earlier test.
		LauncherActivity.editMode = false;
		install("Alpha");
		install("Beta");
	}

	void install(String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// Package and class names are the lower-case label, so Alpha starts class "alpha" and
		// matches key "alpha/alpha".
		info.activityInfo.packageName = info.activityInfo.name = label.toLowerCase();
		info.nonLocalizedLabel = label;
		pm.addResolveInfoForIntent(LAUNCHER, info);
	}

	/** Lets the updateApps worker and the view's scroll finish. */
	static void settle(View view) {
		// 300 ms of real time for the worker, then 100 steps of 20 ms, two seconds of looper time,
		// each advancing the view's scroller.
		LockSupport.parkNanos(300000000);
		for (int i = 0; i < 100; i++) {
			view.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	LauncherActivity start(String... features) {
		for (String feature : features)
			pm.setSystemFeature(feature, true);
		// Features are set first because setupActivity runs create through resume at once.
		LauncherActivity a = Robolectric.setupActivity(LauncherActivity.class);
		settle(a.viewPager);
		return a;
	}

	static String labels(LauncherActivity a) {
		GridView grid = a.shortcuts.grids.get(0);
		String labels = "";
		for (int i = 0; i < grid.getChildCount(); i++)
			labels += ((TextView) grid.getChildAt(i).findViewById(R.id.label)).getText() + ",";
		return labels;
	}

	static void drag(LauncherActivity a, Object cell, float x, float y) {
		// Calls the activity's drag listener directly with a built location event, so no real drag
		// is needed.
		a.dragListener.onDrag(a.viewPager, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setLocalState(cell).setX(x).setY(y).build());
	}

	/** Clicks the view or menu item. */
	static Intent click(Activity a, int id) {
		// Menu items have no view, so they are clicked through the activity's menu; the result is
		// the next started intent, or null.
		if (a.findViewById(id) != null) a.findViewById(id).performClick();
		else shadowOf(a).clickMenuItem(id);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsSavesAndStartsTheApps() {
		LauncherActivity a = start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertTrue(labels(a).contains("Alpha,Beta,"));
		a.shortcuts.grids.get(0).performItemClick(null, 0, 0);
		assertEquals("alpha", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The first start saved the pages it built.
		assertEquals(a.pages.get(0).size(), LauncherUtils.loadSavedPages(app).get(0).size());
		// A later start loads them and builds none.
		LauncherUtils.savePages(app, new ArrayList<>());
		assertTrue(Robolectric.buildActivity(LauncherActivity.class).create().get().pages.isEmpty());
	}

	@Test
	public void menuItemsStartTheirIntents() {
		LauncherActivity a = start();
		assertTrue(click(a, R.id.action_prefernces).getComponent().getClassName().endsWith("PrefsActivity"));
		assertEquals(Settings.ACTION_SETTINGS, click(a, R.id.action_Settings).getAction());
		// The wallpaper picker is wrapped in a chooser, so its intent sits in EXTRA_INTENT.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) click(a, R.id.action_wallpaper).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertTrue(click(a, R.id.app_rate).getDataString().startsWith("market:"));
		// Without a market app the web page opens.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + a.getPackageName()));
		pm.addResolveInfoForIntent(web, new ResolveInfo());
		assertEquals(web.getData(), click(a, R.id.app_rate).getData());
	}

	@Test
	public void dockButtonsStartTheirIntents() {
		LauncherActivity a = start(FEATURE_TELEPHONY);
		assertEquals(Intent.ACTION_DIAL, click(a, R.id.phone).getAction());
		assertTrue(click(a, R.id.messages).getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertTrue(click(a, R.id.browser).getDataString().startsWith("http"));
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, click(a, R.id.camera).getAction());
		pm.setSystemFeature(FEATURE_TELEPHONY, false);
		assertNull(start().findViewById(R.id.phone));
	}

	@Test
	public void handleOpensAndBackClosesTheDrawer() {
		LauncherActivity a = start(FEATURE_CAMERA);
		a.openPanel(null);
		settle(a.panel);
		assertEquals(PanelState.EXPANDED, a.panel.getPanelState());
		a.onBackPressed();
		settle(a.panel);
		assertEquals(PanelState.COLLAPSED, a.panel.getPanelState());
	}

	@Test
	public void lanternLightsAndPutsOutTheTorch() {
		LauncherActivity a = start(FEATURE_CAMERA_FLASH);
		View lantern = a.findViewById(R.id.lantern);
		lantern.performClick();
		// Reads the preview's private camera to check the flash mode that Robolectric's camera
		// keeps.
		Camera camera = ReflectionHelpers.getField(a.drawer.torch, "camera");
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertTrue(lantern.isActivated());
		lantern.performClick();
		assertEquals("off", camera.getParameters().getFlashMode());
		pm.setSystemFeature(FEATURE_CAMERA_FLASH, false);
		assertNull(start().findViewById(R.id.lantern));
	}

	@Test
	public void transparencyShowsThePreviewUnlessTheBatteryIsLow() {
		// No scale is sent, so level 50 counts as 50 percent and the later 10 as 10.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
		LauncherActivity a = start(FEATURE_CAMERA);
		a.findViewById(R.id.transparent).performClick();
		assertEquals(View.VISIBLE, a.preview.getVisibility());
		SeekBar alpha = a.findViewById(R.id.alpha);
		alpha.setProgress(40);
		assertEquals(0.4f, a.cameraAlphaView.getAlpha(), 0.001f);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10));
		a.onRestart();
		a.onRestart();
		assertEquals(View.GONE, a.preview.getVisibility());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void dragMovesAnIconToAnotherCellAndPage() {
		// Fifteen more apps, c to q, make seventeen, more than fit on the first page.
		for (char c = 'c'; c <= 'q'; c++)
			install("App " + c);
		LauncherActivity a = start();
		GridView grid = a.shortcuts.grids.get(0);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertTrue(LauncherActivity.editMode);
		CellItem cell = a.pages.get(0).get(0);
		Workspace w = a.workspace;
		// At 2.1 by 1.1 cells, off any cell's middle, Alpha goes to index 6, row 1 column 2.
		drag(a, cell, 2.1f * w.cellWidth, 1.1f * w.cellHeight);
		assertSame(cell, a.pages.get(0).get(6));
		// One past the right edge moves Alpha to the end of page 1 and turns the pager.
		drag(a, cell, w.rightEdge + 1, 10);
		assertTrue(w.dragLocked);
		assertEquals(1, a.viewPager.getCurrentItem());
		ArrayList<CellItem> next = a.pages.get(1);
		// Ignored while the page turns.
		drag(a, cell, 1, 1);
		assertSame(cell, next.get(next.size() - 1));
		// Once the pager is idle the unlock listener clears the lock.
		settle(a.viewPager);
		assertFalse(w.dragLocked);
		a.onBackPressed();
		assertFalse(LauncherActivity.editMode);
	}

	@Test
	public void dropMakesAFolderThatOpensRenamesAndCloses() {
		LauncherActivity a = start();
		// Alpha onto the middle of Beta's cell.
		drag(a, a.pages.get(0).get(0), 1.5f * a.workspace.cellWidth, 0.5f * a.workspace.cellHeight);
		// x of 1.5 cells hits Beta at index 1, in its middle both ways; with Alpha removed, the
		// new folder takes Beta's place at index 0, holding Beta then Alpha.
		CellItem folder = a.pages.get(0).get(0);
		assertEquals(2, folder.items.size());
		a.shortcuts.grids.get(0).performItemClick(null, 0, 0);
		Folder open = a.workspace.openFolder;
		a.editFolder(null);
		open.name.setText("Games");
		// The first back ends editing, storing the name and clearing edit mode; the second closes
		// the folder.
		a.onBackPressed();
		assertEquals("Games", folder.name);
		assertFalse(LauncherActivity.editMode);
		a.onBackPressed();
		assertNull(a.workspace.openFolder);
		assertNull(open.view.getParent());
	}

	@Test
	public void resumeKeepsThePagesInStepWithTheInstalledApps() {
		LauncherActivity a = start();
		install("Gamma");
		pm.removeResolveInfosForIntent(LAUNCHER, "alpha");
		// Resume brings the pages in step with the installed apps: Gamma added, Alpha gone.
		a.onResume();
		settle(a.viewPager);
		assertTrue(labels(a).contains("Gamma,") && !labels(a).contains("Alpha"));
		for (CellItem cell : a.pages.get(0))
			assertNotNull(cell.app.icon);
		for (char c = 'c'; c <= 'q'; c++)
			install("App " + c);
		a.onResume();
		settle(a.viewPager);
		// Seventeen apps now need two pages.
		assertEquals(2, a.pagesAdapter.getCount());
	}
}
