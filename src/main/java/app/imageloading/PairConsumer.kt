/*
 * Receives string key-value pairs one at a time through put.
 */
package app.imageloading

interface PairConsumer {

    fun put(key: String, value: String)
}
