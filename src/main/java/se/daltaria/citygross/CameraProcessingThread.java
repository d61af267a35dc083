/*
 * Decodes barcodes from camera preview frames on its own thread with ZBar, handing each decoded
 * symbol and the preview size to a ScanningCallback. Frames and the other inputs arrive from other
 * threads through the setters or setVariables. They are kept in volatile fields that the loop
 * reads again on each pass. The loop runs from start() until startProcessing(false) clears the
 * flag. A Thread can be started only once, so restarting needs a new instance.
 */
package se.daltaria.citygross;

import android.hardware.Camera;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * The CameraProcessingThread is a thread used to decode the incoming data
 * from the camera. The thread keeps processing as long as the flag
 * "isRunning" is set.
 */
public class CameraProcessingThread extends Thread{

	private volatile ScanningCallback scanningCallback=null;
	private volatile byte[] data=null;
	private volatile Camera camera=null;
	private volatile ImageScanner scanner=null;
	/**
	 * Starts true, so the loop runs as soon as start() is called, without any call to
	 * startProcessing(true).
	 */
	private volatile boolean isRunning=true;


	public CameraProcessingThread() {
		
	}
	/**
	 * Constructor which initiates the processingthread
	 * @param data
	 * @param camera
	 * @param scanner
	 * @param scanningCallback
	 */
	public CameraProcessingThread(byte[] data,Camera camera, 
			ImageScanner scanner,ScanningCallback scanningCallback) {
		this.camera = camera;
		this.data = data;
		this.scanningCallback = scanningCallback;
		this.scanner=scanner;
		isRunning = true;
	}
	
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setScanner(ImageScanner scanner) {
		this.scanner = scanner;
	}

	public void setScanningCallback(ScanningCallback scanningCallback) {
		this.scanningCallback = scanningCallback;
	}

	/**
	 * The four fields are written one by one without a lock, so a pass already running may see a
	 * mix of old and new values.
	 */
	public void setVariables(byte[] data, Camera camera, 
			ImageScanner scanner, ScanningCallback scanningCallback) {
		this.camera = camera;
		this.data = data;
		this.scanner=scanner;
		this.scanningCallback=scanningCallback;
	}
	
	public void startProcessing(boolean isRunning){
		this.isRunning=isRunning;
	}
	
	@Override
	public void run() {
		 // While any input is null the loop repeats at once, and an unchanged frame is decoded
		 // again, reporting its symbols again.
		 while (isRunning) {
		    if(camera!=null && data!=null && 
		    		scanner!=null && scanningCallback!=null){
		       Camera.Parameters parameters = camera.getParameters();
		       Camera.Size size = parameters.getPreviewSize();

		       // Example: a 640x480 preview gives a 640x480 Y800 image, whose 307200 bytes are
		       // read from the start of data as 8-bit grey values.
		       Image barcode = new Image(size.width, size.height, "Y800");
		       barcode.setData(data);

		       int result = scanner.scanImage(barcode);

		       // scanImage returns the number of symbols found, so any nonzero value means at
		       // least one result.
		       if (result != 0 && scanningCallback!=null) {
		           SymbolSet syms = scanner.getResults();
		           for (Symbol sym : syms) {
		        	   //Send hit
		       			scanningCallback.newItemFound(sym,size);
		           }
		       }
		    }
		 }
	}

}
