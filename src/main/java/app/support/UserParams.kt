/*
 * Carries premium status and the extra key-value lines for the support mail.
 */
package app.support

data class UserParams(val isPremium: Boolean, val customParams: Map<String, String> = emptyMap())
