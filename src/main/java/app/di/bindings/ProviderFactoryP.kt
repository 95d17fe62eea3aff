package app.di.bindings

import scopes.ProviderScope
import rendering.Renderer
import org.kodein.di.j0_2

/**
 * Each call builds a new Renderer from the FeatureProvider found through TypeTokenPA.
 */
internal object ProviderFactoryP : Function1<ProviderScope<*>, Renderer>
{
    override operator fun invoke(provider: ProviderScope<*>): Renderer = Renderer(provider.direct.instance(
    j0_2.d(TypeTokenPA()),
    null))
}
