package app.di.bindings

import scopes.ProviderScope
import validation.ValidatorType
import org.kodein.di.j0_2

/**
 * Each call builds a new ValidatorType from the FeatureProvider found through TypeTokenQA.
 */
internal object ProviderFactoryQ : Function1<ProviderScope<*>, ValidatorType>
{
    override operator fun invoke(provider: ProviderScope<*>): ValidatorType = ValidatorType(provider.direct.instance(
    j0_2.d(TypeTokenQA()),
    null))
}
