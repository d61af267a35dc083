/*
 * Static helpers backed by state that init fills in: the activity, the API level and the display
 * size. init must run before the string helpers, because they read resources through the stored
 * activity. The display size is read with getSize on API 13 and later, and with the older width
 * and height getters before that. goToDeviceWebBrowser posts a dialog runnable to a handler bound
 * to the looper of the thread that first loads this class.
 */
package se.daltaria.citygross;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

public class Utils {
	private static DaltaRia activity;
	private static int androidAPIVersion;
	private static int displayWidth;
	private static int displayHeight;
	/**
	 * Created when the class is loaded, so it posts to that thread's looper.
	 */
	private static Handler dialogHandler = new Handler();
	
	public static void init(DaltaRia _activity){
		activity = _activity;
		
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		androidAPIVersion = android.os.Build.VERSION.SDK_INT;
		if(androidAPIVersion >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
			setDisplaySizeHONEYCOMB_MR2(display);
		}else{
			setDisplaySizeFROYO(display);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private static void setDisplaySizeHONEYCOMB_MR2(Display display){
		Point size = new Point();
		display.getSize(size);
		displayWidth = size.x;
		displayHeight = size.y;
	}
	
	private static void setDisplaySizeFROYO(Display display){
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
	}
	
	/**
	 * Appends a space and the currency unit string; for example, 25 becomes "25" plus a space and
	 * the unit.
	 */
	public static String addUnitOfCurrency(String price){ return price + " " + activity.getString(R.string.unit_of_currency); }
	
	public static String addIDsToString(String subUrl, int shopID, int itemID)
	{
		// Every occurrence of the shop-ID placeholder string is replaced first, then every
		// occurrence of the product-ID placeholder. For example, shopID 12 and itemID 7 put "12"
		// and "7" in their places.
		subUrl = subUrl.replace(activity.getString(R.string.url_shopID), Integer.toString(shopID));
		return subUrl.replace(activity.getString(R.string.url_productID), Integer.toString(itemID));
	}
	
	public static String addShopIDsToString(String subUrl, int shopID){ return subUrl.replace(activity.getString(R.string.url_shopID), Integer.toString(shopID)); }

	public static int getDisplayWidth(){ return displayWidth; }

	public static int getDisplayHeight(){ return displayHeight; }
	
	public static int getAndroidAPIVersion() { return androidAPIVersion; }
	
	public static void goToDeviceWebBrowser(Context con, String url)
	{
		GoToDeviceBrowserDialog createDialog = new GoToDeviceBrowserDialog(con, url);
		// The dialog is not shown right away; it runs as a posted runnable on dialogHandler.
		dialogHandler.post(createDialog);
	}
}
