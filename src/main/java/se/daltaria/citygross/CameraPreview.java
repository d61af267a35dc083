package se.daltaria.citygross;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

/**
 * SurfaceView that shows the camera preview and hands each preview frame to a background
 * CameraProcessingTask, which scans it for barcodes.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{

	   private SurfaceHolder holder;
	   private Camera camera;
	   private Camera.Parameters cameraParameters;
	   private boolean cameraConfigured=false;
	   private boolean hasAutofocus=false;
	   private ImageScanner scanner;
	   private Camera.PreviewCallback previewCallback;
	   
	   private CameraProcessingTask task;
	   
	   static {
		   System.loadLibrary("iconv");
	   }
	   
	   Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
	        public void onPreviewFrame(byte[] data, Camera camera) {
	        	// Only hands over the latest frame; decoding happens in the task's loop, and each
	        	// new frame replaces the previous one. A loop that a stop has ended is started anew.
	        	if(task.getStatus()==AsyncTask.Status.FINISHED){
	        		task=new CameraProcessingTask();
	        		task.execute();
	        	}
	        	task.setVariables(data,camera,scanner,scanningCallback);
	        }
	    };	   
	    
	 
	   private ScanningCallback scanningCallback=null;
	   
	   private boolean isPreviewing=false;
	   
	   /**
	    * Constructor used to create th object from the inflater
	    * @param context
	    * @param attrs
	    */
	   public CameraPreview(Context context,AttributeSet attrs) {
	      super(context,attrs);

	      holder=getHolder();
	      holder.addCallback(this);
	      holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	      
	      // The first task is started here; it keeps looping until startProcessing(false) is
	      // called, and the next frame after that starts a new one.
	      task=new CameraProcessingTask();
	      task.execute();
	      if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) )
	   	   	  hasAutofocus=true;
	   	   
	   }
	   /**
	    * Constructor used to create the object programatically
	    * @param context
	    */
	   public CameraPreview(Context context){
		   this(context,null);
	   }
	   
	   public ScanningCallback getScanningCallback() {
		   return scanningCallback;
	   }
	   public void setScanningCallback(ScanningCallback scanningCallback) {
		   this.scanningCallback = scanningCallback;
	   }
	   
	   
	  @SuppressLint("InlinedApi")
	  public void showPreview(Camera camera){
		 if(camera!=null){
		  cameraParameters=camera.getParameters();
		  scanner = new ImageScanner();
		    // Scans every third pixel line in each direction instead of every line.
		    scanner.setConfig(0, Config.X_DENSITY, 3);
		    scanner.setConfig(0, Config.Y_DENSITY, 3);
	    previewCallback=previewCb;
	    // Continuous picture focus needs API 14 and is set only when the device lists it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    	if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
	    		cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	    		camera.setParameters(cameraParameters);
	    	}
	    
		  this.camera=camera;
	      try {
	         this.camera.setDisplayOrientation(90);
	         this.camera.setPreviewDisplay(holder);
	         this.camera.setPreviewCallback(previewCallback);
	      }
	      catch (IOException e) {}
		  
	      // If startPreview throws, the camera reference is dropped and isPreviewing stays false,
	      // so later surfaceCreated and hidePreview calls skip it.
	      try{
	    	  this.camera.startPreview();
	    	  isPreviewing=true;
	      }catch (Exception e) {
	    	  this.camera=null;
	      }
		}
	}
	   
	   
	   public void hidePreview(){
		   if(camera!=null){
			   	task.startProcessing(false);
		   		camera.stopPreview();
		   		isPreviewing=false;
		   }	   
	   }
	   
	   
	   /**
	    * Unfrezees the preview and starts the scann
	    */
	   public void startScanning(){
		   previewCallback=previewCb;
		   // Requires a camera from an earlier showPreview call.
		   camera.setPreviewCallback(previewCallback);
	   }
	   
	   public void stopScanning(){
		   task.startProcessing(false);
		   // The task's flag is cleared before the callback, so its loop exits and no new frames
		   // are handed over.
		   previewCallback=null;
		   camera.setPreviewCallback(previewCallback);
	   }
	   
	   /**
	    * Freezees the preview
	    */
	   public void freezeCamera(){
		    camera.stopPreview();
	   }
	   
	   @Override
	   public void surfaceCreated(SurfaceHolder holder) {
	      // Once the surface exists again, this shows a camera passed to an earlier showPreview
	      // call, unless it is already previewing.
	      if(camera != null && !isPreviewing){
	    	  showPreview(camera);
	    	  if(hasAutofocus)
	    		  CameraHandler.enableAutoFocus();
	      }
	   }
	   
	   @Override
	   public void surfaceDestroyed(SurfaceHolder holder) {
		   if(isPreviewing)
			   hidePreview();
	   }
	   
	   @Override
	   public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                                              int height) {
		   if (holder.getSurface() == null || camera == null){
		      // preview surface does not exist
		      return;
		    }

		    // stop preview before making changes
		    try {
		      camera.stopPreview();
		    } catch (Exception e){
		      // ignore: tried to stop a non-existent preview
		    }
		    
		    // The preview size is chosen once, from the first surface size reported; later size
		    // changes keep that size.
		    if (!cameraConfigured) { // run this only once
		    	Camera.Size size=CameraHandler.getBestPreviewSize(width,height,cameraParameters);
				cameraParameters.setPreviewSize(size.width, size.height);
		        camera.setParameters(cameraParameters);
		        cameraConfigured=true;
		    }
	        
	        try {
	            camera.setDisplayOrientation(90);
	            camera.setPreviewDisplay(holder);
	            // previewCallback is null after stopScanning, so a surface change does not resume
	            // scanning.
	            camera.setPreviewCallback(previewCallback);
	            camera.startPreview();
	          } catch (Exception e){
	          }
	   }
}
