package app.activity

import app.melrotec.ConfigLoadListener
import app.melrotec.ConfigLoader
import com.dradario.custompromos.ConfigResponse
import io.reactivex.functions.BiFunction

/**
 * Decides, after the config pipe failed, whether to run it again: while attempts are left it hands
 * the listener the response that [errorHandler] picks for the attempt (by default the cached
 * config first, then the default one) and answers true; after [retryCount] attempts it answers
 * false.
 */
internal class RetryPredicate(
    private val listener: ConfigLoadListener,
    private val configLoader: ConfigLoader,
    private val errorHandler: ((ConfigLoader, Int) -> ConfigResponse)?,
    private val retryCount: Int
) : BiFunction<Int, Throwable, Boolean> {

    override fun apply(attempt: Int, error: Throwable): Boolean {
        if (attempt > retryCount || errorHandler == null) return false
        val response = errorHandler.invoke(configLoader, attempt)
        if (response.isFailed) {
            listener.onConfigLoadFailed()
        } else {
            listener.onConfigLoaded(response)
        }
        return true
    }
}
