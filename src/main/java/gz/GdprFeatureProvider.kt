package gz

import com.dradario.gdpr.promo.PrivacySettingsFeature
import io.reactivex.Single

/**
 * The privacy settings feature: the app's partners with their privacy pages.
 */
class GdprFeatureProvider(private val feature: PrivacySettingsFeature) {

    fun privacySettingsFeature(): Single<PrivacySettingsFeature> = Single.just(feature)
}
