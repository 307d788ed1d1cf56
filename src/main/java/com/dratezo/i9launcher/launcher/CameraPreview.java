/*
 * Shows a live camera feed on a SurfaceView, driven by the surface callbacks. The camera is opened
 * when the surface is created. The preview is restarted with the display rotation each time the
 * surface changes, and the camera is released when the surface is destroyed. Rotation is fixed at
 * construction from the launcher's landscape flag: 90 degrees in landscape, 0 otherwise. setFlash
 * switches torch mode and reopens the camera if reading its parameters throws.
 */
package com.dratezo.i9launcher.launcher;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dratezo.i9launcher.system.ExceptionLogger;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;
	private int rotation;
	public boolean flashOn;

	public CameraPreview(Context context, boolean flashOn) {
		super(context);
		this.flashOn = flashOn;
		holder = getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces are required for camera previews on older Android versions; newer
		// versions set this automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setZOrderOnTop(false);

		if (LauncherActivity.landscape) rotation = 90;
		else rotation = 0;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Releases a camera kept from an earlier surface before opening another, since a camera
		// can be held by only one client at a time.
		if (camera != null) camera.release();
		camera = LauncherUtils.openCamera(); // get camera
		if (camera != null) {
			// flashOn may have been set before a camera existed, so it is applied here once one is
			// open.
			if (flashOn) setFlash(true);
			// The Surface has been created, now tell the camera where to draw
			// the preview.
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) camera.release();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (this.holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// Stopping throws if no preview is running yet; the exception is only printed so that
			// the restart below still runs.
			camera.stopPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// start preview with new settings
		try {
			camera.setPreviewDisplay(this.holder);
			camera.setDisplayOrientation(rotation);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseAndHide(boolean hide) {
		// release camera
		try {
			// Nothing happens when hide is false, and the view is hidden only if a camera is held.
			if (hide) {
				if (camera != null) {
					camera.release();
					setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFlash(boolean on) {
		flashOn = on;
		Parameters params = null;
		try {
			params = camera.getParameters();
			if (params == null) return;
			if (flashOn) params.setFlashMode("torch");
			else params.setFlashMode("off");
			try {
				camera.setParameters(params);
			} catch (RuntimeException e) {
				ExceptionLogger.log(e);
			}
		} catch (RuntimeException e) {
			// release previous camera and open new one
			if (camera != null) camera.release();
			// Reached when getParameters or setFlashMode throws; a fresh camera is opened and the
			// same flash mode is applied once more.
			camera = LauncherUtils.openCamera();
			params = null;
			if (camera != null) params = camera.getParameters();
			if (params == null) return;
			if (flashOn) params.setFlashMode("torch");
			else params.setFlashMode("off");
			try {
				camera.setParameters(params);
			} catch (RuntimeException ex) {
				ExceptionLogger.log(ex);
			}
		}
	}
}
