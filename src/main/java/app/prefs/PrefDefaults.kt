package app.prefs

// Default values for nullable preference holders
val defaultLong: Long? = null
/**
 * SharedPrefsFactory uses this as the default for string holders.
 */
val defaultString: String? = null
