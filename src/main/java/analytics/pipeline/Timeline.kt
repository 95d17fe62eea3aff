/*
 * Runs each event through the Before, Enrichment and Destination phases in that order, each
 * phase's result feeding the next. addPlugin attaches a plugin to amplitude and then files it
 * under the mediator for its type. Observe plugins have no mediator, so they are attached but
 * never stored or run. Utility plugins are stored but not run by processEvent. amplitude must be
 * set before addPlugin, or reading the lateinit property throws.
 */
package analytics.pipeline

import com.amplitude.core.Amplitude as AnalyticsClient
import app.analytics8.AnalyticsEvent
import analytics.pipeline.Plugin.PluginType

open class Timeline {

    lateinit var amplitude: AnalyticsClient

    val mediators: Map<PluginType, PluginMediator> =
        mapOf(
            PluginType.Before to PluginMediator(mutableListOf()),
            PluginType.Enrichment to PluginMediator(mutableListOf()),
            PluginType.Destination to PluginMediator(mutableListOf()),
            PluginType.Utility to PluginMediator(mutableListOf())
    )

    fun addPlugin(plugin: Plugin) {
        plugin.attach(amplitude)
        val mediator = mediators[plugin.type]
        mediator?.add(plugin)
    }

    fun forEachPlugin(closure: (Plugin) -> Unit) {
        for (entry in mediators) {
            entry.value.forEach(closure)
        }
    }

    /**
     * A null event skips the mediator and stays null, while a null mediator turns a present event
     * into null.
     */
    fun runMediator(mediator: PluginMediator?, event: AnalyticsEvent?): AnalyticsEvent? {
        var result = event
        event?.let { it ->
            result = mediator?.process(event)
        }
        return result
    }

    fun runPhase(type: PluginType, event: AnalyticsEvent?) = runMediator(mediators[type], event)

    open fun processEvent(incomingEvent: AnalyticsEvent) {
        runPhase(PluginType.Before, incomingEvent).also { it ->
            runPhase(PluginType.Enrichment, it).also { it ->
                runPhase(PluginType.Destination, it)
            }
        }
    }

}
