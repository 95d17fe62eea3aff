package app.billing.api

/**
 * An error reported by the store's SDK, with its message.
 */
open class SdkException(message: String) : Exception(message)
