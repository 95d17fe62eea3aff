package oblavel

import an.b_2
import app.audio3.CountProvider
import app.audio3.TextFileWriter
import app.storage.PackStorage
import packs.SamplePackInfo
import ui.handlers.Handler2

class SamplePackImporter(
    private val sampleRateProvider: CountProvider,
    private val resampler: TextFileWriter,
    private val packFilesStorage: PackStorage
) : Handler2<SamplePackInfo, b_2> {
    override fun execute(input: SamplePackInfo): b_2 {
        return b_2.m {
            val targetSampleRate = sampleRateProvider.getCount()
            val packDirectory = packFilesStorage
                .getPackDirectory(input.samplePack)
            val paths = packFilesStorage.listSamplePaths(packDirectory)
            resampler.write(paths, targetSampleRate)
            b_2.k()
        }
    }

}
