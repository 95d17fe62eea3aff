/*
 * Turns consent changes reported through ConsentListener into use-case calls, and releases its Rx
 * subscriptions when its DI scope closes. Advertising changes go straight to a ConsentUseCase with
 * a CCPA flag read from ConsentManager. Analytics changes and resets start Completables that are
 * subscribed through the shared CompositeDisposable.
 */
package consent2

import app.consent.DialogType
import app.consent2.ConsentSetter
import app.gdpr.ConsentListener
import app.gdpr.ConsentManager
import app.rx.subscribeOrLog
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.bindings.ScopeCloseable
import ui.handlers.ContactSupportUseCase
import ui.handlers.ConsentUseCase

class ConsentController(
    private val setAdvertisingDataCollectPermissionUseCase: ConsentUseCase,
    private val setEnableCollectAnalyticsUseCase: ConsentSetter,
    private val contactSupportUseCase: ContactSupportUseCase
) : ConsentListener, ScopeCloseable {

    private val disposables = CompositeDisposable()

    override fun onAdvertisingChanged(enabled: Boolean) {
        setAdvertisingDataCollectPermissionUseCase.execute(
            ConsentUseCase.ConsentInput(
                consentGranted = enabled,
                isCcpa = ConsentManager.dialogType == DialogType.CCPA
            )
        )
    }

    override fun onAnalyticsChanged(enabled: Boolean) {
        setEnableCollectAnalyticsUseCase.consentCompletable(enabled)
            .subscribeOrLog(disposables) {}
    }

    override fun onCompleted(enabled: Boolean) {
    }

    override fun onReset() {
        contactSupportUseCase.execute(Unit).subscribeOrLog(disposables) {}
    }

    /**
     * Disposing cancels the subscriptions passed to this CompositeDisposable by onAnalyticsChanged
     * and onReset.
     */
    override fun close() {
        disposables.dispose()
    }
}
