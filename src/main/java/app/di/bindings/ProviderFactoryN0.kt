package app.di.bindings

import scopes.ProviderScope
import org.kodein.di.j0_2
import diagnostics.Logger

/**
 * This is diagnostics.Logger, built from ConfigHelper; it is distinct from logging.Logger.
 */
internal object ProviderFactoryN0 : Function1<ProviderScope<*>, Logger>
{
    override operator fun invoke(provider: ProviderScope<*>): Logger = Logger(provider.direct.instance(
    j0_2.d(TypeTokenN0A()),
    null))
}
