/*
 * Each invoke builds a new AppConfigInitializer, handing it the whole container in direct form
 * instead of individually resolved dependencies.
 */
package app.di.bindings

import app.promo.startup.AppConfigInitializer
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.direct

internal object ProviderFactoryK : Function1<ProviderScope<*>, AppConfigInitializer>
{
    override operator fun invoke(provider: ProviderScope<*>): AppConfigInitializer = AppConfigInitializer(
    provider.kodein.direct)
}
