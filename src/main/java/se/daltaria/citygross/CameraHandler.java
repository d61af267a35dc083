/*
 * Holds a single Camera in a static field shared by all callers: getCameraInstance opens it once
 * and hands back that same object until releaseCamera closes and clears it, after which the next
 * call opens it anew.
 */
package se.daltaria.citygross;

import android.hardware.Camera;

/**
 * Holds the one camera that the scan screen opens.
 */
public class CameraHandler {
	private static Camera camera;

	/**
	 * Opens the camera on the first call and keeps it; null when it can't be opened.
	 */
	public static Camera getCameraInstance(){
		if(camera == null){
			try {
				camera = Camera.open();
			} catch (Exception e) {
				camera = null;
			}
		}
		return camera;
	}

	public static void releaseCamera(){
		if(camera != null){
			camera.release();
			camera = null;
		}
	}

	public static void enableAutoFocus(){
		if(camera != null)
			camera.autoFocus(null);
	}

	/**
	 * The largest supported preview size that fits in width x height, else the first supported one.
	 */
	public static Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters){
		Camera.Size best = null;
		for(Camera.Size size : parameters.getSupportedPreviewSizes()){
			if(size.width <= width && size.height <= height
					&& (best == null || size.width * size.height > best.width * best.height))
				best = size;
		}
		// With bounds 800x600 a 640-wide size beats a 320-wide one by area; with 100x100 nothing
		// fits, so the list's first entry comes back.
		return best != null ? best : parameters.getSupportedPreviewSizes().get(0);
	}
}
