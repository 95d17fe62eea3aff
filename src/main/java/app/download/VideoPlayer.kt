/*
 * Contract for playing one URL, stopping it, and observing the current URL and progress.
 */
package app.download

import io.reactivex.Observable
import io.reactivex.functions.Consumer

interface VideoPlayer {

    fun isCurrentUrl(url: String): Observable<Boolean>

    fun stop()

    fun play(
        url: String,
        errorPlaying: Consumer<Unit>
    )

    val progress: Observable<Float>
}
