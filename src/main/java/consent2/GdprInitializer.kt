/*
 * Wraps the global ConsentManager so the rest of the app reaches consent state and dialogs through
 * one object. Building it attaches the manager to the Application, and the other methods come
 * after that. It offers status checks, a Single that waits for granted consent, a settings screen,
 * listener registration and the production start-up call.
 */
package consent2

import analytics.Analyst
import android.app.Application
import app.consent.ConsentLinkProvider
import app.consent.Environment2 as Environment
import app.gdpr.ConsentListener
import app.gdpr.ConsentManager
import app.gdpr.DialogParams
import io.reactivex.Single
import io.reactivex.SingleEmitter
import storage.AnalyticsConsentStorage

class GdprInitializer(
    application: Application
) {

    init {
        ConsentManager.attach(application)
    }

    fun isConsentGranted(): Boolean = ConsentManager.isAnalyticsEnabled

    /**
     * The Single succeeds only on a completion with consent granted; a completion with false
     * leaves it pending. Disposing it only stops the emission, because nothing here removes the
     * listener it added.
     */
    fun checkConsentSingle(): Single<Boolean> = Single.create { emitter: SingleEmitter<Boolean> ->
        ConsentManager.addConsentListener(object : ConsentListener {

            override fun onCompleted(enabled: Boolean) {
                if (!emitter.isDisposed && enabled) {
                    emitter.onSuccess(enabled)
                }
            }

            override fun onReset() = Unit

            override fun onAdvertisingChanged(enabled: Boolean) = Unit

            override fun onAnalyticsChanged(enabled: Boolean) = Unit
        })
    }

    fun isConsentRestricted(): Boolean = ConsentManager.dialogType.actionRequired

    fun applyConsentTheme() =
        ConsentManager.showSettings(R.style.LoopMakerConsentAppTheme)

    fun addConsentListener(consentListener: ConsentListener) =
        ConsentManager.addConsentListener(consentListener)

    fun configureConsent(dialogParams: DialogParams, themeResId: Int) {
        ConsentManager.initialize(dialogParams, themeResId)
    }

    fun startConsent(
        analyst: Analyst,
        consentListener: ConsentListener,
        idProvider: ConsentLinkProvider
    ) {
        // The listener is added before init, so it is already registered for any callbacks that
        // init triggers.
        ConsentManager.apply {
            addConsentListener(consentListener)
            init(
                AnalyticsConsentStorage(analyst),
                Environment.PROD,
                idProvider
            )
        }
    }
}
