/*
 * Immutable event with a name and optional string parameters, built only through the companion
 * factories.
 */
package app.promos

class AnalyticsEvent private constructor(
    val name: String,
    val params: Map<String, String>?
) {
    companion object {
        @JvmStatic
        fun of(name: String) = create(name)
        fun create(string: String, eventParams: Map<String, String>? = null) = AnalyticsEvent(string, eventParams)
    }
}
