/*
 * Each invoke builds a new Renderer from the untagged FeatureProvider resolved through
 * TypeTokenPA, with null as the tag.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import rendering.Renderer
import org.kodein.di.TT

internal object ProviderFactoryP : Function1<ProviderScope<*>, Renderer>
{
    override operator fun invoke(provider: ProviderScope<*>): Renderer = Renderer(provider.dkodein.Instance(
    TT(TypeTokenPA()),
    null))
}
