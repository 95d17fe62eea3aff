/*
 * Names the two placement kinds held in PlacementData's type field.
 */
package placement

enum class PlacementType {

    FIXED_SET,

    REPEATED
}
