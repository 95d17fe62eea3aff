// Stand-in for Play services' AdvertisingIdClient (com.google.android.gms:play-services-ads-identifier).
// There are no Play services here: the id is the one a run or a test set with setAdvertisingId;
// without one the call fails as on a device without Play services. As in the SDK, it must not be
// called on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    /** ConnectionResult.SERVICE_MISSING */
    private static final int SERVICE_MISSING = 1;

    private static volatile Info deviceInfo;

    /** Sets the device's advertising id (null: Play services are missing). */
    public static void setAdvertisingId(String id, boolean limitAdTracking) {
        deviceInfo = id == null ? null : new Info(id, limitAdTracking);
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException,
            IllegalStateException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        Info info = deviceInfo;
        if (info == null) throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
        return info;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
