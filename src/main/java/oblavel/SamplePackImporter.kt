/*
 * Passes the sample paths found in a pack's directory, together with a count from CountProvider,
 * to TextFileWriter.write, all through PackStorage lookups.
 */
package oblavel

import io.reactivex.Completable
import app.audio3.CountProvider
import app.audio3.TextFileWriter
import app.storage.PackStorage
import packs.SamplePackInfo
import ui.handlers.Handler2

class SamplePackImporter(
    private val sampleRateProvider: CountProvider,
    private val resampler: TextFileWriter,
    private val packFilesStorage: PackStorage
) : Handler2<SamplePackInfo, Completable> {
    override fun execute(input: SamplePackInfo): Completable {
        // defer runs the lookups and the write only when the Completable is subscribed. It repeats
        // them for each subscription, and a thrown exception becomes the Completable's error.
        return Completable.defer {
            val targetSampleRate = sampleRateProvider.getCount()
            val packDirectory = packFilesStorage
                .getPackDirectory(input.samplePack)
            val paths = packFilesStorage.listSamplePaths(packDirectory)
            resampler.write(paths, targetSampleRate)
            Completable.complete()
        }
    }

}
