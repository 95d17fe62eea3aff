/*
 * Loads a sample pack into the Pure Data patch. It empties the working directory, copies the
 * pack's .wav and .mid files into it, sends the pack prefix to the patch, and completes when the
 * patch bangs lastsample. Nothing runs until the result is subscribed, and the steps run in that
 * order.
 */
package app.audio2

import app.rx.logError
import app.storage.BasePackStorage
import app.storage.PackFileStore
import app.storage.PackStorage
import pd.bridge.PdListeners
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import org.puredata.core.PdBase
import java.io.File
import io.reactivex.Completable
import io.reactivex.Single

internal class PdSamplePackLoader(private val packFilesSource: PackStorage,
                                  private val academyFilesSource: PackFileStore,
                                  private val workingSpace: File,
                                  private val pdMessagesInbox: PdListeners) : SamplePackLoader {

  override fun load(samplePack: SamplePack): Completable {
    return prepareFilesComp(samplePack)
        .andThen(samplePackForSessionComp(samplePack))
  }

  private fun prepareFilesComp(samplePack: SamplePack): Completable {
    return Completable.fromAction {
      // listFiles gives null when the directory is missing or unreadable, and then nothing is
      // deleted.
      val tempFiles = workingSpace.listFiles()
      tempFiles?.forEach { it.delete() }
      packFilesSource.copyFilesTo(
          samplePack = samplePack,
          destination = workingSpace,
          extension = ".wav")
      academyFilesSource.copyFilesTo(
          samplePack = samplePack,
          destination = workingSpace,
          extension = ".mid")
    }
  }

  /**
   * Deferred because Single.just evaluates its argument at once; without it the message would
   * reach Pd when load is called, before the files are copied.
   */
  private fun samplePackForSessionComp(samplePack: SamplePack): Completable = Completable.defer { sendPackToPd(samplePack) }

  private fun sendPackToPd(pack: SamplePack): Completable {
    return Single.just(PdBase.sendSymbol(
        "loadsamples",
        BasePackStorage.run { pack.getPackPrefix() }))
        .flatMapCompletable { resultCode ->
          resultCode.let {
            // Zero is PdBase success; any other code is logged and fails the chain, so the
            // lastsample wait is never set up.
            if (it == 0) {
              Completable.complete()
            } else {
              val illegalStateException = IllegalStateException("Pd samplepack is not loaded")
              logError(illegalStateException, illegalStateException.message ?: "")
              Completable.error(illegalStateException)
            }
          }
        }
        .andThen(Completable.create { emitter ->
          pdMessagesInbox.subscribeBang("lastsample") {
            emitter.onComplete()
          }
        })
  }
}
