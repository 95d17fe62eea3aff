/*
 * Reports the config pipeline's download and parsing stages to an analytics sink as four named
 * events. The two completion events carry a success flag and, on failure, the reason. Parsing
 * completion also carries the config source when it is known.
 */
package analytics7

import analytics6.AnalyticsSink
import com.dradario.custompromos.ConfigResponse
import java.util.Locale

class ConfigEventTracker(
    private val analyticsSender: AnalyticsSink
) {

    fun logDownloadStarted() {
        analyticsSender.sendEvent(DOWNLOAD_STARTED_EVENT)
    }

    fun logDownloadCompleted(failureReason: String?) {
        analyticsSender.sendEvent(DOWNLOAD_COMPLETED_EVENT, buildResultParams(failureReason))
    }

    fun logParsingStarted() {
        analyticsSender.sendEvent(PARSING_STARTED_EVENT)
    }

    fun logParsingCompleted(
        configSource: ConfigResponse.Source?,
        failureReason: String?
    ) {
        // The source goes in after the result keys, and only when it is non-null. The enum name is
        // lowercased with Locale.US so the value does not depend on the device locale, e.g.
        // DEFAULT becomes default.
        val params = buildResultParams(failureReason).apply {
            configSource?.also {
                put(Param.SOURCE, it.name.lowercase(Locale.US))
            }
        }
        analyticsSender.sendEvent(PARSING_COMPLETED_EVENT, params)
    }

    /**
     * Success is derived from the reason being absent: null gives {success=true}, while "timeout"
     * gives {success=false, failure_reason=timeout}. LinkedHashMap keeps insertion order, so
     * success always comes first.
     */
    fun buildResultParams(failureReason: String?) = LinkedHashMap<String, String>().apply {
        put(PARAM_SUCCESS, (failureReason == null).toString())
        if (failureReason != null) {
            put(PARAM_FAILURE_REASON, failureReason)
        }
    }

    private object Param {
        const val SOURCE = "source"
    }

    companion object {
        private const val DOWNLOAD_STARTED_EVENT = "config_download_started"
        private const val DOWNLOAD_COMPLETED_EVENT = "config_download_completed"
        private const val PARSING_STARTED_EVENT = "config_parsing_started"
        private const val PARSING_COMPLETED_EVENT = "config_parsing_completed"

        private const val PARAM_SUCCESS = "success"
        private const val PARAM_FAILURE_REASON = "failure_reason"
    }
}
