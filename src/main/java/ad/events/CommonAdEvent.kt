/*
 * Generic ad event whose name joins the ad type and the lifecycle step, with the error message as
 * its only optional parameter.
 */
package ad.events

import ads.AdvtError
import ads.AdvtType

internal class CommonAdEvent(
    advtType: AdvtType,
    type: EventType,
    private val advtError: AdvtError?
) : AdEvent {

    /**
     * For example, an ad type whose typeName is T with CLICKED yields advt_T_clicked.
     */
    override val eventName = "advt_${advtType.typeName}_${type.code}"

    /**
     * Built on first access: null with no error, otherwise one error entry holding the message.
     */
    override val params by lazy {
        advtError?.let {
            mapOf(ERROR_KEY to it.message)
        }
    }

    override fun toString(): String {
        return "CommonAdEvent(eventName='$eventName', params='$params')"
    }

    private companion object {
        private const val ERROR_KEY = "error"
    }

    enum class EventType(val code: String) {
        LOADED("loaded"),
        OPENED("opened"),
        CLOSED("closed"),
        CLICKED("clicked"),
        FAILED_TO_SHOW("failed_to_show"),
        FAILED_TO_LOAD("failed_to_load")
    }
}
