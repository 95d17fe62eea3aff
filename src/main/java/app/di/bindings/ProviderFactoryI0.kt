package app.di.bindings

import app.quavitia.QuaviTiaRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT

/**
 * Each call builds a new QuaviTiaRepository from one dependency looked up in the container.
 */
internal object ProviderFactoryI0 : Function1<ProviderScope<*>, QuaviTiaRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): QuaviTiaRepository = QuaviTiaRepository(provider.dkodein.Instance(
    TT(TypeTokenI0A()),
    null))
}
