/*
 * Builds a fresh Network with no arguments. The activity scope parameter goes unused.
 */
package app.di.bindings

import android.app.Activity
import networking.Network
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope

internal object SingletonFactoryO0 : Function1<ActivityKodeinScope<out Activity>, Network>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): Network = Network(
    )
}
