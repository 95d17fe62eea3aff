package module.pipeline

/**
 * [RetryResult] describes result of one or several of tries to handle data
 */
enum class RetryResult {
    PASS,

    NEED_TO_RETRY,

    PROPAGATE_ERROR
}
