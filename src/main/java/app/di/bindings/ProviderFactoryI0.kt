package app.di.bindings

import app.quavitia.QuaviTiaRepository
import scopes.ProviderScope
import org.kodein.di.j0_2

/**
 * Each call builds a new QuaviTiaRepository from one dependency looked up in the container.
 */
internal object ProviderFactoryI0 : Function1<ProviderScope<*>, QuaviTiaRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): QuaviTiaRepository = QuaviTiaRepository(provider.direct.instance(
    j0_2.d(TypeTokenI0A()),
    null))
}
