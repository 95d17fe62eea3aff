package app.di.bindings

import app.onboarding3.MultiPageOnboardingRepository
import scopes.ProviderScope
import org.kodein.di.j0_2

/**
 * Each call builds a new MultiPageOnboardingRepository from the FeatureProvider found through
 * TypeTokenOA.
 */
internal object ProviderFactoryO : Function1<ProviderScope<*>, MultiPageOnboardingRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): MultiPageOnboardingRepository = MultiPageOnboardingRepository(provider.direct.instance(
    j0_2.d(TypeTokenOA()),
    null))
}
