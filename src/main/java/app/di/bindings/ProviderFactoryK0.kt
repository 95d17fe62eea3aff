/*
 * Each invoke builds a new InterstitialInterceptorInstaller from three untagged lookups, passed in
 * order: InterstitialPromoController, then InterstitialAdManager, then logging.Logger. Reordering
 * the tokens would mismatch the constructor parameters.
 */
package app.di.bindings

import app.promo.startup.InterstitialInterceptorInstaller
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT

internal object ProviderFactoryK0 : Function1<ProviderScope<*>, InterstitialInterceptorInstaller>
{
    override operator fun invoke(provider: ProviderScope<*>): InterstitialInterceptorInstaller = InterstitialInterceptorInstaller(provider.dkodein.Instance(
    TT(TypeTokenK0A()),
    null), provider.dkodein.Instance(
    TT(TypeTokenK0B()),
    null), provider.dkodein.Instance(
    TT(TypeTokenK0C()),
    null))
}
