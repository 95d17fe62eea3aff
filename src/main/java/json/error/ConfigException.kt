package json.error

/**
 * Thrown when the config pipe holds no output for the requested module type.
 */
class ConfigException(val moduleType: Class<*>) : Exception("pipe doesn't contain output of module $moduleType")
