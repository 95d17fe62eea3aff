package app.billing.api

/**
 * The store could not be set up or could not validate the products.
 */
open class ValidationException(message: String) : Exception(message)
