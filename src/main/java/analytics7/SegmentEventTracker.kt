/*
 * Sends one SEGMENT event per segment name, choosing the names to report from where the config
 * came from.
 */
package analytics7

import analytics6.AnalyticsSink
import com.dradario.custompromos.ConfigResponse
import segments.UserSegment

class SegmentEventTracker(private val analyticsSender: AnalyticsSink) {

    fun trackSegment(segmentName: String) {
        val eventParams = mapOf(Param.NAME to segmentName)
        analyticsSender.sendEvent(SEGMENT_EVENT, eventParams)
    }

    fun trackUserSegments(configSource: ConfigResponse.Source?, userSegments: List<UserSegment>) {
        // A DEFAULT config always reports the single name default, whatever the list holds.
        // Otherwise each segment name is sent in list order, and an empty list falls back to the
        // single name global.
        val segmentsExpanded = listOf(
            if (configSource == ConfigResponse.Source.DEFAULT) {
                listOf("default")
            } else {
                userSegments
                    .takeIf { it.isNotEmpty() }
                    ?.map(UserSegment::name) ?: listOf("global")
            }
        ).flatten()
        segmentsExpanded
            .forEach { segment ->
                trackSegment(segment)
            }
    }

    private object Param {
        const val NAME = "name"
    }

    companion object {
        private const val SEGMENT_EVENT = "SEGMENT"
    }
}
