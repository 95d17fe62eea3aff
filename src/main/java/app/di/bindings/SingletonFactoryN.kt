package app.di.bindings

import premium.PackPurchaseUseCase
import android.app.Activity
import scopes.ActivityKodeinScope
import org.kodein.di.j0_2

/**
 * The arguments follow the constructor's order, Purchaser then PackStore; swapping the tokens
 * changes which type is looked up.
 */
internal object SingletonFactoryN : Function1<ActivityKodeinScope<out Activity>, PackPurchaseUseCase>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): PackPurchaseUseCase = PackPurchaseUseCase(singleton.direct.instance(
    j0_2.d(TypeTokenNA()),
    null), singleton.direct.instance(
    j0_2.d(TypeTokenNB()),
    null))
}
