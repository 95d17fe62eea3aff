/*
 * Decides whether to show the academy promo dialog for a sample pack and builds the dialog's
 * argument. handle zips three sources: the completed and total academy levels, the popup feature
 * config, and the pack's grid info. The grid info comes from turning the sample pack into a pack
 * and then loading it. The result is built only after all three emit, and an error in any of them
 * fails the returned Single. Subscription happens on the io scheduler.
 */
package app.academy2

import io.reactivex.Single
import app.academy.features.AcademyDataProvider
import app.flags.Latch
import app.pack.loader.PackLoadUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.preferences2.AcademyPreferences
import io.reactivex.rxkotlin.Singles
import ui.handlers.AcademyProgressUseCase
import ui.handlers.Handler2
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.feature.academy.popup.domain.AcademyPromoDialogArg
import pads.loops.dj.make.music.beat.util.promo.config.academy.popup.AcademyPopupFeature
import io.reactivex.schedulers.Schedulers

class AcademyPromoDialogUseCase(
    private val academyDataProvider: AcademyDataProvider,
    private val academySharedPreferences: AcademyPreferences,
    private val completedAndAllLevelsAcademyUseCase: AcademyProgressUseCase,
    private val getExtendedGridPackInfoUseCase: PackLoadUseCase,
    private val getPackUseCase: SamplePackToPackUseCase,
) : Handler2<SamplePack, Single<AcademyPromoDialogArg>> {

    override fun handle(input: SamplePack): Single<AcademyPromoDialogArg> {

        return Singles.zip(
            completedAndAllLevelsAcademyUseCase.execute(input),
            academyDataProvider.academyPopupFeature(),
            getPackUseCase.execute(input).flatMapSingle { getExtendedGridPackInfoUseCase.execute(it) }
        )
            .map { (completedAndAllLevels, academyPopupFeature, gridPackInfo) ->

                val shouldShowDialog = if (
                    academyPopupFeature.enabled
                ) {
                    // Only the two listed display modes can show the dialog; any other mode yields
                    // false.
                    when (academyPopupFeature.displayMode) {
                        // This use case only reads the flag; nothing here marks the dialog as
                        // shown.
                        AcademyPopupFeature.DisplayMode.FIRST_SESSION -> !academySharedPreferences.wasAcademyPromoDialogShown
                        AcademyPopupFeature.DisplayMode.EACH_SESSION -> Latch.isEnabled()
                        else -> false
                    }
                } else {
                    false
                }

                val localProgress = completedAndAllLevels.first
                val totalProgress = completedAndAllLevels.second

                // The level stays at the completed count while it is below the total, and
                // otherwise drops by one: 3 of 10 gives 3, and 10 of 10 gives 9.
                val safelyClampedProgress = if (localProgress < totalProgress) {
                    localProgress
                } else {
                    localProgress - 1
                }

                AcademyPromoDialogArg(
                    shouldShowDialog = shouldShowDialog,
                    pack = gridPackInfo.pack.samplePack.value,
                    level = safelyClampedProgress,
                    padsSize = gridPackInfo.padsSize,
                    padGraphSize = gridPackInfo.padsGroupSize
                )

            }.subscribeOn(

                Schedulers.io()
            )

    }


}
