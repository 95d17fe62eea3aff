/*
 * Makes a pack's files ready in two stages. It uses the stored files, or downloads and extracts
 * the zip when none are stored, and records readiness. It then converts each file from OGG to WAV.
 * Loading, downloading and readiness run on the io scheduler. Conversions run split across
 * ParallelismConfig.parallelism rails on computation threads and are merged back with sequential.
 * The Completable reports only completion or error, not the files.
 */
package app.pack.loader

import io.reactivex.Completable
import io.reactivex.Single
import app.content.remote.ZipSource
import app.rx.ParallelismConfig
import app.lorritor.SamplePackUseCase
import app.storage.PackFileStore
import app.storage.PackStorage
import io.reactivex.schedulers.Schedulers
import packs.SamplePackInfo
import ui.handlers.Handler2

class PackFilesRepository(
    private val remotePackSource: ZipSource,
    private val packFilesStorage: PackStorage,
    private val academyFilesLocalSource: PackFileStore,
    val isAcademyWithPadsEnabledUseCase: SamplePackUseCase
) : Handler2<SamplePackInfo, Completable> {
    override fun handle(input: SamplePackInfo): Completable {
        // An empty stored list is filtered into an empty Maybe, so switchIfEmpty downloads and
        // extracts the zip instead. A non-empty list skips the download.
        return Single.fromCallable {
            packFilesStorage.loadPackFiles(input.samplePack)
        }
            .filter { it.isNotEmpty() }
            .switchIfEmpty(
                remotePackSource.downloadZip(input.packUrl)
                    .map {
                        packFilesStorage.extractPack(input.samplePack, it, true)
                    }
            )
            .flatMap { files ->
                isAcademyWithPadsEnabledUseCase.execute(input.samplePack)
                    .doOnSuccess {
                        // Readiness is recorded with the use case value before any conversion
                        // starts. The file list passes through unchanged.
                        academyFilesLocalSource.markPackReady(input.samplePack, it)
                    }
                    .map {
                        files
                    }
            }
            .subscribeOn(Schedulers.io())
            .flattenAsFlowable { it }
            .parallel(ParallelismConfig.parallelism)
            .runOn(Schedulers.computation())
            .map { packFilesStorage.convertOggToWav(it) }
            .sequential()
            .ignoreElements()
    }
}
