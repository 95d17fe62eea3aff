// Stand-in for the OneSignal SDK 4 class OneSignal (com.onesignal:OneSignal), which no registry here serves.
// It keeps the opened-notification handler it is given and hands it the openings a run or a test delivers.
package com.onesignal;

public class OneSignal {
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    /** Delivers the opening of a push, as the SDK does when the user taps one. */
    public static void deliverNotificationOpened(OSNotificationOpenedResult result) {
        if (notificationOpenedHandler != null) notificationOpenedHandler.notificationOpened(result);
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
