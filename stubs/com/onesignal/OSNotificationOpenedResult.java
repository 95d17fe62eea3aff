// Stand-in for the OneSignal SDK 4 class OSNotificationOpenedResult (com.onesignal:OneSignal).
// Holds the notification that was opened.
package com.onesignal;

public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
