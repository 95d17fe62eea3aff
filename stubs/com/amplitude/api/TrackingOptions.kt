// Stand-in for the Amplitude Android SDK's TrackingOptions (com.amplitude:android-sdk): which device fields are tracked.
package com.amplitude.api

class TrackingOptions {
    var adidDisabled = false
        private set

    fun disableAdid(): TrackingOptions = apply { adidDisabled = true }
}
