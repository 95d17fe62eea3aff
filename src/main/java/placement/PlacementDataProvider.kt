/*
 * Exposes one PlacementData through a read-only property.
 */
package placement

interface PlacementDataProvider {
    val data: PlacementData
}
