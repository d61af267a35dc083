/*
 * Drives redraws of a ScanSurfaceView at up to about 60 frames per second. While running, each
 * pass waits out the rest of a 16 ms frame, locks the holder's canvas, asks the view to invalidate
 * and posts the canvas back. setRunning(false) ends the loop.
 */
package se.daltaria.citygross;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class ScanDrawingThread extends Thread {
	
  private SurfaceHolder _surfaceHolder;
  private ScanSurfaceView _surfaceView;
  private volatile boolean _run = false;
  private long timePrevFrame= 0;  
  private long timeNow;
  private long timeDelta;
  
  public ScanDrawingThread(SurfaceHolder surfaceHolder, ScanSurfaceView surfaceView) {
    _surfaceHolder = surfaceHolder;
    _surfaceView = surfaceView;
  }

  public void setRunning(boolean run) {
    _run = run;
  }

  @Override
  public void run() {
    Canvas c;
    while (_run) {
      c = null;
      
      timeNow = System.currentTimeMillis();  
      timeDelta = timeNow-timePrevFrame; 
      
      // Example: if 10 ms passed since the last frame, it sleeps 6 ms; after 16 ms or more it goes
      // straight on.
      if (timeDelta < 16) { 
    	try {
			Thread.sleep(16-timeDelta);
		} catch (InterruptedException e) {}
      }
      
      timePrevFrame = System.currentTimeMillis(); 
      
      try {
        c = _surfaceHolder.lockCanvas(null);
        
        synchronized (_surfaceHolder) {
            _surfaceView.postInvalidate();
        }
      } finally {
        // lockCanvas returns null when the surface is unavailable, so only a canvas that was
        // actually locked is posted back.
        if (c != null) {
          _surfaceHolder.unlockCanvasAndPost(c);
        }
      }
    }
  }
}
