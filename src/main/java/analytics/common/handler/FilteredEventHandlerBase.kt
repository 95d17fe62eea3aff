package analytics.common.handler

/**
 * Adds an empty companion object to FilteredEventHandler, so extension functions can be declared
 * on it.
 */
abstract class FilteredEventHandlerBase<T> : FilteredEventHandler<T>() {
    companion object
}
