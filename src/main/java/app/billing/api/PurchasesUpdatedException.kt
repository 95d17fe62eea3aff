/*
 * Purchase update failure with a code and debug message in its text.
 */
package app.billing.api

data class PurchasesUpdatedException(val errorCode: Int, val debugMessage: String) : SdkException("Purchase error code : $errorCode. Debug message $debugMessage")
