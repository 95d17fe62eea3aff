/*
 * Lets this package use orientation.ScreenOrientation under the same name.
 */
package screen

typealias ScreenOrientation = orientation.ScreenOrientation
