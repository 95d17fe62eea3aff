// Stand-in for the Amplitude SDK's Logger interface (com.amplitude:analytics-common), which no registry here serves.
package com.amplitude.common

interface Logger {
    fun error(message: String)
}
