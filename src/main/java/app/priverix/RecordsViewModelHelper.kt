/*
 * Turns view events on recordings into playback, sharing, renaming, deleting and analytics calls,
 * and publishes the resulting playing state. Input arrives through Consumer fields. A click
 * updates currentRecording, starts or stops audio, and then restarts a single check of whether
 * that file is playing; the results of that check feed playbackState. Subscriptions made in init,
 * and the playing check, are kept in disposable, so closing the owner ends them.
 */
package app.priverix

import io.reactivex.Observable
import io.reactivex.Flowable
import android.net.Uri
import app.base.BaseDisposableOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import recording.item.RecordingItem
import java.io.File
import app.model.PlayAudioData
import app.talvotor.TalvoTor
import pads.loops.dj.make.music.beat.common.entity.Recording
import app.recording.DeleteRecording
import app.recording.LoadRecordings
import app.recording.UpdateRecording as SaveRecording
import app.recording.ShareRecording
import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable

class RecordsViewModelHelper(
  private val analytics: TalvoTor,
  private val getRecordingsUseCase: LoadRecordings,
  private val checkAudioUseCase: CheckAudioUseCase,
  private val playAudioUseCase: PlayAudioUseCase,
  private val stopAudioUseCase: StopAudioUseCase,
  observeAudioPlayingProgressUseCase: ObserveAudioPlayingProgressUseCase,
  private val shareRecordingUseCase: ShareRecording,
  private val renameRecordingUseCase: SaveRecording,
  private val deleteRecordingUseCase: DeleteRecording
) : BaseDisposableOwner() {

  /**
   * Consumers built from lambdas call their handler directly on the caller's thread, with no relay
   * in between.
   */
  val recordingClicks: Consumer<Recording> = Consumer { onRecordingClicked(it) }

  /**
   * Behavior relay that keeps the latest item. onRecordingClicked reads it to decide whether a
   * repeat click stops or plays.
   */
  private val playbackStateRelay = BehaviorRelay.create<RecordingItem>()
  val playbackState: Observable<RecordingItem> = playbackStateRelay

  val stopRequests: Consumer<Unit> = Consumer { onStopClicked(it) }

  val audioProgress: Observable<Float> = observeAudioPlayingProgressUseCase.execute(Unit)

  private val playbackFinishedRelay = PublishRelay.create<Unit>()
  val playbackFinished: Observable<Unit> = playbackFinishedRelay

  private val shareFailedRelay = PublishRelay.create<Unit>()
  val shareFailed: Observable<Unit> = shareFailedRelay

  private val playRequestRelay = PublishRelay.create<Recording>()
  val playRequests: Observable<Recording> = playRequestRelay
  /**
   * Casts the same relay back to Consumer. Values sent here reach playRequests and
   * handlePlayRequests.
   */
  val playRequestStream: Consumer<Recording> = playRequests as Consumer<Recording>

  private val shareRelay = PublishRelay.create<Recording>()
  val shareRequests: Consumer<Recording> = shareRelay

  private val analyticsRelay = PublishRelay.create<Recording>()
  val analyticsRequests: Consumer<Recording> = analyticsRelay

  /**
   * This is the relay behind analyticsRequests, seen as a stream; trackPlayback subscribes to it.
   */
  val analyticsObservable = analyticsRequests as Observable<Recording>

  private val recordingPressRelay = PublishRelay.create<Recording>()
  val recordingPresses: Consumer<Recording> = recordingPressRelay

  val recordingPressesObservable = recordingPresses as Observable<Recording>

  val renameRequests: Consumer<Recording> = Consumer { renameRecording(it) }

  val deleteRequests: Consumer<Recording> = Consumer { deleteRecording(it) }

  /**
   * currentRecording is the last recording clicked. onRecordingClicked compares it with equals,
   * and renameRecording compares it by title.
   */
  private var currentRecording: Recording? = null
  private var previousRecording: Recording? = null
  /**
   * Holds only the active playing check. It is itself added to disposable, so closing the owner
   * also ends that check.
   */
  private val playbackCheckDisposable = CompositeDisposable().also { disposable.add(it) }

  init {
    handlePlayRequests()
    handleShareRequests()
    trackPlayback()
    trackRecordingPress()
  }

  fun loadRecordings(): Flowable<List<Recording>> = getRecordingsUseCase.execute(Unit)

  // A click on the current recording toggles playback; any other recording starts playing.
  private fun onRecordingClicked(recording: Recording) {
    if (recording == currentRecording) {
      // If no state has been published yet, a repeat click neither plays nor stops, but the check
      // below still restarts.
      playbackStateRelay.value?.let {
        if (it.playing) {
          stopAudio()
        } else {
          playRecording(recording)
        }
      }
    } else {
      previousRecording = currentRecording
      currentRecording = recording
      playRecording(recording)
    }
    // Runs on every click, so the playing check always follows the last recording clicked.
    observePlaybackState(recording)
  }

  private fun onPlaybackFinished(event: Unit) {
    playbackFinishedRelay.accept(Unit)
  }

  private fun onStopClicked(event: Unit) {
    stopAudio()
  }

  private fun observePlaybackState(recording: Recording) {
    // Builds the same file Uri as playRecording does. distinctUntilChanged turns true, true, false
    // into true, false.
    val playing = checkAudioUseCase.execute(
        Uri.fromFile(File(recording.filePath)).toString()).distinctUntilChanged()
    // Clearing first stops an earlier recording's check from pushing stale items into
    // playbackStateRelay.
    playbackCheckDisposable.clear()
    playing.subscribeFlowable(playbackCheckDisposable, {
      playbackStateRelay.accept(RecordingItem(recording = recording, playing = it))
    })
  }

  private fun deleteRecording(recording: Recording) {
    deleteRecordingUseCase.execute(recording).subscribeCompletable(disposable) {}
  }

  // Saves only when the title differs from the current recording's title and is not empty.
  private fun renameRecording(recording: Recording) {
    // With no currentRecording the comparison is against null, so any non-empty title is saved.
    if (recording.title != currentRecording?.title && !recording.title.isNullOrEmpty()) {
      renameRecordingUseCase.execute(recording).subscribeCompletable(disposable) {}
    }
  }

  private fun trackPlayback() {
    analyticsObservable.subscribeFlowable(disposable) {
      analytics.logOptionRename(it.samplePack.value)
    }
  }

  private fun trackRecordingPress() {
    recordingPressesObservable.subscribeFlowable(disposable) {
      analytics.logOptionDelete(it.samplePack.value)
    }
  }

  private fun handlePlayRequests() {
    // Each play request stops the current audio and logs; it does not start playback itself.
    playRequestRelay.subscribeFlowable(disposable) {
      stopAudio()
      analytics.logRecordOptions(it.samplePack.value)
    }
  }

  private fun handleShareRequests() {
    shareRelay.subscribeFlowable(disposable) {
      // The share is logged before it is attempted, so failed shares are counted too. Only
      // IllegalArgumentException is caught; it is recorded to Crashlytics and reported through
      // shareFailed.
      analytics.logOptionShare(it.samplePack.value)
      try {
        shareRecordingUseCase.execute(it)
      } catch (e: IllegalArgumentException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        shareFailedRelay.accept(Unit)
      }
    }
  }

  private fun playRecording(recording: Recording) {
    playAudioUseCase.execute(
        PlayAudioData(
            url = Uri.fromFile(File(recording.filePath)).toString(), errorPlaying = Consumer {
          onPlaybackFinished(it)
        }))
  }

  private fun stopAudio() {
    stopAudioUseCase.execute(Unit)
  }
}
