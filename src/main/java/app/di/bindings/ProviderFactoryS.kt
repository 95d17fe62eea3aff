package app.di.bindings

import scopes.ProviderScope
import org.kodein.di.j0_2
import specialoffer.SpecialOfferRepository

/**
 * Each call builds a new SpecialOfferRepository from the FeatureProvider found through
 * TypeTokenSA.
 */
internal object ProviderFactoryS : Function1<ProviderScope<*>, SpecialOfferRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): SpecialOfferRepository = SpecialOfferRepository(provider.direct.instance(
    j0_2.d(TypeTokenSA()),
    null))
}
