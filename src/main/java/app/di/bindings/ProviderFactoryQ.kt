/*
 * Each invoke builds a new ValidatorType from the untagged FeatureProvider resolved through
 * TypeTokenQA, with null passed as the tag.
 */
package app.di.bindings

import org.kodein.di.bindings.NoArgSimpleBindingKodein as ProviderScope
import validation.ValidatorType
import org.kodein.di.TT

internal object ProviderFactoryQ : Function1<ProviderScope<*>, ValidatorType>
{
    override operator fun invoke(provider: ProviderScope<*>): ValidatorType = ValidatorType(provider.dkodein.Instance(
    TT(TypeTokenQA()),
    null))
}
