/*
 * Resolves the untagged ConfigHelper through TypeTokenMA and returns its wasConfigLoadedStream
 * property as the bound Observable<Boolean>, constructing nothing itself.
 */
package app.di.bindings

import io.reactivex.Observable
import android.app.Activity
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope
import org.kodein.di.TT

internal object SingletonFactoryM : Function1<ActivityKodeinScope<out Activity>, Observable<Boolean>>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): Observable<Boolean> = singleton.dkodein.Instance(TT(TypeTokenMA()), null).wasConfigLoadedStream
}
