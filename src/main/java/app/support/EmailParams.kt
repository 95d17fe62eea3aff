/*
 * Carries the support address and a subject, where null means use the default.
 */
package app.support

data class EmailParams(val address: String = "", val subject: String? = null)
