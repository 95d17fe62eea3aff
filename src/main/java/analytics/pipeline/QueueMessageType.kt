package analytics.pipeline

/**
 * Define the different message types used for the work on WriteQueue.
 */
internal enum class QueueMessageType {
    /**
     * EVENT and FLUSH are the only kinds a WriteQueueMessage can carry.
     */
    EVENT, FLUSH
}
