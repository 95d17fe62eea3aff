package analytics.pipeline

import com.amplitude.core.Amplitude as AnalyticsClient
import app.analytics8.AnalyticsEvent

abstract class BasePlugin : Plugin {
    /**
     * Observe is not a key in Timeline.mediators, so addPlugin attaches these plugins without
     * storing them.
     */
    override val type = Plugin.PluginType.Observe

    /**
     * Observe plugins never hand an event on; this always returns null.
     */
    final override fun process(event: AnalyticsEvent): AnalyticsEvent? {
        return null
    }

    override fun attach(amplitude: AnalyticsClient) {
        return super.attach(amplitude)
    }

    abstract fun setDeviceId(deviceId: String?)
    abstract fun setUserId(userId: String?)
}
