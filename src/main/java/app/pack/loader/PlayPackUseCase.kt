/*
 * Prepares a sample pack for playback as one sequential Completable chain. It runs the local
 * availability check and calls deleteOtherFiles for this pack once that check completes. It unzips
 * only when no cached copy is reported, then saves academy levels, clears the inbox, imports the
 * sample pack and loads it into the player. It completes when the players-ready stream first emits
 * true, and it errors if that stream ends without true. A failing step stops the remaining steps.
 */
package app.pack.loader

import app.academy.SaveAcademyLevelsUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ui.handlers.Handler2
import oblavel.SamplePackImporter
import packs.PackFileCleaner
import packs.SamplePackInfo
import playback.PlayersAndPdReadyUseCase
import player.actions.ClearInboxAction
import player.actions.LoadSamplePackAction

class PlayPackUseCase(
    private val checkPackUnzippedUseCase: HasCachedPacks,
    private val unzipPack: PackFilesRepository,
    private val resamplePack: SamplePackImporter,
    private val setPackToPlayerUseCase: LoadSamplePackAction,
    private val enableReceivingMessagesUseCase: ClearInboxAction,
    private val observeReadyToPlayUseCase: PlayersAndPdReadyUseCase,
    private val saveAcademyLevelsUseCase: SaveAcademyLevelsUseCase,
    private val packDisposer: PackFileCleaner,
    private val checkAcademyMidiFilesAndCleanUnzippedDataUseCase: LocalPackAvailability
) :
    Handler2<SamplePackInfo, Completable> {

    override fun handle(input: SamplePackInfo): Completable {
        return checkAcademyMidiFilesAndCleanUnzippedDataUseCase.handle(input)
            .doOnComplete { packDisposer.deleteOtherFiles(input.samplePack) }
            .subscribeOn(Schedulers.io())
            .andThen(
                Single.fromCallable {
                    checkPackUnzippedUseCase.handle(input.samplePack)
                }
            )
            .flatMapCompletable {
                // A true result means the pack is already unzipped, so the unzip is skipped and
                // the chain goes straight to saving academy levels.
                return@flatMapCompletable if (it) Completable.complete() else unzipPack.handle(input)
            }
            .andThen(saveAcademyLevelsUseCase.save(input.samplePack))
            .andThen(Completable.fromAction { enableReceivingMessagesUseCase.handle(Unit) })
            .andThen(resamplePack.execute(input))
            .andThen(
                Completable.fromAction {
                    setPackToPlayerUseCase.handle(input.samplePack)
                }
            )
            .andThen(observeReadyToPlayUseCase.handle(Unit).filter { it }.firstOrError().ignoreElement())
    }

}
