/*
 * Builds a PackPurchaseUseCase from two untagged lookups, passed in order: the Purchaser from
 * TypeTokenNA, then the PackStore from TypeTokenNB. Swapping them mismatches constructor
 * parameters.
 */
package app.di.bindings

import premium.PackPurchaseUseCase
import android.app.Activity
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope
import org.kodein.di.TT

internal object SingletonFactoryN : Function1<ActivityKodeinScope<out Activity>, PackPurchaseUseCase>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): PackPurchaseUseCase = PackPurchaseUseCase(singleton.dkodein.Instance(
    TT(TypeTokenNA()),
    null), singleton.dkodein.Instance(
    TT(TypeTokenNB()),
    null))
}
