/*
 * Runs an RxJava consumer and logs any thrown Exception instead of rethrowing it.
 */
package app.utils

import logging.Logger
import io.reactivex.functions.Consumer

fun <T : Any?> Consumer<T>.safeAccept(result: T, logger: Logger) {
    try {
        accept(result)
    } catch (e: Exception) {
        logger.error("CONSUMER", e)
    }
}
