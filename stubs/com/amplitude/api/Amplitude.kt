// Stand-in for the Amplitude Android SDK's Amplitude (com.amplitude:android-sdk): one default client per process.
package com.amplitude.api

object Amplitude {
    private val client = AmplitudeClient()

    @JvmStatic
    fun getInstance(): AmplitudeClient = client
}
