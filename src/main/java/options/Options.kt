/*
 * Gives device type and screen orientation names in the options package.
 */
package options

typealias DeviceType = app.device.DeviceType
typealias ScreenOrientation = orientation.ScreenOrientation
