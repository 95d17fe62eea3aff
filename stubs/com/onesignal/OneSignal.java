// Stand-in for the OneSignal SDK 4 class OneSignal (com.onesignal:OneSignal), which no registry here serves.
// Only the opened-notification handler type is used by the app.
package com.onesignal;

public class OneSignal {
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
