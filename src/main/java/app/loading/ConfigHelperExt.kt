package app.loading

import config.ConfigManager

/** The features the config helper registers for parsing. */
internal val ConfigManager.featuresToParse get() = features
