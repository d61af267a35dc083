// Stand-in for the Azure notifications handler library's receiver (not served): the manifest
// registers it for push messages, and it hands each message's extras to the handler class that
// NotificationsManager.handleNotifications named.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String handlerClass = context.getSharedPreferences(NotificationsManager.PREFERENCES, Context.MODE_PRIVATE)
                .getString(NotificationsManager.HANDLER_CLASS, null);
        if (handlerClass == null) {
            return;
        }
        try {
            NotificationsHandler handler = (NotificationsHandler) Class.forName(handlerClass).newInstance();
            handler.onReceive(context, intent.getExtras());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no handler " + handlerClass, e);
        }
    }
}
