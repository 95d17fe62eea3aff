/*
 * Re-exports view ids from the app's R.id as constants in this package.
 */
package app.gdpr.ui;

import pads.loops.dj.make.music.beat.R;

/** The app's view ids under the names its callers use. */
public final class IdResources {
    public static final int al_gdpr_si_advertising = R.id.al_gdpr_si_advertising;
    public static final int al_gdpr_si_analytics = R.id.al_gdpr_si_analytics;
    public static final int sw_settings_item = R.id.sw_settings_item;
    public static final int tv_settings_item_links = R.id.tv_settings_item_links;
    public static final int tv_settings_item_title = R.id.tv_settings_item_title;

    /**
     * The private constructor keeps other code from making an instance of this constants-only
     * class.
     */
    private IdResources() {
    }
}
