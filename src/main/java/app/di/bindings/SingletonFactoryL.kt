package app.di.bindings

import android.app.Activity
import app.promos.PromoEventListener
import scopes.ActivityKodeinScope
import org.kodein.di.j0_2
import promoevents.PromoEventHandler

/**
 * The bound ConfigHelper must also be a PromoEventListener, or the cast throws ClassCastException
 * here.
 */
internal object SingletonFactoryL : Function1<ActivityKodeinScope<out Activity>, PromoEventHandler>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): PromoEventHandler = PromoEventHandler(singleton.direct.instance(j0_2.d(TypeTokenLA()), null) as PromoEventListener)
}
