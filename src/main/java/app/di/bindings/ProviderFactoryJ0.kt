package app.di.bindings

import scopes.ProviderScope
import sync.SyncRepository
import org.kodein.di.j0_2

/**
 * Each call builds a new SyncRepository from the FeatureProvider found through TypeTokenJ0A.
 */
internal object ProviderFactoryJ0 : Function1<ProviderScope<*>, SyncRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): SyncRepository = SyncRepository(provider.direct.instance(
    j0_2.d(TypeTokenJ0A()),
    null))
}
