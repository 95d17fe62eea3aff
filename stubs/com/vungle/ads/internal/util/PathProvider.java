// Stand-in for Vungle's com.vungle.ads.internal.util.PathProvider (ad SDK, not served by any
// registry): the folders the SDK keeps its files in, under the app's own files directory.
package com.vungle.ads.internal.util;

import android.content.Context;

import java.io.File;

public class PathProvider {
    private final Context context;

    public PathProvider(Context context) {
        this.context = context;
    }

    /**
     * The folder settings files are written to; made on first use.
     */
    public File getSharedPrefsDir() {
        File dir = new File(context.getFilesDir(), "vungle_settings");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
