/*
 * Builds a fresh PromoEventState with no arguments. The activity scope passed in is ignored, so
 * nothing is read from the container.
 */
package app.di.bindings

import android.app.Activity
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope
import promoevents.PromoEventState

internal object SingletonFactoryJ : Function1<ActivityKodeinScope<out Activity>, PromoEventState>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): PromoEventState = PromoEventState(
    )
}
