package app.di.bindings

import io.reactivex.Observable
import android.app.Activity
import scopes.ActivityKodeinScope
import org.kodein.di.j0_2

/**
 * Exposes only the ConfigHelper's wasConfigLoadedStream; callers never receive the helper itself.
 */
internal object SingletonFactoryM : Function1<ActivityKodeinScope<out Activity>, Observable<Boolean>>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): Observable<Boolean> = singleton.direct.instance(j0_2.d(TypeTokenMA()), null).wasConfigLoadedStream
}
