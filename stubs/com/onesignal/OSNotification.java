// Stand-in for the OneSignal SDK 4 class OSNotification (com.onesignal:OneSignal).
// Holds the fields of a received push that the app reads.
package com.onesignal;

public class OSNotification {
    private final int androidNotificationId;
    private final String title;
    private final String body;
    private final String bigPicture;

    public OSNotification(int androidNotificationId, String title, String body, String bigPicture) {
        this.androidNotificationId = androidNotificationId;
        this.title = title;
        this.body = body;
        this.bigPicture = bigPicture;
    }

    public int getAndroidNotificationId() {
        return androidNotificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getBigPicture() {
        return bigPicture;
    }
}
