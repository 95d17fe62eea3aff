/*
 * Builds a PromoEventHandler from the untagged ConfigHelper resolved through TypeTokenLA, cast to
 * PromoEventListener. The cast throws ClassCastException unless that instance also implements
 * PromoEventListener.
 */
package app.di.bindings

import android.app.Activity
import app.promos.PromoEventListener
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope
import org.kodein.di.TT
import promoevents.PromoEventHandler

internal object SingletonFactoryL : Function1<ActivityKodeinScope<out Activity>, PromoEventHandler>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): PromoEventHandler = PromoEventHandler(singleton.dkodein.Instance(TT(TypeTokenLA()), null) as PromoEventListener)
}
