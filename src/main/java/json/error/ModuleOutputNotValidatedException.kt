package json.error

import module.pipeline.RetryResult

/**
 * Thrown when a module's output fails validation; the strategy tells the pipe whether to retry.
 */
class ModuleOutputNotValidatedException(val strategy: RetryResult) : Exception("module output not validated: $strategy")
