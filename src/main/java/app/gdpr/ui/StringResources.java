package app.gdpr.ui;

import pads.loops.dj.make.music.beat.R;

/** The app's string ids under the names its callers use. */
public final class StringResources {
    public static final int analytics_settings_advertising = R.string.analytics_settings_advertising;
    public static final int analytics_settings_support = R.string.analytics_settings_support;

    private StringResources() {
    }
}
