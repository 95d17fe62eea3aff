package r5

/**
 * An error that carries its own code, which ErrorReporting adds to the error's event.
 */
interface ErrorCodeProvider {
    val errorCode: Any?
}
