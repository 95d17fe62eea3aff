/*
 * Exposes one pack's preview playback as a stream of PackState values for a pack list item. bind
 * stores the pack in a behavior relay and maps the preview status for its URL into states on the
 * main thread. togglePlayback reads the latest stored pack, then stops or starts its preview
 * audio. Both add subscriptions to one shared CompositeDisposable, which release disposes and bind
 * replaces, so bind works again after release.
 */
package preview.presenter

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import kotlin.Triple
import ui.handlers.ObservePreviewStatusUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.presentation.adapter.holder.PackViewModel
import audio.usecase.CheckAudioUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import app.model.PlayAudioData

class PreviewPresenter(
    observePreviewStatusUseCase: ObservePreviewStatusUseCase,
    private val playAudioUseCase: PlayAudioUseCase,
    private val stopAudioUseCase: StopAudioUseCase,
    private val checkAudioUseCase: CheckAudioUseCase
) : PackViewModel {

    private val observeStatusUseCase = observePreviewStatusUseCase
    /**
     * A publish relay keeps no last value, so a subscriber to states() only sees states emitted
     * after it subscribes.
     */
    private val previewStatusRelay = PublishRelay.create<PackViewModel.PackState>()
    private val previewStatus: Observable<PackViewModel.PackState> = previewStatusRelay

    /**
     * Keeps the latest pack, so togglePlayback's take(1) gets it at once after bind. Before any
     * bind, that call waits for a pack to arrive.
     */
    private val packRelay = BehaviorRelay.create<Pack>()

    private var disposables = CompositeDisposable()

    override fun release() {
        disposables.dispose()
    }

    override fun bind(pack: Pack) {
        // A disposed CompositeDisposable disposes anything added to it at once, so it must be
        // replaced before subscribing again.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }

        // Pushed before the subscription below, which then gets it replayed and emits the reset
        // state once.
        packRelay.accept(pack)

        // The status pair is (isPlaying, progress). It is bundled with the pack so the subscriber
        // can destructure all three.
        observeStatusUseCase.execute(pack.previewUrl)
            .map { Triple(pack, it.first, it.second) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowable(disposables) { (pack, isPlaying, progress) ->
                previewStatusRelay.accept(
                    PackViewModel.PackState(
                        pack,
                        isPreviewAvailable = pack.previewUrl.isNotEmpty(),
                        isPlaying = isPlaying,
                        progress = progress
                    )
                )
            }

        // Each pushed pack resets the bound pack's state to "not playing"
        packRelay.subscribeFlowable(disposables) {
            previewStatusRelay.accept(
                PackViewModel.PackState(
                    pack,
                    isPreviewAvailable = pack.previewUrl.isNotEmpty(),
                    isPlaying = false,
                    progress = 0f
                )
            )
        }
    }

    override fun togglePlayback() {
        packRelay
            .take(1)
            .flatMapCompletable { pack ->
                checkAudioUseCase.execute(pack.previewUrl).take(1)
                    .onErrorReturnItem(false)
                    .flatMapCompletable { isPlaying ->
                        // Stops a playing preview, otherwise starts it
                        Completable.fromAction {
                            if (isPlaying) {
                                stopAudioUseCase.execute(Unit)
                            } else {
                                playAudioUseCase.execute(
                                    PlayAudioData(pack.previewUrl) { }
                                )
                            }
                        }
                    }
            }
            .subscribeCompletable(disposables) {}
    }

    override fun states(): Observable<PackViewModel.PackState> = previewStatus
}
