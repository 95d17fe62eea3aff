/*
 * Decides whether to show the academy popup for a sample pack. The popup flag, the two
 * shown-before prefs and the pack's level progress are consulted only when the pack's value equals
 * the startup pack from AllaVikPackUseCase. Any other pack yields false. The result is true only
 * if the popup is enabled, neither pref is set and no level of the pack has been started.
 */
package zallaza

import io.reactivex.Single
import app.academy.AcademyPrefs
import app.model.AcademyLevel
import app.quavitia.QuaviTiaSource
import app.packs.PadsPrefs
import app.lorritor.SamplePackSource
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import jalvarix.AllaVikPackUseCase
import ui.handlers.Handler2

class QuaviTiaPopupGate(
    val getAllaVikPackUseCase: AllaVikPackUseCase,
    val quaviTiaPopupDataProvider: QuaviTiaSource,
    val padsPrefs: PadsPrefs,
    val academyPadsPrefs: AcademyPrefs,
    val academyLevelsLocalSource: SamplePackSource
) : Handler2<SamplePack, Single<Boolean>> {

    override fun handle(input: SamplePack): Single<Boolean> {
        return getAllaVikPackUseCase.handle(Unit)
                .flatMap { startupPack ->
                    if (startupPack == input.value) {
                        // The prefs are read inside this flatMap, after the flag emits.
                        // observeSamples runs on the io scheduler and is observed on the main
                        // thread, and zip waits for both Singles before combining them.
                        quaviTiaPopupDataProvider.observeAcademyPopupEnabled()
                                .flatMap { isAcademyPopupEnabled ->
                                    Single.zip(
                                            Single.just(isAcademyPopupEnabled && !academyPadsPrefs.academyDefaultPackWasShown && !padsPrefs.padsAcademyPopupShown),
                                            academyLevelsLocalSource.observeSamples(input)
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .map { AnyLevelProgressCheck(it) }
                                    ) { popupAllowed, progress -> popupAllowed && !progress }
                                }
                    } else {
                        // Other packs return at once, without reading the prefs or the level
                        // source.
                        Single.just(false)
                    }
                }
    }

    /**
     * For example, accuracies [0.0, 0.0005] give false because neither exceeds 0.001, while [0.0,
     * 0.002] give true.
     */
    object AnyLevelProgressCheck : (List<AcademyLevel>) -> Boolean {
        override fun invoke(levels: List<AcademyLevel>): Boolean {
            // a level counts as started once its value exceeds a small epsilon
            return levels.any { it.accuracy - 0.001f > 0 }
        }
    }
}
