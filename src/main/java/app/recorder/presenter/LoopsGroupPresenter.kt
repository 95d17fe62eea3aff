/*
 * Drives one pad group's loops. setup builds a LoopController from the initial loops and then
 * wires the streams that act on it. Beat indexes pushed into beatsSubject toggle loops. Reset
 * clicks stop the playing loop. Loop-change events start any loop marked NEXT. While a loop plays,
 * the group's beat stream is forwarded to clickedIndexes, starting from a beat 0. setup must run
 * before resetLoopsGroupBar or playFirstActiveLoop, because they read the lateinit fields it
 * assigns.
 */
package app.recorder.presenter

import io.reactivex.Observable
import app.base.BaseDisposableOwner
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.loop.LoopAction
import app.loop.Loop as LoopState
import app.loops.state.LoopController
import app.loops.state.LoopState as LoopsGroupState
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import app.rx.addTo
import app.rx.subscribeMaybe
import app.rx.subscribeObservable
import rx.subscribeSafely
import rx.subscribeSingle
import player.actions.GroupStreamMapper
import player.actions.LoopStreamAction

class LoopsGroupPresenter(
    private val observeLoopChangesUseCase: LoopStreamAction,
    private val observeBeatsUseCase: GroupStreamMapper
) : BaseDisposableOwner() {

    /**
     * Each index accepted here toggles the loop at that index. As a BehaviorRelay it replays its
     * last value, so an index accepted before setup is still toggled once setup subscribes.
     */
    val beatsSubject = BehaviorRelay.create<Int>()
    private val indexRelay = PublishRelay.create<Int>()
    /**
     * Exposes the relay only as an Observable, so outside code can read indexes but not push them.
     */
    val clickedIndexes: Observable<Int> = indexRelay

    lateinit var loopsGroupState: Observable<LoopsGroupState>
    lateinit var loopsGroupBar: LoopController
    private lateinit var resetClicks: Observable<Unit>
    lateinit var play: (PadsGroup, Int) -> Unit
    lateinit var group: PadsGroup

    fun resetLoopsGroupBar() = loopsGroupBar.stopAll()

    private fun bindLoops(
        group: PadsGroup, loops: List<LoopState>, play: (PadsGroup, Int) -> Unit,
        stop: (PadsGroup, Int, Boolean) -> Unit
    ) {
        loopsGroupBar = LoopController(loops, group, play, stop)
        loopsGroupState = loopsGroupBar.getState()
    }

    fun setup(
        group: PadsGroup, initialLoops: List<LoopState>, play: (PadsGroup, Int) -> Unit,
        stop: (PadsGroup, Int, Boolean) -> Unit, resetClicks: Observable<Unit>
    ) {
        this.group = group
        this.play = play
        this.apply {
            // bindLoops must run first, because every later bind reads loopsGroupBar or
            // loopsGroupState.
            bindLoops(group, initialLoops, play, stop)
            bindBeatIndex()
            bindResetClicks(resetClicks)
            bindNextLoopScroll()
            bindLoopStateToBeats(group)
        }
    }

    private fun bindLoopStateToBeats(group: PadsGroup) {
            // Pairs each state with the beat index current at that moment. A newer state cancels a
            // pairing still waiting for its first beat.
            loopsGroupState.switchMapSingle {
                // Combine loops group state and current beat index
                observeBeatsUseCase.handle(group).map { index ->
                    Pair(it, index)
                }.firstOrError()
            }.switchMap {
                val (padsGroupState, beatIndex) = it
                when {
                    // Any other state switches to an empty stream, which stops forwarding beats
                    // from the previous state.
                    padsGroupState.hasPlaying -> {
                        Observable.just(Unit)
                            .flatMapSingle {
                                // If playing started on beat 0, that first 0 is skipped and the
                                // next 0 passes. If it started on beat 2, the first 0 passes. If
                                // the stream completes first, first(0) emits 0.
                                var relativeBeatIndex = beatIndex
                                // Wait for the next beat 0, skipping the current one when starting on it
                                observeBeatsUseCase.handle(group).filter { actualBeatIndex ->
                                    val isFirstBeat = actualBeatIndex == 0
                                    if (isFirstBeat && relativeBeatIndex == 0) {
                                        relativeBeatIndex = -1
                                        false
                                    } else isFirstBeat
                                }.first(0)
                            }
                            .switchMap { observeBeatsUseCase.handle(group) }
                    }
                    else -> Observable.empty()
                }
            }.subscribeObservable(disposable) { indexRelay.accept(it) }

    }

    private fun bindBeatIndex() {
        beatsSubject.subscribeObservable(disposable) { index -> loopsGroupBar.toggleLoop(index) }
    }

    private fun bindResetClicks(resetClicks: Observable<Unit>) {
        this.resetClicks = resetClicks;
        // switchMap drops a lookup still pending from an earlier click. take(1) reads only the
        // current state.
        this.resetClicks.switchMap {
            loopsGroupBar.getState().take(1L).filter { it.hasPlaying }
                .map { it.loops.firstOrNull { it.isPlaying } }
        }.subscribeSafely {
            if (it != null) loopsGroupBar.stopLoop(it.number, allGroups = true)
        }.addTo(disposable)
    }

    private fun bindNextLoopScroll() {
        // Each new state waits for one loop-change event. It then plays the loop whose
        // playingState is NEXT, passing its list position, not its number.
        loopsGroupState.subscribeSafely { padsLoopsState: LoopsGroupState ->
            observeLoopChangesUseCase.handle(Unit).firstOrError()
                .subscribeSingle {
                    val index =
                        padsLoopsState.loops.indexOfFirst { it.playingState === LoopAction.NEXT }
                    if (index != -1) loopsGroupBar.playLoop(index)
                }
        }.addTo(disposable)
    }

    fun playFirstActiveLoop() {
        // Reads only the first state, then replays the loop playing at that moment by its number
        // through the stored play callback.
        loopsGroupState.firstElement().subscribeMaybe(disposable) { state ->
            state.loops.firstOrNull { it.isPlaying }?.let { play(group, it.number) }
        }
    }

}
