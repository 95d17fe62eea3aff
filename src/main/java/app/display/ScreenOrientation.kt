/*
 * orientation.ScreenOrientation, reachable from this package under the same name.
 */
package app.display

typealias ScreenOrientation = orientation.ScreenOrientation
