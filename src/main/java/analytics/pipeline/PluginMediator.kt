package analytics.pipeline

import app.analytics8.AnalyticsEvent

/**
 * Runs the plugins of one timeline phase in the order they were added; each gets the previous
 * one's result, and a null result ends the run.
 */
class PluginMediator(private val plugins: MutableList<Plugin>) {

    fun add(plugin: Plugin) = synchronized(plugins) {
        plugins.add(plugin)
    }

    fun process(event: AnalyticsEvent?): AnalyticsEvent? {
        var result = event
        synchronized(plugins) {
            for (plugin in plugins) {
                result = result?.let { plugin.process(it) } ?: return null
            }
        }
        return result
    }

    fun forEach(closure: (Plugin) -> Unit) = synchronized(plugins) {
        plugins.forEach(closure)
    }
}
