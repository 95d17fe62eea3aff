/*
 * Billing setup error whose code and message form the superclass text.
 */
package app.billing.api

data class BillingInitializeException(val errorCode: Int, override val message: String) : ValidationException("errorCode = $errorCode, message = $message")
