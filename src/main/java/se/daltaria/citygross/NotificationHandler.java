/*
 * Forwards each push bundle unchanged as the extras of a service intent, so GcmIntentService does
 * the storing and showing outside this callback.
 */
package se.daltaria.citygross;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.microsoft.windowsazure.notifications.NotificationsHandler;

/**
 * Receives each push message and hands it on to GcmIntentService.
 */
public class NotificationHandler extends NotificationsHandler {

	@Override
	public void onReceive(Context context, Bundle bundle) {
		context.startService(new Intent(context, GcmIntentService.class).putExtras(bundle));
	}
}
