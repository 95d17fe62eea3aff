package purchase

import android.content.Context

/** The screen as the BI event reports it: "widthxheight@dpi", in pixels. */
internal fun screenInfo(context: Context): String {
    val metrics = context.resources.displayMetrics
    return "${metrics.widthPixels}x${metrics.heightPixels}@${metrics.densityDpi}"
}
