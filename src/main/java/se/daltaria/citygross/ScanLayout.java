/*
 * Turns a scanned barcode or QR code into a page to open, and wires the scan screen's two buttons.
 * It inflates the scanner layout, registers itself as the preview's ScanningCallback, and starts
 * the scan bar animation once the views have been laid out. On each decoded symbol, newItemFound
 * either hands the text to the device browser or looks it up in the activity's store list to build
 * a URL. It then freezes the camera, flashes, vibrates, beeps and loads the URL 1.5 s later,
 * unless onPause has run in between. onPause and onResume release and recreate the beep player and
 * camera as a pair.
 */
package se.daltaria.citygross;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.sourceforge.zbar.Symbol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class ScanLayout extends RelativeLayout implements ScanningCallback{
	private LinearLayout flashLayout;
	private CameraPreview cameraPreview;
	private ScanSurfaceView scanSurfaceView;
	private DaltaRia activity;
	private MediaPlayer mp;
	private Vibrator vibrator;
	private ImageButton scanningButton, scanningButton2, logoButton;
	private Animation animation;
	/**
	 * Built without a Looper argument, so the delayed store load runs on the looper of the thread
	 * that constructs this layout.
	 */
	private Handler timeHandler = new Handler(); 
	/**
	 * Stays false until startScan runs, and newItemFound ignores every result until then.
	 */
	private boolean scanStarted;
	/**
	 * True while the finger stays over the button during a press; an ACTION_UP counts as a click
	 * only while this holds.
	 */
	private Boolean scanButtonInside = true;
	private Boolean logoButtonInside = true;
	private Boolean isPaused = false;
	private JSONArray storesJson = null;
	/**
	 * Shared by both touch listeners and replaced on every ACTION_DOWN, so it always holds the
	 * bounds of the button pressed most recently.
	 */
	private Rect rect;
	/**
	 * Non-null means a load is pending; newItemFound sets it and loadStoreUrl opens it and clears
	 * it.
	 */
	private String urlToLoad = null;
	private Runnable delayedStoreUrlLoad = new Runnable()
	{
		public void run()
		{
			// If the layout was paused during the delay, nothing is loaded and urlToLoad keeps its
			// value.
			if(!isPaused){
				loadStoreUrl();
			}

		}
	};


	public ScanLayout(DaltaRia a, AttributeSet attrs, int defStyle) {
		super(a, attrs, defStyle);
	}
	
	public ScanLayout(DaltaRia a, AttributeSet attrs) {
        this(a, attrs, 0);
    }
	
	/**
	 * Only this constructor inflates the layout and wires views, player and listeners; the other
	 * two leave those fields null.
	 */
	public ScanLayout(DaltaRia a) {
		this(a, null, 0);

		LayoutInflater inflater = LayoutInflater.from(a);
		inflater.inflate(R.layout.shop_scanner, this, true);
		activity = a;
		cameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
		cameraPreview.setScanningCallback(this);
		scanSurfaceView = (ScanSurfaceView) findViewById(R.id.scanSurfaceView);
		vibrator = (Vibrator) a.getSystemService(DaltaRia.VIBRATOR_SERVICE);
		animation = AnimationUtils.loadAnimation(a.getApplicationContext(), R.anim.button_flash);
		flashLayout = (LinearLayout) findViewById(R.id.flashLayout);
		mp = MediaPlayer.create(a, R.raw.scanner_beep);
		scanStarted = false;

		// Posted so that it runs after layout; startAnimate does nothing while the surface view
		// still has zero size.
		scanSurfaceView.post(new Runnable() {
			public void run() {
				startScan();
			}
		});

		scanningButton = (ImageButton) findViewById(R.id.skannarButton);
		scanningButton2 = (ImageButton) findViewById(R.id.skannarButton2);
		scanningButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int eventType = event.getAction();

				if(eventType == MotionEvent.ACTION_UP)
				{
					scanningButton.clearColorFilter();
					scanningButton2.clearColorFilter();
					if(scanButtonInside){
						scanButtonClicked();
					}
				}
				if(eventType == MotionEvent.ACTION_DOWN)
				{
					scanButtonInside = true;
					rect = new Rect(scanningButton.getLeft(), scanningButton.getTop(), scanningButton.getRight(), scanningButton.getBottom());
					scanningButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
					scanningButton2.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				}
				if(eventType == MotionEvent.ACTION_MOVE)
				{
					// The rect is in parent coordinates and the event is relative to the button,
					// so the button's left and top are added before testing.
					if(!rect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
					{
						scanButtonInside = false;
					}
					else{
						scanButtonInside = true;
					}
				}
				// Returning false also lets the ImageButton's own touch handling run.
				return false;
			}
		});

		logoButton = (ImageButton) findViewById(R.id.scanLogoButton);
		logoButton.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventType = event.getAction();

				if(eventType == MotionEvent.ACTION_UP)
				{
					logoButton.clearColorFilter();
					if(logoButtonInside){
						logoButtonClicked();
					}
				}
				if(eventType == MotionEvent.ACTION_DOWN)
				{
					logoButtonInside = true;
					rect = new Rect(logoButton.getLeft(), logoButton.getTop(), logoButton.getRight(), logoButton.getBottom());
					logoButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				}
				if(eventType == MotionEvent.ACTION_MOVE)
				{
					if(!rect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
					{
						logoButtonInside = false;
					}
					else{
						logoButtonInside = true;
					}
				}
				return false;
			}
		});
		
	}

	/**
	 * Recreates the beep player that onPause released and set to null.
	 */
	public void onResume(){
		isPaused = false;
		if(mp == null)
			mp = MediaPlayer.create(activity, R.raw.scanner_beep);
	}
	public void onPause(){
		isPaused = true;
		cameraPreview.hidePreview();
		CameraHandler.releaseCamera();
		mp.release();
		mp = null;

	}
	public void showPreview(boolean show){
		if(show)
			cameraPreview.showPreview(CameraHandler.getCameraInstance());
		else{
			cameraPreview.hidePreview();
			CameraHandler.releaseCamera();
		}
	}

	public void scanButtonClicked() {
		changeToWebView();
	}
	
	public void logoButtonClicked() {
		changeToWebView(activity.getString(R.string.server_url_home));
	}
	
	public void startScan() {
		scanSurfaceView.startAnimate();
		scanningButton.startAnimation(animation);
		scanStarted = true;
	}
	
	/**
	 * Makes flashLayout visible and plays the flash animation; the listener hides the layout again
	 * once the animation ends.
	 */
	public void flashAnimation(){
		final Animation flashAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.flash_animation);
		flashAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				flashLayout.setVisibility(View.INVISIBLE);
			}

		});
		
		// Posted to the UI thread so that the view changes happen there, whichever thread calls
		// this method.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				flashLayout.setVisibility(View.VISIBLE);
				flashLayout.startAnimation(flashAnimation);
			}
		});
	}

	@Override
	public void newItemFound(Symbol sym, Camera.Size imageSize) {
		if(scanStarted)
		{
			// Fetched again on every scan, so the latest store list from the activity is used.
			storesJson = activity.getStoresJson();
			String scanningResult = sym.getData().toString();
			Uri scannedUri = Uri.parse(scanningResult);
			String citygross = getContext().getString(R.string.citygross);
			String winefinder = getContext().getString(R.string.winefinder);
			
			
			// Scanned data matching one of these configured addresses is opened in the device's browser.
			if(scanningResult.contains(citygross) || scanningResult.contains(winefinder)){
				
					Utils.goToDeviceWebBrowser(getContext(), scanningResult);
				
			}else{
				// Loops through the stores in the json data
				try
				{
					// The first store whose domain matches wins, because the loop breaks after it.
					for (int i = 0; i < storesJson.length(); i++)
					{
						JSONObject json_data = storesJson.getJSONObject(i);
						String domain = json_data.getString("domain");
						if(isStoreAddress(scannedUri, domain)){
							String appServer = json_data.getString("appServer");
							String storeUrl = json_data.getString("url");
	
							// If the scanning data comes from a qr code of an appServer
							if("1".equals(appServer))
							{
								String productID = scannedUri.getQueryParameter("p");
								String numberOfProducts = scannedUri.getQueryParameter("n");
								String qrCodeInfo;
	
								// Sets the amount of products if it's not in the qr code
								if(numberOfProducts == null)
									numberOfProducts = "1";
	
								// If the code has no p parameter, urlToLoad is not changed and no
								// load is started by this scan.
								if(productID != null){
	
									// The string that will be added to the url
									qrCodeInfo = "?p=" + productID + "&n=" + numberOfProducts;
	
									// The url that will be loaded
									urlToLoad = storeUrl + qrCodeInfo;
	
								}
							}
							else 
							{
								// For a store that is not an app server, the scanned text itself
								// is loaded.
								urlToLoad = scanningResult;
							}
							
							Log.i("urlToLoad", urlToLoad);
							break;
						}
					}
				}catch (Exception e) {

				}

				// Scanning stops and the frame freezes before the feedback plays, so no second
				// result can arrive before the load runs 1500 ms later.
				if(urlToLoad != null) {
					
					cameraPreview.stopScanning();
					cameraPreview.freezeCamera();
					flashAnimation();
	
					vibrator.vibrate(500);
					mp.start();
					timeHandler.postDelayed(delayedStoreUrlLoad, 1500);
				}
			}
		}
	}
	
	private static boolean isStoreAddress(Uri uri, String domain)
	{
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if(host == null || domain == null || domain.length() == 0)
			return false;
		// Only http and https links can match a store.
		if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
			return false;
		String domainHost = Uri.parse(domain.contains("://") ? domain : "http://" + domain).getHost();
		if(domainHost == null || domainHost.length() == 0)
			return false;
		// Lower-casing with a fixed locale makes the comparison case-insensitive in the same way
		// on every device.
		host = host.toLowerCase(Locale.US);
		domainHost = domainHost.toLowerCase(Locale.US);
		// The leading dot keeps a host such as badexample.com from matching the domain
		// example.com.
		return host.equals(domainHost) || host.endsWith("." + domainHost);
	}

	private void changeToWebView()
	{
		activity.changeToWebView();
	}
	
	private void changeToWebView(String url)
	{
		activity.changeToWebView(url);
	}
	
	private void loadStoreUrl()
	{
		activity.changeToWebView(urlToLoad);
		// Clearing it means a later scan can start a load only if it sets a new URL.
		urlToLoad = null;
	}

}
