// Stand-in for the Amplitude SDK's KeyValueStore (com.amplitude:analytics-android), the store of
// the identity and session values.
package com.amplitude.id.utilities

interface KeyValueStore {
    fun getLong(key: String, defaultVal: Long): Long

    fun putLong(key: String, value: Long): Boolean
}
