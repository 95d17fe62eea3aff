// Stand-in for the Amplitude SDK's ConsoleLogger (com.amplitude:analytics-common).
// Prints each error and keeps it, so a run or a test can read what was reported.
package com.amplitude.common.jvm

import com.amplitude.common.Logger

class ConsoleLogger : Logger {
    val errors: MutableList<String> = mutableListOf()

    override fun error(message: String) {
        synchronized(errors) { errors.add(message) }
        println("ERROR: $message")
    }

    companion object {
        val logger = ConsoleLogger()
    }
}
