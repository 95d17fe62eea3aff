/*
 * Gathers the pack and recording streams of two helpers under one object that the view binds to,
 * and adds a refresh path of its own. A value pushed into refreshRequests passes through
 * refreshRelay and takes the current pack list once. If that list is not empty, it logs and
 * forwards a click on its first pack into the helper's pack click consumer. Subscriptions made
 * here are held in the inherited disposable.
 */
package app.priverix

import app.base.BaseClosable
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.PublishRelay
import app.talvotor.TalvoTor
import pads.loops.dj.make.music.beat.common.entity.PackClickData
import audio.usecase.StopAudioUseCase
import app.rx.subscribeFlowable

/**
 * This class mostly re-exports streams from PriveRixPresenter and RecordsViewModelHelper so the
 * view binds to one object. Its own subscription is held in the inherited disposable.
 */
class RecentViewModel(
  private val analytics: TalvoTor,
  private val recentViewModelHelper: PriveRixPresenter,
  recordsViewModelHelper: RecordsViewModelHelper,
  private val stopAudioUseCase: StopAudioUseCase
) : BaseClosable() {

  val packClicks = recentViewModelHelper.packClicks()
  val packs = recentViewModelHelper.jalvaRix()

  val recordings = recordsViewModelHelper.loadRecordings()

  val recordingClicks = recordsViewModelHelper.recordingClicks
  val playbackState = recordsViewModelHelper.playbackState
  val stopRequests = recordsViewModelHelper.stopRequests
  val audioProgress = recordsViewModelHelper.audioProgress
  val playbackFinished = recordsViewModelHelper.playbackFinished

  val playRequests = recordsViewModelHelper.playRequests
  val playRequestStream = recordsViewModelHelper.playRequestStream
  val shareRequests = recordsViewModelHelper.shareRequests
  val shareFailed = recordsViewModelHelper.shareFailed
  val analyticsRequests = recordsViewModelHelper.analyticsRequests
  val analyticsObservable = recordsViewModelHelper.analyticsObservable
  val renameRequests = recordsViewModelHelper.renameRequests
  val recordingPresses = recordsViewModelHelper.recordingPresses
  val recordingPressesObservable = recordsViewModelHelper.recordingPressesObservable
  val deleteRequests = recordsViewModelHelper.deleteRequests

  /**
   * This is a publish relay, so a refresh has an effect only while the subscription made in init
   * is live.
   */
  private val refreshRelay = PublishRelay.create<Unit>()

  val refreshRequests: Consumer<Unit> = refreshRelay

  /**
   * refreshRelay and packs are declared above init, so both are already set when
   * subscribePackClicks runs during construction.
   */
  init {
    subscribePackClicks()
  }

  // On each refresh request, opens the first recent pack if there is one.
  private fun subscribePackClicks() {
    // firstOrError takes a single list for each refresh. If the packs stream completes without
    // emitting, that refresh ends in an error rather than a value.
    refreshRelay.flatMapSingle { packs.firstOrError() }
        .subscribeFlowable(disposable) {
          // An empty list does nothing: there is no log and no click.
          it.firstOrNull()?.let {
            analytics.logAddFirstRecord(it.samplePack.value)
            packClicks.accept(PackClickData(it))
          }
        }
  }

  fun refreshRecent() {
    recentViewModelHelper.retryLastUnlock()
  }

  fun stopAudio() {
    stopAudioUseCase.execute(Unit)
  }

}
