package pads.loops.dj.make.music.beat.gdpr.domain.usecase

import app.consent2.PrivacySettingsConsent
import consent2.ConsentSetup
import io.reactivex.Completable
import ui.handlers.Handler2

/**
 * The consent step of the start: starts the consent SDK (the app's consent listener, then the
 * dialog type from the consent service or the locale), then hands it the dialog's params, so the
 * prompt shows once the type is known, unless the consent flow was completed before.
 */
class ShowGdprIfNeededUseCase internal constructor(
    private val consentSetup: ConsentSetup,
    private val privacySettingsConsent: PrivacySettingsConsent
) : Handler2<Unit, Completable> {

    override fun execute(input: Unit): Completable =
        Completable.fromAction { consentSetup.initializeGdpr() }
            .andThen(privacySettingsConsent.execute(Unit))
}
