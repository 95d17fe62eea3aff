package app.privacy

import an.q_2
import app.base.BaseClosable
import app.rx.subscribeCompletable
import gdpr.GdprInitTrigger
import gdpr.GdprStatusMapper
import hk.b_2
import ui.handlers.ContactSupportUseCase

class PrivacySettingsViewModel(
    enablePrivacySettingsViewUseCase: GdprStatusMapper,
    private val openPrivacySettingsUseCase: GdprInitTrigger,
    private val contactSupportUseCase: ContactSupportUseCase
) : BaseClosable() {
    private val uiRelay = b_2.M0<Unit>()

    val events: q_2<Unit> = uiRelay

    /**
     * Emits once, at construction, only when GDPR is already accepted; otherwise events never fire
     * from here.
     */
    init {
        if (enablePrivacySettingsViewUseCase.isGdprAccepted(Unit)) {
            uiRelay.accept(Unit)
        }
    }

    fun openPrivacySettings() {
        openPrivacySettingsUseCase.run(Unit)
    }

    /**
     * The subscription is tied to disposable; completion needs no handling.
     */
    fun requestContactSupport() {
        contactSupportUseCase.execute(Unit)
            .subscribeCompletable(disposable) {
                //no-op
            }
    }
}
