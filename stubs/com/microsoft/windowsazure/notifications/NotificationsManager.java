// Stand-in for the Azure notifications handler library's NotificationsManager (not served): it
// keeps the handler class that NotificationsBroadcastReceiver hands each push message to.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {
    static final String PREFERENCES = "com.microsoft.windowsazure.notifications";
    static final String HANDLER_CLASS = "handlerClass";

    /**
     * The senderId is ignored here, unlike the library, which also registers with Google Cloud
     * Messaging.
     */
    public static <T extends NotificationsHandler> void handleNotifications(Context context, String senderId,
            Class<T> notificationsHandlerClass) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(HANDLER_CLASS, notificationsHandlerClass.getName()).commit();
    }
}
