/*
 * Gives the ScreenOrientation and LogLevel types short names in this package.
 */
package promos.settings

typealias ScreenOrientation = orientation.ScreenOrientation
typealias LogLevel = options.LogLevel
