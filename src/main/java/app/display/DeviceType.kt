/*
 * app.device.DeviceType, reachable from this package under the same name.
 */
package app.display

typealias DeviceType = app.device.DeviceType
