/*
 * Gives implementers an integer id, visible only within this module.
 */
package ads

internal interface Identifiable {
    val id: Int
}
