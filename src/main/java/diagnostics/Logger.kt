/*
 * Gives rateus.Logger a second name in the diagnostics package.
 */
package diagnostics

typealias Logger = rateus.Logger
