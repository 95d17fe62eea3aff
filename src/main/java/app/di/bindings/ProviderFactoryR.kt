/*
 * Each invoke builds a new OnboardingCloseRepository from the untagged FeatureProvider resolved
 * through TypeTokenRA. The null tag argument selects the untagged binding.
 */
package app.di.bindings

import onboarding.close.OnboardingCloseRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import org.kodein.di.TT

internal object ProviderFactoryR : Function1<ProviderScope<*>, OnboardingCloseRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): OnboardingCloseRepository = OnboardingCloseRepository(provider.dkodein.Instance(
    TT(TypeTokenRA()),
    null))
}
