package app.audio2

import app.rx.logError
import app.storage.BasePackStorage
import app.storage.PackFileStore
import app.storage.PackStorage
import pd.bridge.PdListeners
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import org.puredata.core.PdBase
import java.io.File

internal class PdSamplePackLoader(private val packFilesSource: PackStorage,
                                  private val academyFilesSource: PackFileStore,
                                  private val workingSpace: File,
                                  private val pdMessagesInbox: PdListeners) : SamplePackLoader {

  override fun load(samplePack: SamplePack): an.b_2 {
    return prepareFilesComp(samplePack)
        .f(samplePackForSessionComp(samplePack))
  }

  private fun prepareFilesComp(samplePack: SamplePack): an.b_2 {
    return an.b_2.t {
      // listFiles() returns null when workingSpace is not a readable directory, so clearing is
      // skipped. Leftover files from the previous pack are removed; a non-empty subdirectory is
      // not deleted.
      val tempFiles = workingSpace.listFiles()
      tempFiles?.forEach { it.delete() }
      // Both copies target the same workingSpace: ".wav" files from pack storage, ".mid" files
      // from the academy store.
      packFilesSource.copyFilesTo(
          samplePack = samplePack,
          targetLocation = workingSpace,
          fileExtension = ".wav")
      academyFilesSource.copyFilesTo(
          samplePack = samplePack,
          targetLocation = workingSpace,
          fileExtension = ".mid")
    }
  }

  /**
   * sendPackToPd sits inside a lambda, so nothing is sent to Pd when this method is called, only
   * when that lambda runs.
   */
  private fun samplePackForSessionComp(samplePack: SamplePack): an.b_2 = an.b_2.m { sendPackToPd(samplePack) }

  private fun sendPackToPd(pack: SamplePack): an.b_2 {
    // libpd returns 0 when the message was delivered and non-zero otherwise.
    return an.w_2.x(PdBase.sendSymbol(
        "loadsamples",
        BasePackStorage.packSymbol(pack)))
        .q { resultCode ->
          resultCode.let {
            if (it == 0) {
              an.b_2.k()
            } else {
              // A failed send is logged and returned as an error rather than thrown.
              val illegalStateException = IllegalStateException("Pd samplepack is not loaded")
              logError(illegalStateException, illegalStateException.message ?: "")
              an.b_2.s(illegalStateException)
            }
          }
        }
        .f(an.b_2.l { emitter ->
          pdMessagesInbox.subscribeBang("lastsample") {
            emitter.onComplete()
          }
        })
  }
}
