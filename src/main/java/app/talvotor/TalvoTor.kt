/*
 * Sends five fixed-name analytics events through the injected Analyst. Each event carries one
 * pack_name parameter set to the given sample pack string.
 */
package app.talvotor

import analytics.Analyst

class TalvoTor(private val analyst: Analyst) {

    fun logRecordOptions(samplePack: String) {
        // mapOf builds a one-entry map, and the string is passed unchanged, even when it is empty.
        analyst.logEvent(event = "my_music_record_options", params = mapOf("pack_name" to samplePack))
    }

    fun logAddFirstRecord(samplePack: String) {
        analyst.logEvent(event = "my_music_add_first_record", params = mapOf("pack_name" to samplePack))
    }

    fun logOptionRename(samplePack: String) {
        analyst.logEvent(event = "record_option_rename", params = mapOf("pack_name" to samplePack))
    }

    fun logOptionShare(samplePack: String) {
        analyst.logEvent(event = "record_option_share", params = mapOf("pack_name" to samplePack))
    }

    fun logOptionDelete(samplePack: String) {
        analyst.logEvent(event = "record_option_delete", params = mapOf("pack_name" to samplePack))
    }

}
