package app.pack.loader

import an.b_2
import an.w_2
import app.content.remote.ZipSource
import app.rx.ParallelismConfig
import app.lorritor.SamplePackUseCase
import app.storage.PackFileStore
import app.storage.PackStorage
import do_.a_2
import packs.SamplePackInfo
import ui.handlers.Handler2

/**
 * For one pack, this combines stored pack files, the zip at packUrl, the academy readiness marker
 * and decodeFile.
 */
class PackFilesRepository(
    private val remotePackSource: ZipSource,
    private val packFilesStorage: PackStorage,
    private val academyFilesLocalSource: PackFileStore,
    val isAcademyWithPadsEnabledUseCase: SamplePackUseCase
) : Handler2<SamplePackInfo, b_2> {
    override fun handle(input: SamplePackInfo): b_2 {
        return w_2.v {
            // An empty list here is what the isNotEmpty check on the next step tests.
            packFilesStorage.loadPackFiles(input.samplePack)
        }
            .o { it.isNotEmpty() }
            .H(
                remotePackSource.downloadZip(input.packUrl)
                    .y {
                        packFilesStorage.extractPack(input.samplePack, it, true)
                    }
            )
            .p { files ->
                isAcademyWithPadsEnabledUseCase.execute(input.samplePack)
                    .l {
                        // markPackReady receives this pack's result from the academy-with-pads use
                        // case.
                        academyFilesLocalSource.markPackReady(input.samplePack, it)
                    }
                    .y {
                        // The earlier file list passes on unchanged, so the use case only affects
                        // marking.
                        files
                    }
            }
            .J(a_2.c())
            .u { it }
            .d0(ParallelismConfig.parallelism)
            .e(a_2.a())
            .c { packFilesStorage.decodeFile(it) }
            .g()
            .R()
    }
}
