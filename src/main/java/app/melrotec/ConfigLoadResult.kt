package app.melrotec

import com.dradario.custompromos.ConfigResponse

/**
 * Records whether a config was loaded and parsed, and where it came from (null when it failed).
 */
data class ConfigLoadResult(
    val wasConfigLoadedAndParsed: Boolean,
    val configSource: ConfigResponse.Source?
)
