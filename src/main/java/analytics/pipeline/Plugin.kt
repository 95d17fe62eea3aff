package analytics.pipeline

import com.amplitude.core.Amplitude as AnalyticsClient
import app.analytics8.AnalyticsEvent

interface Plugin {

    val type: PluginType
    /**
     * should process the event, manipulating it based on the Plugin specific implementation. At the
     * end of this function either modificed or un edited event should be returned to the mediator
     */
    fun process(event: AnalyticsEvent): AnalyticsEvent? {
        // Default hands the event on unchanged, so a plugin that only needs setup does not have to
        // override this.
        return event
    }
    /**
     * Attaches the plugin to the client; by default this only calls [setup].
     */
    fun attach(amplitude: AnalyticsClient) {
        this.setup(amplitude)
    }

    /**
     * allows each individual plugin to setup and associate with the client.
     */
    fun setup(amplitude: AnalyticsClient)
    /**
     * Identifies the plugin type, which decides the mediator a plugin is added to within the timeline.
     */
    enum class PluginType {
        // Timeline has no mediator for Observe, so plugins of that type are attached but never
        // run.
        Before, Enrichment, Destination, Utility, Observe
    }
}
