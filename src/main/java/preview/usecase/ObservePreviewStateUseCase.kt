package preview.usecase

import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import io.reactivex.Observable
import ui.handlers.ObservePreviewStatusUseCase

/**
 * For a preview url: whether it is the audio playing, paired with its progress (0 when it is not
 * playing, -1 while the position is unknown).
 */
class ObservePreviewStateUseCase(
    private val checkAudioUseCase: CheckAudioUseCase,
    private val observeAudioPlayingProgressUseCase: ObserveAudioPlayingProgressUseCase
) : ObservePreviewStatusUseCase {

    override fun handle(param: String): Observable<Pair<Boolean, Float>> =
        checkAudioUseCase.execute(param)
            .distinctUntilChanged()
            .switchMap { isPlaying ->
                if (isPlaying) {
                    observeAudioPlayingProgressUseCase.execute(Unit).map { Pair(true, it) }
                } else {
                    Observable.just(Pair(false, 0f))
                }
            }
}
