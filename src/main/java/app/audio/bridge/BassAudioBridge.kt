/*
 * Passes each call straight to the wrapped AudioEncoder, with source and destination paths
 * forwarded unchanged.
 */
package app.audio.bridge

import app.audio.AudioEncoder

class BassAudioBridge(private val bassAudio: AudioEncoder) {
    fun encode(sourcePath: String, destinationPath: String) {
        bassAudio.encodeFile(sourcePath, destinationPath)
    }

    fun decode(sourcePath: String, destinationPath: String) {
        bassAudio.encodeMp3File(sourcePath, destinationPath)
    }

    fun start() = bassAudio.initBass()
    fun stop() = bassAudio.freeBass()
}
