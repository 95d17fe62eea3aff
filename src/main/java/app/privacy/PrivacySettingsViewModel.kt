/*
 * Gives the privacy screen a signal to show its settings view, and passes the settings and support
 * actions on to use cases. Whether the signal fires is decided once, at construction.
 */
package app.privacy

import io.reactivex.Observable
import app.base.BaseClosable
import app.rx.subscribeCompletable
import gdpr.GdprInitTrigger
import gdpr.GdprStatusMapper
import com.jakewharton.rxrelay2.BehaviorRelay
import ui.handlers.ContactSupportUseCase

class PrivacySettingsViewModel(
    enablePrivacySettingsViewUseCase: GdprStatusMapper,
    private val openPrivacySettingsUseCase: GdprInitTrigger,
    private val contactSupportUseCase: ContactSupportUseCase
) : BaseClosable() {
    /**
     * A BehaviorRelay replays its last value, so a subscriber that arrives after init still
     * receives the Unit.
     */
    private val uiRelay = BehaviorRelay.create<Unit>()

    val events: Observable<Unit> = uiRelay

    init {
        if (enablePrivacySettingsViewUseCase.execute(Unit)) {
            uiRelay.accept(Unit)
        }
    }

    fun openPrivacySettings() {
        openPrivacySettingsUseCase.execute(Unit)
    }

    fun requestContactSupport() {
        contactSupportUseCase.execute(Unit)
            .subscribeCompletable(disposable) {
                //no-op
            }
    }
}
