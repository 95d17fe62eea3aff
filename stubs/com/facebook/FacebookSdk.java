// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core), which no registry here serves.
// Keeps the application id it is given.
package com.facebook;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
