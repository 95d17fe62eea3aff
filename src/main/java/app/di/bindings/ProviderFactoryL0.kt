/*
 * Each invoke builds a new PromoInterstitialInterceptorStarter from the untagged
 * InterstitialPromoController resolved through TypeTokenL0A. The tag argument is null, so a tagged
 * binding would not match.
 */
package app.di.bindings

import app.promo.startup.PromoInterstitialInterceptorStarter
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT

internal object ProviderFactoryL0 : Function1<ProviderScope<*>, PromoInterstitialInterceptorStarter>
{
    override operator fun invoke(provider: ProviderScope<*>): PromoInterstitialInterceptorStarter = PromoInterstitialInterceptorStarter(provider.dkodein.Instance(
    TT(TypeTokenL0A()),
    null))
}
