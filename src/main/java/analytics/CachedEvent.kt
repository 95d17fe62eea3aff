/*
 * Immutable record of one buffered event, replayed later by BufferedAnalyst.
 */
package analytics

data class CachedEvent(val name: String, val params: Map<String, String>, val timed: Boolean)
