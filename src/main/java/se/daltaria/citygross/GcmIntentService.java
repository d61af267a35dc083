/*
 * Stores the title and message under preference keys and then asks the activity held in the static
 * mainActivity field, when there is one, to show them. With no activity set, the stored values
 * wait for a later checkForPushNotifications call.
 */
package se.daltaria.citygross;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps a push message's title and message in the preferences that
 * DaltaRia.checkForPushNotifications reads, and has a running activity show it at once.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Nothing here sets it; it is only read, and null skips the immediate showing.
	 */
	public static DaltaRia mainActivity;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// commit writes synchronously, so the values are stored before the activity is asked to
		// read them.
		getSharedPreferences(getString(R.string.shared_prefs_notification), Context.MODE_PRIVATE).edit()
			.putString(getString(R.string.shared_prefs_notification_title), intent.getStringExtra("title"))
			.putString(getString(R.string.shared_prefs_notification_message), intent.getStringExtra("message"))
			.commit();
		if(mainActivity != null)
			mainActivity.checkForPushNotifications();
	}
}
