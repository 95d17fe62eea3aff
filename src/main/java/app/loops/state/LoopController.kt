/*
 * Keeps the play state of one pad group's loops in a relay and reports changes through callbacks.
 * The state is either PlayingState or MultiLoopState. playLoop and toggleLoop push a state derived
 * from the current one, so subscribers of getState see each transition. toggleLoop follows the
 * push with notifyChange, which picks the callback from the state held before the toggle. stopLoop
 * and stopAll reset the state to the loops given at construction.
 */
package app.loops.state

import io.reactivex.Observable
import com.jakewharton.rxrelay2.BehaviorRelay
import app.loop.LoopAction
import app.loop.Loop as LoopItem
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

class LoopController(private val loops: List<LoopItem>,
                     private val group: PadsGroup,
                     private val onImmediatePlay: (PadsGroup, Int) -> Unit,
                     private val onStop: (PadsGroup, Int, Boolean) -> Unit) {

    /**
     * Holds the latest state and replays it to each new subscriber of getState.
     */
    private val loopSubject: BehaviorRelay<LoopState> = BehaviorRelay.create()

    private val immediatePlayHandler = { group: PadsGroup, loopNumber: Int ->
        onImmediatePlay.invoke(group, loopNumber)
    }

    /**
     * Seeding the relay here makes hasValue true from then on, so the checks in playLoop and
     * toggleLoop always pass.
     */
    init {
        loopSubject.accept(PlayingState(loops))
    }

    fun getState(): Observable<LoopState> = loopSubject

    fun playLoop(loopNumber: Int) {
        if (loopSubject.hasValue()) loopSubject.accept(loopSubject.value!!.play(loopNumber))
    }

    fun toggleLoop(loopNumber: Int) {
        if (loopSubject.hasValue()) {
            // This is captured before the new state is pushed, because notifyChange must see the
            // loop as it was before the toggle.
            val currentState = loopSubject.value!!
            loopSubject.accept(loopSubject.value!!.toggle(loopNumber))
            notifyChange(currentState, loopNumber)
        }
    }

    /**
     * From a MultiLoopState, a loop that was playing gets onStop with allGroups false, and any
     * other loop is played at once. From a PlayingState, the loop is always played at once. A
     * number that matches no loop does nothing.
     */
    fun notifyChange(currentState: LoopState, loopNumber: Int) {
        val loopItem = currentState.loops.firstOrNull { it.number == loopNumber } ?: return
        when (currentState) {
            is MultiLoopState -> {
                if (loopItem.isPlaying) {
                    onStop.invoke(group, loopNumber, false)
                } else {
                    immediatePlayHandler.invoke(group, loopNumber)
                }
            }
        }
        if (currentState is PlayingState) {
            immediatePlayHandler.invoke(group, loopNumber)
        }
    }

    fun stopLoop(loopNumber: Int, allGroups: Boolean) {
        onStop.invoke(group, loopNumber, allGroups)
        loopSubject.accept(PlayingState(loops))
    }

    /**
     * Resets the state to the construction loops without calling onStop.
     */
    fun stopAll() = loopSubject.accept(PlayingState(loops))

    inner class PlayingState(loops: List<LoopItem>) : LoopState(loops) {
        override fun toggle(loopNumber: Int): LoopState =
            loops.map { loop -> if (loopNumber == loop.number) LoopItem(loopNumber, LoopAction.PLAYING) else loop }
                .let { MultiLoopState(it) }
    }

    inner class MultiLoopState(loops: List<LoopItem>) : LoopState(loops) {

        override fun play(loopNumber: Int): LoopState =
            loops.map { loop -> if (loopNumber == loop.number) LoopItem(loopNumber, LoopAction.PLAYING) else LoopItem(loop.number, LoopAction.STOPPED) }
                    .let { MultiLoopState(it) }

        override fun toggle(loopNumber: Int): LoopState {
            val wasPlaying = loops[loopNumber].isPlaying
            // The toggled loop stops or is queued next; other loops that are not playing are reset to stopped.
            return loops.map { loop ->
                        if (loopNumber == loop.number) {
                            if (loop.isPlaying) LoopItem(loopNumber, LoopAction.STOPPED) else LoopItem(loopNumber, LoopAction.NEXT)
                        } else {
                            if (loop.isPlaying) loop else LoopItem(loop.number, LoopAction.STOPPED)
                        }
                    }
                    .let { if (wasPlaying) PlayingState(it) else MultiLoopState(it) }
        }
    }
}
