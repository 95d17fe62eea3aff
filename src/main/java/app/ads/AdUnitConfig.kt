/*
 * Base ad unit settings, an id plus an enabled flag, open for subclassing.
 */
package app.ads

open class AdUnitConfig(
    val id: String,
    val isEnabled: Boolean
) {
    companion object
}
