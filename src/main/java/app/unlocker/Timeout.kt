/*
 * Sealed base class whose subclasses are SecondsTimeout and UnlimitedTimeout.
 */
package app.unlocker

sealed class Timeout(val seconds : Long)
