/*
 * Drives the controls in the sliding panel: the lantern toggles the camera flash, the transparency
 * button flips a saved "transparent" flag and has the activity reapply it, and the seek bar sets
 * the alpha of the activity's camera layer. The flash always goes through whichever camera object
 * torch() picks, and updateState redraws the buttons' activated look from the flash state and the
 * flag, so it runs at construction and after each lantern toggle.
 */
package com.dratezo.i9launcher.launcher;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.dratezo.i9launcher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BottomDrawer {
	LauncherActivity activity;
	SharedPreferences prefs;
	View lantern, transparent;
	SeekBar alpha;
	CameraPreview torch;

	public BottomDrawer(final LauncherActivity activity, SharedPreferences prefs, PackageManager packageManager, SlidingUpPanelLayout panel,
			boolean hasFlash, boolean canPreview) {
		this.activity = activity;
		this.prefs = prefs;
		lantern = panel.findViewById(R.id.lantern);
		// Only a device with a flash gets a camera object of its own for the torch.
		if (hasFlash) torch = new CameraPreview(activity, false);
		transparent = panel.findViewById(R.id.transparent);
		if (!canPreview) transparent.setVisibility(View.GONE);
		alpha = panel.findViewById(R.id.alpha);
		alpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress maps to alpha in hundredths, so a progress of 40 gives 0.4.
				activity.cameraAlpha = progress / 100f;
				activity.cameraAlphaView.setAlpha(activity.cameraAlpha);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		updateState();
	}

	/** A shown preview holds the camera. */
	CameraPreview torch() {
		if (activity.preview != null && activity.preview.getVisibility() == View.VISIBLE) return activity.preview;
		return torch;
	}

	public void bottomDrawerClick(View v) {
		if (v.getId() == R.id.lantern) {
			torch().setFlash(!torch().flashOn);
			updateState();
		} else {
			prefs.edit().putBoolean("transparent", !prefs.getBoolean("transparent", false)).apply();
			activity.applyTransparency();
		}
	}

	public void setPreviewVisibility(int visibility) {
		alpha.setVisibility(visibility);
		// Moves the bar to the stored alpha so it matches what is shown; the cast truncates, so
		// 0.405 gives 40.
		alpha.setProgress((int) (activity.cameraAlpha * 100));
	}

	public void updateState() {
		// The lantern view can be absent, and then only the transparency button is updated.
		if (lantern != null) lantern.setActivated(torch().flashOn);
		transparent.setActivated(prefs.getBoolean("transparent", false));
	}
}
