package zallaza

import an.w_2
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
) : Handler2<SamplePack, w_2<Boolean>> {

    /**
     * Only the startup pack can trigger the academy popup; any other pack yields false.
     */
    override fun handle(input: SamplePack): w_2<Boolean> {
        return getAllaVikPackUseCase.getStartupPack(Unit)
                .p { startupPack ->
                    if (startupPack == input.value) {
                        // True only when the popup is enabled, neither academy-shown flag is set,
                        // and no level of this pack has progress.
                        quaviTiaPopupDataProvider.observeAcademyPopupEnabled()
                                .p { isAcademyPopupEnabled ->
                                    w_2.S(
                                            w_2.x(isAcademyPopupEnabled && !academyPadsPrefs.academyDefaultPackWasShown2 && !padsPrefs.academyPackShown),
                                            academyLevelsLocalSource.observeSamples(input)
                                                    .J(do_.a_2.c())
                                                    .A(dn.a_2.a())
                                                    .y { AnyLevelProgressCheck(it) }
                                    ) { p1, progress -> p1 && !progress }
                                }
                    } else {
                        w_2.x(false)
                    }
                }
    }

    /**
     * An empty list yields false, so a pack with no levels never blocks the popup; 0.0005 accuracy
     * still counts as not started.
     */
    object AnyLevelProgressCheck : (List<AcademyLevel>) -> Boolean {
        override fun invoke(levels: List<AcademyLevel>): Boolean {
            // a level counts as started once its value exceeds a small epsilon
            return levels.any { it.accuracy - 0.001f > 0 }
        }
    }
}
