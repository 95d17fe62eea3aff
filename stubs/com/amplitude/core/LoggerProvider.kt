// Stand-in for the Amplitude SDK's LoggerProvider (com.amplitude:analytics-core).
package com.amplitude.core

import com.amplitude.common.Logger

interface LoggerProvider {
    fun getLogger(amplitude: Amplitude): Logger
}
