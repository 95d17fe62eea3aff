/*
 * An immutable value describing one placement and the event it is tied to, with optional event
 * parameters.
 */
package placement

data class PlacementData(
    val id: String,
    val name: String,
    val slug: String,
    val type: PlacementType,
    val eventName: String,
    val eventParams: Map<String, String>?
)
