/*
 * Lists a closed set of ad errors, each with a fixed message except Custom, which carries its own.
 * Five of them also implement AdvtFailure: Custom, InvalidStateError, NetworkError, NoAdsError and
 * UnknownError.
 */
package ads

sealed class AdvtError(open val message: String) {
    data class Custom(override val message: String) : AdvtError(message), AdvtFailure
    object AdvtNotActiveError : AdvtError("Advt is no active.")
    object ImpressionLimitError : AdvtError("Advt impression limit is exceeded.")
    object InvalidStateError : AdvtError("Unable to serve ad due to invalid internal state."),
        AdvtFailure
    object NetworkError : AdvtError("Network error."), AdvtFailure
    object NoAdsError : AdvtError("No ads found."), AdvtFailure
    object SdkNotInitializedError : AdvtError("Sdk is not initialized.")
    object UnknownError : AdvtError("Unknown error."), AdvtFailure
}
