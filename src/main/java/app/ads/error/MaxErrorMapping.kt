/*
 * Maps MAX mediation error codes to AdvtError values; any code not listed becomes a Custom error
 * holding the code as text.
 */
package app.ads.error

import ads.AdvtError
import com.applovin.mediation.MaxError

fun MaxError.toErrorCode(): AdvtError = mapErrorCode(code)

fun mapErrorCode(code: Int): AdvtError =
    when (code) {
        -1009, -1000, -1001 -> AdvtError.NetworkError
        204 -> AdvtError.NoAdsError
        -5001 -> AdvtError.InvalidStateError
        -1 -> AdvtError.UnknownError
        else -> AdvtError.Custom(code.toString())
    }
