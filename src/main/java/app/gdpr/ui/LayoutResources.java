package app.gdpr.ui;

import pads.loops.dj.make.music.beat.R;

/** The app's layout ids under the names its callers use. */
public final class LayoutResources {
    public static final int al_gdpr_item_settings = R.layout.al_gdpr_item_settings;

    private LayoutResources() {
    }
}
