/*
 * Runs a Pure Data audio engine and a loop player through relays: each public method pushes a
 * value into a relay, and init subscribes each relay so the matching engine or loop player call
 * runs on playingScheduler rather than on the caller's thread. Startup opens audio once, then
 * loads every sample pack given to loadSamplePack and reports readiness through observeRunning.
 * prepare sets the silencepad volume either at once or as a fade of about 800 ms.
 */
package app.audio2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.puredata.core.PdBase
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pd.PdBridge
import settings.AudioSettings
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable

class PadsPlaybackController(
    private val context: Context,
    private val samplePlayer: PlaybackStatusListener,
    private val loopPlayer: LoopPlayer,
    samplesLoader: SamplePackLoader,
    playingScheduler: Scheduler
) : PlaybackController {
    /**
     * Replays the latest state to late subscribers of observeRunning, and holds no value until the
     * first pack loads or startup fails.
     */
    private val playingSubject: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val sampleNumberSubject: PublishRelay<Int> = PublishRelay.create()
    private val requestSubject: PublishRelay<LoopRequest> = PublishRelay.create()
    private val groupSubject: PublishRelay<PadsGroup> = PublishRelay.create()
    private val stopSubject: PublishRelay<Unit> = PublishRelay.create()
    /**
     * A BehaviorRelay, so a pack accepted before the startup chain subscribes on playingScheduler
     * is still replayed and loaded.
     */
    private val samplePackSubject: BehaviorRelay<SamplePack> = BehaviorRelay.create()

    /**
     * Loading waits until startAudio returns. switchMap drops an unfinished load when a newer pack
     * arrives, so true is reported only for the latest pack. An error from startAudio or from any
     * load emits false and ends the chain, and no later pack is loaded after that.
     */
    init {
        Completable.fromAction { startAudio(0) }
            .andThen(samplePackSubject.switchMap(SampleLoadMapper(samplesLoader)::invoke))
            .subscribeOn(playingScheduler)
            .subscribe(
                { playingSubject.accept(true) },
                { playingSubject.accept(false) })
        sampleNumberSubject
                .observeOn(playingScheduler)
                .subscribe { playSample(it) }
        requestSubject
                .observeOn(playingScheduler)
                .subscribe { loopPlayer.play(it.group, it.number, it.syncLoops) }
        groupSubject
                .observeOn(playingScheduler)
                .subscribe { loopPlayer.stopColumn(it) }
        stopSubject
                .observeOn(playingScheduler)
                .subscribe { loopPlayer.stop() }

    }


    override fun observeRunning(): Observable<Boolean> {
        return playingSubject
    }

    override fun playSample(group: PadsGroup, number: Int, syncLoops: Boolean) {
        requestSubject.accept(LoopRequest(group, number, syncLoops))
    }


    /**
     * Paused fades silencepad up to 1, otherwise down to 0. With smooth, ticks 0 to 49 send l/50
     * or 1 - l/50, so tick 25 sends 0.5 either way, and completion sends the exact target.
     * doOnTerminate does not run if the Completable is disposed early, so then the target is never
     * sent.
     */
    override fun prepare(paused: Boolean, smooth: Boolean): Completable {
        val targetVolume: Float = if (paused) 1f else 0f
        return if (smooth) {
            val fadeStream = VolumeFadeListener(paused, this)
            // Ticks every 16 ms and completes after 50 steps
            Observable.interval(16L, TimeUnit.MILLISECONDS)
                    .takeWhile(UnderFiftyTicksFilter.UNDER_50_TICKS)
                    .doOnTerminate { sendSilenceVolume(targetVolume) }
                    .doOnNext { fadeStream.applyFadeStep(it) }
                    .ignoreElements()
        } else Completable.fromAction {
            sendSilenceVolume(targetVolume)
        }
    }

    override fun stopSample(group: PadsGroup) {
        groupSubject.accept(group)
    }

    override fun loadSamplePack(samplePack: SamplePack) {
        samplePackSubject.accept(samplePack)
    }

    override fun start() {
        PdBridge.start(context)
    }

    override fun stop() {
        PdBridge.stop()
    }

    /**
     * Shifted by one because PdSamplePlayer emits number - 1 back: setBeat(3) bangs playsample4
     * and reports 3 as done.
     */
    override fun setBeat(beat: Int) {
        sampleNumberSubject.accept(beat + 1)
    }

    override fun release() {
        stopSubject.accept(Unit)
    }

    @Throws(IOException::class)
    private fun startAudio(ticks: Int) {
        // AudioSettings is configured before its sample rate and buffer size are read for
        // openAudio.
        AudioSettings.configure(context)
        prepareEngine()
        PdBridge.openAudio(AudioSettings.sampleRate(), ticks, AudioSettings.bufferSize(), 8, true)
    }

    private fun prepareEngine() {
    }

    private fun playSample(number: Int) {
        samplePlayer.onStatusChanged(number)
    }

    private fun sendSilenceVolume(vol: Float) {
        PdBase.sendFloat("silencepad", vol)
    }

    /**
     * Carries the three playSample arguments across the hop to playingScheduler.
     */
    private class LoopRequest(val group: PadsGroup, val number: Int, val syncLoops: Boolean)

    /**
     * Accepts interval ticks 0 through 49, so the fade ends when tick 50 arrives.
     */
    internal class UnderFiftyTicksFilter : Function1<Long, Boolean> {
        override fun invoke(p1: Long): Boolean = p1 < 50;

        companion object {
            val UNDER_50_TICKS: UnderFiftyTicksFilter = UnderFiftyTicksFilter()
        }
    }

    /**
     * Turns a pack load into a stream that emits true once the loader's Completable finishes.
     */
    private class SampleLoadMapper(private val loader: SamplePackLoader) : Function1<SamplePack, ObservableSource<Boolean>> {
        override fun invoke(p1: SamplePack): ObservableSource<Boolean> =
                loader.load(p1).andThen(Observable.just(true))

    }

    private class VolumeFadeListener(private val fadeIn: Boolean,
                                     private val controller: PadsPlaybackController) {
        /**
         * Maps tick l to l/50. A fade in sends that value, and a fade out sends 1 minus it.
         */
        fun applyFadeStep(l: Long) {
            val division = l.toFloat() / 50f
            if (fadeIn)
                controller.sendSilenceVolume(division)
            else
                controller.sendSilenceVolume(1 - division)
        }
    }
}
