/*
 * Hands out KodeinDelegate instances that find a Kodein container from an Android Context: either
 * the owning context itself or one returned by a provider, such as a view's context. Every
 * delegate ends in kodeinFor, which walks the ContextWrapper chain and returns the container of
 * the first KodeinAware context found. The lookup, and any call to a provider, happens only when
 * the returned Lazy is first read, not when the delegate is created.
 */
package app.kodein

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

object KodeinContexts {
    @JvmStatic
    fun kodeinFor(modulesSource: Any?, context: Context): Kodein =
        findKodein(modulesSource, context)

    @JvmStatic
    fun contextKodein(): KodeinDelegate<Context> = newContextDelegate()

    @JvmStatic
    fun kodeinFromContext(context: Context): KodeinDelegate<Any?> = delegateForContext(context)

    @JvmStatic
    fun closestKodein(view: View): KodeinDelegate<Any?> = delegateForView(view)

    @JvmStatic
    fun newContextDelegate(): KodeinDelegate<Context> = ContextKodeinDelegate()

    @JvmStatic
    fun delegateForContext(context: Context): KodeinDelegate<Any?> =
        ProviderKodeinDelegate { context }

    @JvmStatic
    fun delegateForView(view: View): KodeinDelegate<Any?> =
        delegateForProvider { view.context }

    @JvmStatic
    fun delegateForProvider(getContext: () -> Context): KodeinDelegate<Any?> =
        ProviderKodeinDelegate(getContext)

    /**
     * Walks the context wrapper chain for the nearest [KodeinAware] context other than
     * [modulesSource], falling back to the application context.
     */
    @JvmStatic
    private fun findKodein(modulesSource: Any?, context: Context): Kodein {
        // The walk begins at the given context and stops once this becomes null, which then leads
        // to the application-context fallback.
        var inspectedContext: Context? = context
        while (inspectedContext != null) {
            when {
                // Skipping modulesSource stops a KodeinAware object from resolving to its own
                // container.
                inspectedContext != modulesSource && inspectedContext is KodeinAware -> {
                    val kodeinAwareContext = inspectedContext as KodeinAware
                    return kodeinAwareContext.kodein
                }

                inspectedContext !is ContextWrapper -> inspectedContext = null
                else -> inspectedContext = inspectedContext.baseContext
            }
        }
        // The cast throws ClassCastException if the application context is not KodeinAware.
        val kodeinAwareApplicationContext = context.applicationContext as KodeinAware
        return kodeinAwareApplicationContext.kodein
    }
}
