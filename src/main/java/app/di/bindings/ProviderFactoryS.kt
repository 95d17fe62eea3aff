/*
 * Each invoke builds a new SpecialOfferRepository from the untagged FeatureProvider resolved
 * through TypeTokenSA, with null passed as the tag.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT
import specialoffer.SpecialOfferRepository

internal object ProviderFactoryS : Function1<ProviderScope<*>, SpecialOfferRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): SpecialOfferRepository = SpecialOfferRepository(provider.dkodein.Instance(
    TT(TypeTokenSA()),
    null))
}
