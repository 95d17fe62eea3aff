package app.deviceinfo

import app.device.DeviceType

interface DeviceInfoResolver {

    val osVersion: String
    val language: String
    /**
     * Country code from the current locale; may be empty.
     */
    val country2: String
    val deviceModel: String
    val deviceType: DeviceType

}
