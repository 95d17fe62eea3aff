package app.pack.loader

import academy.SaveAcademyLevelsUseCase
import an.b_2
import an.w_2
import do_.a_2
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
    Handler2<SamplePackInfo, b_2> {

    override fun handle(input: SamplePackInfo): b_2 {
        // Removing unavailable files and other packs' files is chained before the cache check and
        // the unzip.
        return checkAcademyMidiFilesAndCleanUnzippedDataUseCase.deleteUnavailableFiles(input)
            .p { packDisposer.deleteOtherFiles(input.samplePack) }
            .F(a_2.c())
            .j(
                w_2.v {
                    checkPackUnzippedUseCase.hasFiles(input.samplePack)
                }
            )
            .q {
                // When files for this sample pack are already cached, unzipping is skipped;
                // otherwise the pack is loaded.
                return@q if (it) b_2.k() else unzipPack.loadPack(input)
            }
            .f(saveAcademyLevelsUseCase.save(input.samplePack))
            .f(b_2.t { enableReceivingMessagesUseCase.handle(Unit) })
            .f(resamplePack.startImport(input))
            .f(
                b_2.t {
                    // Handing the sample pack to the player is chained after saving levels, the
                    // enableReceivingMessagesUseCase call and the import start, and before waiting
                    // for readiness.
                    setPackToPlayerUseCase.handle(input.samplePack)
                }
            )
            .f(observeReadyToPlayUseCase.handle(Unit).C { it }.F().w())
    }

}
