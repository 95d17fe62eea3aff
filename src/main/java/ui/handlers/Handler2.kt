/*
 * Each default calls the other, so implementers must override one, or any call recurses endlessly.
 */
package ui.handlers

interface Handler2<P, T> {
    fun handle(param: P): T = execute(param)

    fun execute(input: P): T = handle(input)
}
