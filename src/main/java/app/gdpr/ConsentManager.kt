package app.gdpr

import android.app.Application
import androidx.annotation.StyleRes
import app.consent.ConsentLinkProvider
import app.consent.DialogType
import app.consent.Environment2
import app.events3.EventTracker

/**
 * The facade the app's wrappers call: each member hands over to [ConsentController], the
 * consent SDK's singleton.
 */
object ConsentManager {

    /**
     * Type of dialog resolved for this user (stored once the server or the locale answered).
     */
    val dialogType: DialogType
        get() = ConsentController.getDialogType()

    val isAnalyticsEnabled: Boolean
        get() = ConsentController.isAnalyticsEnabled()

    val isAdvertisingEnabled: Boolean
        get() = ConsentController.getConsentStorage().isAdvertisingCollectDataEnabled

    val isConsentFlowCompleted: Boolean
        get() = ConsentController.getConsentStorage().isConsentFlowCompleted

    fun attach(application: Application) = ConsentController.setup(application)

    fun init(analytics: EventTracker, environment: Environment2, idProvider: ConsentLinkProvider) =
        ConsentController.init(analytics, environment, idProvider)

    fun initialize(params: DialogParams, @StyleRes themeResId: Int) =
        ConsentController.initialize(params, themeResId)

    fun addConsentListener(listener: ConsentListener) = ConsentController.addConsentListener(listener)

    fun removeConsentListener(listener: ConsentListener) = ConsentController.removeConsentListener(listener)

    fun showSettings(@StyleRes themeResId: Int) = ConsentController.showSettings(themeResId)
}
