// Stand-in for Azure Notification Hubs' Registration (the SDK is not served): the hub's id for a
// registered device.
package com.microsoft.windowsazure.messaging;

public class Registration {
    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
