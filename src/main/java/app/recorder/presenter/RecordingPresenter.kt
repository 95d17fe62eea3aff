/*
 * Drives a recording popup. UI consumers for stop, dismiss, rename and delete act on one
 * RecorderState held in stateSubject, and its transitions call the use cases that start, stop,
 * rename and delete recordings. setPack must be called first: starting and stopping a recording,
 * and the analytics calls, do nothing while pack is null. setPack also starts watching storage
 * while a recording is active. Finished recordings go out through recordings, and low-storage
 * stops go out through overlayEvents.
 */
package app.recorder.presenter

import android.text.TextUtils
import io.reactivex.Observable
import app.analytics.popup.PopupAnalytics
import app.base.BaseDisposableOwner
import app.promo.startup.ConfigRefresher
import app.promo.startup.EventFilterRegistrar
import app.recording.ConvertRecording
import app.recording.CreateRecording
import app.recording.DeleteRecording
import app.recording.UpdateRecording as SaveRecording
import app.recording.StorageCheck
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.PublishRelay
import recorder.RecordingStatus
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.Recording
import state.StateHolder

class RecordingPresenter(

    private val analytics: PopupAnalytics,

    private val startRecordingUseCase: CreateRecording,

    private val stopRecordingUseCase: ConvertRecording,

    private val deleteRecordingUseCase: DeleteRecording,

    private val renameRecordingUseCase: SaveRecording,

    private val observeLowStorageUseCase: StorageCheck,

    private val enablePromoUseCase: ConfigRefresher,

    private val disablePromoUseCase: EventFilterRegistrar,

) : BaseDisposableOwner() {

    /**
     * The recorder's status plus the recording started when it became ACTIVE. After a stop click
     * the recording stays set, so a later rename can compare against it.
     */
    class RecorderState(

        val state: RecordingStatus,

        val recording: Recording? = null
    )

    /**
     * Null until setPack is called. Start, stop and analytics logging skip their work while it is
     * null.
     */
    private var pack: Pack? = null

    private val stateSubject = StateHolder(RecorderState(RecordingStatus.INACTIVE))

    /**
     * Emits a recording once dismissDialog or a stop click finishes it. Being a relay, it never
     * errors or completes.
     */
    private val recordingSubject: PublishRelay<Recording> = PublishRelay.create()

    val recordings: Observable<Recording> = recordingSubject

    private val overlaySubject: PublishRelay<Unit> = PublishRelay.create()

    val overlayEvents: PublishRelay<Unit> = overlaySubject

    val stopClicks: Consumer<Unit> = Consumer(this::onStopClicked)

    val isRecordingActive: Observable<Boolean> = stateSubject.getState().map { state ->
        state.state.isActive
    }

    val dismissRequests: Consumer<Unit> = Consumer(this::onDismissRequested)

    val renameRequests: Consumer<Recording> = Consumer(this::onRenameRequested)

    val deleteRequests: Consumer<Recording> = Consumer(this::onDeleteRecording)

    /**
     * Each call stores the pack and subscribes to the storage watch again.
     */
    fun setPack(pack: Pack) {
        this.pack = pack

        subscribeToDialog()
    }

    private fun subscribeToDialog() {
        val states = stateSubject.getState().map { it.state }
        val activeStates = states.filter { it.isActive }

        // switchMap restarts the storage check on each active state. takeUntil ends the check
        // after the first true, so one low-storage signal is handled per active emission.
        val lowStorageValues =
            activeStates.switchMap { observeLowStorageUseCase.execute(Unit).takeUntil { isLowBytes -> isLowBytes } }

        // While recording, a low storage signal stops the recording and shows the overlay.
        lowStorageValues.subscribeFlowable(disposable) { isLowBytes ->
            if (isLowBytes) {
                // This goes through onDismissRequested, which stops the recording without
                // publishing it to recordings.
                dismissRequests.accept(Unit)

                overlaySubject.accept(Unit)
            }
        }
    }

    fun dismissDialog() {
        stateSubject.update { state ->
            if (state.state.isActive) {
                // Unlike onDismissRequested, this also publishes the recording. It then clears the
                // recording from the state.
                finishRecording(state)
                RecorderState(RecordingStatus.INACTIVE)
            } else {
                state
            }
        }
    }

    private fun onStopClicked(ignored: Unit) {
        stateSubject.update { state ->
            when (state.state) {
                RecordingStatus.INACTIVE -> {
                    // Returns INACTIVE when no pack is set, so a click before setPack changes
                    // nothing.
                    startRecording()
                }

                RecordingStatus.ACTIVE -> {
                    finishRecording(state)
                    // The recording is kept so that onRenameRequested can still rename it after
                    // the stop.
                    RecorderState(RecordingStatus.INACTIVE, state.recording)
                }
            }
        }
    }

    private fun onRenameRequested(recording: Recording) {
        // take(1) reads the current state once, so the rename acts on the recording held at the
        // time of the request.
        stateSubject.getState().take(1).subscribeFlowable(disposable) { state ->
            val currentPack = pack
            if (currentPack != null) {
                analytics.logAction(PopupAnalytics.Action.SAVE, currentPack.samplePack.value)
            }
            val currentRecording: Recording? = state.recording

            // Renames only when a recording is held and the new title is non-empty and different.
            // For example, a title equal to the old one is skipped, though SAVE was still logged
            // above.
            if (currentRecording != null && recording.title != currentRecording.title
                && !TextUtils.isEmpty(recording.title)
            ) {
                renameRecordingUseCase.execute(recording)
                    .subscribeCompletable(disposable) { }
            }
        }
    }

    private fun startRecording(): RecorderState {
        val currentPack = pack
        return if (currentPack != null) {
            val recording = startRecordingUseCase.execute(currentPack)
            analytics.logStart(currentPack.samplePack.value)
            disablePromoUseCase.execute(Unit)
            RecorderState(RecordingStatus.ACTIVE, recording)
        } else {
            RecorderState(RecordingStatus.INACTIVE)
        }
    }

    private fun stopRecording() {
        val currentPack = pack
        if (currentPack != null) {
            // Analytics and the promo re-enable run only after the conversion completes, and on
            // the main thread.
            stopRecordingUseCase.execute(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeCompletable(disposable) {
                    analytics.logStop(currentPack.samplePack.value)
                    enablePromoUseCase.execute(Unit)
                }
        }
    }

    private fun finishRecording(state: RecorderState) {
        val recording = state.recording
        if (recording != null) {
            stopRecording()
            recordingSubject.accept(recording)
        }
    }

    private fun onDeleteRecording(recording: Recording) {
        // CANCEL is logged only after the deletion completes, and only if a pack is set.
        deleteRecordingUseCase
            .execute(recording).subscribeCompletable(disposable) {
                val currentPack = pack
                if (currentPack != null) {
                    analytics.logAction(PopupAnalytics.Action.CANCEL, currentPack.samplePack.value)
                }
            }
    }

    private fun onDismissRequested(ignored: Unit) {
        stateSubject.update { state ->
            if (state.state.isActive) {
                stopRecording()
                // The recording is dropped from the state without being published.
                RecorderState(RecordingStatus.INACTIVE)
            } else {
                state
            }
        }
    }
}
