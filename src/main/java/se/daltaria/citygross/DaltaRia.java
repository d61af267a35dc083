/*
 * Hosts the app's single screen. It shows a splash layout for two seconds, then a WebLayout, and
 * swaps that with a ScanLayout through fade animations when scanning starts or ends. onCreate
 * builds the web layout first, so it begins loading behind the splash, and registers the device
 * with GCM and a notification hub on a background thread. Notifications stored in shared
 * preferences are read on create and on resume, and each is shown once in a dialog. The scanLayout
 * field doubles as the mode flag: non-null means scanning, and the switches, the back key and
 * onPause all test it.
 */
package se.daltaria.citygross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.json.JSONArray;

public class DaltaRia extends Activity {

    static final int SCAN_ITEM = 0;
    /**
     * Splash duration in milliseconds, passed to postDelayed in onCreate.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;

    private WebLayout webLayout;
    private ScanLayout scanLayout;
    /**
     * Store list that JSONParse fetches each time scanning starts; it stays null until the first
     * fetch posts its result.
     */
    private JSONArray storesJson;

    private String SENDER_ID;
    private GoogleCloudMessaging gcm;
    private NotificationHub hub;
    private String HubName;
    private String HubListenConnectionString;

    /**
     * Fixes the sender ID, hub name and listen connection string that onCreate passes to the
     * notifications manager and the NotificationHub; they are set here rather than read from
     * resources.
     */
    public DaltaRia() {
        SENDER_ID = "YOUR_SENDER_ID";
        HubName = "YOUR_HUB_NAME";
        HubListenConnectionString = "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        NetworkHelper.init(getString(R.string.server_url_home));
        Utils.init(this);

        webLayout = new WebLayout(this);
        scanLayout = null;

        // Create Notification Hub
        GcmIntentService.mainActivity = this;
        NotificationsManager.handleNotifications(this, SENDER_ID, NotificationHandler.class);
        gcm = GoogleCloudMessaging.getInstance(this);
        hub = new NotificationHub(HubName, HubListenConnectionString, this);
        // gcm and hub must be assigned before this call, because its background task dereferences
        // both of them.
        registerWithNotificationHubs();

        setContentView(R.layout.splashscreen);
        checkForPushNotifications();
        // The web layout built above starts its first load while the splash is shown. After
        // SPLASH_DISPLAY_LENGHT (2000 ms) the runnable swaps it in; the Handler is bound to the
        // looper of the thread running onCreate, so the swap happens on the main thread.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                DaltaRia.this.setContentView(webLayout);
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    /**
     * Shows any notification stored while the activity was away, then forwards the resume to the
     * scan layout if scanning is active.
     */
    @Override
    public void onResume() {
        // Before we resume we have to check if push messages has been received
        checkForPushNotifications();

        super.onResume();
        if (scanLayout != null) {
            scanLayout.onResume();
        }
    }

    /**
     * Leaving the activity while scanning starts the fade back to the web layout; the scan layout
     * is paused only when that animation ends, not here.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (scanLayout != null) {
            changeToWebView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a stored notification only when both title and message are present, so one key without
     * the other leaves the prefs untouched. clear() then wipes every key in that preferences file,
     * not just the two read. commit() writes synchronously, so the next check finds nothing.
     */
    public void checkForPushNotifications() {

        // Check if we have received a notification and if so show it
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.shared_prefs_notification), Context.MODE_PRIVATE);
        String title = sharedPref.getString(getString(R.string.shared_prefs_notification_title), null);
        String message = sharedPref.getString(getString(R.string.shared_prefs_notification_message), null);
        if (message != null && title != null) {
            DialogNotify(title, message);

            // Remove the notification from shared prefs
            sharedPref.edit().clear().commit();
        }
    }

    /**
     * Does nothing while already scanning. The scan layout is created only in the fade-out's
     * onAnimationEnd, so scanLayout stays null until that animation finishes.
     */
    public void changeToScanning() {

        if (scanLayout == null) {
            // Fade out
            Animation webLayoutAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            webLayoutAni.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    setScanning();
                }
            });
            webLayout.startAnimation(webLayoutAni);
        }
    }

    /**
     * Starts a fresh background fetch of the store list, then builds and shows the scan layout.
     * Until that fetch posts its result, getStoresJson still returns the earlier list or null.
     */
    private void setScanning() {

        loadStoresJson();
        this.scanLayout = new ScanLayout(this);
        setContentView(scanLayout);

        // Called explicitly because the activity is already resumed: its own onResume ran while
        // scanLayout was null, so it never reached this layout.
        scanLayout.onResume();
        scanLayout.showPreview(true);
    }

    /**
     * Fades the scan layout out while fading the web layout in. Only at the end of the fade is the
     * scan layout paused, the field cleared and the web layout set as content. Until then
     * scanLayout stays non-null, so scanning still counts as active.
     */
    public void changeToWebView() {

        if (scanLayout != null) {
            // Fade out
            Animation scanLayoutAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            scanLayoutAni.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    scanLayout.onPause();
                    scanLayout = null;
                    setContentView(webLayout);
                }
            });
            scanLayout.startAnimation(scanLayoutAni);

            // Fade in
            Animation webLayoutAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            webLayout.startAnimation(webLayoutAni);
        }
    }

    /**
     * Same switch as changeToWebView(), but it first starts loading url through loadStoreUrl so
     * the page loads during the fade. When not scanning, the url is ignored.
     */
    public void changeToWebView(String url) {

        if (scanLayout != null) {

            // Set new url
            webLayout.loadStoreUrl(url);

            // Fade out
            Animation scanLayoutAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            scanLayoutAni.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    scanLayout.onPause();
                    scanLayout = null;
                    setContentView(webLayout);
                }
            });
            scanLayout.startAnimation(scanLayoutAni);

            // Fade in
            Animation webLayoutAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            webLayout.startAnimation(webLayoutAni);
        }
    }

    /**
     * These delegates work in either mode, because the web layout is kept alive while the scanner
     * is shown.
     */
    public void addProductsToCart(int productID, int numberOfProducts) {
        webLayout.addProductsToCart(productID, numberOfProducts);
    }

    public void loadStoreUrl(String url) {
        webLayout.loadStoreUrl(url);
    }

    public void loadUrl(String url) {
        webLayout.loadUrl(url);
    }

    /**
     * Back while scanning returns to the web layout and consumes the key. Otherwise the web layout
     * tries to step back in its history. When it cannot (home page, no history or no URL yet), the
     * key goes to the default Activity handling. Other keys always go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stepToPreviousPage = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (scanLayout != null) {
                changeToWebView();
            } else {
                stepToPreviousPage = webLayout.handleBackButton();
                if (!stepToPreviousPage) {
                    return super.onKeyDown(keyCode, event);
                }
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public void loadStoresJson() {
        new JSONParse().execute();
    }

    public WebLayout getWebLayout() {
        return webLayout;
    }

    /**
     * Fetches the stores URL off the main thread. onPostExecute runs on the main thread, so
     * storesJson is only written there.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray> {

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // Getting JSON from URL
            return jParser.getJSONFromUrl(getString(R.string.stores_url));
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            storesJson = json;
        }
    }

    public JSONArray getStoresJson() {
        return storesJson;
    }

    /**
     * gcm.register and hub.register both block on the network, so they run in an AsyncTask. A
     * failure is only logged, and String.valueOf turns a null exception message into the text
     * "null".
     */
    private void registerWithNotificationHubs() {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {

                Exception error = null;
                try {
                    String regid = gcm.register(SENDER_ID);
                    Registration registration = hub.register(regid);
                    Log.i("Registered Successfully", "RegId : " + registration.getRegistrationId());
                } catch (Exception e) {
                    error = e;
                    Log.i("Exception", String.valueOf(e.getMessage()));
                }

                return error;
            }
        };
        task.execute(null, null, null);
    }

    /**
     * Does nothing for a null message. The dialog is built and shown through runOnUiThread, which
     * runs at once on the main thread and otherwise posts to it, so this can be called from any
     * thread. setCancelable(false) means only the OK button closes it.
     */
    public void DialogNotify(final String title, final String message) {
        if (message != null) {
            final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       AlertDialog dlgAlert = dlg.create();
                                       dlgAlert.setTitle(title);
                                       dlgAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                               new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       dialog.dismiss();
                                                   }
                                               });
                                       dlgAlert.setMessage(message);
                                       dlgAlert.setCancelable(false);
                                       dlgAlert.show();
                                   }
                               });
        }
    }
}
