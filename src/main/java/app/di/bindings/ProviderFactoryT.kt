/*
 * Each invoke builds a new ExporterType from the untagged FeatureProvider resolved through
 * TypeTokenTA, with null as the tag.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT
import export.ExporterType

internal object ProviderFactoryT : Function1<ProviderScope<*>, ExporterType>
{
    override operator fun invoke(provider: ProviderScope<*>): ExporterType = ExporterType(provider.dkodein.Instance(
    TT(TypeTokenTA()),
    null))
}
