/*
 * Each invoke builds a new SyncRepository from the untagged FeatureProvider resolved through
 * TypeTokenJ0A, since the tag argument is null.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import sync.SyncRepository
import org.kodein.di.TT

internal object ProviderFactoryJ0 : Function1<ProviderScope<*>, SyncRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): SyncRepository = SyncRepository(provider.dkodein.Instance(
    TT(TypeTokenJ0A()),
    null))
}
