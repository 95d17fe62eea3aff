package app.di.bindings

import app.promo.startup.PromoInterstitialInterceptorStarter
import scopes.ProviderScope
import org.kodein.di.j0_2

/**
 * Each call builds a starter around the InterstitialPromoController resolved through TypeTokenL0A.
 */
internal object ProviderFactoryL0 : Function1<ProviderScope<*>, PromoInterstitialInterceptorStarter>
{
    override operator fun invoke(provider: ProviderScope<*>): PromoInterstitialInterceptorStarter = PromoInterstitialInterceptorStarter(provider.direct.instance(
    j0_2.d(TypeTokenL0A()),
    null))
}
