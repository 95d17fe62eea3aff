/*
 * Each time handle runs, it reads the Amplitude logging feature from ConfigHelper and applies it
 * to the Amplitude analyst.
 */
package analytics4

import amplitude.AmplitudeAnalytics as AmplitudeAnalyst
import app.loading.ConfigHelper
import app.rx.subscribeSingleOrLog
import com.dradario.analytics.promo.feature.AmplitudeLoggingFeature
import ui.handlers.Handler

class LoggingStateSynchronizer(
    private val configHelper: ConfigHelper,
    private val amplitudeAnalyst: AmplitudeAnalyst
) : Handler<Unit, Unit> {

    override fun handle(input: Unit) {
        // Only the first emitted value is used. If the source completes empty, firstOrError fails,
        // and the lambda never runs, so the analyst is left as it was.
        configHelper.getFeature(
            AmplitudeLoggingFeature().key,
            AmplitudeLoggingFeature::class.java
        ).firstOrError().subscribeSingleOrLog { feature ->
            if (feature.isLoggingEnabled) {
                amplitudeAnalyst.enableLogging()
            } else {
                // Disabling also switches tracking off, but enabling does not turn tracking back
                // on.
                amplitudeAnalyst.disableLogging()
                amplitudeAnalyst.setTrackingEnabled(false)
            }
        }
    }
}
