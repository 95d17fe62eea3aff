// Stand-in for Play Install Referrer's InstallReferrerClient (com.android.installreferrer:installreferrer).
// There is no Play Store here: the client answers with the referrer a run or test put in with
// setReferrer(), or FEATURE_NOT_SUPPORTED when none was given.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    private static ReferrerDetails referrer;

    private boolean connected;

    private InstallReferrerClient() {
    }

    /** Sets the referrer that every client answers with (null: the feature is unsupported). */
    public static void setReferrer(ReferrerDetails details) {
        referrer = details;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        if (referrer != null) {
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        } else {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
        }
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) throw new IllegalStateException("Not connected");
        return referrer;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }
}
