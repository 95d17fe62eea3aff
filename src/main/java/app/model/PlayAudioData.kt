/*
 * Pairs a URL with a Consumer<Unit> held as errorPlaying.
 */
package app.model

import io.reactivex.functions.Consumer

data class PlayAudioData(
    val url: String,
    val errorPlaying: Consumer<Unit>
)
