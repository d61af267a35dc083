// Stand-in for Azure Notification Hubs' NotificationHub (the SDK is not served; no hub is reached):
// registering a push handle gives a registration of its own.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NotificationHub {
    private final String name;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.name = notificationHubPath;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        // Reaches no hub, unlike the real register, which calls the service.
        return new Registration(UUID.nameUUIDFromBytes((name + "/" + pnsHandle).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
