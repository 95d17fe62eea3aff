/*
 * Implements ConsentLinkProvider by reading the device advertising id from Google Play services
 * and returning it as the link string. Each caught failure becomes a fixed marker string instead
 * of an exception.
 */
package advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import app.consent.ConsentLinkProvider
import java.io.IOException

class AdvertisingIdProvider(
    private val context: Context
) : ConsentLinkProvider {

    // Returns the advertising id, or a marker string describing why it could not be read.
    override fun getPrivacyLink(): String {
        return try {
            // This is a blocking call. The library throws IllegalStateException when it runs on
            // the main thread, and the last catch handles that.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            adInfo.id ?: "id_is_null"
        } catch (e: GooglePlayServicesNotAvailableException) {
            "google_play_services_not_available"
        } catch (e: GooglePlayServicesRepairableException) {
            "google_play_repair_needed"
        } catch (e: IOException) {
            "internal_error"
        } catch (e: IllegalStateException) {
            "internal_error"
        }
    }
}
