/*
 * Holds the store's developer page URL and formats links to a promoted app with a referrer that
 * names the source app.
 */
package exitdialog

import java.util.Locale

enum class StoreType(val developerUrl: String, private val appUrlScheme: String) {

    GOOGLE_PLAY(
            developerUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
            appUrlScheme = "https://play.google.com/store/apps/details?id=%1\$s&referrer=utm_source%2\$s"
    );

    // The referrer value is passed already URL-encoded ("%3D" stands for "=").
    fun buildAppUrl(from: AppModel?, to: AppModel): String {
        // For example, from METRONOME to TUNER the id is TUNER's packageName and the referrer
        // reads utm_source%3Dmetronome_popups.
        return String.format(Locale.ENGLISH, appUrlScheme, to.packageName, "%3D${from?.utm}_popups")
    }
}
