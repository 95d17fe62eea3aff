package app.di.bindings

import onboarding.close.OnboardingCloseRepository
import scopes.ProviderScope
import org.kodein.di.j0_2

/**
 * Each call builds a new OnboardingCloseRepository from the FeatureProvider found through
 * TypeTokenRA.
 */
internal object ProviderFactoryR : Function1<ProviderScope<*>, OnboardingCloseRepository>
{
    override operator fun invoke(provider: ProviderScope<*>): OnboardingCloseRepository = OnboardingCloseRepository(provider.direct.instance(
    j0_2.d(TypeTokenRA()),
    null))
}
