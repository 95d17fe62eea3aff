/*
 * Holds events in a queue until start has run the sink's initialize once, then replays them in
 * arrival order and sends later events straight to the EventSink methods. Each log call snapshots
 * its parameters into a CachedEvent. While not ready, the event is queued if queueEvents is set
 * and dropped otherwise. stop only clears the ready flag, so later events queue again and the next
 * start flushes them without initializing a second time.
 */
package analytics

import java.util.LinkedList

abstract class BufferedAnalyst : EventSink, Analyst {

    @Volatile
    private var ready = false

    @Volatile
    private var initialized = false

    private val pendingEvents = LinkedList<CachedEvent>()

    @Volatile
    private var queueEvents = true

    override fun logEvent(event: String, params: Map<String, String>) {
        tryLogEvent(event, params, false)
    }

    override fun logBareEvent(event: String) {
        tryLogEvent(event, emptyMap(), false)
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        tryLogEvent(event, params, timed)
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
        tryLogEvent(event, emptyMap(), timed)
    }

    /**
     * Picks the sink method from two facts, whether params is empty and whether timed is set. For
     * example, logTimedEvent("x", emptyMap(), true) reaches sendTimedBareEvent, while
     * logTimedEvent with params and timed false reaches sendEvent.
     */
    private fun replayEvent(event: CachedEvent) {
        if (event.params.isEmpty() && !event.timed) {
            sendBareEvent(event.name)
        } else if (event.params.isEmpty() && event.timed) {
            sendTimedBareEvent(event.name, event.timed)
        } else if (event.params.isNotEmpty() && !event.timed) {
            sendEvent(event.name, event.params)
        } else if (event.params.isNotEmpty() && event.timed) {
            sendTimedEvent(event.name, event.params, event.timed)
        }
    }

    private fun flushPendingEvents() {
        synchronized(pendingEvents) {
            for (cachedEvent in pendingEvents) {
                replayEvent(cachedEvent)
            }
            pendingEvents.clear()
        }
    }

    open fun setQueueEvents(queue: Boolean) {
        queueEvents = queue
    }

    open fun start() {
        if (!initialized) {
            initialize()
            initialized = true
        }
        synchronized(pendingEvents) {
            ready = true
            if (pendingEvents.isNotEmpty()) {
                flushPendingEvents()
            }
        }
    }

    open fun stop() {
        ready = false
    }

    private fun tryLogEvent(event: String, params: Map<String, String>, timed: Boolean) {
        val cachedEvent = CachedEvent(event, params.toMap(), timed)
        if (ready) {
            replayEvent(cachedEvent)
        } else if (queueEvents) {
            // Rechecks ready under the same lock that start holds while it sets ready and flushes,
            // so an event racing with start is either queued before the flush or sent directly,
            // and is never left stranded in the queue.
            synchronized(pendingEvents) {
                if (ready) {
                    replayEvent(cachedEvent)
                } else {
                    pendingEvents.add(cachedEvent)
                }
            }
        }
    }
}
