// Stand-in for the Azure notifications handler library's NotificationsHandler (not served): the
// base class that receives each push message's extras.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsHandler {
    public void onReceive(Context context, Bundle bundle) {
    }
}
