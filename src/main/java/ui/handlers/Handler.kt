package ui.handlers

/**
 * A single-method contract: turns an input into a result, which may be a stream.
 */
interface Handler<P, T> {
    fun handle(input: P): T
}
