package app.di.bindings

import scopes.ProviderScope
import org.kodein.di.j0_2
import export.ExporterType

/**
 * Each call builds a new ExporterType from the FeatureProvider found through TypeTokenTA.
 */
internal object ProviderFactoryT : Function1<ProviderScope<*>, ExporterType>
{
    override operator fun invoke(provider: ProviderScope<*>): ExporterType = ExporterType(provider.direct.instance(
    j0_2.d(TypeTokenTA()),
    null))
}
