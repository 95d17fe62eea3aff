/*
 * Each invoke builds a diagnostics.Logger from the untagged ConfigHelper resolved through
 * TypeTokenN0A, a different Logger type from logging.Logger.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT
import diagnostics.Logger

internal object ProviderFactoryN0 : Function1<ProviderScope<*>, Logger>
{
    override operator fun invoke(provider: ProviderScope<*>): Logger = Logger(provider.dkodein.Instance(
    TT(TypeTokenN0A()),
    null))
}
