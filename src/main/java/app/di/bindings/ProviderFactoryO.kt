/*
 * Each invoke builds a new MultiPageOnboardingRepository from the untagged FeatureProvider
 * resolved through TypeTokenOA. The null tag argument selects the untagged binding.
 */
package app.di.bindings

import app.onboarding3.MultiPageOnboardingRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT

internal object ProviderFactoryO : Function1<ProviderScope<*>, MultiPageOnboardingRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): MultiPageOnboardingRepository = MultiPageOnboardingRepository(provider.dkodein.Instance(
    TT(TypeTokenOA()),
    null))
}
