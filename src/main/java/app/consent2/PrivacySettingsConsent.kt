/*
 * Waits for the privacy settings feature, then configures consent with a strict-mode dialog. The
 * dialog is built from the app name, fixed legal links and the mapped privacy parameters. handle
 * delegates to execute, so both return the same deferred chain, and nothing runs until a
 * subscriber arrives.
 */
package app.consent2

import io.reactivex.Completable
import com.dradario.gdpr.promo.PrivacySettingsFeature
import consent2.GdprInitializer
import consent2.R
import gz.GdprFeatureProvider
import app.gdpr.DialogParams
import ui.handlers.Handler2
import app.consent.ConsentMode
import app.consent.LegalLinks
import ob.PrivacyParamsMapper
import pads.loops.dj.make.music.beat.common.entity.LoopMakerAppLegalInfo
import android.content.Context

internal class PrivacySettingsConsent(
    private val context: Context,
    private val gdprFeatureProvider: GdprFeatureProvider,
    private val gdprInitializer: GdprInitializer
) : Handler2<Unit, Completable> {

    override fun handle(input: Unit): Completable = execute(input)

    override fun execute(input: Unit): Completable {
        // flatMapCompletable runs the configuration only after the feature value is emitted; if
        // the feature source fails, the returned Completable fails and configureConsent is never
        // called.
        return gdprFeatureProvider.privacySettingsFeature().flatMapCompletable { privacySettingsFeature: PrivacySettingsFeature ->
            Completable.fromCallable {
                // fromCallable runs configureConsent on subscription, and an exception it throws
                // becomes the Completable's error.
                gdprInitializer.configureConsent(
                    dialogParams = DialogParams(
                        appName = context.resources.getString(R.string.app_name),
                        accessMode = ConsentMode.STRICT,
                        appLegalInfo = with(LoopMakerAppLegalInfo.Dradario) {
                            // The legal links come from the fixed Dradario constants rather than
                            // from the feature, and termsOfServiceUrl is passed as termsOfUseUrl.
                            LegalLinks(
                                privacyPolicyUrl = privacyPolicyUrl,
                                termsOfUseUrl = termsOfServiceUrl
                            )
                        },
                        privacyParams = PrivacyParamsMapper.map(privacySettingsFeature)
                    ),
                    themeResId = R.style.LoopMakerConsentAppTheme
                )
            }
        }
    }
}
