package app.di.bindings

import app.promo.startup.InterstitialInterceptorInstaller
import scopes.ProviderScope
import org.kodein.di.j0_2

/**
 * The three lookups must follow the constructor's parameter order: controller, ad manager, then
 * logger.
 */
internal object ProviderFactoryK0 : Function1<ProviderScope<*>, InterstitialInterceptorInstaller>
{
    override operator fun invoke(provider: ProviderScope<*>): InterstitialInterceptorInstaller = InterstitialInterceptorInstaller(provider.direct.instance(
    j0_2.d(TypeTokenK0A()),
    null), provider.direct.instance(
    j0_2.d(TypeTokenK0B()),
    null), provider.direct.instance(
    j0_2.d(TypeTokenK0C()),
    null))
}
