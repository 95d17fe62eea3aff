// Stand-in for the Amplitude SDK's Amplitude client (com.amplitude:analytics-core).
// The app only passes it to its logger provider.
package com.amplitude.core

open class Amplitude
