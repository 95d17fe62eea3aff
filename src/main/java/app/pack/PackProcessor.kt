package app.pack

import app.pack.loader.PlayPackUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import packs.SamplePackInfo

/**
 * Sets a pack up for the pads screen: its files are fetched and prepared and it is handed to the
 * player. observeLoaded tells whether the last pack asked for is ready to play.
 */
class PackProcessor(private val playPackUseCase: PlayPackUseCase) {

    private val loadedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    fun startPackLoading(request: SamplePackInfo): Single<SamplePackInfo> {
        return playPackUseCase.handle(request)
            .doOnSubscribe { loadedRelay.accept(false) }
            .doOnComplete { loadedRelay.accept(true) }
            .toSingleDefault(request)
    }

    fun observeLoaded(): Observable<Boolean> = loadedRelay
}
