package pads.loops.dj.make.music.beat.common.entity

/**
 * A recording made on the pads screen: its title and the pack it was made with, and the audio
 * file, whose path changes when the WAV is converted to MP3. The duration, in milliseconds, is
 * read from the file when recording stops.
 */
data class Recording(
    val title: String,
    val genre: String,
    val samplePack: SamplePack,
    val imageUrl: String,
    var filePath: String,
    var duration: Int = 0
) : java.io.Serializable
