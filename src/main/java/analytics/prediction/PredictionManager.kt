/*
 * Reads a boolean payer prediction from Firebase Remote Config and sends it to Firebase Analytics
 * as a predicted_payer event, with the value as a string. Construction sets a zero minimum fetch
 * interval. Each checkWillPay call then fetches and activates, and on completion either logs the
 * event or reports an error. Messages go to an optional PredictionLogger set through setLogger and
 * are dropped while none is set.
 */
package analytics.prediction

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class PredictionManager(
    application: Application
) {

    private val analytics = FirebaseAnalytics.getInstance(application)
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var logger: PredictionLogger? = null

    init {
        // A zero interval makes every fetchAndActivate go to the server instead of reusing cached
        // values.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(settings)
    }

    fun checkWillPay() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // Confirms that the exact key is present, so an absent key is reported as
                        // an error rather than read as getBoolean's default of false.
                        if (WILL_PAY in remoteConfig.getKeysByPrefix(WILL_PAY)) {
                            val willPayPrediction = remoteConfig.getBoolean(WILL_PAY)
                            logger?.logDebug(TAG, "willPayPrediction - $willPayPrediction")
                            val bundle = Bundle()
                            bundle.putString(WILL_PAY, willPayPrediction.toString())
                            analytics.logEvent("predicted_payer", bundle)
                        } else {
                            logger?.logError(TAG, IllegalArgumentException("Not found $WILL_PAY key in remote config"))
                        }
                    } else {
                        logger?.logError(TAG, it.exception)
                    }
                }
    }

    fun setLogger(logger: PredictionLogger) {
        this.logger = logger
    }

    //region Companion

    companion object {

        const val WILL_PAY = "will_pay"

        const val TAG = "FirebasePredictionManager"
    }

    //endregion
}
