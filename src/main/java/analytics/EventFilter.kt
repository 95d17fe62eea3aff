/*
 * Predicate deciding from name and parameters whether an event is accepted.
 */
package analytics

fun interface EventFilter {
    fun accepts(event: String, eventParams: Map<String, String>): Boolean
}
