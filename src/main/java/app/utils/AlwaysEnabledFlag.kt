/*
 * Feature flag that always reports enabled, and the locale helpers branch on it.
 */
package app.utils

fun isEnabled() = true
