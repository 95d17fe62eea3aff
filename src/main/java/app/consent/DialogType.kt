/*
 * Dialog kinds, each with the server's name for it and a numeric code; only GDPR and CCPA require
 * user action.
 */
package app.consent

enum class DialogType(val remoteName: String, val code: Int, val actionRequired: Boolean) {

    UNDEFINED("undefined", -1, false), NONE("none", 0, false), GDPR("gdpr", 1, true), CCPA("ccpa", 2, true);

    companion object {
        fun fromRemoteName(remoteName: String): DialogType {
            // Unknown names, including ones that differ only in case, fall back to GDPR.
            return values().firstOrNull { it.remoteName == remoteName } ?: GDPR
        }

        fun fromCode(id: Int): DialogType {
            // Unknown codes fall back to NONE.
            return values().firstOrNull { it.code == id } ?: NONE
        }
    }
}
