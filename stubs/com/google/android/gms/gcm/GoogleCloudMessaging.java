// Stand-in for Google's push service client (play-services-gcm is not served; push services are not
// rebuilt here): registration hands out an id of this device's own, and no message is sent.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final String deviceId = UUID.randomUUID().toString();

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        // Never contacts a server or throws, unlike the real register.
        return senderIds[0] + ":" + deviceId;
    }
}
