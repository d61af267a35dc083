/*
 * Runs a background loop that decodes barcodes from the latest camera preview frame with ZBar and
 * reports each decoded symbol to a ScanningCallback. The caller passes frames in through
 * setVariables, which can run on another thread at any time; the volatile fields make each new
 * frame visible to the loop. The loop ends only when startProcessing(false) clears isRunning. An
 * AsyncTask can be executed only once, so scanning again needs a new instance.
 */
package se.daltaria.citygross;

import android.hardware.Camera;
import android.os.AsyncTask;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CameraProcessingTask extends AsyncTask<Void, Void, Integer> {

	private volatile ScanningCallback scanningCallback;
	private volatile byte[] data;
	private volatile Camera camera;
	private volatile ImageScanner scanner;
	private volatile boolean isRunning=true;

	public CameraProcessingTask(byte[] data, Camera camera, 
			ScanningCallback scanningCallback, ImageScanner scanner) {
		this.camera = camera;
		this.data = data;
		this.scanningCallback=scanningCallback;
		this.scanner=scanner;
	}
	
	public CameraProcessingTask() {
		
	}
	public void startProcessing(boolean isRunning){
		this.isRunning=isRunning;
	}
	
	public void setVariables(byte[] data, Camera camera, 
			ImageScanner scanner, ScanningCallback scanningCallback) {
		this.camera = camera;
		this.data = data;
		this.scanner=scanner;
		this.scanningCallback=scanningCallback;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		 // Nothing waits for a new frame: while any input is null the loop repeats at once, and an
		 // unchanged frame is scanned again on each pass.
		 while (isRunning) {
		    if(camera!=null && data!=null && 
		    		scanner!=null && scanningCallback!=null){
		       Camera.Parameters parameters = camera.getParameters();
		       Camera.Size size = parameters.getPreviewSize();

		       // The size is read from the camera's current parameters on every pass, so the image
		       // always matches the configured preview size.
		       Image barcode = new Image(size.width, size.height, "Y800");
		       barcode.setData(data);

		       int result = scanner.scanImage(barcode);

		       if (result != 0 && scanningCallback!=null) {
		           SymbolSet syms = scanner.getResults();
		           for (Symbol sym : syms) {
		        	   //Send hit
		       			scanningCallback.newItemFound(sym,size);
		           }
		       }
		    }
		 }
		 return null;
	}
	
	protected void onProgressUpdate(Integer... progress) {
	}

	protected void onPostExecute(Long result) {
	}
	

}
