package analytics.pipeline

import app.analytics8.AnalyticsEvent

/**
 * Represent a message for the storage write queue.
 */
internal data class WriteQueueMessage(
        val type: QueueMessageType,
        val event: AnalyticsEvent?
)
