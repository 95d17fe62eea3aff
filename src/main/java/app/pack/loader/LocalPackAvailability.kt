/*
 * Deletes a pack's stored files when its local directory already holds a file that shouldExtract
 * rejects for the current pads setting. The use case result becomes withPads for that check. The
 * chain completes without deleting when the check gives false.
 */
package app.pack.loader

import io.reactivex.Completable
import app.lorritor.SamplePackUseCase
import app.storage.PackFileStore
import app.storage.PackStorage
import packs.SamplePackInfo
import java.io.File
import ui.handlers.Handler2

class LocalPackAvailability(
    private val packFilesLocalSource: PackStorage,
    private val academyFilesLocalSource: PackFileStore,
    private val isAcademyWithPadsEnabledUseCase: SamplePackUseCase
) : Handler2<SamplePackInfo, Completable> {
    override fun handle(input: SamplePackInfo): Completable {
        return isAcademyWithPadsEnabledUseCase.execute(input.samplePack)
            .map { withPads ->
                val packDirectory = File(
                    academyFilesLocalSource.getPackDirectory(
                        input.samplePack
                    )
                )
                // A missing directory, a null listing (treated as empty) or a directory with no
                // plain files all give false, so nothing is deleted.
                if (packDirectory.exists()) {
                    (packDirectory.listFiles() ?: arrayOf()).filter { !it.isDirectory }.let {
                        if (it.isNotEmpty()) {
                            // One rejected file is enough. For example, one such file among ten
                            // gives true.
                            return@let it.any {
                                !academyFilesLocalSource.shouldExtract(
                                    it.name,
                                    withPads
                                )
                            }
                        } else {
                            false
                        }
                    }
                } else {
                    false
                }
            }
            .filter { it }
            .doOnSuccess {
                // This runs only when the filter passed true. Deletion goes through
                // packFilesLocalSource, which is a different store from the one checked.
                packFilesLocalSource.deletePack(input.samplePack)
            }
            .ignoreElement()
    }
}
