package app.di.bindings

import app.promo.startup.AppConfigInitializer
import scopes.ProviderScope
import org.kodein.di.p_2

/**
 * AppConfigInitializer gets a value built from provider.kodein, not a single resolved dependency.
 */
internal object ProviderFactoryK : Function1<ProviderScope<*>, AppConfigInitializer>
{
    override operator fun invoke(provider: ProviderScope<*>): AppConfigInitializer = AppConfigInitializer(p_2.e(
    provider.kodein))
}
