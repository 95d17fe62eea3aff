/*
 * Builds a fresh FlowControllerRegistry with no arguments. The activity scope parameter is unused,
 * so no container lookup happens here.
 */
package app.di.bindings

import android.app.Activity
import app.dispatch.FlowControllerRegistry
import org.kodein.di.bindings.NoArgSimpleBindingKodein as ActivityKodeinScope

internal object SingletonFactoryM0 : Function1<ActivityKodeinScope<out Activity>, FlowControllerRegistry>
{
    override operator fun invoke(singleton: ActivityKodeinScope<out Activity>): FlowControllerRegistry = FlowControllerRegistry(
    )
}
