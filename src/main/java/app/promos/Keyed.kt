/*
 * Contract for types identified by a single string key.
 */
package app.promos

interface Keyed {
    val key: String
}
