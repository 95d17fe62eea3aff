/*
 * Backs the tutorial-completed screen: a 4800 ms timer started at creation stops loops and
 * metronome. Closing records completion, cancels that timer, stops playback at once and opens the
 * main screens. Sharing only tracks the tap and passes on the recording.
 */
package app.tutorial.di

import metronome.StopMetronomeUseCase as SoundPackLoader
import app.base.BaseClosable
import player.actions.StopAllAction
import app.recording.ShareRecording
import tutorial.TutorialAnalytics
import ui.handlers.TutorialResources
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedNavigationArgument
import java.util.concurrent.TimeUnit

class TutorialCompletedViewModel(
    private val navigationArgs: TutorialCompletedNavigationArgument,
    private val tutorialAnalytics: TutorialAnalytics,
    private val openMainScreensUseCase: TutorialResources,
    private val stopLoopsUseCase: StopAllAction,
    private val stopMetronomeUseCase: SoundPackLoader,
    private val shareRecordingUseCase: ShareRecording
) : BaseClosable() {
    /**
     * Starts as already disposed so the field is never null; init replaces it with the timer.
     */
    private var timerDisposable: Disposable = Disposables.disposed()

    init {
        // Playback stops on its own once the timer runs out.
        timerDisposable = Completable.timer(4800, TimeUnit.MILLISECONDS)
            .subscribeBy(onComplete = TimerCallback())
    }

    /**
     * The timer is disposed before stopping so it cannot stop playback a second time later; the
     * navigation Completable is subscribed with an empty handler, so its completion is not acted
     * on.
     */
    fun onClose() {
        tutorialAnalytics.trackComplete()
        timerDisposable.dispose()
        stopPlayback()
        openMainScreensUseCase.execute(navigationArgs.mainScreensArgument).subscribeBy { }
    }

    /**
     * Leaves playback and the pending timer running.
     */
    fun onShare() {
        tutorialAnalytics.trackTapShare()
        shareRecordingUseCase.execute(navigationArgs.recording)
    }

    private fun stopPlayback() {
        stopLoopsUseCase.handle(Unit)
        stopMetronomeUseCase(Unit)
    }

    /**
     * Inner so the callback can reach the outer stopPlayback.
     */
    private inner class TimerCallback : () -> Unit {
        override fun invoke() {
            stopPlayback()
        }
    }
}
